/*
 * Runs the home tab. It looks up its widgets, hands loading to a HomePageController, and draws
 * what the controller sends back through the HomePageView callbacks: a banner of at most five ads,
 * a horizontal featured strip, and one list built from three separate answers. Two item-list
 * answers and one cross-city answer each add to a shared StateBase list and raise a counter. When
 * the third answer arrives, setlist splits the rows by type into a new-house half and a rental
 * half for two tabs. When the fragment becomes visible again and the saved city id has changed,
 * that state is cleared and reloaded.
 */
package com.aldemex.fxj.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.sunfusheng.marqueeview.MarqueeView;
import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CommonAdapter;
import com.aldemex.fxj.adapter.CrossAndHotAdapter;
import com.aldemex.fxj.adapter.ViewHolder;
import com.aldemex.fxj.base.BaseFrg;
import com.aldemex.fxj.bean.CrossAndLocalCityBean;
import com.aldemex.fxj.bean.HomeAdVertisingBean;
import com.aldemex.fxj.bean.HomePeriodicalBean;
import com.aldemex.fxj.bean.HomeStartupBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.bean.MessangeBean;
import com.aldemex.fxj.bean.PopupBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.model.StateBase;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StatusBarUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;
import com.aldemex.fxj.fxjlibrary.util.eventBus.EventBusUtil;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.homepage.view.SearchActivity;
import com.aldemex.fxj.listener.OnItemClickListener;
import com.aldemex.fxj.util.ActivepageUtils;
import com.aldemex.fxj.util.ScreenAdverUtil;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.webview.FullScreenWebViewAct;
import com.aldemex.fxj.webview.PeriodicalWebviewAct;
import com.aldemex.fxj.webview.WebViewActivity;
import com.aldemex.fxj.widget.ExpandListView;
import com.aldemex.fxj.widget.ObservableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class HomepageFrg extends BaseFrg implements HomePageView {
	private MarqueeView marqueeView;
	private ImageView ivSearch;
	private HomePageController controller;
	private ImageView hasNewPosterFlagIV;
	private ConvenientBanner banner;
	private LinearLayout ll_daily_express;
	private TextView tv_addressname;
	private LinearLayout chooseCity;
	private RecyclerView todayRecycleView;
	private ExpandListView expandListView;
	private CrossAndHotAdapter crossAndHotAdapter;
	private ObservableScrollView svContent;
	private LinearLayout ll_search;
	/**
	 * City id that the loaded data belongs to; onHiddenChanged and onResume compare it with the
	 * saved SELECT_CITYID to decide whether to reload.
	 */
	private String lastCityId = "";
	private int bannerHight = 0;
	/**
	 * Last cross-city answer as received, unsplit; setlist divides its data by item type.
	 */
	private CrossAndLocalCityBean crossAndLocalCityBean;
	private ItemListBean itemListBean;
	private ItemListBean itemListBean11;
	private ItemListBean itemListBean22;
	/**
	 * Tab halves built by setlist: the 1 fields hold type "1" entries (new house), the 2 fields
	 * hold type "2" entries (rental); the tab clicks pass them to a fresh adapter.
	 */
	private CrossAndLocalCityBean crossAndLocalCityBean1;
	private CrossAndLocalCityBean crossAndLocalCityBean2;
	/**
	 * Every StateBase from all three answers, in arrival order; it is cleared only when the city
	 * changes, so each answer for the current city adds to it.
	 */
	private List<StateBase> list = new ArrayList<>();
	private ItemListBean itemListBean1;
	private ItemListBean itemListBean2;
	/**
	 * Rows merged from both item-list answers, which setlist later splits by format type.
	 */
	private ItemListBean itemListBean00;
	private String city;
	/**
	 * Set to 1 when the city picker is opened, so onResume reloads only after a return from that
	 * picker; onResume sets it back to 0.
	 */
	private int id =0;
	private  List<HomeAdVertisingBean.ItemBean> data = new ArrayList<>();
	@InjectView(R.id.new_house_tex)
	TextView newHouseTex;
	@InjectView(R.id.rental_tex)
	TextView rentalTex;
	/**
	 * Number of answers received for the current city; setlist(0) runs when it reaches 3, and a
	 * city change sets it back to 0.
	 */
	private int ids=0;

	@Override
	protected int contentView() {
		return R.layout.frg_homepage;
	}

	@Override
	protected boolean titleBarVisible() {
		return false;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {

		// initWidget runs before the controller is created; the callbacks below use banner,
		// expandListView and the tab views without null checks.
		initTitleBar("---1-------homepage");
		initWidget();
		controller = new HomePageController(this);
		controller.initData();
		controller.setId(2);
		// New house is the default tab; this matches setlist(0), which builds the adapter from the
		// new-house half.
		newHouseTex.setSelected(true);
		rentalTex.setSelected(false);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("---1-------homepage","-----------onCreate----------");
		// Reading the saved city here means the first onResume sees no change and does not reload.
		lastCityId = SharePreferenceHelper.getString("SELECT_CITYID");

	}

	@Override
	public void onStart() {
		super.onStart();
		// Alpha 0 matches the unscrolled state that the scroll listener restores when the view is
		// above the banner.
		StatusBarUtil.setTranslucentForImageView(getActivity(), 0, findViewById(R.id.select_two));
	}



	@Override
	public void onStop() {
		if (marqueeView != null) {
			marqueeView.stopFlipping();
		}
		marqueeView.stopFlipping();
		if (banner != null) {
			banner.stopTurning();
		}
		super.onStop();
	}

	/**
	 * Requires newHouseTex and rentalTex to be injected already, because it dereferences them.
	 */
	private void initWidget() {
		banner = (ConvenientBanner) findViewById(R.id.banner);
		marqueeView = (MarqueeView) findViewById(R.id.marqueeView);
		chooseCity = (LinearLayout) findViewById(R.id.ll_choose_city);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ll_search.setOnClickListener(this);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		hasNewPosterFlagIV = (ImageView) findViewById(R.id.hasNewPosterFlagIV);
		ll_daily_express = (LinearLayout) findViewById(R.id.ll_daily_express);
		tv_addressname = (TextView) findViewById(R.id.tv_addressname);
		todayRecycleView = (RecyclerView) findViewById(R.id.rv_todayfocuse);
		expandListView = (ExpandListView) findViewById(R.id.ev_cross_local);
		svContent = (ObservableScrollView) findViewById(R.id.sv_content);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		todayRecycleView.setLayoutManager(linearLayoutManager);
		chooseCity.setOnClickListener(this);
		ivSearch.setOnClickListener(this);
		findViewById(R.id.ll_record).setOnClickListener(this);
		findViewById(R.id.ll_money).setOnClickListener(this);
		findViewById(R.id.ll_focus).setOnClickListener(this);
		findViewById(R.id.ll_message).setOnClickListener(this);

		newHouseTex.setSelected(true);
		rentalTex.setOnClickListener(this);
		newHouseTex.setOnClickListener(this);


		// Swaps the header as the content scrolls: once the offset passes the banner's height, the
		// search bar replaces the search icon and the top strip and status bar turn opaque white
		// (alpha 100); otherwise everything returns to transparent.
		svContent.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
			@Override
			public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
				// The height is read on every scroll, so it follows the banner's current layout
				// instead of a value taken before layout.
				bannerHight = banner.getHeight();
				if (y > bannerHight) {
					ll_search.setVisibility(View.VISIBLE);
					ivSearch.setVisibility(View.GONE);
					findViewById(R.id.select_two).setBackgroundColor(0xffffffff);
					StatusBarUtil.setTranslucentForImageView(getActivity(), 100, findViewById(R.id.select_two));
				} else {
					ll_search.setVisibility(View.GONE);
					ivSearch.setVisibility(View.VISIBLE);
					findViewById(R.id.select_two).setBackgroundColor(0);
					StatusBarUtil.setTranslucentForImageView(getActivity(), 0, findViewById(R.id.select_two));
				}
			}
		});
		// Falls back to a fixed default city name when none has been saved.
		tv_addressname.setText(SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳"));

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.rental_tex:
				//优租
				rentalTex.setSelected(true);
				newHouseTex.setSelected(false);
				crossAndHotAdapter = new CrossAndHotAdapter(getActivity(), list, itemListBean2, crossAndLocalCityBean2,city);
				expandListView.setAdapter(crossAndHotAdapter);
				break;
			case R.id.new_house_tex:
				//新房
				newHouseTex.setSelected(true);
				rentalTex.setSelected(false);
				crossAndHotAdapter = new CrossAndHotAdapter(getActivity(), list, itemListBean1, crossAndLocalCityBean1,city);
				expandListView.setAdapter(crossAndHotAdapter);
				break;
			case R.id.iv_search:
				VKStatsAgent.getInstance().trackEvent(getActivity(),"点击搜索按钮");
				Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
				startActivity(searchIntent);
				break;
			case R.id.ll_choose_city:
				VKStatsAgent.getInstance().trackEvent(getActivity(),"点击城市选择按钮");
				// The flag makes the next onResume check for a city change.
				controller.goChooseCountry();
				id=1;

				break;
			case R.id.ll_search:
				VKStatsAgent.getInstance().trackEvent(getActivity(),"点击搜索按钮");
				Intent search = new Intent(getActivity(), SearchActivity.class);
				startActivity(search);
				break;
			case R.id.ll_money:
				//展示我的佣金
				VKStatsAgent.getInstance().trackEvent(getActivity(),"myCommissionId1");

				// The request is sent as JSON of the form
				// {"data":{"AgentId":…,"CityId":…},"origin":"index"} and handed to a full-screen
				// web page.
				Map<String, Object> parnms1 = new HashMap<>();
				Map<String,String> data1 = new HashMap<>();
				// A visitor who has not logged in sends an empty AgentId.
				LoginBean agent1 = UserInfoUtil.getAgentInfoBean();
				data1.put("AgentId", agent1 == null ? "" : agent1.getAgentInfo().getId());
				data1.put("CityId",SharePreferenceHelper.getString("SELECT_CITYID"));
				Log.e("HttpStatusURl.MONEY==", HttpStatusURl.getHost()+HttpStatusURl.MONEY);
				parnms1.put("data", data1);
				parnms1.put("origin", "index");
				String paramas1= GsonUtil.buildGson().toJson(parnms1);

				FullScreenWebViewAct.LauchActivity(getActivity(), HttpStatusURl.getHost()+HttpStatusURl.MONEY ,paramas1,"我的佣金");

				break;
			case R.id.ll_message:
				ToastUtils.showShort("此功能开发中");
				break;
			case R.id.ll_focus:
				ToastUtils.showShort("此功能开发中");
				break;
				//已发展人数
			case R.id.ll_record:
				VKStatsAgent.getInstance().trackEvent(getActivity(), "查看已发展经纪人");
				// Same JSON shape as the commission page, but data also carries the user's name,
				// saved city id and phone from the stored user info.
				Map<String, Object> parnms = new HashMap<>();
				Map<String,String> data = new HashMap<>();
				LoginBean agent = UserInfoUtil.getAgentInfoBean();
				data.put("AgentId", agent == null ? "" : agent.getAgentInfo().getId());
				data.put("UserName", UserInfoUtil.getUserInfoByKey("USERINFO_NickName"));
				data.put("CityId",UserInfoUtil.getUserInfoByKey("USERINFO_CityId"));
				data.put("Phone", UserInfoUtil.getUserInfoByKey("USERINFO_Phone"));
				UserInfoUtil.getUserInfoByKey("USERINFO_consultantLabel");
				parnms.put("data", data);
				parnms.put("origin", "index");
				String paramas= GsonUtil.buildGson().toJson(parnms);
				WebViewActivity.LauchActivity(getActivity(), HttpStatusURl.getHost() + HttpStatusURl.development, paramas, "邀请好友");
				 break;
			case R.id.messageImageV:
				ToastUtils.showShort("此功能开发中");
				break;
			default:
				break;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Covers becoming visible through show/hide; unlike onResume it does not need the picker
		// flag, so any change of the saved city triggers a reload.
		if (!hidden) {
			id=0;
			marqueeView.startFlipping();
			if (controller != null) {
				if (!lastCityId.equals(SharePreferenceHelper.getString("SELECT_CITYID"))) {
					// Resets the list, the answer counter and the merged rows before initData, so
					// the new city's three answers start from empty state and setlist runs again
					// at the third one.
					list.clear();
					ids=0;
					lastCityId = SharePreferenceHelper.getString("SELECT_CITYID");
					city = SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳");
					tv_addressname.setText(city);
					svContent.fullScroll(View.FOCUS_UP);
					controller.setId(1);
					controller.initData();
					itemListBean00 = new ItemListBean();
					newHouseTex.setSelected(true);
					rentalTex.setSelected(false);
				}
			}
			// Rotation restarts every 2000 ms each time the fragment is shown; onPause and onStop
			// stop it.
			this.banner.startTurning(2000);
			VKStatsAgent.getInstance().trackEvent(getActivity(), "首页访问");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		marqueeView.startFlipping();

		if (controller != null) {
			// Reloads only when the city changed and the picker was opened from here (id==1);
			// other returns to the foreground keep the loaded data.
			if (!lastCityId.equals(SharePreferenceHelper.getString("SELECT_CITYID")) && id==1) {
				list.clear();
				ids=0;
				lastCityId = SharePreferenceHelper.getString("SELECT_CITYID");
				city = SharePreferenceHelper.getString("SELECT_CITYNAME", "深圳");
				tv_addressname.setText(city);
				svContent.fullScroll(View.FOCUS_UP);
				controller.setId(1);
				controller.initData();
				itemListBean00 = new ItemListBean();
				newHouseTex.setSelected(true);
				rentalTex.setSelected(false);
			}
		}
		this.banner.startTurning(2000);
		VKStatsAgent.getInstance().trackEvent(getActivity(), "首页访问");
		// Cleared at the end, so a later resume without a trip to the picker does not reload.
		id=0;
	}

	@Override
	public void onPause() {
		banner.stopTurning();

		hiddenLoading();
		super.onPause();
	}
	@Override
	public void onDestroy() {
		if (controller != null) {
			controller.onDestroy();
		}

			// Destroying this fragment also finishes its host activity, unless that activity is
			// already finishing.
			if (!getActivity().isFinishing()) {
				getActivity().finish();
			}

		super.onDestroy();
	}

	@Override
	public void setBanner(ArrayList<String> localImages) {
	}

	@Override
	public void startLoading() {

		showLoading();
	}

	@Override
	public void stopLoading() {
		hiddenLoading();
	}

	@Override
	public void finishPullToRefresh() {
	}

	@Override
	public void onGetMessageSuc(MessangeBean messangeBean) {
	}

	@Override
	public void onGetHomeAdver(HomeAdVertisingBean homeAdVertisingBean) {
		// Reuses the same list object for the banner pages when it can; an answer of five ads or
		// fewer is copied into it.
		if (data.size()>0){
			data.clear();
		}
		if (homeAdVertisingBean != null && homeAdVertisingBean.getData()!=null && homeAdVertisingBean.getData().size()>0) {
			// More than five ads are cut to the first five; for example, 7 ads give pages 0 to 4.
			// The field then points at a subList view of the answer's list.
			if (homeAdVertisingBean.getData().size()>5){
				data= homeAdVertisingBean.getData().subList(0, 5);
			}else {
				data.addAll(homeAdVertisingBean.getData()) ;
			}
		}
		// Pages are set even when data is empty, so an empty or null answer clears the banner.
		banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
			@Override
			public NetworkImageHolderView createHolder() {
				return new NetworkImageHolderView(R.drawable.item_banner, R.drawable.item_banner);
			}
		}, data).setPageIndicator(new int[]{R.mipmap.in_gray, R.mipmap.in_white}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

		// One or no ad means nothing to rotate; a null argument counts as no ad, as above.
		if ( homeAdVertisingBean == null || homeAdVertisingBean.getData() == null || homeAdVertisingBean.getData().size()<=1 ){
			banner.stopTurning();
		}

	}
	//获取跨域扶持和热板块展示
	public void getItemListInfos(ItemListBean itemListBean ,int id ) {
		// A null argument (the server's data null) is logged as "null" and counts as no rows.
		Log.e("home===", "" + itemListBean);
		// Each call counts as one of the three answers, whatever its content.
		ids=ids+1;

		// id 1 and every other id are stored in separate fields, but both add their rows to the
		// shared list in the same way.
		if (id==1){
			this.itemListBean11 = itemListBean;
		if (itemListBean != null && itemListBean.getRows()!=null && itemListBean.getRows().size()>0) {
			for (StateBase stateBase : itemListBean.getRows()) {
				list.add(stateBase);
			}
		}}
		else {
			this.itemListBean22 = itemListBean;
			if (itemListBean != null && itemListBean.getRows()!=null && itemListBean.getRows().size()>0) {
				for (StateBase stateBase : itemListBean.getRows()) {
					list.add(stateBase);
				}
			}
		}

		// Appends to the merged rows if there already are some; otherwise a new holder takes this
		// answer's rows, and an empty or null answer leaves it without rows.
		if (itemListBean00!=null && itemListBean00.getRows()!=null){
			if (itemListBean != null && itemListBean.getRows() != null) {
				itemListBean00.getRows().addAll(itemListBean.getRows());
			}
		}else {
			itemListBean00 = new ItemListBean();
			if (itemListBean != null && itemListBean.getRows() != null && itemListBean.getRows().size() > 0) {
			itemListBean00.setRows( itemListBean.getRows());
			}
		}

		// The third answer, whether an item list or the cross-city list, triggers the split.
		if (ids==3){
			setlist(0);
		}
	}

	@Override
	public void onGetCrossAndLocalCity(CrossAndLocalCityBean crossAndLocalCityBean) {
		Log.e("crossAndLocalCityBean=", "" + crossAndLocalCityBean);
		// Counts toward the same total of three as getItemListInfos; onFaile also calls this with
		// null, so a failed request still completes the count.
		ids=ids+1;
		this.crossAndLocalCityBean = crossAndLocalCityBean;
		if (crossAndLocalCityBean != null && crossAndLocalCityBean.getData()!=null && crossAndLocalCityBean.getData().size()>0) {
			for (StateBase stateBase : crossAndLocalCityBean.getData()) {
				list.add(stateBase);
			}
		}
		if (ids==3) {
			setlist(0);
		}
	}
	/**
	 * Case 0 splits the merged item rows and the cross-city data into new-house and rental halves
	 * and shows the list with the new-house half; case 1 hides the list and both tabs.
	 */
	private void setlist(int types ){
		switch (types){
			case 0:
				// New holders every time, so halves from a previous city never mix with the
				// current ones.
				itemListBean1 = new ItemListBean();
				itemListBean2 = new ItemListBean();
				crossAndLocalCityBean1 = new CrossAndLocalCityBean();
				crossAndLocalCityBean2 = new CrossAndLocalCityBean();
				if (itemListBean00!=null && itemListBean00.getRows()!=null && itemListBean00.getRows().size()>0){
					List<ItemListBean.RowsBean> rows = itemListBean00.getRows();
					List<ItemListBean.RowsBean> list1 = new ArrayList<>();
					List<ItemListBean.RowsBean> list2 = new ArrayList<>();
					// Sorts by format type: "1" goes to the new-house half, "2" to rental, and any
					// other value goes to neither. For example, types 1, 2, 1, 3 give two
					// new-house rows, one rental row, and the 3 row is dropped.
					for(ItemListBean.RowsBean rowsBean:rows){
						if ("1".equals(rowsBean.getFormatType())){
							list1.add(rowsBean);
						}
						if ("2".equals(rowsBean.getFormatType())){
							list2.add(rowsBean);
						}
					}
					itemListBean1.setRows(list1);
					itemListBean2.setRows(list2);
				}
				if (crossAndLocalCityBean != null && crossAndLocalCityBean.getData()!=null && crossAndLocalCityBean.getData().size()>0) {
					List<CrossAndLocalCityBean.DataBean> data1 = crossAndLocalCityBean.getData();
					List<CrossAndLocalCityBean.DataBean> list11= new ArrayList<>();
					List<CrossAndLocalCityBean.DataBean> list12= new ArrayList<>();
					// The cross-city entries are sorted the same way, but by item type.
					for(CrossAndLocalCityBean.DataBean dataBean:data1){
						if ("1".equals(dataBean.getItemType())){
							list11.add(dataBean);
						}
						if ("2".equals(dataBean.getItemType())){
							list12.add(dataBean);
						}
					}
					crossAndLocalCityBean1.setData(list11);
					crossAndLocalCityBean2.setData(list12);
				}
				expandListView.setVisibility(View.VISIBLE);
				crossAndHotAdapter = new CrossAndHotAdapter(getActivity(), list, itemListBean1, crossAndLocalCityBean1,city);
				expandListView.setAdapter(crossAndHotAdapter);
				break;
			case 1:
				expandListView.setVisibility(View.GONE);
				rentalTex.setVisibility(View.GONE);
				newHouseTex.setVisibility(View.GONE);
				crossAndHotAdapter = new CrossAndHotAdapter(getActivity(), list, itemListBean, this.crossAndLocalCityBean,city);
				expandListView.setAdapter(crossAndHotAdapter);
				break;
				default:
					break;
		}
	}

	@Override
	public void onFaile(long errCode, String errMsg) {
		// Error code 100 drops the cached startup ad.
		if (errCode ==100){
			ScreenAdverUtil.deleateAdverCache();
		}
		// errMsg "1" is the cross-city list failing; it counts as an empty answer, so the merge of
		// the three answers still runs.
		if ("1".equals(errMsg)){
			onGetCrossAndLocalCity(null);
		}
	}

	/**
	 * Opens the periodical web page for one featured item; the URL carries the show time and
	 * estate ids as query parameters and is left empty unless both the click URL and the product
	 * ids are non-empty.
	 */
	private void gotoAnotherNet(HomePeriodicalBean.DataBean data){
		Intent intent = new Intent();
		intent.setClass(getActivity(), PeriodicalWebviewAct.class);
		String url = "";
		if (!StringUtils.isEmpty(data.getClickUrl()) && !StringUtils.isEmpty(data.getProductIds())) {
			if ("https://app-test1.example/api/".contains("app.example")){
				url = data.getClickUrl() + "?v=" + data.getShowTime() + "&estateIds=" + data.getProductIds() + "&env=online";
			}else {
				url=data.getClickUrl() + "?v=" + data.getShowTime() + "&estateIds=" + data.getProductIds() + "&env=uat";
			}
		}
		intent.putExtra("url", url);
		intent.putExtra("type", "9");
		// The whole item also travels as an extra, along with its title and thumbnail.
		intent.putExtra("data", data);
		intent.putExtra("title", data.getPrimaryTitle());
		intent.putExtra("imgUrl", data.getThumbnailUrl());
		getActivity().startActivity(intent);
	}

	private boolean listIsEmpry(CrossAndLocalCityBean crossAndLocalCityBean){
		boolean isnul = false;
		if (crossAndLocalCityBean!=null){
			List<CrossAndLocalCityBean> list = new ArrayList<CrossAndLocalCityBean>();
			if (list.size()!=0){
				isnul=true ;
			}
		}
		return isnul;
	}
	/**
	 * Shows the activity popup only when it is non-null and ActivepageUtils allows it.
	 */
	public void setpopu(PopupBean itemBean) {
		Log.e(".ItemBean=", "" + itemBean);
		if (itemBean != null) {
			if (ActivepageUtils.canShowActivityPage(itemBean)) {
				ActivepageUtils.showActivepage(getActivity(), getFragmentManager(), itemBean);
			}
		}
	}
	/**
	 * Caches the startup ad only when its status is "2"; any other status, an empty status, or a
	 * null bean deletes the cache.
	 */
	public void setopen(HomeStartupBean openHomeBean) {
		Log.e(".ItemBean=", "" + openHomeBean);
		if (openHomeBean != null ){
			if (openHomeBean != null){
				if (!StringUtils.isEmpty(openHomeBean.getOnStatus()) && "2".equals(openHomeBean.getOnStatus())) {
					ScreenAdverUtil.saveAdverCache(openHomeBean);
				}else {
						ScreenAdverUtil.deleateAdverCache();
				}
			}
		}else {
			ScreenAdverUtil.deleateAdverCache();
		}
	}
	public void setopen0(HomePeriodicalBean openHomeBean) {
		Log.e(".ItemBean=", "" + openHomeBean);
		// With at least one item, the featured strip and its container are shown; with none or a
		// null answer, both are hidden.
		if (openHomeBean != null && openHomeBean.getData() != null && openHomeBean.getData().size()>0) {
			todayRecycleView.setVisibility(View.VISIBLE);
			// The item list is kept as the RecyclerView's tag, so the click listener looks up the
			// item by position from the list that is shown now.
			todayRecycleView.setTag(openHomeBean.getData());
			findViewById(R.id.rl_todayfocuse).setVisibility(View.VISIBLE);
			TodayFocuceAdapter todayFocuceAdapter = new TodayFocuceAdapter(getActivity(), R.layout.item_today_focuse, openHomeBean.getData());
			todayFocuceAdapter.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(ViewGroup parent, View view, Object o, int position) {
					// The clicked position goes into the analytics event as a string.
					Map<String,Object> map = new WeakHashMap<>();
					map.put("index",""+position);
					VKStatsAgent.getInstance().trackEvent(getActivity(),"点击示例精选",map);
					//点击
					List<HomePeriodicalBean.DataBean> todayList = (List<HomePeriodicalBean.DataBean>) todayRecycleView.getTag();
					HomePeriodicalBean.DataBean item = todayList.get(position);
					// The item is sent on the event bus with code 20 instead of being opened here.
					com.aldemex.fxj.fxjlibrary.util.eventBus.Event<HomePeriodicalBean.DataBean> event = new com.aldemex.fxj.fxjlibrary.util.eventBus.Event<>(20, item);
					EventBusUtil.sendEvent(event);
				}
			});
			todayRecycleView.setAdapter(todayFocuceAdapter);
		}else {
			todayRecycleView.setVisibility(View.GONE);
			findViewById(R.id.rl_todayfocuse).setVisibility(View.GONE);
		}
	}
	/**
	 * 今日焦点adaapter
	 */
	class TodayFocuceAdapter extends CommonAdapter<HomePeriodicalBean.DataBean> {
		public TodayFocuceAdapter(Context context, int layoutId, List<HomePeriodicalBean.DataBean> datas) {
			super(context, layoutId, datas);
		}

		@Override
		public void convert(ViewHolder holder, HomePeriodicalBean.DataBean itemBean) {
			ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.iv_city);
			// Query parameters appended to the thumbnail URL ask the image service for a
			// 540-pixel-wide, quality-30 JPEG; item_banner is shown while loading and on error.
			GlideUtils.loadImageViewLoding(getActivity(), itemBean.getThumbnailUrl() + "?x-oss-process=image/resize,w_540/quality,q_30/format,jpg", imageView, R.drawable.item_banner, R.drawable.item_banner);
			holder.setText(R.id.tv_title, itemBean.getPrimaryTitle());

		}
	}






}
