package com.aldemex.fxj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aldemex.fxj.listener.OnItemClickListener;

import java.util.List;

/**
 * RecyclerView adapter with one row layout: subclasses fill a row in convert. It keeps the list it
 * is given (not a copy), so a caller that changes the list then calls notifyDataSetChanged().
 * A tap on a row reports the RecyclerView, the row view, the row's item and its position.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    private int mLayoutId;
    private List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    public abstract void convert(ViewHolder holder, T t);

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder(itemView);
        // Set once per created holder, not on bind; the position is read at tap time because the
        // holder is later bound to other rows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getPosition(holder);
                // A listener set after the rows were created still works, since it is read here.
                // The range check drops taps on a row being removed (position -1) or past the end
                // of a list that shrank.
                if (mOnItemClickListener != null && position >= 0 && position < getItemCount()) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mDatas is not null here: with a null list getItemCount() is 0 and nothing is bound.
        convert(holder, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * The position of the holder's row in the list. While a row is being bound after
     * notifyDataSetChanged() the adapter position is not known yet; the position being bound
     * (the layout position) is given then.
     */
    public int getPosition(RecyclerView.ViewHolder viewHolder) {
        // NO_POSITION while adapter updates are pending.
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = viewHolder.getLayoutPosition();
        }
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
