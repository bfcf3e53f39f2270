/*
 * Lists customers as rows with name, phone, recommend time, city and estate, a status label and a
 * progress bar, plus call and share icons. getView inflates the layout given in the constructor
 * and fills a Holder once per new view. bindViewWithData then writes the row's RowsBean into it,
 * and showStatus derives the status text, color and progress. Both icons share one click listener,
 * which recovers the row's bean from the R.id.data view tag: call opens a confirm dialog before
 * dialing, and share opens a web page with the customer passed as JSON.
 */
package com.aldemex.fxj.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CustomerListBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.webview.WebViewActivity;
import com.aldemex.fxj.widget.ZXDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;

/**
 * 客户列表
 */

public class CustomerListAdapter extends BaseAdapter {

	private Activity                  mCtx;
	/**
	 * The list given to the constructor replaces this initial one, so it must not be null;
	 * getCount reads its size without a check.
	 */
	protected List<CustomerListBean.BodyBean.RowsBean> mDataList = new ArrayList<>();
	protected int                       mLayoutId;
	public CustomerListAdapter(Activity context, int layoutId, List<CustomerListBean.BodyBean.RowsBean> dataList) {
		mCtx = context;
		mLayoutId = layoutId;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(mLayoutId, parent, false);
			holder = new Holder();
			initHolder(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		CustomerListBean.BodyBean.RowsBean rowsBean = mDataList.get(position);
		bindViewWithData(rowsBean, holder);
		return convertView;
	}

	private void initHolder(Holder viewHolder, View convertView) {
		viewHolder.vNewFlag = convertView.findViewById(R.id.v_new_flag);
		viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
		viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.tv_phone);
		viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
		viewHolder.level_tex = (TextView) convertView.findViewById(R.id.level_tex);
		viewHolder.pb = (ZzHorizontalProgressBar) convertView.findViewById(R.id.pb);
		viewHolder.tvRecommendTime = (TextView) convertView.findViewById(R.id.tv_recommend_time);
		viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
		viewHolder.tvCommission = convertView.findViewById(R.id.tv_commission);
		viewHolder.tvCommissionData = convertView.findViewById(R.id.tv_commission_data);
		viewHolder.ivCall = convertView.findViewById(R.id.iv_call);
		viewHolder.ivShare = convertView.findViewById(R.id.iv_share);
		viewHolder.tvDeadline = convertView.findViewById(R.id.tv_deadline);
	}

	@SuppressLint("SetTextI18n")
	private void bindViewWithData(CustomerListBean.BodyBean.RowsBean rowsBean, Holder holder) {
		holder.tvName.setText(rowsBean.getName());
		holder.tvPhone.setText(rowsBean.getPhone());
		// With an empty time the text is cleared, so a recycled row shows no previous customer's
		// recommend time.
		if (!StringUtils.isEmpty(rowsBean.getExpireTime()))
			holder.tvRecommendTime.setText("推荐时间  " + rowsBean.getExpireTime());
		else
			holder.tvRecommendTime.setText("");
		// The address is shown as "(city)estate": city A and estate B give "(A)B".
		holder.tvAddress.setText("(" + rowsBean.getCityName() + ")" + rowsBean.getEstateName());
		// The row's bean is kept on the icon under R.id.data so the shared listener can tell which
		// customer was tapped; it is set again on every bind, so a recycled icon points to the
		// current row.
		holder.ivShare.setOnClickListener(mOnClickListener);
		holder.ivShare.setTag(R.id.data, rowsBean);
		showStatus(holder, rowsBean);
		
		// Calling is enabled only for a non-empty phone that does not contain "****". Otherwise
		// the listener is removed and a different icon is shown, so a recycled row cannot dial an
		// earlier customer's number.
		if (!StringUtils.isEmpty(rowsBean.getPhone()) && !rowsBean.getPhone().contains("****")) {
			holder.ivCall.setImageResource(R.mipmap.client_icon_phone_n);
			holder.ivCall.setTag(R.id.data, rowsBean);
			holder.ivCall.setOnClickListener(mOnClickListener);
		} else {
			holder.ivCall.setOnClickListener(null);
			holder.ivCall.setImageResource(R.mipmap.icon_lee_cuscall2);
		}
	}

