/*
 * Shows short toasts with the application context, cancelling any toast still tracked so a new one
 * replaces it; showShortSafe posts the work to the main thread.
 */
package com.aldemex.fxj.fxjlibrary.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast（Application的Context），新的提示替换正在显示的提示
 */
public class ToastUtils {

    /**
     * Holds the last toast shown, so the next one can cancel it.
     */
    private static Toast sToast;
    private static Handler sHandler;

    public static void showShort(CharSequence text) {
        // Cancelling first stops toasts from queuing behind each other.
        cancel();
        sToast = Toast.makeText(Utils.getContext(), text, Toast.LENGTH_SHORT);
        sToast.show();
    }

    /**
     * 任意线程调用，在主线程显示
     */
    public static void showShortSafe(final CharSequence text) {
        // The handler is created lazily under the class lock, so only one is ever made.
        synchronized (ToastUtils.class) {
            if (sHandler == null) {
                sHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Posting to the main looper lets callers on any thread show a toast.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                showShort(text);
            }
        });
    }

    public static void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
