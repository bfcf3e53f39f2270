/*
 * Binds poster entries for the save-and-share list, showing each poster's name in the bottom title
 * beside its image, with the top text always hidden.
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
 * 保存分享海报适配器
 */

public class SaveShareAdapter extends CommonAdapter<GeneratingPosterBean.BodyBean.PostersBean> {
    public SaveShareAdapter(Context context, int layoutId, List<GeneratingPosterBean.BodyBean.PostersBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, GeneratingPosterBean.BodyBean.PostersBean postersBean) {
        // Visibility is set on every bind, so a reused row always has the top text hidden and the
        // title shown.
        holder.getView(R.id.top_context_tex).setVisibility(View.GONE);
        holder.getView(R.id.tilete_but_tex).setVisibility(View.VISIBLE);
        // An empty name or URL skips its setter, so a reused row keeps the title text or image it
        // showed for its previous poster.
        if(!StringUtils.isEmpty(postersBean.getName()))
        ((TextView) holder.getView(R.id.tilete_but_tex)).setText(postersBean.getName());
        if(!StringUtils.isEmpty(postersBean.getUrl()))
        GlideUtils.loadImageViewLoding(mContext, postersBean.getUrl(), (ImageView) holder.getView(R.id.poster_img), R.mipmap.posters_background, R.mipmap.posters_background);
    }
}