	/**
	 * 设置进度条显示信息
	 */
	private void showStatus(Holder holder, CustomerListBean.BodyBean.RowsBean rowsBean) {
		String deadlineTex = "";
		String statusText = "";
		// 进度数
		int percentage = 0;
		Resources resources = mCtx.getResources();
		// 进度条颜色
		int color = resources.getColor(R.color.color_ff9493);
		int[] colors = { resources.getColor(R.color.color_ff9493),resources.getColor(R.color.color_93b8f5),resources.getColor(R.color.color_c4c7cc) };
		int lostTime = 0;
		// lostDays must hold an integer string when present, because Integer.valueOf throws on
		// anything else.
		if(!StringUtils.isEmpty(rowsBean.getLostDays())){
			lostTime = Integer.valueOf(rowsBean.getLostDays());
		}
		// No lostDays shows no deadline. Zero or fewer days left forces status "8", which shows as
		// 已过期 when isValid is 2. This changes the bean itself, not just the view. 10000 shows
		// "--", 100000 and above shows 蓄客中, and any other number such as 5 shows "5天后过期".
		if(StringUtils.isEmpty(rowsBean.getLostDays())){
			deadlineTex="";
		}else if(lostTime<=0){
			rowsBean.setStatus("8");
		}else if(lostTime==10000){
			deadlineTex="--";
		}else if(lostTime>=100000){
			deadlineTex="蓄客中";
		}else{
			deadlineTex =  rowsBean.getLostDays()+"天后过期";
		}
		// A titleLog of "LOG" takes precedence over isValid and shows 审核中 at 12 percent in the
		// second color.
		if (rowsBean.getTitleLog() != null && "LOG".equals(rowsBean.getTitleLog())) {
			statusText = "审核中";
			percentage = 12;
			color = colors[1];
		} else if (!StringUtils.isEmpty(rowsBean.getIsValid())) {
			// isValid picks the state: 0 is 审核无效 at 100 percent in the third color, 1 is 推荐待定 at
			// 16, and 2 defers to status. Any other value, or an empty isValid, keeps the
			// defaults: empty text, 0 percent and the first color.
			int isVaild = Integer.parseInt(rowsBean.getIsValid());
			switch (isVaild) {
				case 0:
					statusText = "审核无效";
					percentage = 100;
					color = colors[2];
					break;
				case 1:
					statusText = "推荐待定";
					percentage = 16;
					color = colors[1];
					break;
				case 2:
					// status steps through stages 0 to 8 with rising progress; for example status
					// "5" gives 已认购 at 72 percent in the second color. Only 8 uses the third
					// color, and a null or unknown status keeps the defaults.
					if (rowsBean.getStatus() != null) {
						switch (Integer.parseInt(rowsBean.getStatus())) {
							case 0:
								statusText = "审核中";
								percentage = 16;
								color = colors[1];
								break;
							case 1:
								statusText = "推荐中";
								color = colors[1];
								percentage = 24;
								break;
							case 2:
								statusText = "已来电";
								color = colors[1];
								percentage = 36;
								break;
							case 3:
								statusText = "已到访";
								color = colors[1];
								percentage = 48;
								break;
							case 4:
								statusText = "已认筹";
								color = colors[1];
								percentage = 60;
								break;
							case 5:
								statusText = "已认购";
								color = colors[1];
								percentage = 72;
								break;
							case 6:
								statusText = "已签约";
								color = colors[1];
								percentage = 86;
								break;
							case 7:
								statusText = "已回款";
								color = colors[1];
								percentage = 100;
								break;
							case 8:
								statusText = "已过期";
								color = colors[2];
								percentage = 100;
								break;
							default:
								break;
						}
					}
					break;
				default:
					break;
			}

		}
		
		// The deadline view is hidden for empty text and shown otherwise, so a recycled row does
		// not keep an earlier deadline.
		if(StringUtils.isEmpty(deadlineTex)){
			holder.tvDeadline.setVisibility(View.GONE);
		}else{
			holder.tvDeadline.setText(deadlineTex);
			holder.tvDeadline.setVisibility(View.VISIBLE);
		}
		// Text, color and progress are written on every bind, even at their defaults, which clears
		// any state left by a recycled row.
		holder.tvStatus.setText(statusText);
		holder.tvStatus.setTextColor(color);
		holder.pb.setProgress(percentage);
		holder.pb.setProgressColor(color);
	}

