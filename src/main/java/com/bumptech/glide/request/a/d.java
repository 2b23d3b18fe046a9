package com.bumptech.glide.request.a;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.widget.ImageView;

/**
 * A base {@link com.bumptech.glide.request.a.h} that sets {@link android.graphics.drawable.Drawable}
 * instances on {@link android.widget.ImageView} instances.
 *
 * @param <Z> The type of resource to display in the view.
 */
public abstract class d<Z> extends i<ImageView, Z>
    implements com.bumptech.glide.request.b.b.a {

  /**
   * The Animatable now on the view, or null when the last resource was not one. d() and e() start
   * and stop only this one.
   */
  @Nullable
  private Animatable b;

  public d(ImageView view) {
    super(view);
  }

  /**
   * Every drawable callback first runs b(null), which drops the tracked Animatable. Only then is
   * the drawable shown, so d() cannot restart an old animation.
   */
  @Override
  public void a(@Nullable Drawable drawable) {
    super.a(drawable);
    b((Z) null);
    e(drawable);
  }

  @Override
  public void b(@Nullable Drawable drawable) {
    super.b(drawable);
    b((Z) null);
    e(drawable);
  }

  @Override
  public void a(Z resource, @Nullable com.bumptech.glide.request.b.b<? super Z> transition) {
    // A null transition or a false result sets the resource directly. Otherwise the transition is
    // left to show it, and only animation tracking is updated.
    if (transition == null || !transition.a(resource, this)) {
      b(resource);
    } else {
      c(resource);
    }
  }

  @Override
  public void c(@Nullable Drawable drawable) {
    super.c(drawable);
    b((Z) null);
    e(drawable);
  }

  @Override
  public void d() {
    if (b != null) {
      b.start();
    }
  }

  @Override
  public void e() {
    if (b != null) {
      b.stop();
    }
  }

  /**
   * Sets the resource on the view via {@link #a(Object)}, then starts it if it is animatable, so
   * that a started drawable already has the view as its callback.
   *
   * @param resource The resource that will be set on the Target's view.
   */
  private void b(@Nullable Z resource) {
    a(resource);
    c(resource);
  }

  /**
   * A null or non-Animatable resource resets b, making d() and e() no-ops.
   */
  private void c(@Nullable Z resource) {
    if (resource instanceof Animatable) {
      b = (Animatable) resource;
      b.start();
    } else {
      b = null;
    }
  }

  /**
   * @param resource The resource that will be set on the Target's view.
   */
  protected abstract void a(@Nullable Z resource);

  /**
   * Sets the drawable on the view using the view's
   * {@link android.widget.ImageView#setImageDrawable(android.graphics.drawable.Drawable)} method.
   *
   * @param drawable The {@link android.graphics.drawable.Drawable} to display.
   */
  public void e(Drawable drawable) {
    a.setImageDrawable(drawable);
  }
}
