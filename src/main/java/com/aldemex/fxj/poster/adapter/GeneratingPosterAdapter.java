/*
 * Binds poster entries to list rows, with an int type fixed at construction deciding which parts
 * of each row show. For types 0 and 3 the first two positions carry a badge image, and types 3 and
 * 4 switch to a bottom title with a forward count in place of the top text. Because type never
 * changes for an adapter, the type branches give every row the same layout, while the badge, name
 * and image are set on each bind because rows are reused.
 */
package com.aldemex.fxj.poster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.adapter.CommonAdapter;
import com.aldemex.fxj.adapter.ViewHolder;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.poster.bean.GeneratingPosterBean;

import java.util.List;

/**
 * 展示海报列表适配器
 */

public class GeneratingPosterAdapter extends CommonAdapter<GeneratingPosterBean.BodyBean.PostersBean> {
    //海报列表的类型，决定各项显示的内容
    private int type;

    /**
     * type is stored once and read on every bind. For example, type 3 gives badges on the first
     * two rows plus the bottom title layout, while type 1 gives neither.
     */
    public GeneratingPosterAdapter(Context context, int layoutId, List<GeneratingPosterBean.BodyBean.PostersBean> datas, int type) {
        super(context, layoutId, datas);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, GeneratingPosterBean.BodyBean.PostersBean postersBean) {

        //第一项显示最热标识
        if ((getPosition(holder) == 0) && (type == 0 || type == 3)) {

            holder.getView(R.id.tilete_img).setVisibility(View.VISIBLE);
            GlideUtils.loadImageView(mContext, R.mipmap.hottest, (ImageView) holder.getView(R.id.tilete_img));
        } else
            //第二项显示最新标识
            if ((1 == getPosition(holder)) && (type == 0 || type == 3)) {
                holder.getView(R.id.tilete_img).setVisibility(View.VISIBLE);
                GlideUtils.loadImageView(mContext, R.mipmap.newest, (ImageView) holder.getView(R.id.tilete_img));
            } else {
                // Every other row, and every row for types other than 0 and 3, hides the badge
                // with GONE, so a reused row drops it and frees its space.
                holder.getView(R.id.tilete_img).setVisibility(View.GONE);
            }


        //类型3、4需要展示的内容
        if (type == 3 || type == 4) {
            // top_context_tex is hidden here, though it still receives the name further down.
            holder.getView(R.id.top_div_tex).setVisibility(View.VISIBLE);
            holder.getView(R.id.top_context_tex).setVisibility(View.GONE);
            holder.getView(R.id.tilete_but_tex).setVisibility(View.VISIBLE);
            holder.getView(R.id.number_forwarding).setVisibility(View.VISIBLE);
            ((TextView) holder.getView(R.id.tilete_but_tex)).setText(postersBean.getName());
            // A zero share count shows no count, so a recycled row does not keep another
            // poster's count.
            if (postersBean.getShareCount() != 0)
                ((TextView) holder.getView(R.id.number_forwarding)).setText(mContext.getString(R.string.forward) + postersBean.getShareCount() + mContext.getString(R.string.second));
            else
                ((TextView) holder.getView(R.id.number_forwarding)).setText("");
        }
        // An empty name shows no name and an empty URL the placeholder, so a recycled view keeps
        // neither from the previous row.
        if (!StringUtils.isEmpty(postersBean.getName()))
            ((TextView) holder.getView(R.id.top_context_tex)).setText(postersBean.getName());
        else
            ((TextView) holder.getView(R.id.top_context_tex)).setText("");
        if (!StringUtils.isEmpty(postersBean.getUrl()))
            GlideUtils.loadImageViewLoding(mContext, postersBean.getUrl(), (ImageView) holder.getView(R.id.poster_img), R.mipmap.posters_background, R.mipmap.posters_background);
        else
            GlideUtils.loadImageViewLoding(mContext, "", (ImageView) holder.getView(R.id.poster_img), R.mipmap.posters_background, R.mipmap.posters_background);
    }


}
