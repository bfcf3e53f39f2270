/*
 * A full-screen loading dialog shows an animated image and can be tied to an AsyncTask, which is
 * cancelled when the user cancels the dialog. The constructor stores the context that later
 * supplies the support fragment manager and the image loader. show and show(boolean) add the
 * fragment only when it is not already added. The dialog's outside-touch setting is applied in
 * onStart. dismiss always takes the state-loss-allowing path, and onDestroy clears the image.
 */
package com.aldemex.fxj.fxjlibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.VKDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldemex.fxj.fxjlibrary.R;
import com.aldemex.fxj.fxjlibrary.util.LogUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;

/**
 * 描述： 可以接受一AsyncTask，当用户取消dialog时，同时取消AsyncTask
 * Another ProgressDialog.
 * In order to manage asynchronous task.
 * New constructor with AsyncTask type arguments.
 */
@SuppressLint("ValidFragment")
public class CustomProgressDialog extends VKDialogFragment {

    private static final String TAG = CustomProgressDialog.class.getName();

    private ImageView gifImageView;
    /**
     * Kept from the constructor and cast to FragmentActivity in both show methods, so it must be a
     * FragmentActivity. The no-argument constructor leaves it null, and then show does nothing.
     */
    private Context mContext;
    /**
     * Can be null, or be another AsyncTask instance.
     */
    private AsyncTask<?, ?, ?> task;

    /**
     * Defaults to false and is only read in onStart, so it must be set before the dialog starts to
     * affect that showing.
     */
    private boolean cancelable; //是否可 以触摸外部 取消

    public CustomProgressDialog() {
        super();
    }

    public CustomProgressDialog(Context context) {
        this(context, null, null);
    }

    public CustomProgressDialog(Context context, String text) {
        this(context, text, null);
    }

    public CustomProgressDialog(Context context, int textResId, AsyncTask<?, ?, ?> task) {
        this(context, context.getResources().getString(textResId), task);
    }

    public CustomProgressDialog(Context context, String text,
                                AsyncTask<?, ?, ?> task) {
        mContext = context;
        this.task = task;
        // Lets the back key cancel the dialog, which is what reaches onCancel and stops the task.
        setCancelable(true);
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        this.cancelable = flag;
    }

    public void setTask(AsyncTask<?, ?, ?> task) {
        this.task = task;
    }

    public AsyncTask<?, ?, ?> getTask() {
        return this.task;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.loading_dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied here rather than in the setter because the fragment's Dialog only exists once
        // the fragment has created it.
        getDialog().setCanceledOnTouchOutside(cancelable);  //点击窗体以外的部分dialog是否取消

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frg_loading, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gifImageView = (ImageView) view.findViewById(R.id.gif_iv);
        GlideUtils.loadImageViewStaticGif(mContext, R.drawable.loading_gif, gifImageView);
    }

    public void show(boolean isShow) {
        // Passing false makes the call a no-op. The isShowing check keeps a second call from
        // adding the fragment twice.
        if (mContext != null && isShow && !isShowing()) {
            show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        }
    }

    public void show() {
        if (mContext != null && !isShowing()) {
            show(((FragmentActivity) mContext).getSupportFragmentManager(), null);
        }
    }

    @Override
    public void dismiss() {
        // Allowing state loss keeps a dismiss after the activity has saved its state from throwing
        // IllegalStateException.
        dismissAllowingStateLoss();
    }

    public boolean isShowing() {
        return isAdded() && getShowsDialog();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        LogUtils.d(TAG, "CustomProgressDialog onCancel");
        // Runs only on a user cancel, not on dismiss(). cancel(true) also asks to interrupt the
        // thread running the task.
        if (task != null) {
            // 取消关联的任务，并中断执行中的线程
            task.cancel(true);
            LogUtils.d(CustomProgressDialog.class.getName(), "CustomProgressDialog task cancel");
        }
    }

    @Override
    public void onDestroy() {
        // 回收图片
        if (gifImageView != null) {
            // Resource 0 clears the drawable, so the animated image is released with the fragment.
            gifImageView.setImageResource(0);
        }
        super.onDestroy();
    }
}
