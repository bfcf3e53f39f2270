/*
 * Reuses CenterDialog's layout inflation and view binding. In onStart, after the parent has sized
 * the window, it widens the window to full width, pins it to the bottom and applies the
 * outside-tap setting.
 */
package com.aldemex.fxj.fxjlibrary.widget.basedialog;

import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 底部弹出的对话框: a CenterDialog shown full width at the bottom of the screen, closed by a tap
 * outside unless setCancelOutside(false).
 * <pre>
 * BottomDialog.create(getSupportFragmentManager())
 *         .setLayoutRes(R.layout.xxx)
 *         .setViewListener(new BottomDialog.ViewListener() {...})
 *         .show();
 * </pre>
 */
public class BottomDialog extends CenterDialog {

    /**
     * Read only in onStart, so setCancelOutside must be called before show to take effect on that
     * showing.
     */
    private boolean mIsCancelOutside = true;

    /**
     * Fills the package-private manager field that show() passes to DialogFragment.show.
     */
    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    /**
     * This override and setViewListener narrow the return type so a builder chain keeps a
     * BottomDialog, and setCancelOutside stays callable after them.
     */
    @Override
    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        super.setLayoutRes(layoutRes);
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancel) {
        mIsCancelOutside = cancel;
        return this;
    }

    @Override
    public BottomDialog setViewListener(ViewListener listener) {
        super.setViewListener(listener);
        return this;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(mIsCancelOutside);
        Window window = getDialog().getWindow();
        // Clears the decor view's padding so that a MATCH_PARENT width actually reaches both
        // screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        // Replaces the WRAP_CONTENT width set by super.onStart; the height stays wrap-content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
