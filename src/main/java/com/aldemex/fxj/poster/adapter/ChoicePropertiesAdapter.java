/*
 * Binds each project row of a list to a row layout: convert loads the row's master picture through
 * GlideUtils and fills the name, the address and a fixed average-price label from resources. A
 * private helper inflates a tag layout and appends it to a FlowLayout, styling it by its position,
 * and the adapter keeps no state beyond what CommonAdapter holds.
 */
package com.aldemex.fxj.poster.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CommonAdapter;
import com.aldemex.fxj.adapter.ViewHolder;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.wefika.flowlayout.FlowLayout;

import java.util.List;

public class ChoicePropertiesAdapter extends CommonAdapter<ItemListBean.RowsBean> {
    public ChoicePropertiesAdapter(Context context, int layoutId, List<ItemListBean.RowsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ItemListBean.RowsBean rowsBean) {
        // The query appended to the master picture URL asks the image host for a JPEG copy 600
        // pixels wide at quality 50. item_default is passed for both drawable arguments, and a
        // null picture becomes the text "null" before the suffix.
        GlideUtils.loadImageViewLoding(mContext, rowsBean.getMasterPic()+"?x-oss-process=image/resize,w_600/quality,q_50/format,jpg", (ImageView) holder.getView(R.id.latest_house_img), R.mipmap.item_default, R.mipmap.item_default);
        ((TextView) holder.getView(R.id.latest_house_name)).setText(rowsBean.getItemName());
        ((TextView) holder.getView(R.id.latest_house_address)).setText(rowsBean.getItemAddrs());
        ((TextView) holder.getView(R.id.avg_price_tex)).setText(mContext.getResources().getString(R.string.average_price));
    }


    /**
     * Inflates the tag layout with attachToRoot false so it can be styled before
     * flowLayout.addView attaches it. Positions 0, 1 and 2 each pick their own background drawable
     * and text color, and any other position inflates the view but adds nothing.
     */
    private void addItemTagView(FlowLayout flowLayout, String tag, int postion) {
        //加载标签布局
        View view;
        view = LayoutInflater.from(mContext).inflate(R.layout.project_item_tag_layout, flowLayout, false);
        LinearLayout tag_lin = (LinearLayout) view.findViewById(R.id.tag_lin);
        TextView mTVText = (TextView) view.findViewById(R.id.tv_tag);

        switch (postion) {
            case 0:
                tag_lin.setBackground(mContext.getResources().getDrawable(R.drawable.project_item_tag_bg0));
                mTVText.setTextColor(Color.parseColor("#5dc83c"));
                mTVText.setText(tag);
                flowLayout.addView(view);
                break;
            case 1:
                tag_lin.setBackground(mContext.getResources().getDrawable(R.drawable.project_item_tag_bg1));
                mTVText.setTextColor(Color.parseColor("#4BC9E2"));
                mTVText.setText(tag);
                flowLayout.addView(view);
                break;
            case 2:
                tag_lin.setBackground(mContext.getResources().getDrawable(R.drawable.project_item_tag_bg3));
                mTVText.setTextColor(Color.parseColor("#F2AF42"));
                mTVText.setText(tag);
                flowLayout.addView(view);
                break;
        }

    }
}
