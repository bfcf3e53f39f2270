package com.aldemex.fxj.fxjlibrary.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.fxj.fxjlibrary.R;
import com.aldemex.fxj.fxjlibrary.agent.IStatsAgent;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.NetUtil;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.widget.CustomProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Activity 基类. onCreate sets the layout contentView() gives (none when it is 0), under the
 * title bar when titleBarVisible(), injects the views (ButterKnife), subscribes to EventBus when
 * isRegisterEventBus(), then calls initView. Network changes update
 * BaseApplication.mNetWorkState and call onNetChange().
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    private CustomProgressDialog mLoadingDialog;

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Registering for CONNECTIVITY_ACTION also delivers its sticky broadcast, so
            // onNetChange runs soon after onCreate even without a change.
            BaseApplication.mNetWorkState = NetUtil.getNetWorkState(context);
            onNetChange();
        }
    };

    /**
     * 布局, 0 = none
     */
    protected abstract int contentView();

    /**
     * 是否显示标题栏
     */
    protected abstract boolean titleBarVisible();

    /**
     * Called at the end of onCreate, with the views injected.
     */
    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added here and removed in onDestroy, so the list holds every screen while it is alive.
        ActivityManagerUtil.getInstance().addActivity(this);
        int layoutId = contentView();
        if (layoutId != 0) {
            if (titleBarVisible()) {
                // The bar and the content sit in a vertical LinearLayout. Height 0 with weight 1
                // gives the content all the height left below the bar.
                LinearLayout root = new LinearLayout(this);
                root.setOrientation(LinearLayout.VERTICAL);
                getLayoutInflater().inflate(R.layout.base_title_bar, root, true);
                // Not attached on inflate, so the weighted params passed to addView are the ones
                // used.
                View content = getLayoutInflater().inflate(layoutId, root, false);
                root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
                setContentView(root);
            } else {
                setContentView(layoutId);
            }
        }
        // Runs after setContentView so the views exist to inject, and before initView so it sees
        // them.
        ButterKnife.inject(this);
        if (isRegisterEventBus()) {
            // Registered before initView, so events posted while initView runs are delivered.
            EventBus.getDefault().register(this);
        }
        initView(savedInstanceState);
        // Registered after initView, so onNetChange never runs before the views are set up.
        registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        IStatsAgent statsAgent = VKStatsAgent.getInstance();
        if (statsAgent != null) {
            // The page name is the class's simple name, so renaming an activity renames its
            // statistics page.
            if (isStatPager()) {
                statsAgent.onPageStart(this, getClass().getSimpleName());
            }
            statsAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        // Page end comes before super.onPause, the reverse of onResume, where start follows super.
        IStatsAgent statsAgent = VKStatsAgent.getInstance();
        if (statsAgent != null) {
            if (isStatPager()) {
                statsAgent.onPageEnd(this, getClass().getSimpleName());
            }
            statsAgent.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mNetReceiver);
        // isRegisterEventBus must give the same answer here as in onCreate, or unregister finds no
        // matching registration.
        if (isRegisterEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        ActivityManagerUtil.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 标题栏: back button (finishes the screen) shown or hidden, and the title.
     */
    protected void initTitleBar(boolean showBack, String title) {
        View back = findViewById(R.id.base_title_back);
        back.setVisibility(showBack ? View.VISIBLE : View.GONE);
        // Clicks go to onClick, so a subclass that overrides onClick must call super to keep the
        // back button working.
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.base_title_text)).setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_title_back) {
            finish();
        }
    }

    protected void showLoading() {
        // One dialog per activity, made on first use and reused afterwards.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(this);
        }
        if (!isFinishing()) {
            // A show() just before is still a pending transaction; run it so a second call finds
            // the dialog showing and does not add it twice.
            getSupportFragmentManager().executePendingTransactions();
            mLoadingDialog.show();
        }
    }

    /**
     * May be called from any thread.
     */
    protected void hideLoading() {
        // Off the main thread the call is posted and returns at once; the dialog is dismissed
        // later on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
            return;
        }
        // Once the fragment manager is destroyed no transaction can run, so nothing is dismissed.
        if (mLoadingDialog != null && !getSupportFragmentManager().isDestroyed()) {
            // A show() just before is still a pending transaction; run it so the dialog counts as
            // showing and is dismissed.
            getSupportFragmentManager().executePendingTransactions();
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 是否注册 EventBus; the events arrive in receiveEvent on the main thread.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * This subscriber method lets EventBus accept any subclass that returns true from
     * isRegisterEventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        receiveEvent(event);
    }

    protected void receiveEvent(Event event) {
    }

    /**
     * 网络变化, after BaseApplication.mNetWorkState has been updated (0 = no network).
     */
    public void onNetChange() {
    }

    /**
     * 是否统计本页面 (page start / end).
     */
    public boolean isStatPager() {
        // Every screen reports page start and end unless it overrides this.
        return true;
    }
}
