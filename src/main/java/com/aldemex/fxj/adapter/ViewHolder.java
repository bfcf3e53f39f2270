package com.aldemex.fxj.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of CommonAdapter: finds the row's views by id once and keeps them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view with this id in the row, or null when the row has none.
     */
    public View getView(int viewId) {
        // SparseArray.get gives null both for a missing id and for a cached null, so an id the row
        // lacks is searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    /**
     * Sets the text of the TextView with this id; styled text (SpannableString) keeps its spans.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        // Returns this so calls can be chained.
        return this;
    }

    /**
     * The whole row.
     */
    public View getConvertView() {
        return itemView;
    }
}
