/*
 * Base activity that every screen in the app can extend. In onCreate it registers a receiver, and
 * in onDestroy it removes it, so any of these screens finishes when the finish-all broadcast is
 * sent. It reports resume and pause to the push SDK and tracks whether the screen is in the
 * foreground. Its helpers swap the contents of a container for either a loaded layout or an
 * empty/error panel.
 */
package com.aldemex.fxj.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.aldemex.fxj.R;
import com.aldemex.fxj.fxjlibrary.base.BaseActivity;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;

/**
 * Activity Base
 */
public abstract class BaseFragAct extends BaseActivity {

    /**
     * True from onResume until onPause, and read through isMResumed.
     */
    private boolean mMIsResumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ALL_FINISH_BROADCAST);
        // Registered for the whole life of the activity, which pairs with the unregister in
        // onDestroy.
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        mMIsResumed = true;
    }

    protected boolean isMResumed() {
        return mMIsResumed;
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        // Cleared before super.onPause, so subclasses see the screen as paused during their own
        // pause handling.
        mMIsResumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Any pending toast is cancelled so it does not outlive the screen.
        ToastUtils.cancel();
        if(mReceiver != null){
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    protected void addSuccessView(ViewGroup parentView,int res) {
        // Every child of the container is removed, so the container shows only this layout.
        parentView.removeAllViews();
        View view = View.inflate(this,res,null);
        parentView.addView(view);
    }
    /**
     * Example: an image, the text "No data" and isShow set to false give a panel with no retry
     * label. With isShow set to true, the label is visible and underlined.
     */
    protected void addEmptyErrorView(ViewGroup parentView, int res, String showText, boolean isShow) {
        parentView.removeAllViews();
        View view = View.inflate(this,R.layout.base_empty_error,null);
        ImageView iv = (ImageView)view.findViewById(R.id.show_iv);
        iv.setImageResource(res);
        TextView clickIv = (TextView)view.findViewById(R.id.click_iv);
        TextView textView = (TextView)view.findViewById(R.id.show_text);
        textView.setText(showText);
        if(isShow){
            clickIv.setVisibility(View.VISIBLE);
        }else {
            clickIv.setVisibility(View.GONE);
        }
        clickIv.getPaint().setFlags (Paint. UNDERLINE_TEXT_FLAG );
        parentView.addView(view);
    }

    /**
     * 基类通知所有页面销毁
     */
    public static final String ALL_FINISH_BROADCAST = "com.aldemex.zxj.ALL_FINISH_BROADCAST";

    protected BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finish-all action is handled, and other actions are ignored.
            switch (intent.getAction()) {
                case ALL_FINISH_BROADCAST:
                    finish();
                    break;
            }
        }
    };
}
