// Stand-in for the CameraView library (not served): a camera preview with no camera device; start() reports the camera open, and capturePicture() delivers a plain grey JPEG of the picture size, both on the main looper.
package com.calretec.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CameraView extends FrameLayout {

    private static final Size PICTURE_SIZE = new Size(640, 480);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private Flash flash = Flash.OFF;
    private boolean facingFront;
    private boolean started;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final CameraOptions options = new CameraOptions();
        handler.post(() -> {
            for (CameraListener listener : listeners) {
                listener.onCameraOpened(options);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public void destroy() {
        stop();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    public boolean isStarted() {
        return started;
    }

    /** Switches between the back and the front lens. */
    public void toggleFacing() {
        // Only flips a flag, and previews and pictures stay the same; in the library the camera
        // reopens with the other lens.
        facingFront = !facingFront;
    }

    public Flash getFlash() {
        return flash;
    }

    public void setFlash(Flash flash) {
        this.flash = flash;
    }

    /**
     * Always 640 by 480 while started, whatever the lens; the library reports the size chosen for
     * the opened camera.
     */
    public Size getPictureSize() {
        return started ? PICTURE_SIZE : null;
    }

    public void capturePicture() {
        if (!started) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(PICTURE_SIZE.getWidth(), PICTURE_SIZE.getHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        picture.recycle();
        final byte[] data = jpeg.toByteArray();
        handler.post(() -> {
            for (CameraListener listener : listeners) {
                listener.onPictureTaken(data);
            }
        });
    }
}
