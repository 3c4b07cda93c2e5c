/*
 * The pool, the cache and the view-to-URL map are all static, so every Loader shares them; only
 * the handler and the fallback image belong to each instance. displayImage records the URL a view
 * wants, then either shows a cached bitmap at once or queues a download. The download decodes on a
 * pool thread and posts its result back to the main thread.
 */
package com.telrerel.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches images off the main thread and shows them; where a fetch fails the default image shows.
 * A view that was handed a newer URL meanwhile keeps that one.
 */
public class Loader {
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Counts entries, not bytes, because sizeOf is not overridden: a 41st distinct bitmap evicts
     * the least recently used one.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<>(40);
    private static final Map<ImageView, String> requested = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int defaultImage;

    public Loader(Context context, int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void displayImage(final String url, final ImageView imageView) {
        // Recorded before the cache check, so even a cache hit outdates a fetch still running for
        // this view's earlier URL.
        requested.put(imageView, url);
        Bitmap cached = cache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // the default image shows
            }
            final Bitmap loaded = bitmap;
            if (loaded != null) {
                // Failures are not cached, so a later request for the same URL tries again.
                cache.put(url, loaded);
            }
            handler.post(() -> {
                // For example, a recycled row given URL A and then B ignores A's late result,
                // whether it is a bitmap or a failure.
                if (!url.equals(requested.get(imageView))) {
                    return;
                }
                if (loaded != null) {
                    imageView.setImageBitmap(loaded);
                } else {
                    imageView.setImageResource(defaultImage);
                }
            });
        });
    }
}
