/*
 * Loads the home page: the constructor creates seven presenters and attaches itself as the view of
 * each one. initData fires all their requests, and most of them send the selected city id from
 * shared preferences, falling back to "440300". Answers come back through the interface callbacks
 * and are passed on to the HomePageView. The item-list, popup, startup and periodical callbacks
 * cast that view to HomepageFrg, so it must be one. onDestroy detaches every presenter.
 */
package com.aldemex.fxj.homepage;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.CrossAndLocalCityBean;
import com.aldemex.fxj.bean.HomeAdVertisingBean;
import com.aldemex.fxj.bean.HomePeriodicalBean;
import com.aldemex.fxj.bean.HomeStartupBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.MessangeBean;
import com.aldemex.fxj.bean.PopupBean;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.homepage.view.ISearchView;
import com.aldemex.fxj.map.CitylistAct;
import com.aldemex.fxj.presenter.CrossProductListPreseter;
import com.aldemex.fxj.presenter.HomeAdvertisiongPreseter;
import com.aldemex.fxj.presenter.HomePeriodicalPreseter;
import com.aldemex.fxj.presenter.HomeStartupPreseter;
import com.aldemex.fxj.presenter.HomepopuPreseter;
import com.aldemex.fxj.presenter.ItemListPresenter;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.view.IHomepageShortcutView;
import com.aldemex.fxj.view.IIndexView;
import com.aldemex.fxj.view.PublicPreenterView3;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 备注：首页控制器Controller
 */
public class HomePageController implements IHomepageShortcutView, IIndexView, ISearchView, PublicPreenterView3 {

    private HomePageView homePageView;
    protected Activity mActivity;

    private HomeAdvertisiongPreseter homeAdvertisiongPreseter;
    private HomePeriodicalPreseter homePeriodicalPreseter;
    private ItemListPresenter itemListPresenter;
    /**
     * A second instance so the two product lists, which differ only in productTypeCode, are
     * requested separately.
     */
    private ItemListPresenter itemListPresenter1;
    private CrossProductListPreseter crossProductListPreseter;
    private HomepopuPreseter homepopuPreseter;
    private HomeStartupPreseter homeStartupPreseter;
    /**
     * Sequence number handed with each item-list answer. It starts at 1 and goes up by one per
     * answer, so the first answer gets 1 and the second gets 2. initData does not reset it; only
     * setId does.
     */
    private int id = 1;

    public HomePageController(HomePageView homePageView) {
        this.homePageView = homePageView;
        this.mActivity = homePageView.getActivity();

        homeAdvertisiongPreseter = new HomeAdvertisiongPreseter();
        homeAdvertisiongPreseter.attachView(this);

        homePeriodicalPreseter = new HomePeriodicalPreseter();
        homePeriodicalPreseter.attachView(this);

        itemListPresenter = new ItemListPresenter();
        itemListPresenter.attachView(this);

        itemListPresenter1 = new ItemListPresenter();
        itemListPresenter1.attachView(this);

        crossProductListPreseter = new CrossProductListPreseter();
        crossProductListPreseter.attachView(this);

        homepopuPreseter = new HomepopuPreseter();
        homepopuPreseter.attachView(this);

        homeStartupPreseter = new HomeStartupPreseter();
        homeStartupPreseter.attachView(this);
    }

    public void initData() {
        iniHomeAdvertisings();
        iniHomeAdvertisings0();
        initCrossAndLoacalCity();
        initCrossAndLoacalCity1();
        initCrossAndLoacalCity0();
        openHome();
        iniHomeAdvertisings1();
    }

