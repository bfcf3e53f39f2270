/*
 * Robolectric tests open the share screen the way an editor would after saving a building poster:
 * with a temporary JPEG, type 1 and product code P001. They then press each of its buttons. One
 * test runs with WeChat absent and checks the toasts, the recorded share and the intent each
 * button starts. The other swaps in PosterAgent's recording IWXAPI and follows the WeChat binding
 * through to the request handed to WeChat.
 */
package com.aldemex.fxj.poster;

import static com.aldemex.fxj.poster.PosterAgent.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.TestApi;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.eventBus.Event;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.poster.activity.*;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** The saved poster: share to WeChat (forward/saveItemForwardInfo), another one, more posters, home. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareActivityTest {

    @After
    public void close() throws Exception {
        // Restores WBWeChatUtil's own IWXAPI, so the proxy set in the second test does not reach
        // later tests.
        PosterAgent.close();
    }

    @Test
    public void showsThePosterRecordsTheShareAndLeadsOn() throws Exception {
        ApiServer s = PosterAgent.login();
        SaveShareActivity share = open();
        // The image loads exactly the path extra; glideModel reads it from the view's Glide
        // request and gives null if there is none.
        assertEquals(share.getIntent().getStringExtra("path"), PosterAgent.glideModel((ImageView) share.findViewById(R.id.poster_img)));
        RecyclerView more = share.findViewById(R.id.wechat_greeting_recy);
        TestApi.waitFor(() -> more.getChildCount() == 1);
        assertEquals("早安", text(more.getChildAt(0), R.id.tilete_but_tex));
        assertEquals("微信问候", text(share, R.id.type_name_tex));

        share.findViewById(R.id.wechat_tex).performClick();
        // The share is recorded on the server even though WeChat is missing, so both toasts
        // appear.
        TestApi.waitFor(() -> "分享记录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("您还未安装微信客户端！"));
        assertEquals("P001", PosterAgent.last(s, "forward/saveItemForwardInfo").get("sourceId"));
        // With a WeChat id stored, this button reports WeChat missing instead of going into the
        // binding that the second test follows.
        SharePreferenceHelper.putString("WECHAT_WXID", "union-1");
        share.findViewById(R.id.weChat_friend_tex).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        share.findViewById(R.id.another_one_piece_tex).performClick();
        Intent again = shadowOf(share).getNextStartedActivity();
        assertEquals(PosterListActivity.class.getName(), again.getComponent().getClassName());
        // Another one goes back to the list of this poster's own type, while more posters opens
        // type 2.
        assertEquals("1", again.getStringExtra("type"));
        share.findViewById(R.id.more_tex).performClick();
        assertEquals("2", shadowOf(share).getNextStartedActivity().getStringExtra("type"));
        share.findViewById(R.id.right_tex).performClick();
        assertEquals(MainActivityV2.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterBindingWeChatTheShareGoesToTheChosenScene() throws Exception {
        ApiServer s = PosterAgent.login();
        SaveShareActivity share = open();
        List<BaseReq> sent = new ArrayList<>();
        // The activity's own iwxapi field is replaced as well as WBWeChatUtil's, since the
        // activity keeps its own reference.
        share.iwxapi = PosterAgent.installWeChat(sent);
        share.findViewById(R.id.weChat_friend_tex).performClick();
        // back from WeChat's authorisation, its profile kept
        SharePreferenceHelper.putString("WECHAT_UNIONID", "union-1");
        EventBusUtil.sendEvent(new Event<>(14, ""));
        TestApi.waitFor(() -> sent.size() == 1);
        assertEquals("union-1", PosterAgent.last(s, "agent/bind/wechat").get("unionId"));
        // The moments button shares to the timeline scene, not to a chat.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) sent.get(0)).scene);
    }

    /** As the editors open it after saving a building poster. */
    private static SaveShareActivity open() throws Exception {
        // A real 60 by 80 JPEG on disk gives the activity an actual file behind the path extra.
        File poster = File.createTempFile("poster", ".jpg");
        Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(poster));
        return PosterAgent.start(SaveShareActivity.class, new Intent().putExtra("type", "1")
                .putExtra("path", Uri.fromFile(poster).toString()).putExtra("proCode", "P001")).get();
    }
}
