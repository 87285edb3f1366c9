/*
 * Click listener that drops rapid repeat clicks. When the device is offline, it shows a
 * no-internet toast instead of running the click. Subclasses implement onSingleClick, or wrap
 * adapts an existing OnClickListener.
 */
package com.calretec.android.listeners;

import android.view.View;

import com.calretec.android.activities.R;
import com.calretec.android.customui.SpToast;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;

public abstract class SpSingleClickListener implements View.OnClickListener{
    private final long MIN_DELAY_MS = 300;
    /**
     * Static, so every instance shares one debounce window: a click on one view that comes within
     * the delay of a click on another is dropped.
     */
    private static long mLastClickTime;
    private static final String TAG = SpSingleClickListener.class.getSimpleName();
    public abstract void onSingleClick(View v);

    public static View.OnClickListener wrap(final View.OnClickListener onClickListener){
        return new SpSingleClickListener(){
            @Override
            public void onSingleClick(View v) {
                DebugLog.d("Inside onSingleClick");
                onClickListener.onClick(v);
            }
        };
    }

    @Override
    public final void onClick(View v) {
        // The timestamp is updated even for rejected clicks, so repeated taps keep extending the
        // block. Example: clicks at 0, 200 and 450 ms. The first passes, 200 is dropped (200 <
        // 300), and 450 is dropped too (450 - 200 = 250).
        long currentTime = System.currentTimeMillis();
        long lastTime = mLastClickTime;
        mLastClickTime = currentTime;
        if (currentTime - lastTime < MIN_DELAY_MS) {
            return;
        }
        if (NetworkUtil.isOnline(v.getContext())) {
            onSingleClick(v);
        } else {
            // Toast failures are logged so that onClick does not throw.
            try {
                SpToast.getInstance(v.getContext()).
                        showToast(v.getContext().getResources().getString(R.string.no_internet_text));
            } catch (Exception e) {
                DebugLog.e(e + "");
            }
        }
    }
}
