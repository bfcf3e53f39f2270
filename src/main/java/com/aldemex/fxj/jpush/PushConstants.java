/*
 * Holds three string constants, each equal to its own name in lowercase.
 */
package com.aldemex.fxj.jpush;

public class PushConstants {
    //我管理的客户
    public static final String MAN_CUS_ADDR = "man_cus_addr";
    //同步待确认
    public static final String CONS_SYNC_ADDR = "cons_sync_addr";
    public static final String CONS_CUS_ADDR = "cons_cus_addr";
}
