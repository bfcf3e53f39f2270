/*
 * Page holder for the home banner. createView builds one ImageView stretched to fill the page.
 * UpdateUI loads an ad's image into it and sets a click handler that records a stats event with
 * the page position, then routes by jump type. Type "2" opens a product detail web page with a
 * JSON payload. Type "1" opens the share page with title and id. Type "3" opens the share page
 * only when there is a click URL. Any other or empty type only records the event.
 */
package com.aldemex.fxj.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.aldemex.fxj.bean.HomeAdVertisingBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.webview.ShareWebviewAct;
import com.aldemex.fxj.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class NetworkImageHolderView implements Holder<HomeAdVertisingBean.ItemBean> {
    /**
     * Made in createView and reused by every UpdateUI, so createView must run first for this
     * holder.
     */
    private ImageView imageView;
    private int resFailId;
    private int resLoadingId;

    public NetworkImageHolderView(int resFailId, int resLoadingId) {
        this.resFailId = resFailId;
        this.resLoadingId = resLoadingId;
    }

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final HomeAdVertisingBean.ItemBean data) {
        // Only URLs starting with "http" (including https) are loaded. For others the view keeps
        // whatever it showed before, but the click handler is still replaced.
        if (data.getImageUrl().startsWith("http")) {
            // The appended query asks for a resized, lower-quality JPEG rather than the stored
            // file.
            GlideUtils.loadImageViewLoding(context, data.getImageUrl() + "?x-oss-process=image/resize,w_540/quality,q_30/format,jpg", imageView, resFailId, resLoadingId);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page position is stored as text, so position 0 is logged as "0".
                Map<String, Object> map = new WeakHashMap<>();
                map.put("序号", "" + position);
                VKStatsAgent.getInstance().trackEvent(context, "点击首页海报", map);
                if (!StringUtils.isEmpty(data.getJumpType()) && "2".equals(data.getJumpType())) {
                    Map<String, Object> params0 = new HashMap<>();
                    Map<String, String> params = new HashMap<>();
                    params.put("CityId", data.getCityId());
                    params.put("CityName", data.getCityName());
                    // The detail page's Id comes from jumpPageName.
                    params.put("Id", data.getJumpPageName());
                    // An empty product type is sent as FormatType "1".
                    if (!StringUtils.isEmpty(data.getProductTypeCode())) {
                        params.put("FormatType", data.getProductTypeCode());
                    } else {
                        params.put("FormatType", "1");
                    }
                    params.put("ItemName", data.getName());
                    // The payload serializes as {"data":{CityId, CityName, Id, FormatType,
                    // ItemName},"origin":"index"}.
                    params0.put("data", params);
                    params0.put("origin","index");
                    // Product type "2" opens the PRODETAILBY page; "1", empty or any other value
                    // opens ProjectDetail.
                    if (!StringUtils.isEmpty(data.getProductTypeCode()) && data.getProductTypeCode().equals("1")) {
                        WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, GsonUtil.buildGson().toJson(params0), "项目信息");
                    } else if (!StringUtils.isEmpty(data.getProductTypeCode()) && data.getProductTypeCode().equals("2")) {
                        WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY, GsonUtil.buildGson().toJson(params0), "项目信息");
                    } else {
                        WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, GsonUtil.buildGson().toJson(params0), "项目信息");
                    }
                } else {
                    if (!StringUtils.isEmpty(data.getJumpType())) {
                        // url, imgUrl and content are put on the intent for both jump types. Only
                        // type "1" adds title and id.
                        Intent intent = new Intent();
                        intent.setClass(context, ShareWebviewAct.class);
                        intent.putExtra("url", data.getClickUrl());
                        intent.putExtra("imgUrl", data.getImageUrl());
                        intent.putExtra("content", data.getContent());
                        if ("1".equals(data.getJumpType())) {
                            intent.putExtra("title", data.getTitle());
                            intent.putExtra("id", data.getJumpPageName());
                            context.startActivity(intent);
                        } else if ("3".equals(data.getJumpType())) {
                            // Type "3" starts the share page only when the click URL is non-empty;
                            // otherwise nothing opens.
                            if (!StringUtils.isEmpty(data.getClickUrl())) {
                                context.startActivity(intent);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Passes res to both image-resource arguments of the loader.
     */
    public static void loadImg(Context context, String url, int res, ImageView iv) {
        GlideUtils.loadImageViewDoubleCaching(context, url, iv, res, res);
    }
}
