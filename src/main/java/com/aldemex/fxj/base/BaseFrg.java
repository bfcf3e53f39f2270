package com.aldemex.fxj.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.widget.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Fragment 基类, the counterpart of BaseActivity. onCreateView inflates contentView() (under the
 * title bar when titleBarVisible()), injects the views (ButterKnife) and then calls initView.
 * When isRegisterEventBus() the fragment is subscribed to EventBus from onCreate to onDestroy and
 * the events arrive in receiveEvent on the main thread.
 */
public abstract class BaseFrg extends Fragment implements View.OnClickListener {

    protected Context mContext;
    private View mRootView;
    private CustomProgressDialog mLoadingDialog;

    /**
     * 布局
     */
    protected abstract int contentView();

    /**
     * 是否显示标题栏
     */
    protected abstract boolean titleBarVisible();

    /**
     * Called from onCreateView, with the views injected.
     */
    protected abstract void initView(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is null before the first attach.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            // Registration follows onCreate/onDestroy, not the view, so events also arrive while
            // the view is destroyed (fragment on the back stack); receiveEvent must not count on
            // injected views then.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (titleBarVisible()) {
            // Title bar on top and content below, in one vertical layout.
            LinearLayout root = new LinearLayout(getActivity());
            root.setOrientation(LinearLayout.VERTICAL);
            inflater.inflate(R.layout.base_title_bar, root, true);
            // Not attached here, so the params below (height 0, weight 1) replace the XML height
            // and the content fills the rest under the bar.
            View content = inflater.inflate(contentView(), root, false);
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            mRootView = root;
        } else {
            // container only supplies the layout params; the fragment manager attaches the view.
            mRootView = inflater.inflate(contentView(), container, false);
        }
        // Injection must come before initView, which uses the injected fields.
        ButterKnife.inject(this, mRootView);
        initView(savedInstanceState);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment may outlive its view; this drops the references to the old views.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        // isRegisterEventBus() must answer here as it did in onCreate, so that only a registered
        // fragment is unregistered.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Looks the view up in this fragment's layout; null before onCreateView.
     */
    protected View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /**
     * 标题栏: the title, and a back button that goes back as the back key does. Does nothing when
     * the title bar is not shown.
     */
    protected void initTitleBar(String title) {
        View titleText = findViewById(R.id.base_title_text);
        // titleText is null when the title bar is not shown or before onCreateView.
        if (!titleBarVisible() || titleText == null) {
            return;
        }
        ((TextView) titleText).setText(title);
        // The back button comes from base_title_bar, so it exists whenever the title text does.
        findViewById(R.id.base_title_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A subclass overriding onClick has to call super for the back button to keep working.
        if (v.getId() == R.id.base_title_back && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    protected void showLoading() {
        FragmentActivity activity = getActivity();
        // No dialog for a detached or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A dialog that has been shown keeps its fragment manager until it is removed again, so
        // this also covers a show that is still a pending transaction.
        if (mLoadingDialog != null && mLoadingDialog.getFragmentManager() != null) {
            return;
        }
        mLoadingDialog = new CustomProgressDialog(activity);
        mLoadingDialog.show();
    }

    /**
     * May be called from any thread.
     */
    protected void hiddenLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Re-enters on the main thread, where the dialog field is read and the dialog
            // dismissed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    hiddenLoading();
                }
            });
            return;
        }
        // The field is cleared before the dismiss, so the next showLoading always makes a new
        // dialog, even when the dismiss below is skipped.
        CustomProgressDialog dialog = mLoadingDialog;
        mLoadingDialog = null;
        // Skipped for a dialog never shown, already removed, or whose fragment manager is
        // destroyed: dismissing needs a live fragment manager.
        if (dialog != null && dialog.getFragmentManager() != null
                && !dialog.getFragmentManager().isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * 是否注册 EventBus; the events arrive in receiveEvent on the main thread.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        // Delivered on the main thread (ThreadMode.MAIN), so receiveEvent may touch views.
        receiveEvent(event);
    }

    protected void receiveEvent(Event event) {
    }

    /**
     * Asked by the hosting FragmentSingleAct on the back key: true when this fragment handles it
     * itself (in onFrgBackPressed), false to let the activity go back.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * The fragment's own back handling, called when onBackPressed() answered true.
     */
    public void onFrgBackPressed() {
    }
}
