/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder, which no registry serves: a view holder that finds
 * (and caches) a row's views, sets texts and click listeners, and registers child views whose clicks go to the
 * adapter's OnItemChildClickListener.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    /** Sets the text of a TextView of the row. */
    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /** Registers a child view whose clicks go to the adapter's child-click listener; absent ids are skipped. */
    public BaseViewHolder addOnClickListener(int viewId) {
        // Takes one id, while BaseRecyclerViewAdapterHelper's addOnClickListener takes any number
        // of ids.
        View view = getView(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseQuickAdapter.OnItemChildClickListener listener = adapter == null ? null : adapter.childClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(adapter, v, getAdapterPosition() - adapter.headerCount());
                    }
                }
            });
        }
        return this;
    }

    /** Sets a click listener on a view of the row. */
    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /** Finds a view of the row by id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
