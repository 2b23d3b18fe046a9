/*
 * Stand-in for Glide 4's Request (obfuscated name com.bumptech.glide.request.a, here a_2 beside the package
 * com.bumptech.glide.request.a; Glide 4 is not used): the load a target holds.
 */
package com.bumptech.glide.request;

/**
 * Declares none of Glide's Request methods.
 */
public interface a_2 {
}
