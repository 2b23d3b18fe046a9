/*
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity,
 * which no registry serves: an item that tells the adapter which layout type it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
