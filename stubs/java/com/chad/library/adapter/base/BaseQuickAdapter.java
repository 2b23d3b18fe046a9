/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter, which no registry serves: a RecyclerView adapter over
 * a data list with one item layout, header and footer views, item and child-view click listeners, and
 * expanding/collapsing of AbstractExpandableItem items (their sub-items are inserted into / removed from the data list).
 * Positions given to listeners and to expand/collapse are indexes into the data list.
 */
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int HEADER_VIEW = 0x00000111;
    private static final int FOOTER_VIEW = 0x00000333;

    protected List<T> mData;
    private int mLayoutResId;
    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    /** Binds one data item to its row. */
    protected abstract void convert(K helper, T item);

    /** Sets the listener for clicks on a whole row. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Sets the listener for clicks on the child views registered with BaseViewHolder.addOnClickListener(viewId). */
    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener childClickListener() {
        return mOnItemChildClickListener;
    }

    /** Adds a header view above the data rows. */
    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newContainer(header);
        }
        mHeaderLayout.addView(header);
        // Every added header refreshes the whole list, while BaseRecyclerViewAdapterHelper only
        // notifies the header row's insertion when its container gets its first child.
        notifyDataSetChanged();
    }

    /** Adds a footer view below the data rows. */
    public void addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newContainer(footer);
        }
        mFooterLayout.addView(footer);
        notifyDataSetChanged();
    }

    private static LinearLayout newContainer(View first) {
        LinearLayout layout = new LinearLayout(first.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    int headerCount() {
        return mHeaderLayout == null ? 0 : 1;
    }

    /** Expands the item at the data position: its sub-items are inserted after it. */
    @SuppressWarnings("unchecked")
    public void expand(int position) {
        // The position is a data index here. BaseRecyclerViewAdapterHelper's expand first
        // subtracts the header count from its argument, so with a header view the same number
        // picks the next item here. For example, expand(2) here opens data item 2, and there it
        // opens data item 1.
        T item = mData.get(position);
        if (!(item instanceof com.chad.library.adapter.base.entity.AbstractExpandableItem)) {
            return;
        }
        com.chad.library.adapter.base.entity.AbstractExpandableItem<T> expandable = (com.chad.library.adapter.base.entity.AbstractExpandableItem<T>) item;
        if (expandable.isExpanded()) {
            return;
        }
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        if (subItems != null && !subItems.isEmpty()) {
            // Only direct sub-items are inserted, while BaseRecyclerViewAdapterHelper also inserts
            // the sub-items of sub-items already marked expanded.
            mData.addAll(position + 1, subItems);
            notifyItemRangeInserted(headerCount() + position + 1, subItems.size());
        }
        notifyItemChanged(headerCount() + position);
    }

    /** Collapses the item at the data position: its sub-items that follow it are removed. */
    @SuppressWarnings("unchecked")
    public void collapse(int position) {
        T item = mData.get(position);
        if (!(item instanceof com.chad.library.adapter.base.entity.AbstractExpandableItem)) {
            return;
        }
        com.chad.library.adapter.base.entity.AbstractExpandableItem<T> expandable = (com.chad.library.adapter.base.entity.AbstractExpandableItem<T>) item;
        if (!expandable.isExpanded()) {
            return;
        }
        expandable.setExpanded(false);
        List<T> subItems = expandable.getSubItems();
        int removed = 0;
        // Removes only the run of direct sub-items right after the item, while
        // BaseRecyclerViewAdapterHelper's collapse also removes the rows of expanded nested
        // sub-items and takes an adapter position.
        while (subItems != null && position + 1 < mData.size() && subItems.contains(mData.get(position + 1))) {
            mData.remove(position + 1);
            removed++;
        }
        if (removed > 0) {
            notifyItemRangeRemoved(headerCount() + position + 1, removed);
        }
        notifyItemChanged(headerCount() + position);
    }

    /** Expands every expandable item. */
    public void expandAll() {
        // Each item opens one level, while BaseRecyclerViewAdapterHelper's expandAll also expands
        // the inserted sub-items, down to every level.
        for (int i = mData.size() - 1; i >= 0; i--) {
            expand(i);
        }
    }

    /** View type of the data item at the data position. */
    protected int itemType(int position) {
        return 0;
    }

    /** Layout of the rows of a view type. */
    protected int itemLayout(int viewType) {
        return mLayoutResId;
    }

    @Override
    public int getItemCount() {
        return headerCount() + mData.size() + (mFooterLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return HEADER_VIEW;
        }
        int dataPosition = position - headerCount();
        if (dataPosition >= mData.size()) {
            return FOOTER_VIEW;
        }
        return itemType(dataPosition);
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            return (K) new BaseViewHolder(mHeaderLayout);
        }
        if (viewType == FOOTER_VIEW) {
            return (K) new BaseViewHolder(mFooterLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayout(viewType), parent, false);
        final K holder = (K) new BaseViewHolder(view);
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, holder.getAdapterPosition() - headerCount());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType != HEADER_VIEW && viewType != FOOTER_VIEW) {
            convert(holder, mData.get(position - headerCount()));
        }
    }

    /** Listener for clicks on a whole row. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Listener for clicks on a row's registered child views. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
