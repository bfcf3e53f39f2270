/*
 * Contract the home page screen meets for its controller: hosting activity, refresh end, banner
 * URLs, loading indicator.
 */
package com.aldemex.fxj.homepage;

import android.app.Activity;

import com.aldemex.fxj.view.IIndexView;

import java.util.ArrayList;

public interface HomePageView extends IIndexView {
    public void finishPullToRefresh();
    Activity getActivity();
    public void setBanner(ArrayList<String> NetworkUrlList);

    void startLoading();

    void stopLoading();
}
