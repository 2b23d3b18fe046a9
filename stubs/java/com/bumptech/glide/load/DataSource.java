/*
 * Stand-in for Glide 4's DataSource (Glide 4 is not used: it holds its own MultiModelLoader, the in-tree
 * file's name): where a fetcher's data comes from.
 */
package com.bumptech.glide.load;

public enum DataSource {
    /**
     * Only LOCAL, while Glide's DataSource has more values.
     */
    LOCAL
}
