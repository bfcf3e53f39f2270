/*
 * Posts to shop/getEcifUrl and delivers a ShopUrlBean to an IShopUrlView. Parsing runs before the
 * body check, so the bean is built first and the null check on getJsonString only picks which
 * callback fires. A missing body reports REQUELT_DATA_NULL.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.ShopUrlBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.view.IShopUrlView;

import java.util.Map;

@NBSInstrumented
public class ShopUrlPresenter extends BasePresenter<IShopUrlView> {
    @Override
    protected void onReqCompleted(JsonResult result) {
        Gson gson = GsonUtil.buildGson();
        ShopUrlBean shopUrlBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), ShopUrlBean.class);
        if (result.getJsonString() != null) {
            getBaseView().onShopUrlSuc(shopUrlBean);
        } else {
            getBaseView().onFaile(ReCode.REQUELT_DATA_NULL,null);
        }
    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        // Uses the three-argument post with true, matching the login request rather than the
        // registration one.
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("shop/getEcifUrl"), map,true);
    }
}
