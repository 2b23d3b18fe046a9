/*
 * Merges several loaders into one for a model. Every loader that handles the model is asked for
 * load data, and each non-null result adds its fetcher to a list. That list is wrapped in the
 * nested a, which runs the fetchers one at a time. A fetcher that yields null or an exception
 * hands over to the next one. Exceptions are gathered in a list borrowed from the shared pool, and
 * when the last fetcher fails a single GlideException carries all of them.
 */
package com.bumptech.glide.load.model;

import android.support.annotation.Nullable;
import android.support.v4.util.Pools;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MultiModelLoader<Model, Data> implements m<Model, Data> {
  /**
   * Acts as the fetcher handed to callers and also as the callback each inner fetcher reports back
   * to.
   */
  static class a<Data> implements com.bumptech.glide.load.a.b<Data>, com.bumptech.glide.load.a.b.a<Data> {
    private final List<com.bumptech.glide.load.a.b<Data>> a;
    private final Pools.Pool<List<Exception>> b;

    /**
     * The index of the current fetcher. It starts at 0 and is never reset, so a later start
     * resumes at this index.
     */
    private int c;
    private Priority d;
    private com.bumptech.glide.load.a.b.a<? super Data> e;
    /**
     * Borrowed from the pool when a fetch starts and returned in a(). It is null before the start
     * and after cleanup.
     */
    @Nullable private List<Exception> f;

    a(List<com.bumptech.glide.load.a.b<Data>> fetchers, Pools.Pool<List<Exception>> pool) {
      b = pool;
      com.bumptech.glide.f.h.a(fetchers);
      a = fetchers;
      c = 0;
    }

    @Override
    public Class<Data> d() {
      // Data class and data source come from the first fetcher only. The list is never empty,
      // because this class is built only when at least one fetcher exists.
      return a.get(0).d();
    }

    @Override
    public void a(Priority priority, com.bumptech.glide.load.a.b.a<? super Data> callback) {
      d = priority;
      e = callback;
      f = b.acquire();
      // Passing this as the callback routes results through a(Data) and a(Exception) so that a
      // fallback can happen.
      a.get(c).a(priority, this);
    }

    @Override
    public void b() {
      // Forwarded to every fetcher, not only the one currently running.
      for (com.bumptech.glide.load.a.b<Data> fetcher : a) {
        fetcher.b();
      }
    }

    @Override
    public void a() {
      // The list goes back to the pool before the field is cleared so the pool can reuse it.
      if (f != null) {
        b.release(f);
      }
      f = null;
      for (com.bumptech.glide.load.a.b<Data> fetcher : a) {
        fetcher.a();
      }
    }

    @Override
    public DataSource c() {
      return a.get(0).c();
    }

    @Override
    public void a(Data data) {
      // Null data counts as a failure and moves on to the next fetcher without recording an
      // exception.
      if (data != null) {
        e.a(data);
      } else {
        e();
      }
    }

    @Override
    public void a(Exception exception) {
      // f must be non-null here, so a start must have happened and no cleanup since.
      f.add(exception);
      e();
    }

    private void e() {
      // With 3 fetchers, failures at 0 and 1 lead to trying index 2. A failure there reports a
      // GlideException. It gets a copy of f because f returns to the pool. The next fetcher is
      // started directly, so f keeps the earlier failures.
      if (c < a.size() - 1) {
        c++;
        a.get(c).a(d, this);
      } else {
        e.a(new GlideException("Fetch failed", new ArrayList<>(f)));
      }
    }
  }

  private final List<m<Model, Data>> modelLoaders;

  /**
   * The same pool is handed to every combined fetcher this loader creates.
   */
  private final Pools.Pool<List<Exception>> b;

  MultiModelLoader(List<m<Model, Data>> modelLoaders, Pools.Pool<List<Exception>> pool) {
    this.modelLoaders = modelLoaders;
    b = pool;
  }

  @Override
  public m.a<Data> a(Model model, int width, int height, com.bumptech.glide.load.e options) {
    int size = modelLoaders.size();
    List<com.bumptech.glide.load.a.b<Data>> fetchers = new ArrayList<>(size);
    com.bumptech.glide.load.c sourceKey = null;
    for (int i = 0; i < size; i++) {
      m<Model, Data> modelLoader = modelLoaders.get(i);
      // A loader that accepts the model may still return null; it is skipped.
      if (modelLoader.a(model)) {
        m.a<Data> loadData = modelLoader.a(model, width, height, options);
        if (loadData != null) {
          // The key is overwritten each time. If loaders A and B both return data, the key is B's
          // and the fetchers run A first, then B.
          sourceKey = loadData.a;
          fetchers.add(loadData.c);
        }
      }
    }
    return !fetchers.isEmpty()
        ? new m.a<>(sourceKey, new a<>(fetchers, b)) : null;
  }

  @Override
  public boolean a(Model model) {
    // Returns true at the first loader that handles the model.
    for (m<Model, Data> loader : modelLoaders) {
      if (loader.a(model)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    return "MultiModelLoader{" + "modelLoaders=" + Arrays.toString(modelLoaders.toArray(new m[modelLoaders.size()]))
        + '}';
  }
}
