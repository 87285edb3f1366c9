package com.calretec.android.cameraUtils;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.calretec.cameraview.CameraView;

/**
 * Shows one Control of the camera with its current value. A tap moves it to the next value and asks the callback
 * to apply it; the shown value changes only when the callback accepts it.
 */
public class ControlView extends AppCompatTextView implements View.OnClickListener {

    public interface ControlViewCallback {
        boolean onValueChanged(Control control, Object value, String name);
    }

    private final Control control;
    private final ControlViewCallback callback;
    private int index;

    public ControlView(Context context, Control control, ControlViewCallback callback) {
        super(context);
        this.control = control;
        this.callback = callback;
        setOnClickListener(this);
        show();
    }

    public void onCameraOpened(CameraView camera) {
        int value = control.currentValue(camera);
        for (int i = 0; i < Control.VALUES.length; i++) {
            if (Control.VALUES[i] == value) {
                index = i;
            }
        }
        show();
    }

    @Override
    public void onClick(View v) {
        int next = (index + 1) % Control.VALUES.length;
        if (callback.onValueChanged(control, Control.VALUES[next], Control.NAMES[next])) {
            index = next;
            show();
        }
    }

    private void show() {
        setText(control.title + ": " + Control.NAMES[index]);
    }
}
