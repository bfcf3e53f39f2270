package com.aldemex.fxj.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.webview.FinishAcitivityFromJs;
import com.aldemex.fxj.webview.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The agreement popup the page opens: its page, the count down, then Event 9 on the button. */
@RunWith(RobolectricTestRunner.class)
public class AgreementPopupWindowTest {

    private int posted;

    @Subscribe
    public void onEvent(Event event) {
        posted = event.getCode();
    }

    @Test
    public void buttonCountsDownThenAgreesWithEvent9() throws Exception {
        TestApi.start("{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", HttpStatusURl.getHost() + "poster");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ((FinishAcitivityFromJs) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android"))
                .showPopUpWindow("agreement", "分享协议", "同意", 2);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View view = popup.getContentView();
        assertEquals("分享协议", ((TextView) view.findViewById(R.id.pub_title_tex)).getText().toString());
        assertEquals(HttpStatusURl.getHost() + "agreement", shadowOf((WebView) view.findViewById(R.id.popo_web)).getLastLoadedUrl());
        TextView button = (TextView) view.findViewById(R.id.time_button_popu);
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("同意", button.getText().toString());
        EventBus.getDefault().register(this);
        button.performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(9, posted);
        assertFalse(popup.isShowing());
    }
}
