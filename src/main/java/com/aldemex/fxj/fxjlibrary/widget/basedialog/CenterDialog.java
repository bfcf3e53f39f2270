/*
 * Shows a caller-chosen layout in a DialogFragment. create stores the FragmentManager, the setters
 * store the layout id and listener, and show() adds the fragment under a fixed tag. Android then
 * calls onCreate, which drops the title. onCreateView inflates the layout and passes the view to
 * the ViewListener. onStart gives the window a transparent background, a wrap-content size and
 * centre gravity. Subclasses can override onStart to resize the window after this setup.
 */
package com.aldemex.fxj.fxjlibrary.widget.basedialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.aldemex.fxj.fxjlibrary.widget.basedialog.base.BaseDialog;

/**
 * 居中的对话框: shows the layout set with setLayoutRes (which brings its own background) in the
 * middle of the screen; the ViewListener binds its views each time the view is created.
 * <pre>
 * CenterDialog dialog = CenterDialog.create(fragmentManager).setLayoutRes(R.layout.xxx);
 * dialog.setViewListener(new CenterDialog.ViewListener() {...});
 * dialog.show();
 * </pre>
 */
public class CenterDialog extends DialogFragment implements BaseDialog {

    /**
     * Every instance, including BottomDialog, is shown under this same tag.
     */
    private static final String TAG = "CenterDialog";

    /**
     * Package-private so that BottomDialog.create can fill it; in the shown code only the two
     * create methods set it.
     */
    FragmentManager mFragmentManager;
    @LayoutRes
    private int mLayoutRes;
    private ViewListener mViewListener;

    public static CenterDialog create(FragmentManager manager) {
        CenterDialog dialog = new CenterDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public CenterDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public CenterDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public void show() {
        show(mFragmentManager, TAG);
    }

    @Override
    public int getLayoutRes() {
        return mLayoutRes;
    }

    @Override
    public void bindView(View view) {
        // With no listener, the inflated view is shown without any binding.
        if (mViewListener != null) {
            mViewListener.bindView(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog's title bar; theme 0 keeps the default dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Without the transparent window background, the dialog frame's default background would
        // show around the layout.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // WRAP_CONTENT in both directions plus centre gravity keeps the window at the layout's own
        // size, in the middle of the screen.
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
