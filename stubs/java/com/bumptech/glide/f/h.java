/*
 * Stand-in for Glide 4's Preconditions (obfuscated name com.bumptech.glide.f.h; Glide 4 is not used): rejects
 * an empty collection.
 */
package com.bumptech.glide.f;

import java.util.Collection;

public class h {
    /**
     * Returns nothing, while Glide's checkNotEmpty returns the collection.
     */
    public static void a(Collection<?> collection) {
        if (collection.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
    }
}
