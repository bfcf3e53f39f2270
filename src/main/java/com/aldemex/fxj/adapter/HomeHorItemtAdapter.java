/*
 * Binds project entries to RecyclerView cards. Each card shows a resized image loaded through
 * GlideUtils, the project name and its commission text. A city label is shown only when the
 * adapter was built with type 1. Tapping the image hands that entry to the registered listener, if
 * one is set. The data list can be swapped through the update method, which triggers a full
 * refresh.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;
import com.aldemex.fxj.fxjlibrary.model.HotItemInfos;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeHorItemtAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<HotItemInfos.BodyBean> datas;
    private Context context;
    private OnItemOnclick onItemOnclick;
    /**
     * Fixed at construction: 1 shows the city line on every card, and any other value hides it.
     */
    private int type;

    public HomeHorItemtAdapter(Context context, ArrayList<HotItemInfos.BodyBean> datas, int type) {
        this.context = context;
        this.datas = datas;
        this.type = type;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Looks up the four child views once per inflated card, so binding avoids repeated
     * findViewById calls.
     */
    public class HomeHorHolder extends RecyclerView.ViewHolder {

        public ImageView project_icon;
        public TextView project_name;
        public TextView project_decrib;
        public TextView tv_city;

        public HomeHorHolder(View itemView) {
            super(itemView);
            project_icon = (ImageView) itemView.findViewById(R.id.iv_project_icon);
            project_name = (TextView) itemView.findViewById(R.id.tv_project_name);
            project_decrib = (TextView) itemView.findViewById(R.id.tv_project_desc);
            tv_city = (TextView) itemView.findViewById(R.id.tv_city);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the RecyclerView as parent but not attached, so layout params come from
        // the parent while the RecyclerView handles attachment itself.
        return new HomeHorHolder(inflater.inflate(R.layout.item_style_project, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HomeHorHolder homeHorHolder = (HomeHorHolder) holder;
        // The query string asks the image server to resize to width 540 at quality 30 as JPEG. The
        // item_banner drawable is passed for both fallback images.
        GlideUtils.loadImageViewLoding(context, datas.get(position).getMasterPic() + "?x-oss-process=image/resize,w_540/quality,q_30/format,jpg", homeHorHolder.project_icon, R.drawable.item_banner, R.drawable.item_banner);
        homeHorHolder.project_name.setText(datas.get(position).getItemName());
        homeHorHolder.project_decrib.setText(datas.get(position).getCommissionInfo());
        if (type == 1) {
            ((HomeHorHolder) holder).tv_city.setVisibility(View.VISIBLE);
            ((HomeHorHolder) holder).tv_city.setText(datas.get(position).getCityName());
        } else {
            ((HomeHorHolder) holder).tv_city.setVisibility(View.GONE);
        }
        // A new listener replaces the one left from the holder's previous binding on every bind.
        // It reads the entry at click time and does nothing while no listener is registered.
        homeHorHolder.project_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for the event-tracing library's
                // click tracking.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (null != onItemOnclick) {
                    onItemOnclick.onClick(datas.get(position));
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }


    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * The old list is cleared unless it is the given one, then the field is replaced by the given
     * list without a copy, so the caller's list becomes the adapter's data. A null argument gives
     * an empty list.
     */
    public void setDatasUpdate(List data) {
        if (null == datas) {
            datas = new ArrayList<HotItemInfos.BodyBean>();
        }
        if (this.datas != data) {
            this.datas.clear();
        }
        this.datas = data;
        notifyDataSetChanged();
    }

    public interface OnItemOnclick {
        public void onClick(HotItemInfos.BodyBean object);
    }

    /**
     * Passing null stops click delivery, since the handler checks for null before calling.
     */
    public void setOnItemOnclick(OnItemOnclick onItemOnclick) {
        this.onItemOnclick = onItemOnclick;
    }
}
