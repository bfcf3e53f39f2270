/*
 * Turns a list of headline items into colored display text. getDataSpannableStrings builds one
 * SpannableString per item from the truncated title and common text returned by BodyBean's
 * getters. Both texts are cut in those getters before spans are placed.
 */
package com.aldemex.fxj.bean;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.annotations.SerializedName;
import com.aldemex.fxj.fxjlibrary.model.StateBase;

import java.util.ArrayList;
import java.util.List;

public class HeadLinesBean extends StateBase {
    @SerializedName("body")
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Returns an empty list when body is null or empty. Each item becomes title, a newline, then
     * common. The title is colored #666666 over [0, title length), and common is colored #333333
     * from index i to the end. With title "Hi" and common "abc" the text is "Hi\nabc", so the
     * second span is [2, 6) and includes the newline. With a null title the text starts with "\n",
     * and i is 1, just past the newline.
     */
    public List<SpannableString> getDataSpannableStrings() {
        List<SpannableString> spannableStringList = new ArrayList<>();
        if (body != null && body.size() > 0) {
            for (BodyBean bodyBean : body) {
                String resultString = (bodyBean.getTitle() != null ? bodyBean.getTitle() : "") + "\n" + (bodyBean.getCommon() != null ? bodyBean.getCommon() : "");
                SpannableString spannableString = new SpannableString(resultString);
                if (bodyBean.getTitle() != null && bodyBean.getTitle().length() > 0) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, bodyBean.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (bodyBean.getCommon() != null && bodyBean.getCommon().length() > 0) {
                    int i = bodyBean.getTitle() != null ? bodyBean.getTitle().length() : 1;
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), i, resultString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                spannableStringList.add(spannableString);
            }
        }
        return spannableStringList;
    }

    public static class BodyBean {
        @SerializedName("Title")
        private String title;
        @SerializedName("Common")
        private String common;

        public String getCommon() {
            // A common text longer than 28 characters is cut to its first 23 plus "...", giving 26
            // characters. Text of 28 or fewer, and null or empty text, is returned as is.
            if (!TextUtils.isEmpty(common) && common.length() > 28) {
                return common.subSequence(0, 23) + "...";
            }
            return common;
        }

        public void setCommon(String common) {
            this.common = common;
        }

        public String getTitle() {
            // A title over 28 characters keeps 26 characters plus ". . .", giving 31 in total.
            // getDataSpannableStrings sizes its span with this truncated length, so the span
            // matches the built text.
            if (!TextUtils.isEmpty(title) && title.length() > 28) {
                return title.subSequence(0, 26) + ". . .";
            }
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
