/*
 * Shows a full-screen popup with a WebView page, a title and a countdown button, and posts an
 * event-bus event when the button is accepted. The constructor stores its arguments and then calls
 * init. init inflates the layout, attaches the shared click and countdown-finish listeners,
 * configures the WebView and starts loading the url. show and the three-argument showAsDropDown
 * restart the countdown and clear the button's selected state before the window appears. When the
 * countdown ends, the button is selected and grayed.
 */
package com.aldemex.fxj.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.listener.OnTimeCountFinishListener;
import com.aldemex.fxj.webview.FinishAcitivityFromJs;

public class AgreementPopupWindow extends PopupWindow {


    private View view00;

    private WebView popoWeb;
    private TextView popoTex0;
    private TextView popoTex1;
    private View view;
    private String title;
    /**
     * Passed in as given; init multiplies it by 1000 before handing it to the TimeButton, so 5
     * becomes 5000.
     */
    private long lenght;
    private String textafter, textbefore;
    private TextView pub_title_tex;
    private TimeButton time_button_popu;

    public AgreementPopupWindow(Context context, String url, long lenght, String title, String textbefore) {
        super(context);
        // These assignments must come before init, which reads context, url, lenght, title and
        // both labels. The listener fields are already set here because field initializers run
        // right after super returns, before this body.
        this.context = context;
        this.url = url;
        this.lenght = lenght;
        this.textafter = textbefore;
        this.textbefore = textbefore;
        this.title = title;
        init();
    }

    private Context context;
    private String url;

    public void setUrl(String html) {


        // Null or empty html is ignored, and the WebView keeps whatever it last showed. Otherwise
        // the markup is wrapped in a 28px div. Inline text spelled exactly "font - size: 14 px"
        // becomes 42px, and any other spelling passes through unchanged.
        if (!StringUtils.isEmpty(html)) {
            String str = "<div style='font-size:28px;'>" + html.replace("font - size: 14 px", "font-size:42px") + "</div>";
            // A fixed heading string is then removed wherever it appears in the markup.
            String replace = str.replace("分享家用户协议", "");

            popoWeb.loadDataWithBaseURL(null, replace, "text/html", "utf-8", null);
        }


    }

    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.user_protocol_popu, null);
        popoTex0 = (TextView) view.findViewById(R.id.popo_tex0);
        popoWeb = (WebView) view.findViewById(R.id.popo_web);
        popoTex1 = (TextView) view.findViewById(R.id.popo_tex1);
        pub_title_tex = (TextView) view.findViewById(R.id.pub_title_tex);
        pub_title_tex.setText(title);
        time_button_popu = (TimeButton) view.findViewById(R.id.time_button_popu);
        time_button_popu.setTextAfter(textafter).setTextBefore(textbefore).setLenght(lenght * 1000);
        time_button_popu.setOnClickListener(onClickListener);
        time_button_popu.setOnFinishCountListener(onTimeCountFinishListener);
        popoTex0.setOnClickListener(onClickListener);
        popoTex1.setOnClickListener(onClickListener);

        // Width and height both match the parent, so the popup covers the whole window behind a
        // translucent black backdrop.
        setContentView(view);
        //设置宽度
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
//设置高度
        this.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
//设置点击外面消失
        this.setOutsideTouchable(true);
        this.setTouchable(true);
//实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x40000000);
//设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        WebSettings webSettings = popoWeb.getSettings();
        //设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        webSettings.setDefaultTextEncodingName("utf-8");//设置编码
        //设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setAllowFileAccess(true);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException during construction.
        FinishAcitivityFromJs finishAcitivityFromJs = new FinishAcitivityFromJs((Activity) context,popoWeb);

        //实现js调用android方法
        popoWeb.addJavascriptInterface(finishAcitivityFromJs, "android");
        // The bridge is registered before loadUrl, so the page's scripts can reach it as
        // window.android on this load.
        popoWeb.loadUrl(url);


    }

    @Override
    public void showAsDropDown(View anchor) {
        // On API level 24 exactly, the popup is placed with showAtLocation at x 0 and y equal to
        // the anchor's window top plus its height. For example, an anchor at y 200 with height 100
        // gives y 300. Every other level uses the framework drop-down.
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight() + 0);
        } else {
            super.showAsDropDown(anchor);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        time_button_popu.setStartTime();
        time_button_popu.setSelected(false);
        if (Build.VERSION.SDK_INT == 24) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            this.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            super.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * A helper that works on any PopupWindow. On API 24 and above it first sets the height to the
     * screen height minus the anchor's visible bottom; for example, 1920 minus 400 gives 1520. It
     * then drops the window down. If pw is an AgreementPopupWindow, the call goes through the
     * overridden three-argument showAsDropDown.
     */
    public static void showAsDropDown(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            pw.setHeight(height);
            pw.showAsDropDown(anchor, xoff, yoff);
        } else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    public void show() {
        time_button_popu.setStartTime();
        time_button_popu.setSelected(false);
        this.showAtLocation(view, Gravity.TOP, 0, 0);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.popo_tex0:
                    if (isShowing()) {
                        dismiss();
                    }

                    break;
                case R.id.time_button_popu:
                    if (isShowing()) {
                        dismiss();
                    }
                    // The popup is dismissed first. Event 9 with a null payload is then posted
                    // only when the button's trimmed label is non-empty and equals textbefore; any
                    // other label just closes the popup.
                    if (!StringUtils.isEmpty(time_button_popu.getText().toString().trim()) && textbefore.equals(time_button_popu.getText().toString().trim())) {
                        Event<ItemListBean.RowsBean> itemListBeanEvent = new Event<>(9, null);
                        EventBusUtil.sendEvent(itemListBeanEvent);
                    }

                    break;
                case R.id.popo_tex1:
                    if (isShowing()) {
                        dismiss();
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };


    private OnTimeCountFinishListener onTimeCountFinishListener = new OnTimeCountFinishListener() {

        @Override
        public void onTimeCountFinish() {
            // The selected state and gray text mark the countdown as finished; each show call
            // resets selection to false.
            time_button_popu.setSelected(true);

            time_button_popu.setTextColor(context.getResources().getColor(R.color.color_bbbbbb_lightgraytext));
        }
    };


}
