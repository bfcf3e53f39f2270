/*
 * Tests AgreementPopupWindow as it appears when a page's bridge shows it, then three other
 * widgets. openAgreement starts the server with empty data and opens a WebViewActivity. It calls
 * showPopUpWindow with a page name, title, button text and a count of 2, then returns the latest
 * popup that Robolectric recorded. The test instance is on the default EventBus only around the
 * button click, and it stores the received event code in posted. The remaining tests build
 * ZXDialogView, FlowLayout and ShowProjectView directly on a plain activity.
 */
package com.aldemex.fxj.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.model.HotItemInfos;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The agreement popup the page opens: its page, the count down, then Event 9 on the button; and the
 * other widgets: the dialog, the word flow and the project row.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementPopupWindowTest {

    /**
     * The code of the last event received; it stays 0 until onEvent runs.
     */
    private int posted;

    @Subscribe
    public void onEvent(Event event) {
        posted = event.getCode();
    }

    /** The agreement popup as a page opens it through the bridge. */
    private static AgreementPopupWindow openAgreement() throws Exception {
        TestApi.start("{}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", HttpStatusURl.getHost() + "poster");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        ((FinishAcitivityFromJs) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android"))
                .showPopUpWindow("agreement", "分享协议", "同意", 2);
        // The popup is shown from posted work, so the looper must be idled before the popup can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AgreementPopupWindow) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void buttonCountsDownThenAgreesWithEvent9() throws Exception {
        PopupWindow popup = openAgreement();
        View view = popup.getContentView();
        assertEquals("分享协议", ((TextView) view.findViewById(R.id.pub_title_tex)).getText().toString());
        // The page name "agreement" is loaded as a route under the host.
        assertEquals(HttpStatusURl.getHost() + "agreement", shadowOf((WebView) view.findViewById(R.id.popo_web)).getLastLoadedUrl());
        TextView button = (TextView) view.findViewById(R.id.time_button_popu);
        // The button stays disabled during the count. Idling for the 2 seconds passed to
        // showPopUpWindow ends the count and shows the button text that was passed in.
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("同意", button.getText().toString());
        // Registering only around the click means no other event can set posted, and unregistering
        // keeps this object off the shared bus for later tests.
        EventBus.getDefault().register(this);
        button.performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(9, posted);
        assertFalse(popup.isShowing());
    }

    @Test
    public void agreementTextWithHashAndPercentIsLoadedWhole() throws Exception {
        AgreementPopupWindow popup = openAgreement();
        // The markup goes through loadDataWithBaseURL wrapped in a font-size div, so its # and %
        // arrive unchanged instead of being read as URL syntax.
        popup.setUrl("<p style='color:#ff0000'>佣金 100% 到账</p>");
        WebView web = popup.getContentView().findViewById(R.id.popo_web);
        assertEquals("<div style='font-size:28px;'><p style='color:#ff0000'>佣金 100% 到账</p></div>",
                shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void dialogContentTakesTheBuildersColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without contentColor the text takes color_666666. The builder's colour applies whether
        // or not the title is shown.
        TextView plain = new ZXDialogView.Builder(activity).content("拨号").build().findViewById(R.id.dialog_base_content);
        TextView red = new ZXDialogView.Builder(activity).content("拨号").contentColor(0xffff0000).build().findViewById(R.id.dialog_base_content);
        TextView redNoTitle = new ZXDialogView.Builder(activity).titleGone(true).contentColor(0xffff0000).build().findViewById(R.id.dialog_base_content);
        assertEquals(activity.getResources().getColor(R.color.color_666666), plain.getCurrentTextColor());
        assertEquals(0xffff0000, red.getCurrentTextColor());
        assertEquals(0xffff0000, redNoTitle.getCurrentTextColor());
    }

    @Test
    public void wordFlowHasItsMarginsAndReportsTappedWords() throws Exception {
        // a fresh process: no FlowLayout has read the screen width yet
        Field width = FlowLayout.class.getDeclaredField("mScreenWidth");
        // The field is static, so a width cached by an earlier test in the same process would skip
        // the read being tested.
        width.setAccessible(true);
        width.set(null, 0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout flow = new FlowLayout(activity);
        int screen = activity.getResources().getDisplayMetrics().widthPixels;
        // Margins scale from a 750-unit-wide design. For example, a 320-pixel screen gives a left
        // margin of 24*320/750+0.5=10.74, truncated to 10, and a top margin of
        // 30*320/750+0.5=13.3, truncated to 13.
        assertEquals((int) (24 * screen / 750f + 0.5f), flow.NORMOL_MARGIN_LEFT);
        assertEquals((int) (30 * screen / 750f + 0.5f), flow.NORMOL_MARGIN_TOP);

        List<String> tapped = new ArrayList<>();
        flow.setOnChildClickListener((position, word) -> tapped.add(position + word));
        flow.addTextView(Arrays.asList("福田", "南山"));
        // Measuring at the exact screen width lays out the words before the tap.
        flow.measure(View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        flow.getChildAt(1).performClick();
        // The listener receives the index and the word, so tapping the second word records "1南山".
        assertEquals(Arrays.asList("1南山"), tapped);
    }

    @Test
    public void projectRowKeepsAListGivenAgain() {
        ShowProjectView row = new ShowProjectView(Robolectric.buildActivity(Activity.class).setup().get());
        List<HotItemInfos.BodyBean> projects = new ArrayList<>();
        projects.add(new HotItemInfos.BodyBean());
        // The same list instance is passed twice after it grows. A size of 2 for both the list and
        // the adapter shows the row neither duplicates items nor clears the caller's list.
        row.updateDatas(projects);
        projects.add(new HotItemInfos.BodyBean());
        row.updateDatas(projects);
        assertEquals(2, projects.size());
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.rv_show_hor_image)).getAdapter().getItemCount());
    }
}
