package com.calretec.android.customui;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one still on screen instead of queueing
 * behind it.
 */
public class SpToast {

    private static SpToast spToast;
    private final Context context;
    private Toast toast;

    private SpToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SpToast getInstance(Context context) {
        if (spToast == null) {
            spToast = new SpToast(context);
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
