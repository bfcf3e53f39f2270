package com.aldemex.fxj.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.my.ScreenAdvAct;
import com.aldemex.fxj.util.ScreenAdverUtil;
import com.aldemex.fxj.util.UserInfoUtil;

import butterknife.InjectView;

/**
 * 启动页: stores the default selected city when none is stored yet, shows the image briefly, then
 * the start-up ad (when one is cached and due) or the main screen.
 */
public class GuideUI extends BaseFragAct {

    /**
     * Time in milliseconds the splash image stays before moving on.
     */
    private static final long SHOW_TIME = 1500;

    @InjectView(R.id.tv_image)
    ImageView tvImage;

    private Handler handler = new Handler();
    /**
     * The Handler belongs to the main thread, so this runs there. finish() keeps back from
     * returning to the splash screen.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent();
            if (ScreenAdverUtil.canOpenAdver()) {
                intent.setClass(GuideUI.this, ScreenAdvAct.class);
            } else {
                intent.setClass(GuideUI.this, MainActivityV2.class);
            }
            startActivity(intent);
            finish();
        }
    };

    @Override
    protected int contentView() {
        return R.layout.act_guide;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // before the first login: the same selected city as UserInfoUtil.saveUserInfo stores
        if (StringUtils.isEmpty(SharePreferenceHelper.getString("SELECT_CITYID"))) {
            UserInfoUtil.selectLocatedCity();
        }
        handler.postDelayed(runnable, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops a pending run from opening the next screen after this
        // activity is gone, for example when back is pressed within the 1500 ms.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
