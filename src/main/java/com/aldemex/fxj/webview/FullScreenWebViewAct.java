package com.aldemex.fxj.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aldemex.fxj.R;

/**
 * 全屏H5页面: the WebViewActivity host (bridge "android", photo, contact, city list, refreshToken)
 * without the title bar; back goes through the page history, then closes.
 */
public class FullScreenWebViewAct extends WebViewActivity {

    public static void LauchActivity(Context context, String url, String jsonParams, String title) {
        Intent intent = new Intent(context, FullScreenWebViewAct.class);
        intent.putExtra("url", url);
        intent.putExtra("jsonParams", jsonParams);
        intent.putExtra("title", title);
        // Starting an activity from a non-Activity context requires NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int contentView() {
        // This layout has no titleTV, so WebViewActivity skips all title bar setup.
        return R.layout.act_fullscreen_webview;
    }
}
