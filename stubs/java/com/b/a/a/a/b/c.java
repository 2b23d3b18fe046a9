/*
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiItemEntity (obfuscated name com.b.a.a.a.b.c),
 * which no registry serves: an item that tells the adapter which layout type it uses.
 */
package com.b.a.a.a.b;

public interface c {
    int getItemType();
}
