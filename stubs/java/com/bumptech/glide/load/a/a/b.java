/*
 * Stand-in for Glide 4's MediaStore helper (obfuscated name com.bumptech.glide.load.a.a.b; Glide 4 is not
 * used): whether a size fits MediaStore's mini thumbnail (512 x 384) and whether a Uri is a MediaStore video.
 */
package com.bumptech.glide.load.a.a;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

public class b {
    public static boolean a(int width, int height) {
        return width > 0 && height > 0 && width <= 512 && height <= 384;
    }

    /**
     * A null Uri throws here, while Glide's MediaStore check gives false.
     */
    public static boolean b(Uri uri) {
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority())
                && uri.getPathSegments().contains("video");
    }
}
