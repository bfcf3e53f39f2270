/*
 * Fills a list of housing projects, binding each row's image, name, address, commission, status
 * label, sell-point tags and price line from one data row. getView handles view recycling and the
 * separators at the list edges. bindViewWithData then resets and fills each child view, so the
 * text, tags and visibility of a recycled row are replaced. Image details come from a JSON string
 * embedded in the row, decoded on each bind. Status and format type are numeric strings that pick
 * the label and the price format.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HouseAdapter extends BaseAdapter {
    protected List<ItemListBean.RowsBean> mDataList = new ArrayList<>();

    private Context mCtx;
    /**
     * Layout resource inflated for every row; it must contain every id the holder looks up.
     */
    protected int mLayoutId;
    private boolean isDuoYeTai = false;


    public HouseAdapter(Context ctx, int layoutId, ArrayList<ItemListBean.RowsBean> list) {
        this.mCtx = ctx;
        this.mLayoutId = layoutId;
        // Replaces the default empty list with the caller's list by reference, so later edits to
        // that list change what the adapter shows.
        this.mDataList = list;
    }

    public boolean isDuoYeTai() {
        return isDuoYeTai;
    }

    public void setDuoYeTai(boolean duoYeTai) {
        isDuoYeTai = duoYeTai;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;
        if (view == null) {
            // Inflated against the list but not attached, so the row receives the parent's layout
            // params.
            view = LayoutInflater.from(mCtx).inflate(mLayoutId, viewGroup, false);
            holder = new Holder();
            holder.mIVImg = (ImageView) view.findViewById(R.id.latest_house_img);

            holder.mTVTitleStatus = (TextView) view.findViewById(R.id.latest_house_flag);
            holder.mTVItemAddrs = (TextView) view.findViewById(R.id.latest_house_address);
            holder.mTVItemName = (TextView) view.findViewById(R.id.latest_house_name);
            holder.mFlowLayout = (FlowLayout) view.findViewById(R.id.fl_tags);
            holder.avg_price_tex = (TextView) view.findViewById(R.id.avg_price_tex);
            holder.avg_price_tex0 = (TextView) view.findViewById(R.id.avg_price_tex0);
            holder.vTopDivider = view.findViewById(R.id.v_top);
            holder.v_top0 = view.findViewById(R.id.v_top0);
            holder.commission_background_tex = (TextView) view.findViewById(R.id.commission_background_tex);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // The top divider is hidden only on the first row, and v_top0 is shown only on the last
        // row. With three rows, row 0 lacks the divider, rows 1 and 2 have it, and only row 2
        // shows v_top0. A single row both hides the divider and shows v_top0.
        if (i != 0) {
            holder.vTopDivider.setVisibility(View.VISIBLE);
        } else {
            holder.vTopDivider.setVisibility(View.GONE);
        }
        if (i == (mDataList.size() - 1)) {
            holder.v_top0.setVisibility(View.VISIBLE);
        } else {
            holder.v_top0.setVisibility(View.GONE);
        }

        ItemListBean.RowsBean itemData = mDataList.get(i);

        bindViewWithData(itemData, holder);
        return view;
    }

    private void bindViewWithData(ItemListBean.RowsBean itemData, Holder holder) {
        ItemListBean.BuildingBookJsonData buildingBookJsonData = null;
        // The JSON is parsed again on every bind. A non-null Gson always passes the instanceof
        // test, so decoding goes through the instrumented fromJson wrapper.
        if (itemData.getBuildingBookJson() != null) {
            Gson mGsonConvert = GsonUtil.buildGson();
            String buildingBookJson = itemData.getBuildingBookJson();
            buildingBookJsonData = (!(mGsonConvert instanceof Gson)
                    ? mGsonConvert.fromJson(buildingBookJson, ItemListBean.BuildingBookJsonData.class)
                    : NBSGsonInstrumentation.fromJson(mGsonConvert, buildingBookJson, ItemListBean.BuildingBookJsonData.class));
        }
        if (buildingBookJsonData != null && !StringUtils.isEmpty(buildingBookJsonData.getHeadPic())) {
            GlideUtils.loadImageViewLoding(mCtx, buildingBookJsonData.getHeadPic() + "?x-oss-process=image/resize,w_600/quality,q_50/format,jpg", holder.mIVImg, R.mipmap.item_default, R.mipmap.item_default);
        } else {
            // An empty URL still issues a load with item_default as the fallback, rather than
            // leaving the view untouched with the previous row's picture.
            GlideUtils.loadImageViewLoding(mCtx, "", holder.mIVImg, R.mipmap.item_default, R.mipmap.item_default);
        }
        holder.mTVItemName.setText(itemData.getItemName());
        holder.mTVItemAddrs.setText(itemData.getItemAddrs());
        if (!StringUtils.isEmpty(itemData.getCommissionInfo()) ) {
            holder.commission_background_tex.setText(itemData.getCommissionInfo());
            holder.commission_background_tex.setVisibility(View.VISIBLE);
        } else {
            holder.commission_background_tex.setVisibility(View.GONE);
        }
        // Cleared first so a row with an empty status does not keep the label of a recycled row.
        holder.mTVTitleStatus.setText("");
        if (!StringUtils.isEmpty(itemData.getStatus())) {
            // Status must be numeric or parseInt throws; values outside 1 to 6 leave the label
            // empty.
            switch (Integer.parseInt(itemData.getStatus())) {
                case 1:
                    holder.mTVTitleStatus.setText("无状态");
                    break;
                case 2:
                    holder.mTVTitleStatus.setText("即将开盘");
                    break;
                case 3:
                    holder.mTVTitleStatus.setText("热销");
                    break;
                case 4:
                    holder.mTVTitleStatus.setText("即将加推");
                    break;
                case 5:
                    holder.mTVTitleStatus.setText("清盘促销");
                    break;
                case 6:
                    holder.mTVTitleStatus.setText("售罄");
                    break;


            }
        }

        // Runs after the status switch, so format type "2" overrides whatever status label was
        // set.
        if ("2".equals(itemData.getFormatType())) {
            holder.mTVTitleStatus.setText("泊寓");
        }
        if (StringUtils.isEmpty(itemData.getSellPointList())) {
            holder.mFlowLayout.setVisibility(View.GONE);
        } else {
            String[] tagList = new String[]{};
            // For "a,,b" the split gives "a", "", "b", and the empty middle piece is skipped
            // below, so two tags are added.
            if (itemData.getSellPointList().contains(",")) {
                tagList = itemData.getSellPointList().split(",");
            } else {
                tagList = new String[]{itemData.getSellPointList()};
            }
            holder.mFlowLayout.setVisibility(View.VISIBLE);
            // Old tags are removed first because a recycled row's flow layout would otherwise keep
            // its previous tags and append to them.
            holder.mFlowLayout.removeAllViews();
            if (tagList != null) {
                for (String tag : tagList) {
                    if (tag != null && tag.length() > 0) {
                        addItemTagView(holder.mFlowLayout, tag);
                    }
                }
            }

        }

        // Reset on every bind because type 2 switches this label to the rent string, and a
        // recycled row could otherwise keep it.
        holder.avg_price_tex0.setText(mCtx.getResources().getString(R.string.average_price));
        // An empty or missing format type counts as 0; any other value must be numeric.
        int type = StringUtils.isEmpty(itemData.getFormatType()) ? 0 : Integer.parseInt(itemData.getFormatType());

        // Type 1 with average price "25000" shows 25000 followed by the element_flat string. A
        // price of "0" or an empty price shows the no-quotation text, and the same zero rule
        // applies in the other branches.
        if (1 == type) {

            if (!StringUtils.isEmpty(itemData.getAvgPrice()) && !"0".equals(itemData.getAvgPrice())) {
                holder.avg_price_tex.setText(itemData.getAvgPrice() + mCtx.getResources().getString(R.string.element_flat));
            } else {
                holder.avg_price_tex.setText(mCtx.getResources().getString(R.string.no_quotation_for_the_time_being));
            }
        } else if (2 == type) {
            // Rent rows show the minimum price followed by the rise string; "1800" becomes 1800
            // plus that suffix.
            String amount = "";
            holder.avg_price_tex0.setText(mCtx.getResources().getString(R.string.rent));
            if (!StringUtils.isEmpty(itemData.getMinPrice()) && !"0".equals(itemData.getMinPrice())) {
                amount = amount + itemData.getMinPrice() + mCtx.getResources().getString(R.string.rise);
            } else {
                amount = mCtx.getResources().getString(R.string.no_quotation_for_the_time_being);
            }

            holder.avg_price_tex.setText(amount);
        } else {

            // Any other type, including 0 from an empty format type, shows the bare average price
            // with no unit appended.
            if (!StringUtils.isEmpty(itemData.getAvgPrice()) && !"0".equals(itemData.getAvgPrice())) {
                holder.avg_price_tex.setText(itemData.getAvgPrice() + "");
            } else {
                holder.avg_price_tex.setText(mCtx.getResources().getString(R.string.no_quotation_for_the_time_being));
            }
        }
    }

    private void addItemTagView(FlowLayout flowLayout, String tag) {
        // Each tag view is inflated without attaching, then added explicitly so it enters the flow
        // layout exactly once.
        View tagView = LayoutInflater.from(mCtx).inflate(R.layout.project_item_tag_layout, flowLayout, false);
        TextView mTVText = (TextView) tagView.findViewById(R.id.tv_tag);
        mTVText.setText(tag);
        flowLayout.addView(tagView);
    }

    /**
     * Child views are looked up once per inflated row and kept in the view tag for reuse.
     */
    class Holder {
        ImageView mIVImg;
        TextView mTVTitleStatus, commission_background_tex;
        TextView mTVItemAddrs;
        TextView mTVItemName;
        FlowLayout mFlowLayout;
        TextView avg_price_tex, avg_price_tex0;
        View vTopDivider, v_top0;
    }




}
