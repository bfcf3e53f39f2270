/*
 * Shows messages through one static Toast, created on first use with that caller's context. Later
 * calls reuse it with new text, so a rapid series of messages replaces the shown text instead of
 * queueing separate toasts.
 */
package com.aldemex.fxj.showimageview;

import android.content.Context;
import android.widget.Toast;

/**
 * toast
 */

public  class SingleToast {
    private static Toast toast;
    public static void getSingleToast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, "",
                    Toast.LENGTH_SHORT);
        }
        toast.setText(msg.toString());
        toast.show();

    }
}
