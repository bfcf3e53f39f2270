/*
 * Validates and dispatches a decoded push payload: isDataRight tells whether a PushBean carries
 * enough to act on, and doAction turns it into navigation. doAction checks fields in a fixed
 * priority (a URL first, then the at code, then the item id, city id and item type trio, then the
 * module name), and only the first matching group is handled. Most routes serialize a parameter
 * map to JSON with the Gson from GsonUtil and open it in WebViewActivity at a host-prefixed path
 * from HttpStatusURl. The rest start MainActivityV2, post a String event on the default EventBus,
 * or set the launcher badge. The selected city is shared through SharePreferenceHelper under
 * SELECT_CITYID and SELECT_CITYNAME: the at branch writes these keys and the module branch reads
 * them.
 */
package com.aldemex.fxj.util;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.App;
import com.aldemex.fxj.bean.PushBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.ActivityManagerUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.main.MainActivityV2;
import com.aldemex.fxj.webview.NotitleWebviewAct;
import com.aldemex.fxj.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless holder of two static helpers that keep nothing between calls.
 */
@NBSInstrumented
public class PushDataHelpUtil {

    /**
     * 推送的数据是不是合法
     */
    public static boolean isDataRight(final PushBean obj) {
        // True when any one routing field (url, module or at) is present, or when item id, city id
        // and item type are all present, which are the groups doAction dispatches on. For example,
        // a bean with only at set to "1" passes, while one with item id and city id but no item
        // type and no other field fails.
        return StringUtils.isNotEmpty(obj.getUrl())
                || StringUtils.isNotEmpty(obj.getModule())
                || StringUtils.isNotEmpty(obj.getAt())
                || (StringUtils.isNotEmpty(obj.getItem_id(), true) && StringUtils.isNotEmpty(obj.getCity_id(), true) && StringUtils.isNotEmpty(obj.getItem_type()));
    }

    /**
     * Precondition: the bean should pass isDataRight. When url, at and the item trio are all
     * unset, module is compared with equals, so it must be non-null. The context may be a
     * non-Activity, which is why the URL route adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void doAction(Context context, PushBean mPushBean) {

        // Resets the homepage-origin flag on every push, before any branch runs, so it is cleared
        // even when the push ends up opening nothing.
        SharePreferenceHelper.putBoolean(context, "SOURCE_OF_BUILDINGLIST_FROM_HOMEPAGE", false); //来源于非首页的楼盘摇号都为false

        // A URL wins over every other field; the remaining branches are checked only when it is
        // empty.
        if (StringUtils.isNotEmpty(mPushBean.getUrl(), true)) {
            Intent intent = new Intent(context, NotitleWebviewAct.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
            // non-Activity context such as the application or a receiver.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", mPushBean.getUrl());
            context.startActivity(intent);
        } else if (StringUtils.isNotEmpty(mPushBean.getAt(), true)) {
            /**
             * 跳转城市参数是string，和新建楼盘的接口参数保持..CityId,CityName
             */
            if (StringUtils.isNotEmpty(mPushBean.getCity_id()) && StringUtils.isNotEmpty(mPushBean.getCity_name())) {
                // Saved only when both id and name are present, so a half-filled pair never
                // overwrites the current selection; the module branch later reads SELECT_CITYID.
                SharePreferenceHelper.putString("SELECT_CITYID", mPushBean.getCity_id());
                SharePreferenceHelper.putString("SELECT_CITYNAME", mPushBean.getCity_name());
            }

