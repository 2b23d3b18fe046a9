/*
 * Stand-in for Glide 4's thumbnail fetcher (obfuscated name com.bumptech.glide.load.a.a.c; Glide 4 is not
 * used): fetches a MediaStore video's mini thumbnail as a JPEG stream, null when MediaStore has none.
 */
package com.bumptech.glide.load.a.a;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class c implements com.bumptech.glide.load.a.b<InputStream> {
    private final Context context;
    private final Uri uri;

    private c(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public static c b(Context context, Uri uri) {
        return new c(context, uri);
    }

    @Override
    public Class<InputStream> d() {
        return InputStream.class;
    }

    @Override
    public void a(Priority priority, com.bumptech.glide.load.a.b.a<? super InputStream> callback) {
        // Re-encodes MediaStore's mini thumbnail bitmap as a JPEG at quality 90, while Glide's
        // thumbnail fetcher opens the stored thumbnail file.
        Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                ContentUris.parseId(uri), MediaStore.Video.Thumbnails.MINI_KIND, null);
        if (thumb == null) {
            callback.a((InputStream) null);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
        callback.a(new ByteArrayInputStream(out.toByteArray()));
    }

    @Override
    public void b() {
    }

    @Override
    public void a() {
    }

    @Override
    public DataSource c() {
        return DataSource.LOCAL;
    }
}
