/*
 * Success callback that delivers a ShopUrlBean; errors arrive through the inherited onFaile.
 */
package com.aldemex.fxj.view;

import com.aldemex.fxj.bean.ShopUrlBean;

public interface IShopUrlView extends IBaseView{
    public void onShopUrlSuc(ShopUrlBean bean);
}
