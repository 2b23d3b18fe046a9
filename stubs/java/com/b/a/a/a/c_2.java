/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (obfuscated name com.b.a.a.a.c_2),
 * which no registry serves: a view holder that finds (and caches) a row's views, sets texts and
 * click listeners, and registers child views whose clicks go to the adapter's b_2.a listener.
 */
package com.b.a.a.a;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class c_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    b_2 adapter;

    public c_2(View view) {
        super(view);
    }

    /** Sets the text of a TextView of the row. */
    public c_2 a(int viewId, CharSequence text) {
        TextView view = b(viewId);
        view.setText(text);
        return this;
    }

    /** Registers a child view whose clicks go to the adapter's child-click listener; absent ids are skipped. */
    public c_2 a(int viewId) {
        View view = b(viewId);
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    b_2.a listener = adapter == null ? null : adapter.childClickListener();
                    if (listener != null) {
                        listener.onItemChildClick(adapter, v, getAdapterPosition() - adapter.headerCount());
                    }
                }
            });
        }
        return this;
    }

    /** Sets a click listener on a view of the row. */
    public c_2 a(int viewId, View.OnClickListener listener) {
        b(viewId).setOnClickListener(listener);
        return this;
    }

    /** Finds a view of the row by id. */
    @SuppressWarnings("unchecked")
    public <T extends View> T b(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}
