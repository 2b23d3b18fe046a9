/*
 * Stand-in for Glide 4's MultiModelLoaderFactory (obfuscated name com.bumptech.glide.load.model.q; Glide 4 is
 * not used): only passed to model loader factories, none of which uses it.
 */
package com.bumptech.glide.load.model;

/**
 * Empty, unlike Glide's MultiModelLoaderFactory.
 */
public class q {
}
