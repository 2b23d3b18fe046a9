/*
 * Stand-in for Glide 4's video decoder (obfuscated name com.bumptech.glide.load.resource.bitmap.p; Glide 4 is
 * not used): only its option key, the frame time (microseconds) to take from a video, -1 for the default frame.
 */
package com.bumptech.glide.load.resource.bitmap;

public class p {
    /**
     * This is a plain String and not Glide's Option<Long>, so an unset frame reads as null rather
     * than -1.
     */
    public static final String a = "TargetFrame";
}
