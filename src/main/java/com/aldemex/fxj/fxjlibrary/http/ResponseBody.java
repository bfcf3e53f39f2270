/*
 * A reply body with two message fields. getErrMsg returns errMsg when
 * StringUtils.isNotEmpty(errMsg, true) holds, and message otherwise.
 */
package com.aldemex.fxj.fxjlibrary.http;

import com.aldemex.fxj.fxjlibrary.util.StringUtils;

public class ResponseBody {

    public String errMsg;
    public String message;

    public String getErrMsg() {
        return StringUtils.isNotEmpty(errMsg, true) ? errMsg : message;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
