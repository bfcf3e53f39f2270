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
 * 底部弹出的对话框: full width at the bottom of the screen, showing the layout set with
 * setLayoutRes (which brings its own background); the ViewListener binds its views each time
 * the view is created.
 * <pre>
 * BottomDialog.create(getSupportFragmentManager())
 *         .setLayoutRes(R.layout.xxx)
 *         .setViewListener(new BottomDialog.ViewListener() {...})
 *         .show();
 * </pre>
 */
public class BottomDialog extends DialogFragment implements BaseDialog {

    private static final String TAG = "BottomDialog";

    private FragmentManager mFragmentManager;
    @LayoutRes
    private int mLayoutRes;
    private boolean mIsCancelOutside = true;
    private ViewListener mViewListener;

    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public BottomDialog setLayoutRes(@LayoutRes int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setCancelOutside(boolean cancel) {
        mIsCancelOutside = cancel;
        return this;
    }

    public BottomDialog setViewListener(ViewListener listener) {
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
        if (mViewListener != null) {
            mViewListener.bindView(view);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        bindView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(mIsCancelOutside);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public interface ViewListener {
        void bindView(View v);
    }
}
