/*
 * Builds WeChat share requests for web pages, image files, bitmaps, raw image bytes and mini
 * program cards, and sends them through one IWXAPI handle that the constructor creates from the
 * app id. Every share except the mini program card fills a WXMediaMessage and passes it to
 * shareSend, which turns the caller's type number into a WeChat scene. The handle sits in a static
 * field, so getInstance must run before any share method uses it. Calls with a null url, file name
 * or main bitmap send nothing.
 */
package com.aldemex.fxj.util;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.bean.ShareBean;
import com.aldemex.fxj.fxjlibrary.base.BaseApplication;
import com.aldemex.fxj.fxjlibrary.util.BitmapUtil;
import com.aldemex.fxj.fxjlibrary.util.PackageUtil;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class WBWeChatUtil {

    /**
     * Created lazily by getInstance. The constructor is public, so other instances can still
     * exist.
     */
    private static WBWeChatUtil INSTANCE;

    /**
     * Shared by all instances and replaced by each constructor call, so the most recently built
     * instance decides which handle every share uses.
     */
    private static IWXAPI api;

    /**
     * Reads the WeChat app id stored under the key WECHAT_APPID through PackageUtil. The api field
     * stays null until this runs.
     */
    public WBWeChatUtil() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getInstance().getApplicationContext(),
                PackageUtil.getKeyString(App.getInstance().getApplicationContext(),
                        "WECHAT_APPID"),
                false);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot both see a null INSTANCE
     * and build two handles.
     */
    public synchronized static WBWeChatUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WBWeChatUtil();
        }

        return INSTANCE;
    }

    /**
     * Uses the bean's scene as the share type, so its value follows the shareSend mapping: 2 for
     * the timeline, 3 for favorites, anything else for a chat.
     */
    public void shareUrl(ShareBean shareBean) {
        shareUrl(shareBean.getScene(), shareBean.getTitle(), shareBean.getDescription(),
                shareBean.getUrl());
    }

    /**
     * 分享Url
     *
     */
    public void shareUrl(int type, String title, String description, String url) {
        // A null url drops the share without any signal. Title and description are passed on even
        // when they are null.
        if (url != null) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;
            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
            wxMediaMessage.title = title;
            wxMediaMessage.description = description;
            // The thumbnail is always the bundled share_icon, encoded as a JPEG at quality 60 into
            // thumbData.
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(App.getInstance().getResources(),
                    R.mipmap.share_icon);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            wxMediaMessage.thumbData = baos.toByteArray();
            shareSend(type, wxMediaMessage);
        }
    }

    /**
     * 分享Url
     *
     * @param imgurl 网络图片地址，当前未使用，缩略图固定使用 share_icon
     */
    public void shareUrl(int type, String title, String description, String url, String imgurl) {
        if (url != null) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;
            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
            wxMediaMessage.title = title;
            wxMediaMessage.description = description;
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(App.getInstance().getResources(),
                    R.mipmap.share_icon);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            wxMediaMessage.thumbData = baos.toByteArray();
            shareSend(type, wxMediaMessage);
        }
    }

    public void shareUrl(int type, String title, String description, String url, Bitmap bitmap) {
        if (url != null) {
            WXWebpageObject wxWebpageObject = new WXWebpageObject();
            wxWebpageObject.webpageUrl = url;
            WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
            wxMediaMessage.title = title;
            wxMediaMessage.description = description;
            // A null bitmap falls back to share_icon, so the JPEG step below always has an image
            // to encode. A caller's bitmap is encoded as given.
            if (bitmap == null) {
                bitmap = NBSBitmapFactoryInstrumentation.decodeResource(App.getInstance().getResources(),
                        R.mipmap.share_icon);
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            wxMediaMessage.thumbData = baos.toByteArray();
            shareSend(type, wxMediaMessage);
        }
    }

    /**
     * 分享图片
     *
     */
    public void shareImg(int type, String fileName) {
        // The image is passed by file path, and no thumbnail is set.
        if (fileName != null) {
            WXImageObject wxImageObject = new WXImageObject();
            wxImageObject.imagePath = fileName;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;
            shareSend(type, msg);
        }
    }

    public void shareSmallProgram(ShareBean shareBean) {

        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = " http://www.qq.com "; // 兼容低版本的网页链接
        // 正式环境分享正式版，其他环境分享体验版
        if ("https://api-test1.example/api/".contains("api.example")) {
            miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
        } else {
            miniProgramObj.miniprogramType =
                    2;// 正式版:0，测试版:1，体验版:2
        }
        miniProgramObj.withShareTicket = true;
        miniProgramObj.userName = "<MINI_PROGRAM_ORIGINAL_ID>";     // 小程序原始id
        // shareType picks the card's target. For "1" and "2", ShareId is appended to the bean's
        // url with "&", so that url must already contain a query string, and "2" also replaces the
        // userName set above. Any other value, null included, opens the estate page. Example:
        // projectId 12, proName A and nowTimes 99 give
        // pages/uniteBuilding/uniteBuilding?estateid=12&estateName=A&ShareId=99.
        if ("1".equals(shareBean.getShareType())) {
            miniProgramObj.path = shareBean.getUrl() + "&ShareId=" + shareBean.getNowTimes();
        } else if ("2".equals(shareBean.getShareType())) {
            miniProgramObj.userName = "<MINI_PROGRAM_ORIGINAL_ID_2>";     // 小程序原始id
            miniProgramObj.path = shareBean.getUrl() + "&ShareId=" + shareBean.getNowTimes();
        } else {
            miniProgramObj.path =
                    "pages/uniteBuilding/uniteBuilding?" + "estateid=" + shareBean .getProjectId(
                    ) + "&estateName=" + shareBean .getProName() + "&ShareId=" + shareBean
                            .getNowTimes();
        }


        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = shareBean .getTitle();
        msg.description = "描述";
        msg.thumbData = BitmapUtil.getInstance().compressBitmap(shareBean.getBitmap(), 36);// 小程序消息封面图片

        // This request skips shareSend. It always goes to a chat session, whatever the bean's
        // scene is, and carries the transaction tag "mini".
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "mini";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 把整个小程序的信息分享给微信好友
        api.sendReq(req);
    }

    /**
     * 分享位图
     */
    public void shareBitmap(int type, Bitmap bitmap) {
        // The full image and the thumbnail are both compressed from the caller's bitmap, with 310
        // and 30 passed to BitmapUtil.
        if (bitmap != null) {
            WXImageObject wxImageObject = new WXImageObject();
            byte[] datas = BitmapUtil.getInstance().compressBitmap(bitmap, 310);
            wxImageObject.imageData = datas;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;
            Bitmap bitmap1 = NBSBitmapFactoryInstrumentation.decodeResource(App.getInstance().getResources(),
                    R.mipmap.share_icon);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] datathum = BitmapUtil.getInstance().compressBitmap(bitmap, 30);
            msg.thumbData = datathum;

            shareSend(type, msg);
        }
    }

    /**
     * Lets the caller supply a separate source for the thumbnail. Only the main bitmap is
     * null-checked.
     */
    public void shareBitmap(int type, Bitmap bitmap, Bitmap bitmapsmall) {
        if (bitmap != null) {
            WXImageObject wxImageObject = new WXImageObject();
            byte[] datas = BitmapUtil.getInstance().compressBitmap(bitmap, 310);
            wxImageObject.imageData = datas;
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = wxImageObject;
            byte[] datathum = BitmapUtil.getInstance().compressBitmap(bitmapsmall, 30);
            msg.thumbData = datathum;

            shareSend(type, msg);
        }
    }

    /**
     * Sends the bytes exactly as given, with no null check and no compression, so the caller must
     * supply sizes WeChat will accept.
     */
    public void shareBitmap(int type, byte[] datasContent, byte[] smallContent) {
        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.imageData = datasContent;
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        msg.thumbData = smallContent;
        shareSend(type, msg);
    }

    /**
     * Every message sent here carries the transaction tag "img", web page shares included. Type 2
     * posts to the timeline, 3 saves to favorites, and any other value, such as 0 or 1, goes to a
     * chat session.
     */
    private void shareSend(int type, WXMediaMessage msg) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img";
        req.message = msg;

        switch (type) {
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case 3:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
            default:
                req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);
    }

}
