/*
 * Stand-in for Glide 4's Key (obfuscated name com.bumptech.glide.load.c; Glide 4 is not used): what identifies
 * a load's source.
 */
package com.bumptech.glide.load;

/**
 * Declares nothing, while Glide's Key declares updateDiskCacheKey.
 */
public interface c {
}
