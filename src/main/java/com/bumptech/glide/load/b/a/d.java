/*
 * Produces InputStream load data for a Uri only when b.a accepts the width and height and the
 * options carry a frame time of exactly -1. The load data is keyed by the uri and its fetcher
 * comes from c.b. Otherwise a(uri, width, height, options) returns null. The nested factory builds
 * the loader from the context it was given, and whether a Uri is handled is decided by b.b.
 */
package com.bumptech.glide.load.b.a;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.model.m;
import com.bumptech.glide.load.model.n;
import com.bumptech.glide.load.model.q;
import com.bumptech.glide.load.resource.bitmap.p;

import java.io.InputStream;

public class d implements m<Uri, InputStream> {
  public static class a implements n<Uri, InputStream> {
    private final Context a;

    public a(Context context) {
      a = context;
    }

    @Override
    public m<Uri, InputStream> a(q multiFactory) {
      return new d(a);
    }
  }

  private final Context a;


  d(Context context) {
    // Keeps the application-wide context, so the loader does not hold on to the narrower context
    // it was built with.
    a = context.getApplicationContext();
  }

  @Override
  @Nullable
  public m.a<InputStream> a(
      Uri uri, int width, int height, com.bumptech.glide.load.e options) {
    // Both tests must pass; a frame time of 0, for example, yields null.
    return com.bumptech.glide.load.a.a.b.a(width, height) && a(options)
        ? new m.a<>(new com.bumptech.glide.e.b(uri), com.bumptech.glide.load.a.a.c.b(a, uri)) : null;
  }

  @Override
  public boolean a(Uri uri) {
    return com.bumptech.glide.load.a.a.b.b(uri);
  }

  private boolean a(com.bumptech.glide.load.e options) {
    Long frameTime = options.a(p.a);
    // The null check must come first, because comparing a null Long with -1 would throw on
    // unboxing.
    return frameTime != null && frameTime == -1;
  }
}
