/*
 * Decides whether a promotional popup may show and shows it. canShowActivityPage rejects popups
 * flagged by publish system or delete flag, then applies the frequency rule against a stored JSON
 * map from city ID to the date the popup last opened. showActivepage writes today's date for the
 * current city into that map, then builds a CenterDialog whose image, when tapped, opens a project
 * detail web page or an H5 page depending on the jump type. The two methods share the record under
 * ACTIVITY_PAGE_LASTOPENTIME, and the check only sees a showing once showActivepage has saved it.
 */
package com.aldemex.fxj.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.PopupBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.TimeUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.fxjlibrary.widget.basedialog.CenterDialog;
import com.aldemex.fxj.webview.ShareWebviewAct;
import com.aldemex.fxj.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ActivepageUtils {

    /**
     * 活动页投放频次记录
     */
    public static final String ACTIVITY_PAGE_LASTOPENTIME = "ACTIVITY_PAGE_LASTOPENTIME";

    public static  boolean canShowActivityPage(PopupBean popupBean) {

        boolean open = false;

        // A null bean, or a publish system of "1", means the popup is never shown.
        if (popupBean == null || (!StringUtils.isEmpty(popupBean.getPublishSystem()) && "1".equals(popupBean.getPublishSystem()))) {
            return false;
        }

        // A delete flag of "1" likewise blocks the popup, whatever its frequency.
        if (!StringUtils.isEmpty(popupBean.getDeleteFlag()) && "1".equals(popupBean.getDeleteFlag())) {
            return false;
        }

        //投放逻辑
        //每天弹出一次            1
        //每次安装只弹出一次      3
        //其他                    每次启动都弹出
        String openCacheStr = SharePreferenceHelper.getString(ACTIVITY_PAGE_LASTOPENTIME);
        Map<String, String> openCacheMap = null;
        // An empty stored string, or JSON that parses to null, both fall back to an empty map,
        // meaning no city has a recorded showing.
        if (StringUtils.isNotEmpty(openCacheStr)) {
            openCacheMap = NBSGsonInstrumentation.fromJson(GsonUtil.buildGson(), openCacheStr, new TypeToken<Map<String, String>>() {
            }.getType());
            if (openCacheMap == null) {
                openCacheMap = new HashMap<>();
            }
        } else {
            openCacheMap = new HashMap<>();
        }

        if (openCacheMap != null) {
            // Frequency "1" limits showing to once a day and "3" to once per install, both tracked
            // per city under the SELECT_CITYID preference. Any other value shows on every check.
            if (popupBean.getFrequency().equals("1") || popupBean.getFrequency().equals("3")) {
                String cityId = SharePreferenceHelper.getString("SELECT_CITYID");
                String openTime = openCacheMap.get(cityId);
                // For "3", any recorded date for this city blocks the popup for good, as long as
                // the record stays stored.
                if (popupBean.getFrequency().equals("3") && !StringUtils.isEmpty(openTime)) {
                    open = false;
                } else if (StringUtils.isNotEmpty(openTime)) {
                    if (openTime.equals(TimeUtils.getTodayDateStr())) {
                        open = false;
                    } else {
                        open = true;
                    }
                } else {
                    open = true;
                }
            } else {
                open = true;
            }
        } else {
            open = true;
        }

        return open;
    }


    public static void showActivepage(final FragmentActivity activity, FragmentManager fragmentManager, final PopupBean data) {
        //更新弹出时间
        String openCacheStr = SharePreferenceHelper.getString(ACTIVITY_PAGE_LASTOPENTIME);

        // Unlike the check above, the stored string is parsed without an emptiness test; a null
        // result becomes an empty map.
        Map<String, String> openCacheMap = NBSGsonInstrumentation.fromJson(GsonUtil.buildGson(), openCacheStr, new TypeToken<Map<String, String>>() {
        }.getType());
        if (openCacheMap == null) {
            openCacheMap = new HashMap<>();
        }

        // Removing before putting has the same effect as the put alone; either way the city ends
        // with exactly one entry holding today's date.
        if (openCacheMap.get(SharePreferenceHelper.getString("SELECT_CITYID")) != null) {
            openCacheMap.remove(SharePreferenceHelper.getString("SELECT_CITYID"));
        }
        openCacheMap.put(SharePreferenceHelper.getString("SELECT_CITYID"), TimeUtils.getTodayDateStr());
        // The record is saved before the finishing check at the end, so it counts as shown even
        // when the dialog is then skipped.
        SharePreferenceHelper.putString(ACTIVITY_PAGE_LASTOPENTIME, NBSGsonInstrumentation.toJson(GsonUtil.buildGson(), openCacheMap));

        //弹出

        final CenterDialog centerDialog = CenterDialog.create(fragmentManager).setLayoutRes(R.layout.activepage_dialog_layout);
        centerDialog.setViewListener(new CenterDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                TextView delete = (TextView) v.findViewById(R.id.up_delete);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        centerDialog.dismissAllowingStateLoss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                ImageView button = (ImageView) v.findViewById(R.id.iv_look);
                // The query asks the image host for a resized copy, width 600 at quality 50 in
                // JPEG, before loading it into the dialog's image.
                GlideUtils.loadImageViewLoding(activity, data.getImgUrl() + "?x-oss-process=image/resize,w_600/quality,q_50/format,jpg", button, R.drawable.item_banner, R.drawable.item_banner);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // Jump type "2" opens a project detail page in WebViewActivity. The page
                        // receives JSON holding a "data" map of city, project ID, product type and
                        // name, with origin "index".
                        if (!StringUtils.isEmpty(data.getJumpType()) && "2".equals(data.getJumpType())) {
                            //跳转项目详情页
                            Map<String, Object> pageParams = new HashMap<>();
                            Map<String, String> params = new HashMap<>();
                            params.put("CityId", data.getCityId());//城市ID
                            params.put("CityName", data.getCityName());//城市名称
                            params.put("Id", data.getJumpPageName());//项目ID
                            params.put("FormatType", data.getProductTypeCode());//产品类型
                            params.put("ItemName", data.getName());//项目名称
                            pageParams.put("data", params);
                            pageParams.put("origin", "index");

                            // Product type "2" uses the PRODETAILBY path. "1" and any other or
                            // empty type use ProjectDetail.
                            if (!StringUtils.isEmpty(data.getProductTypeCode()) && data.getProductTypeCode().equals("1")) {//新房

                                WebViewActivity.LauchActivity(activity, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, NBSGsonInstrumentation.toJson(GsonUtil.buildGson(), pageParams), "项目信息");
                            } else if (!StringUtils.isEmpty(data.getProductTypeCode()) && data.getProductTypeCode().equals("2")) {//二手房
                                WebViewActivity.LauchActivity(activity, HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY, NBSGsonInstrumentation.toJson(GsonUtil.buildGson(), pageParams), "项目信息");
                            } else {//默认
                                WebViewActivity.LauchActivity(activity, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, NBSGsonInstrumentation.toJson(GsonUtil.buildGson(), pageParams), "项目信息");
                            }
                        } else {//跳转地址


                            // An empty jump type opens nothing, and the tap only dismisses the
                            // dialog.
                            if (!StringUtils.isEmpty(data.getJumpType())) {
                                //跳转到H5
                                Intent intent = new Intent();
                                intent.setClass(activity, ShareWebviewAct.class);
                                intent.putExtra("url", data.getClickUrl());
                                intent.putExtra("imgUrl", data.getImgUrl());
                                intent.putExtra("content", data.getJumpPageName());


                                // Type "1" passes title and info ID as extras and always starts
                                // ShareWebviewAct.
                                if ("1".equals(data.getJumpType())) { //内部链接
                                    intent.putExtra("title", data.getTitle());
                                    intent.putExtra("id", data.getJumpPageName()); //信息ID
                                    activity.startActivity(intent);
                                } else if ("3".equals(data.getJumpType()) && !StringUtils.isEmpty(data.getClickUrl())) { //外部链接
                                    intent.putExtra("type", "1");
                                    activity.startActivity(intent);
                                }
                            }

                        }
                        // Dismisses after every branch, whether or not a page was launched.
                        centerDialog.dismiss();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        });

        // Skipped for a null or finishing activity, but the showing was already recorded above.
        if (activity != null && !activity.isFinishing()) {
            centerDialog.show();
        }
    }
}
