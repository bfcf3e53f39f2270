/*
 * Chooses the base address for the in-app H5 pages and lists the route names used with it. getHost
 * chooses between HOST and HOST1 from HOST_TYPE, a saved override under
 * MetadataConstant.HOST_TEMP, whether dist/index.html exists on external storage, and whether the
 * "H5_URL" preference is non-empty. HOST and HOST1 are public and not final, so any code may
 * reassign them and change what getHost returns.
 */
package com.aldemex.fxj.constant;

import android.os.Environment;

import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;

import java.io.File;

/**
 * *******************************************<p>
 * 代码思路:  页面跳转
 * *******************************************<p>
 */
public class HttpStatusURl {

    /**
     * 本地的HOST var origin_url = 'file:///android_asset/dist/index.html#/'
     */
    public static final int HOST_TYPE = 0;//0 为线上地址，1为测试地址

    public static String HOST = "file:///android_asset/dist/index.html#/";
    /**
     * Holds the same text as HOST unless reassigned, so the choice between the two only shows once
     * they differ.
     */
    public static String HOST1 = "file:///android_asset/dist/index.html#/";

    /**
     * Written by setHOST; in the case 1 branch getHost reloads it from preferences before reading
     * it.
     */
    private static String HOSTTEMP;

    /**
     * True only when the file exists; any exception, such as storage being unavailable, is
     * swallowed and counted as absent.
     */
    private static boolean isexists() {
        boolean isexists = false;
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + "dist/index.html");
            if (file.exists()) {
                isexists = true;
            }
        } catch (Exception e) {
        }
        return isexists;
    }

    public static void setHOST(String url) {
        HOSTTEMP = url;
    }

    public static String getHost() {
        String host = null;
        // HOST_TYPE is a compile-time constant, so a given build always takes the same branch;
        // with 0 it is the default branch.
        switch (HOST_TYPE) {
            case 1:
                HOSTTEMP = SharePreferenceHelper.getString(MetadataConstant.HOST_TEMP);
                if (StringUtils.isEmpty(HOSTTEMP)) {
                    // Example: no saved override, file present and H5_URL set gives HOST1; if the
                    // file or H5_URL is missing it falls back to HOST.
                    host = isexists() && !StringUtils.isEmpty(SharePreferenceHelper.getString("H5_URL")) ?
                            HOST1 : HOST;
                } else {
                    host = HOSTTEMP;
                }
                break;
            default:
                host = isexists() && !StringUtils.isEmpty(SharePreferenceHelper.getString("H5_URL")) ?
                        HOST1 : HOST;
                break;
        }
        return host;
    }


    /**
     * 楼盘分享地址
     */
    public static String ShareProject__Url = "https://share.example/wechat/#/projectDetails.html";
    public static String RecommendDetail = "cusdetail";//我的推荐详情
    public static String ProjectDetail = "projectDetail";//楼盘详情
    public static String RewardPointCommerce = "IntHome";//奖项积分
    public static String HousePurchaseTicke = "housePurchaseTicket";//房券
    public static String HasDevAgent = "hasDevAgent";//有案场经纪人
    public static String MESSAGE = "messages";//消息
    public static String FOCUS = "follow";//关注
    public static String MONEY = "myBills";//我的账单
    public static String AcountBalance = "myAccount";//总账户余额
    public static String development = "developBroker";//关联经纪人
    public static String development2 = "development2";//拓客地址
    /**
     * Holds the same route text as AcountDescrib below.
     */
    public static String PERSON_DEAL_DETAIL = "account"; //账户中心
    public static String AcountDescrib = "account";//账户明细
    public static String PosterTypeList = "posterTypeList";//动态海报列表
    public static String housePosterList = "housePosterList";//楼盘列表
    public static String Bankcard = "bindCard";//已经绑定银行卡信息
    public static String Bankcard0 = "bindBankCard";
    public static String Bankcard1 = "myBankCard";
    public static String Bankcard2 = "notOpenToUpdate";
    public static String Recommend = "recommend";
    public static String SearchList = "SearchList";
    public static String ConsumerTicket = "consumerTicket";//消费券
    public static String ABOUT = "";//关于房信家
    public static String Personal = "personal";//个人中心
    public static String FormatTypeDetail = "formatTypeDetail";//版式分享列表
    public static String PRODETAILBY = "proDetailBY";//博御楼盘

    public static String ConsultantDevAgent = "deveReCode";//顾问招录案场码
    public static String NormalDevAgent = "inviteReCode";//普通招录案场码

    public static String COMPLAINT = "complaint";//我的投诉

}
