/*
 * Holds one process-wide LruCache of decoded asset bitmaps. Callers pass get() a ready
 * ImageLoadTask, which on a miss runs in the background and fills the cache through put().
 */
package com.mivorio.dev658525.app786028;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/** The app's one memory cache of decoded asset images, keyed by asset path. */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * The budget is an eighth of the heap limit in bytes, matching sizeOf, which counts bitmap
     * bytes; with a 256 MB limit, 32 MB of bitmaps are kept before the least recently used ones
     * drop out.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String path, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache() {
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** Gives the drawable held for the path, or starts the task that loads it and gives null. */
    public BitmapDrawable get(String path, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // Each miss starts its own task, so two misses on one path before either task finishes
            // decode that path twice.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }
}
