/*
 * Posts the search parameters to product/sharesProductList and passes the parsed ItemListBean to
 * an ISearchView. A null body, a parse exception and the failure hook all report
 * REQUELT_DATA_ERROR through getItemListInfosFail. They differ only in the message passed along.
 */
package com.aldemex.fxj.presenter;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.constant.HttpConstant;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.http.HTTPClientUtil;
import com.aldemex.fxj.fxjlibrary.http.JsonResult;
import com.aldemex.fxj.fxjlibrary.http.ReCode;
import com.aldemex.fxj.homepage.view.ISearchView;

import java.util.Map;

@NBSInstrumented
public class ItemListPresenter extends BasePresenter<ISearchView> {
    @Override
    protected void onReqCompleted(JsonResult result) {
        ItemListBean itemListBean;
        if (result.getJsonString() != null) {
            try {
                Gson gson = GsonUtil.buildGson();
                itemListBean = NBSGsonInstrumentation.fromJson(gson, result.getJsonString(), ItemListBean.class);
                getBaseView().getItemListInfos(itemListBean);
            } catch (Exception e) {
                // Parse failures forward the server message from responseState, so the view can
                // show it alongside the error code.
                getBaseView().getItemListInfosFail(ReCode.REQUELT_DATA_ERROR, result.responseState.getMsg());
            }
        } else {
            // A null body still uses REQUELT_DATA_ERROR here, not the REQUELT_DATA_NULL code the
            // other presenters use for this case.
            getBaseView().getItemListInfosFail(ReCode.REQUELT_DATA_ERROR, null);
        }
    }
    /**
     * Runs the base failure handling first, then tells the view; a null result yields a null
     * message instead of reading responseState.
     */
    @Override
    protected void onReqFaile(JsonResult result) {
        super.onReqFaile(result);
        if (result==null){
            getBaseView().getItemListInfosFail(ReCode.REQUELT_DATA_ERROR,null);
        }else {
            getBaseView().getItemListInfosFail(ReCode.REQUELT_DATA_ERROR,result.responseState.getMsg());
        }
    }

    @Override
    protected JsonResult request(Map<String, String> map) {
        return HTTPClientUtil.getInstance().post(HttpConstant.getUrl("product/sharesProductList"), map,true);
    }
}
