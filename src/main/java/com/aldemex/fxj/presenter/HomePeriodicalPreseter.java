/*
 * Fetches the newest periodical list for an id and gives the parsed HomePeriodicalBean to
 * PublicPreenterView3 through getRequest3. The id is held as state on the presenter, and request
 * appends it to the URL path, so setId must run before the request is made.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.HomePeriodicalBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.Map;

/**
 * 功能：首页最新期刊
 */
public class HomePeriodicalPreseter extends BasePresenter<PublicPreenterView3> {
    /**
     * This is the path segment for the request, and it stays null until setId is called.
     */
    private String id;

    @Override
    protected void onReqCompleted(JsonResult jsonResult) {
        if (jsonResult.getJsonString0() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                String json = jsonResult.getJsonString0();
                HomePeriodicalBean homePeriodicalBean = gson.fromJson(json, HomePeriodicalBean.class);
                getBaseView().getRequest3(homePeriodicalBean);
            } catch (Exception e) {
                e.printStackTrace();
                getBaseView().onFaile(ReCode.REQUELT_DATA_ERROR, null);
            }
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL, null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> parameters) {
        // For id "12", the path gains "/12" after the resolved getNewestList URL. With no id set,
        // string concatenation appends "/null".
        return HTTPClientUtil.getInstance().get(HttpConstant.getUrl("periodical/getNewestList") + "/" + id, parameters);
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id affects only requests built afterwards.
     */
    public void setId(String id) {
        this.id = id;
    }
}
