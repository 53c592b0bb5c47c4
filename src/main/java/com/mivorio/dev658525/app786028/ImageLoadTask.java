/*
 * Loads one asset image for one ImageView. The asset is decoded on a pool thread and stored in
 * ImageCache so later requests hit. It is shown on the main thread only if the view's tag still
 * equals the path.
 */
package com.mivorio.dev658525.app786028;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset off the main thread into the cache, and sets it on the view only while the
 * view's tag still names that path; a view rebound to another path meanwhile keeps its own.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView view;
    private final String path;
    private final Context context;

    public ImageLoadTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
        this.context = view.getContext();
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try (InputStream in = context.getAssets().open(path)) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            // The cache is filled even when the view has moved on, so a later bind of the same
            // path finds the image.
            ImageCache.getInstance(context).put(path, drawable);
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives null, which onPostExecute ignores, so the view
            // stays as it was.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable != null && path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag makes any other pending task for this view fail the path check.
            view.setTag(null);
        }
    }
}
