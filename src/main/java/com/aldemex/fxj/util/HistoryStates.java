/*
 * Holds the string keys used to read stored history data, such as search history, hot and cross
 * item info, carousel images, headlines and city district info. Lookups match these exact values,
 * so changing one leaves data saved under the old key unreachable.
 */
package com.aldemex.fxj.util;

/**
 * @PackAge com.aldemex.fxj.util
 * @portrait 读取历史数据字段
 */

public class HistoryStates {

    /**
     * 搜索历史数据
     */
    public static final String SearchOldHistory = "searcholdHistory";

    public static final String HotItemInfo = "HotItemInfo";

    public static final String CrossItemInfo = "CrossItemInfo";

    /**
     * 获取轮播图片集合
     */
    public static final String CarouseIFigures = "CarouseIFigures";

    public static final String HeadLines = "HeadLines";

    public static final String CityDistricInfo = "CityDistrictInfo";

}
