package com.calretec.android.customui;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one still on screen instead of queueing
 * behind it.
 */
public class SpToast {

    private static SpToast spToast;
    private Context context;
    private Toast toast;

    private SpToast(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The toast is shown in the application of the context last passed in.
     */
    public static synchronized SpToast getInstance(Context context) {
        if (spToast == null) {
            spToast = new SpToast(context);
        } else {
            spToast.context = context.getApplicationContext();
        }
        return spToast;
    }

    public void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