            // Only "1" and "2" are handled; any other at value just saves the city and opens
            // nothing.
            if (mPushBean.getAt().equals("1")) {
                // 打开APP首页
                Intent intentToMain = new Intent();
                // CLEAR_TOP brings an existing MainActivityV2 forward by finishing the activities
                // above it, instead of stacking a new instance.
                intentToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToMain.setClass(context, MainActivityV2.class);
                context.startActivity(intentToMain);

                // Posted after startActivity; the String text is the only payload that tells which
                // page to show.
                EventBus.getDefault().post("打开首页");
            } else if (mPushBean.getAt().equals("2")) {
                // 打开APP指定项目列表页
                Intent intentToMain = new Intent();
                intentToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentToMain.setClass(context, MainActivityV2.class);
                context.startActivity(intentToMain);

                // Same as the at "1" route, but the event text selects the project list page.
                EventBus.getDefault().post("打开项目列表页");
            }
        } else if (StringUtils.isNotEmpty(mPushBean.getItem_id(), true) && StringUtils.isNotEmpty(mPushBean.getCity_id(), true) && StringUtils.isNotEmpty(mPushBean.getItem_type())) {

            // The page receives its parameters nested under "data" along with an "origin" tag;
            // ItemName is sent empty.
            Map<String, Object> dataMap = new HashMap<>();
            Map<String, String> data = new HashMap<>();
            data.put("CityId", mPushBean.getCity_id());
            data.put("Id", mPushBean.getItem_id());
            data.put("FormatType", mPushBean.getItem_type());
            data.put("CityName", mPushBean.getCity_name());
            data.put("ItemName", "");
            dataMap.put("data", data);
            dataMap.put("origin", "proList");

            if (!StringUtils.isEmpty(mPushBean.getItem_type())) {
                // Type "0" or "201" opens ProjectDetail, "101" opens PRODETAILBY, and anything
                // else, e.g. "305", falls to FormatTypeDetail with the title 多态页.
                if (mPushBean.getItem_type().equals("0") || mPushBean.getItem_type().equals("201")) { // 普通楼盘
                    //0普通 101 住宅 201 旅居
                    String url = HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail;

                    Gson gson = GsonUtil.buildGson();
                    // Any non-null Gson takes the NBSGsonInstrumentation.toJson side of the
                    // ternary. Either side yields the JSON string passed to the web page as its
                    // parameter, and the last argument is the page title.
                    WebViewActivity.LauchActivity(context, url,
                            !(gson instanceof Gson) ? gson.toJson(dataMap) : NBSGsonInstrumentation.toJson(gson, dataMap), "项目信息");


                } else if (mPushBean.getItem_type().equals("101")) { // 住宅

                    String url = HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY;

                    Gson gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(context, url,
                            !(gson instanceof Gson) ? gson.toJson(dataMap) : NBSGsonInstrumentation.toJson(gson, dataMap), "项目信息");

                } else { // 多态
                    String url = HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail;
                    Gson gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(context, url,
                            !(gson instanceof Gson) ? gson.toJson(dataMap) : NBSGsonInstrumentation.toJson(gson, dataMap), "多态页");
                }
            } else { // 多态

                String url = HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail;

                Gson gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(context, url,
                        !(gson instanceof Gson) ? gson.toJson(dataMap) : NBSGsonInstrumentation.toJson(gson, dataMap), "多态页");
            }
        } else if (mPushBean.getModule().equals("coupon")
                || mPushBean.getModule().equals("cardPackage")
                || mPushBean.getModule().equals("D02")
                || mPushBean.getModule().equals("myWalletDetails")
                || mPushBean.getModule().equals("myWallet")
                || mPushBean.getModule().equals("homePage")
                || mPushBean.getModule().equals("publishShare")
                || mPushBean.getModule().equals("devAgent")
                || mPushBean.getModule().equals("appTag")
                || mPushBean.getModule().equals("myAgentList")
                || mPushBean.getModule().equals("poster")) {

            // Shared parameters for the module routes; CityId falls back to "440300" when no city
            // was saved. The call chain getAgentInfoBean().getAgentInfo().getId() means agent info
            // must already be loaded before a module push is handled.
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("AgentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
            paramMap.put("AgentId", UserInfoUtil.getAgentInfoBean().getAgentInfo().getId());
            paramMap.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));

            String type = mPushBean.getModule();

            // Each module value is tested in its own if rather than else-if. Because the values
            // are distinct, at most one block below acts per push.
            if (type.equals("coupon")) { // 消费券联动

                //消费卷
                String url = HttpStatusURl.getHost() + HttpStatusURl.ConsumerTicket;
                Gson gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(context, url,
                        !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap), "消费券");

            }

            if (type.equals("cardPackage")) { // 置业卡包联动

                //购房券
                String url = HttpStatusURl.getHost() + HttpStatusURl.HousePurchaseTicke;
                Gson gson = GsonUtil.buildGson();
                WebViewActivity.LauchActivity(context, url,
                        !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap), "购房券");

            }

            // publishShare reads the camel-case getters (getItemId, getCityId, getItemType), not
            // the underscore ones used by the item branch. It sends the fields as a flat map
            // without the data/origin wrapper.
            if (type.equals("publishShare") && StringUtils.isNotEmpty(mPushBean.getItemId(), true) && StringUtils.isNotEmpty(mPushBean.getCityId(), true)
                    && StringUtils.isNotEmpty(mPushBean.getItemType())) {


                Map<String, String> data = new HashMap<>();
                data.put("CityId", mPushBean.getCityId());
                data.put("Id", mPushBean.getItemId());
                data.put("FormatType", mPushBean.getItemType());
                data.put("CityName", mPushBean.getCity_name());
                data.put("ItemName", "");

                if (!StringUtils.isEmpty(mPushBean.getItemType())) {
                    if (mPushBean.getItemType().equals("0") || mPushBean.getItemType().equals("201")) { // 普通楼盘
                        //0普通 101 住宅 201 旅居
                        String url = HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail;

                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data), "项目信息");


                    } else if (mPushBean.getItemType().equals("101")) { // 住宅

                        String url = HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY;

                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data), "项目信息");

                    } else { // 多态
                        String url = HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail;
                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data), "多态页");
                    }
                } else { // 多态
                    String url = HttpStatusURl.getHost() + HttpStatusURl.FormatTypeDetail;
                    Gson gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(context, url,
                            !(gson instanceof Gson) ? gson.toJson(data) : NBSGsonInstrumentation.toJson(gson, data), "多态页");
                }
            } else {

                // This else also catches publishShare when any of its three fields is missing; in
                // that case none of the following type checks match, so nothing opens.
                if (type.equals("D02") && StringUtils.isNotEmpty(mPushBean.getClueId()) && StringUtils.isNotEmpty(mPushBean.getClueType())) {
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("clueId", mPushBean.getClueId());
                    dataMap.put("clueType", mPushBean.getClueType());
                    dataMap.put("agentId", UserInfoUtil.getAgentInfoBean().getAgentInfo().getId());

                    // 推荐详情
                    String url = HttpStatusURl.getHost() + HttpStatusURl.RecommendDetail;
                    Gson gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(context, url,
                            !(gson instanceof Gson) ? gson.toJson(dataMap) : NBSGsonInstrumentation.toJson(gson, dataMap), "推荐详情");


                }

                if (type.equals("myWalletDetails")) {

                    // tradeType is sent twice, once in the JSON parameters and once as a query
                    // string. For example, a tradeType of 2 yields the URL suffix ?tradeType=2.
                    // This step mutates the shared paramMap.
                    paramMap.put("tradeType", mPushBean.getTradeType());

                    String url = HttpStatusURl.getHost() + HttpStatusURl.PERSON_DEAL_DETAIL + "?tradeType=" + mPushBean.getTradeType();
                    Gson gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(context, url,
                            !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap), "账户余额");

                }


                if (type.equals("myWallet")) {

                    String url = HttpStatusURl.getHost() + HttpStatusURl.Personal;
                    Gson gson = GsonUtil.buildGson();
                    WebViewActivity.LauchActivity(context, url,
                            !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap), "个人中心");

                }

                if (type.equals("homePage")) {
                    // From any other screen, the main activity is started with CLEAR_TOP and then
                    // ActivityManagerUtil.finishAll is called. When the context already is
                    // MainActivityV2, only the event is posted.
                    if (!(context instanceof MainActivityV2)) {
                        Intent intentToMain = new Intent();
                        intentToMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intentToMain.setClass(context, MainActivityV2.class);
                        context.startActivity(intentToMain);

                        ActivityManagerUtil.getInstance().finishAll();
                    } else {
                        EventBus.getDefault().post("打开首页");
                    }

                }

                if (type.equals("myAgentList")) {
                    HashMap<String, String> devAgentInstance = new HashMap<>();
                    devAgentInstance.put("AgentId", UserInfoUtil.getAgentInfoBean().getAgentInfo().getId());
                    devAgentInstance.put("UserName", UserInfoUtil.getUserInfoByKey("USERINFO_Name"));
                    // Unlike paramMap, CityId here has no fallback value.
                    devAgentInstance.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID"));
                    devAgentInstance.put("Phone", UserInfoUtil.getUserInfoByKey("USERINFO_Phone"));
                    devAgentInstance.put("pageType", "1"); //我邀请的经纪人

                    // Compares against the literal "true"; any other stored value, including
                    // empty, opens the normal agent page.
                    if (UserInfoUtil.getUserInfoByKey("USERINFO_consultantLabel").equals("true")) { //为true，表示是顾问，走顾问的带看接口。

                        String url = HttpStatusURl.getHost() + HttpStatusURl.ConsultantDevAgent;
                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(devAgentInstance) : NBSGsonInstrumentation.toJson(gson, devAgentInstance), "发展经纪人");

                    } else {
                        String url = HttpStatusURl.getHost() + HttpStatusURl.NormalDevAgent;
                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(devAgentInstance) : NBSGsonInstrumentation.toJson(gson, devAgentInstance), "发展经纪人");
                    }
                }

                if (type.equals("appTag")) {
                    // 角标的值设置为1
                    BadgeUtil.setBadgeCount(App.getInstance().getBaseContext(), 1, R.mipmap.ic_launcher);
                }

                if (type.equals("poster")) {

                    // postType "0" adds company id and city name to paramMap and opens
                    // PosterTypeList. "1" and "2" open housePosterList with a fixed query whose
                    // only non-blank field is postType. Any other value opens nothing.
                    if (mPushBean.getPostType().equals("0")) {

                        paramMap.put("object1", UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId"));
                        paramMap.put("nowCityName", SharePreferenceHelper.getString("SELECT_CITYNAME"));

                        String url = HttpStatusURl.getHost() + HttpStatusURl.PosterTypeList;
                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap), "楼盘海报");

                    } else if (mPushBean.getPostType().equals("1")) { // 首页

                        String url = HttpStatusURl.getHost() + HttpStatusURl.housePosterList;

                        url += "?";
                        url += "CityName=&CityId=&ItemId=&postType=1";

                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap), "楼盘海报");

                    } else if (mPushBean.getPostType().equals("2")) { // 项目列表

                        String url = HttpStatusURl.getHost() + HttpStatusURl.housePosterList;

                        url += "?";
                        url += "CityName=&CityId=&ItemId=&postType=2";

                        Gson gson = GsonUtil.buildGson();
                        WebViewActivity.LauchActivity(context, url,
                                !(gson instanceof Gson) ? gson.toJson(paramMap) : NBSGsonInstrumentation.toJson(gson, paramMap), "楼盘海报");

                    }

                }

            }


        }


    }


}
