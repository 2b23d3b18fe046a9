package com.bumptech.glide.request.a;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.a_2;

/**
 * A base {@link h} for loading resources that provides empty default implementations of the
 * {@link h} methods, so that subclasses only override the methods they need.
 *
 * @param <Z> The type of resource that will be loaded (ie: {@link
 *            android.graphics.drawable.Drawable}).
 */
public abstract class a<Z> implements h<Z> {

  /**
   * Null until a(a_2) sets it. b() returns it as stored.
   */
  private a_2 a;

  @Override
  public void a(@Nullable Drawable drawable) { }

  @Override
  public void b(@Nullable Drawable drawable) { }

  @Override
  public void c(@Nullable Drawable drawable) { }

  @Override
  public void d() { }

  @Override
  public void e() { }

  @Override
  public void f() { }

  /**
   * Passing null clears the stored request.
   */
  @Override
  public void a(@Nullable a_2 request) {
    a = request;
  }

  @Nullable
  @Override
  public a_2 b() {
    return a;
  }
}
