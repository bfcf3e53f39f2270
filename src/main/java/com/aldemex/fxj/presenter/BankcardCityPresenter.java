/*
 * POSTs the caller's parameters to the city-list endpoint and passes the parsed BankcardCityBean
 * to the view's success callback. BasePresenter runs the request and sends only OK responses here.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.aldemex.fxj.bean.BankcardCityBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IBankcardCityView;

import java.util.Map;

public class BankcardCityPresenter extends BasePresenter<IBankcardCityView> {

    @Override
    protected JsonResult request(Map<String, String> map) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("Misc/citys"), map,true);
    }

    @Override
    protected void onReqCompleted(JsonResult o) {
        // Parsing runs before the null check. Gson returns null for a null string, so in that case
        // the bean is null and the branch below reports REQUELT_DATA_NULL instead of calling the
        // success callback.
        Gson gson = GsonUtil.buildGson();
        String jsonString = o.getJsonString();
        BankcardCityBean bankcardCityBean = gson.fromJson(jsonString, BankcardCityBean.class);
        if(o.getJsonString()!=null){
            getBaseView().onGetIBankcardCityViewDataSuc(bankcardCityBean);
        }else{
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL,null);
        }
    }
}
