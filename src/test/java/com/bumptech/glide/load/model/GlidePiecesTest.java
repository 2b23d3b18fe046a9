/*
 * Robolectric tests that drive single Glide pieces directly, using stub loaders, fetchers and
 * drawables. load() wires stub loaders into MultiModelLoader and collects whatever reaches the
 * data callback. The video test queries a loader made by a factory with different sizes and
 * options. The target tests watch an ImageView and an Animatable stub to see which drawable is
 * shown and when it is running.
 */
package com.bumptech.glide.load.model;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.util.Pools;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.p;
import com.bumptech.glide.request.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GlidePiecesTest {

    /** A loader that handles the model when asked to, with a fetcher giving data or failing. */
    private static m<String, String> loader(final boolean handles, final String data, final Exception failure) {
        final com.bumptech.glide.load.a.b<String> fetcher = new com.bumptech.glide.load.a.b<String>() {
            public Class<String> d() { return String.class; }
            // Answers inside the call, so the result is already in place when the call returns.
            public void a(Priority priority, com.bumptech.glide.load.a.b.a<? super String> callback) {
                if (failure != null) callback.a(failure); else callback.a(data);
            }
            public void b() { }
            public void a() { }
            public DataSource c() { return DataSource.LOCAL; }
        };
        return new m<String, String>() {
            public m.a<String> a(String model, int width, int height, com.bumptech.glide.load.e options) {
                return new m.a<>(new com.bumptech.glide.e.b(model), fetcher);
            }
            public boolean a(String model) { return handles; }
        };
    }

    /** Loads "u" through the loaders and returns what reaches the callback. */
    @SafeVarargs
    private static Object load(m<String, String>... loaders) {
        // The pool is primed with one empty list, which the multi-model loader can take for
        // collecting exceptions.
        Pools.SimplePool<List<Exception>> pool = new Pools.SimplePool<>(1);
        pool.release(new ArrayList<Exception>());
        // load() returns this right after the call, which works only because the stub fetchers
        // answer synchronously.
        final Object[] result = new Object[1];
        new MultiModelLoader<>(Arrays.asList(loaders), pool).a("u", 10, 10, null).c.a(Priority.NORMAL,
                new com.bumptech.glide.load.a.b.a<String>() {
                    public void a(String data) { result[0] = data; }
                    public void a(Exception e) { result[0] = e; }
                });
        return result[0];
    }

    @Test
    public void multiModelLoaderFallsThroughItsFetchers() {
        Exception first = new Exception("first");
        Exception second = new Exception("second");
        // The expected path: the first loader fails, the second is skipped because it does not
        // handle "u", the third delivers null, and the fourth delivers "img". A null result is
        // therefore expected to move on like a failure.
        assertEquals("img", load(loader(true, null, first), loader(false, "other", null),
                loader(true, null, null), loader(true, "img", null)));
        // When every fetcher fails, the test expects a GlideException whose suppressed list holds
        // each failure in order.
        GlideException failed = (GlideException) load(loader(true, null, first), loader(true, null, second));
        assertArrayEquals(new Throwable[]{first, second}, failed.getSuppressed());
    }

    @Test
    public void videoThumbnailLoaderNeedsThumbnailSizeAndDefaultFrame() {
        m<Uri, InputStream> loader = new com.bumptech.glide.load.b.a.d.a(RuntimeEnvironment.getApplication()).a(new q());
        Uri video = Uri.parse("content://media/external/video/media/7");
        // Options mapping p.a to -1L are what the test name calls the default frame.
        com.bumptech.glide.load.e defaultFrame = new com.bumptech.glide.load.e(Collections.<Object, Object>singletonMap(p.a, -1L));
        // 512 by 384 is accepted and the load key is built from the Uri, while a width of 513 with
        // the same height returns null.
        assertEquals(new com.bumptech.glide.e.b(video), loader.a(video, 512, 384, defaultFrame).a);
        assertNull(loader.a(video, 513, 384, defaultFrame));
        // Even a small 96 by 96 request is refused when the frame option holds another value or is
        // missing.
        assertNull(loader.a(video, 96, 96, new com.bumptech.glide.load.e(Collections.<Object, Object>singletonMap(p.a, 1000L))));
        assertNull(loader.a(video, 96, 96, new com.bumptech.glide.load.e(Collections.emptyMap())));
    }

    /**
     * Records whether start() ran while a callback was attached, which shows whether the drawable
     * was already on the view.
     */
    static class Anim extends ColorDrawable implements Animatable {
        boolean running;
        boolean startedOnView;
        public void start() { running = true; startedOnView = getCallback() != null; }
        public void stop() { running = false; }
        public boolean isRunning() { return running; }
    }

    private static com.bumptech.glide.request.a.d<ColorDrawable> target(ImageView view) {
        return new com.bumptech.glide.request.a.d<ColorDrawable>(view) {
            protected void a(ColorDrawable resource) { e(resource); }
        };
    }

    @Test
    public void imageViewTargetRunsOnlyTheAnimatableItShows() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        com.bumptech.glide.request.a.d<ColorDrawable> target = target(view);
        Anim anim = new Anim();
        // With a null transition the target sets the drawable itself, so it is shown and started
        // on the view.
        target.a(anim, null);
        assertSame(anim, view.getDrawable());
        assertTrue(anim.running);
        assertTrue(anim.startedOnView);
        // Expected to stop the drawable that is running.
        target.e();
        assertFalse(anim.running);
        Drawable placeholder = new ColorDrawable();
        target.c(placeholder);
        // After the placeholder is set, this call must leave the old Anim stopped and the
        // placeholder on the view.
        target.d();
        assertFalse(anim.running);
        assertSame(placeholder, view.getDrawable());
        Anim shownByTransition = new Anim();
        // A transition returning true counts as having shown the drawable itself, so the view
        // keeps the placeholder while the new Anim is still started.
        target.a(shownByTransition, (current, adapter) -> true);
        assertTrue(shownByTransition.running);
        assertSame(placeholder, view.getDrawable());
    }

    @Test
    public void baseTargetKeepsItsRequest() {
        com.bumptech.glide.request.a.d<ColorDrawable> target = target(new ImageView(RuntimeEnvironment.getApplication()));
        // An empty anonymous subclass is enough, since only identity is compared.
        a_2 request = new a_2() { };
        target.a(request);
        assertSame(request, target.b());
        // Setting null is expected to clear the stored request.
        target.a((a_2) null);
        assertNull(target.b());
    }
}
