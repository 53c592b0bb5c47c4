/*
 * Builds a viewer page from its arguments. It sets the title and caption and applies the caption
 * choice. It takes the photo from ImageCache, or leaves it to an ImageLoadTask that sets it once
 * decoded. The arguments Bundle also stores the latest caption choice, so a page rebuilt later
 * shows it.
 */
package com.mivorio.dev658525.app786028;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: a photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String PHOTO_PATH = "photoPath";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private TextView title;
    private TextView caption;

    public static PhotoViewerFragment newInstance(String photoPath, String title, String caption,
            boolean captionsVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PHOTO_PATH, photoPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ImageView photo = (ImageView) page.findViewById(R.id.photo);
        title = (TextView) page.findViewById(R.id.title);
        caption = (TextView) page.findViewById(R.id.caption);
        title.setText(args.getString(TITLE));
        caption.setText(args.getString(CAPTION));
        // This runs after title and caption are found, so the stored choice reaches both views.
        setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), true);

        // A page restored with its activity has lost the cache it was handed, so it takes the app's one.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getContext());
        }
        String path = args.getString(PHOTO_PATH);
        // The tag goes on before the lookup, so a task started by a miss still finds its path when
        // it finishes.
        photo.setTag(path);
        BitmapDrawable drawable = imageCache.get(path, new ImageLoadTask(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // On a hit no task runs, and the tag is cleared to match what a finished task leaves.
            photo.setTag(null);
        }
        // A long-press on the photo opens the viewer's context menu.
        registerForContextMenu(photo);
        return page;
    }

    /**
     * Shows or hides the title and caption, always at once, so immediate changes nothing; the
     * choice is kept for a page not yet laid out.
     */
    public void setCaptionsVisible(boolean visible, boolean immediate) {
        // Writing back into the arguments lets a recreated page start from the latest choice. The
        // fragment must come from newInstance, since otherwise getArguments() is null.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        // Before onCreateView the views are null, so only the stored choice changes.
        if (title != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            title.setVisibility(visibility);
            caption.setVisibility(visibility);
        }
    }
}