    public void initCrossAndLoacalCity1() {//底部列表
        HashMap<String, String> params = new HashMap<>();
        params.put("agentType", "" + UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        // companyCode is sent only when the agent type is exactly "3". For any other or empty type
        // the key is left out.
        if (!StringUtils.isEmpty(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType")) && "3".equals(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"))) {
            params.put("companyCode", UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId"));
        }
        params.put("keyword", "");
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        // Type "2" goes through itemListPresenter1. initCrossAndLoacalCity sends type "1" through
        // itemListPresenter; the other parameters are the same.
        params.put("productTypeCode", "2");
        params.put("showAreaCode", "");
        params.put("showCityCode", "" + SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        params.put("sort", "");
        itemListPresenter1.execute(params);
    }

    public void initCrossAndLoacalCity() {//底部列表
        HashMap<String, String> params = new HashMap<>();
        params.put("agentType", "" + UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        if (!StringUtils.isEmpty(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType")) && "3".equals(UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"))) {
            params.put("companyCode", UserInfoUtil.getUserInfoByKey("USERINFO_CompanyId"));
        }
        params.put("keyword", "");
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        params.put("productTypeCode", "1");
        params.put("showAreaCode", "");
        params.put("showCityCode", "" + SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        params.put("sort", "");
        itemListPresenter.execute(params);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private void initCrossAndLoacalCity0() {
        HashMap<String, String> params = new HashMap<>();//本地项目项目
        params.put("agentType", "" + UserInfoUtil.getUserInfoByKey("USERINFO_AgentType"));
        params.put("showApp", "");
        params.put("showCityCode", "" + SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        crossProductListPreseter.execute(params);
    }

    public void iniHomeAdvertisings() {//首页广告
        HashMap<String, String> params = new HashMap<>();
        params.put("bannerPos", "1");
        params.put("publishSystem", "2");
        params.put("cityId", "" + SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        homeAdvertisiongPreseter.execute(params);
    }

    public void iniHomeAdvertisings1() {
        HashMap<String, String> params = new HashMap<>();
        // The periodical request takes the city through setId and sends an empty parameter map.
        homePeriodicalPreseter.setId(SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        homePeriodicalPreseter.execute(params);
    }

    public void openHome() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityId", "" + SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        homeStartupPreseter.execute(params);
    }

    public void iniHomeAdvertisings0() {//浮窗
        HashMap<String, String> params = new HashMap<>();
        params.put("cityId", "" + SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
        homepopuPreseter.execute(params);
    }

    /**
     * 进入切换城市界面
     */
    public void goChooseCountry() {
        Intent intent = new Intent(mActivity, CitylistAct.class);
        // The chosen city comes back to mActivity under request code 200.
        mActivity.startActivityForResult(intent, 200);
    }


    @Override
    public void onFaile(long errCode, String errMsg) {
        // An errMsg of "1" is forwarded unchanged. Otherwise errCode -2 is forwarded as code 100
        // with the same message, for example (-2, "timeout") becomes (100, "timeout"). Any other
        // failure is dropped here.
        if ("1".equals(errMsg)) {
            homePageView.onFaile(errCode, errMsg);
        } else if (errCode == -2) {
            homePageView.onFaile(100, errMsg);
        }
    }

    @Override
    public void onGetHomepageShortcutDataSuc(String mData) {

    }

    /**
     * Call when the page goes away; each presenter that exists is detached from this controller.
     */
    public void onDestroy() {
        if (homePeriodicalPreseter != null) {
            homePeriodicalPreseter.detachView();
        }

        if (itemListPresenter != null) {
            itemListPresenter.detachView();
        }
        if (itemListPresenter1 != null) {
            itemListPresenter1.detachView();
        }
        if (crossProductListPreseter != null) {
            crossProductListPreseter.detachView();
        }
        if (homeAdvertisiongPreseter != null) {
            homeAdvertisiongPreseter.detachView();
        }
        if (homepopuPreseter != null) {
            homepopuPreseter.detachView();
        }
        if (homeStartupPreseter != null) {
            homeStartupPreseter.detachView();
        }
    }

    @Override
    public void onGetMessageSuc(MessangeBean messangeBean) {
        homePageView.onGetMessageSuc(messangeBean);
    }

    @Override
    public void onGetHomeAdver(HomeAdVertisingBean homeAdVertisingBean) {
        homePageView.onGetHomeAdver(homeAdVertisingBean);
    }

    @Override
    public void onGetCrossAndLocalCity(CrossAndLocalCityBean crossAndLocalCityBean) {
        homePageView.onGetCrossAndLocalCity(crossAndLocalCityBean);
    }

    @Override
    public void getCityDistrictInfos(CityDistrictInfoBean cityDiscribtionInfoBean) {

    }
    @Override
    public void getItemListInfos(ItemListBean itemListBean) {
        ((HomepageFrg) homePageView).getItemListInfos(itemListBean, id);
        // Numbers follow the order in which answers reach this method, not the order the requests
        // were sent.
        id++;
    }

    @Override
    public void getItemListInfosFail(int itemCode, String msg) {
        // A failed list counts as an empty answer, so the merge of the three answers still runs.
        ItemListBean itemListBean = new ItemListBean();
        itemListBean.setRows(new ArrayList<ItemListBean.RowsBean>());
        // Going through getItemListInfos means a failure also uses up a sequence number, so the
        // following answer still gets the next one.
        getItemListInfos(itemListBean);
    }

    @Override
    public void getRequest(Object t) {
        // A null result is ignored; anything else must be a PopupBean.
        if (t != null) {
            PopupBean popupBean = (PopupBean) t;
            ((HomepageFrg) homePageView).setpopu(popupBean);
        }
    }

    @Override
    public void getRequest2(Object t) {
        // A null result is ignored; anything else must be a HomeStartupBean.
        if (t != null) {
            HomeStartupBean openHomeBean = (HomeStartupBean) t;
            ((HomepageFrg) homePageView).setopen(openHomeBean);
        }
    }

    @Override
    public void getRequest3(Object t) {
        // A null result is ignored; anything else must be a HomePeriodicalBean.
        if (t != null) {
            HomePeriodicalBean periodicalBean = (HomePeriodicalBean) t;
            ((HomepageFrg) homePageView).setopen0(periodicalBean);
        }
    }
}
