/*
 * Reads a message-count response whose JSON object body holds three counters. Gson fills BodyBean
 * from that object, and callers reach the counts through getBody, which is null when the response
 * has no body key.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;
import com.aldemex.fxj.fxjlibrary.model.StateBase;

public class MessangeBean extends StateBase {

    @SerializedName("body")
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        @SerializedName("HouseMsgCount")
        private int houseMsgCount;
        @SerializedName("MyMsgCount")
        private int myMsgCount;
        @SerializedName("UnionMsgCount")
        private int unionMsgCount;

        public int getHouseMsgCount() {
            return houseMsgCount;
        }

        public void setHouseMsgCount(int houseMsgCount) {
            this.houseMsgCount = houseMsgCount;
        }

        public int getUnionMsgCount() {
            return unionMsgCount;
        }

        public void setUnionMsgCount(int unionMsgCount) {
            this.unionMsgCount = unionMsgCount;
        }

        public int getMyMsgCount() {
            return myMsgCount;
        }

        public void setMyMsgCount(int myMsgCount) {
            this.myMsgCount = myMsgCount;
        }
    }
}