	class Holder {
		View                     vNewFlag;
		TextView                 tvName;
		TextView                 tvPhone;
		TextView                 tvStatus;
		TextView                 level_tex;
		ZzHorizontalProgressBar pb;
		TextView                 tvRecommendTime;
		TextView                 tvAddress;
		TextView                 tvDeadline;
		ImageView                tvCommission;
		TextView                 tvCommissionData;
		ImageView ivCall;
		ImageView ivShare;

	}

	/**
	 * One listener instance serves both icons; it tells them apart by view id and does nothing
	 * when no bean is tagged.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CustomerListBean.BodyBean.RowsBean rowsBean = null;
			if (v.getTag(R.id.data) != null) {
				rowsBean = (CustomerListBean.BodyBean.RowsBean) v.getTag(R.id.data);
			} else {
				return;
			}
			switch (v.getId()) {
				//拨打电话
				case R.id.iv_call:
					VKStatsAgent.getInstance().trackEvent(mCtx,"拨打客户电话");
					// Dialing waits for the dialog's right button. ACTION_CALL dials directly and
					// needs the CALL_PHONE permission.
					ZXDialogView dialogView = new ZXDialogView.Builder(mCtx)
							.titleIconGone(true)
							.title("拨打电话")
							.content(rowsBean.getPhone())
							.btnNum(2)
							.leftBtnTitle("取消")
							.rightBtnTitle("拨号")
							.build();
					dialogView.show();
					// A final copy is needed because the anonymous right-button listener captures
					// the bean, and rowsBean is assigned twice above.
					final CustomerListBean.BodyBean.RowsBean finalRowsBean = rowsBean;
					dialogView.setOnRightBtnListener(new ZXDialogView.OnRightBtnListener() {
						@Override
						public void rightBtnClick() {
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalRowsBean.getPhone()));
							mCtx.startActivity(intent);
						}
					});
					break;
				//分享与推荐
				case R.id.iv_share:
					VKStatsAgent.getInstance().trackEvent(mCtx,"推荐客户");
					// The page receives one JSON object: "data" holds the customer and estate
					// fields as strings, and "origin" is "custList".
					Map<String,Object> data = new HashMap<>();
					Map<String,String> params = new HashMap<>();
					// 当前城市（用当前选择城市）
					params.put("nowCity",SharePreferenceHelper.getString("SELECT_CITYID","440300")+"");
					params.put("nowCityName",rowsBean.getCityName());
					// 当前楼盘
					params.put("itemId",rowsBean.getEstateId()+"");
					// 当前楼盘
					params.put("itemName",  rowsBean.getEstateName());
					params.put("cusName", rowsBean.getName());
					params.put("sex",rowsBean.getSex()+"");
					params.put("Phone",rowsBean.getPhone());
					data.put("data",params);
					data.put("origin","custList");
					// The page URL is the configured host joined with the Recommend path, and the
					// JSON text and page title are passed with it.
					WebViewActivity.LauchActivity(mCtx, HttpStatusURl.getHost()+HttpStatusURl.Recommend,
							GsonUtil.buildGson().toJson(data), "推荐客户");
					break;
				default:
					
					break;
			}

		}
	};
}
