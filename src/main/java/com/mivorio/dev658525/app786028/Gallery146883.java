/*
 * Shows a grid of thumbnails for images bundled as app assets, opens a detail screen for a tapped
 * image, and offers Set as wallpaper and Share from a long-press context menu. Setting a wallpaper
 * may first ask for storage write permission. It then copies the asset into the public Pictures
 * directory, finds or creates its MediaStore entry, and offers an ACTION_ATTACH_DATA chooser; if
 * that fails, it writes the wallpaper directly. The item position and request code are kept in
 * fields across the asynchronous permission request. A receiver registered in onCreate reads the
 * wallpaperPending flag to report success.
 */
package com.mivorio.dev658525.app786028;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The static canSetWallpaper and canShare flags are shared with the nested ThumbnailHolder, which
 * decides from them whether to attach a context menu and which entries to add.
 */
public class Gallery146883 extends MivorioActivity implements ItemClickListener {
    GalleryAdapter adapter;// Declaring Adapter For Recycler View
    /**
     * Always set to 2 before a permission request, so the result arrives in the case 2 branch of
     * onRequestPermissionsResult.
     */
    int pendingRequestCode;
    int sourceId = -1;
    /**
     * Adapter position of the long-pressed item, kept so the wallpaper can still be set after the
     * permission dialog returns.
     */
    private int pendingItemId;
    /**
     * True only while a direct WallpaperManager.setStream call is in progress or has just
     * succeeded; the receiver shows a success toast only when this is set.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Static, so a single helper instance is shared by every instance of this activity.
     */
    private static MivorioActivity.FeatureHelper helper = new MivorioActivity.FeatureHelper();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Both are computed in onCreate from the display size; columnWidth also becomes the square
     * thumbnail size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Evaluated once, when the class is initialised, not per activity.
     */
    private static boolean canSetWallpaper = !DeviceInfo.isWallpaperUnsupported();
    private static boolean canShare = true;
    /**
     * 1 selects a grid with spacing; any other value selects a plain vertical list.
     */
    private int layoutType = 1;
    private int unusedId = -1;

    /**
     * Copies the asset for this index into a subfolder of the public Pictures directory under a
     * name not yet taken, then asks the media scanner to index it. Returns null when the index has
     * no asset path. The Uri is built before the copy, so it is returned even when the copy
     * throws; the partial file is then deleted, and callers check that the file exists.
     */
    private Uri copyToPictures(int id, boolean forWallpaper) {
        // An index whose photo-file entry is empty yields an empty path and no copy.
        String assetPath = getPhotoPath(id);
        if (assetPath == "") return null;
        Uri src = Uri.parse(assetPath);
        if (src == null) return null;


        String filename = src.getLastPathSegment();
        // The extension keeps its dot, so "cat.png" gives ".png".
        String extension = filename.substring(filename.lastIndexOf("."));

        // For wallpapers only the base name is replaced, so "cat.png" is saved as "wallpaper.png",
        // or "wallpaper1.png" if that name exists.
        if (forWallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                extension = ".jpg";
            } else {
                extension = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            }
        } else {
            if (filename == null || "".equals(filename)) {
                filename = "image";
                extension = ".jpg";
            }
        }

        // Verify Pictures folder
        File directory;
        // getExternalStoragePublicDirectory exists only from API 8, so older devices build the
        // Pictures path by hand from the storage root.
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO))
            directory = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Kawaii Wallpaper");
        else
            directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kawaii Wallpaper");
        if (!directory.exists()) {
            directory.mkdirs();
        }


        String dst;
        if (directory != null) {
            String folderDir = directory.getAbsolutePath();
            dst = uniqueFileUri(folderDir, filename, extension);
        } else
            dst = null;

        // Copy resource to Pictures folder
        Uri dstUri = null;
        File dstFile = null;
        if (dst != null) {
            dstUri = Uri.parse(dst);
            if (dstUri != null)
                dstFile = new File(dstUri.getPath());
        }

        if (dstFile != null)
            try {
                // openFd works only for assets stored uncompressed in the APK; otherwise it throws
                // IOException and the catch removes any partial file.
                copyAssetTo(getResources().getAssets().openFd(assetPath), dstFile);
                // Scanning lets the gallery and MediaStore see the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                dstFile.delete();
            }

        return dstUri;
    }

    private static String uniqueFileUri(String dir, String baseName, String extension) {
        String currentFile = baseName + extension;
        File checkFile = new File(dir, currentFile);
        int i = 0;
        while (checkFile.exists()) {
            currentFile = baseName + ++i + extension;
            checkFile = new File(dir, currentFile);
        }
        return "file://" + dir + File.separator + currentFile;
    }

    /**
     * Streams the asset to the file in 8 KB chunks and closes both streams in finally. An
     * IOException from close is rethrown after a failure in the copy, and in that case it replaces
     * the original exception.
     */
    private static void copyAssetTo(AssetFileDescriptor afd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            byte[] b = new byte[8192];

            int r;
            while ((r = in.read(b)) != -1) {
                out.write(b, 0, r);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to the full asset path through the photo-files array. The
     * thumbnails come from a different array, the index-files array, at the same position, so the
     * two arrays must list the same pictures in the same order. A position outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int id) {
        String path;
        String photoFiles[] = this.getResources().getStringArray(R.array.Gallery146883_photo_files);
        if (!"".equals(photoFiles[id]))
            path = "Gallery146883/gallery_786028_658525_146883/" + photoFiles[id];
        else
            path = "";
        return path;
    }

    /**
     * Copies the image, finds or creates its MediaStore content URI and offers ACTION_ATTACH_DATA
     * through a chooser. If no activity handles it, WallpaperCompat's fallback is opened, or else
     * the asset is written with WallpaperManager directly.
     */
    private void setAsWallpaper(int id) {
        if (!canSetWallpaper) return;

        // Before API 9, and without WallpaperCompat's chooser support, the else branch sets the
        // wallpaper straight from the asset stream.
        if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.canUseChooser()) {
            // The asset path is kept so the direct WallpaperManager fallback below can reopen the
            // original asset.
            String path = getPhotoPath(id);
            if (path == "")
                return;

            // canSetWallpaper is always true at this point because of the early return above, so
            // the copy is always named as a wallpaper.
            Uri dst = copyToPictures(id, canSetWallpaper);

            File file = new File(dst.getPath());
            // Check whether the MediaStore already has an entry for the copied image
            String filePath = file.getAbsolutePath();
            // Looks up an existing MediaStore row whose DATA column equals the copied file's path,
            // so a repeated copy is not inserted twice.
            Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{filePath}, null);
            Uri uri = null;
            if (cursor != null && cursor.moveToFirst()) {
                // If we found this image in the MediaStore, build its content URI
                int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // Put our file into the media store
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (cursor != null)
                cursor.close();
            if (uri != null) {
                // Let the user pick an app to set the image with
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                // The grant flags let the app the user picks open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK starts the chooser outside this activity's task.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperCompat.hasFallback()) {
                        WallpaperCompat.showFallback(this);
                    } else {
                        try {
                            // Fallback if crop activity is not available
                            if (path != "") {
                                try {
                                    // Set before setStream so the ACTION_WALLPAPER_CHANGED
                                    // broadcast triggered by this call produces the success toast;
                                    // it is cleared again if the write fails.
                                    wallpaperPending = true;
                                    InputStream is = getResources().getAssets().open(path);
                                    WallpaperManager.getInstance(this).setStream(is);
                                    is.close();
                                } catch (IOException ex) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (NullPointerException ex) {
                        }
                    }

                }
            }
        } else {
            // This branch skips the Pictures copy and MediaStore entirely and writes the asset
            // stream straight to the wallpaper.
            String path = getPhotoPath(id);
            if (path != "") {
                try {
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(path);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                } catch (IOException ex) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void onItemClick(int index) {
        try {
            Class<?> myClass = Class.forName("com.mivorio.dev658525.app786028.Gallery146883_Content");
            Intent intent = new Intent(this, myClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            Navigator.startActivity(this, intent);
        } catch (ClassNotFoundException e) {
            // Activity does not exist in the current version
        }
    }

    @Override
    protected final boolean isPrimaryScreen() {
        return false;
    }

    @Override
    protected final boolean isFeatureEnabled() {
        // The result comes from the shared static helper, queried with the key "none".
        return helper.isEnabled(this, "none");
    }

    @Override
    protected final void applyLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery146883_activity_title);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Besides the superclass ads, puts a content-placement ad into contentAdLayout; onCreate
        // does the same.
        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdLoader.showAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by ThumbnailHolder.onCreateContextMenu. The
        // group id selects the action: 1 for wallpaper, 3 for share.
        int id = item.getItemId();
        // getAdapterPosition gives NO_POSITION when the holder has no position; such items go to
        // the superclass.
        if (id == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        String url = "";

        switch (item.getGroupId()) {
            case 1:
                if (!canSetWallpaper) break;
                // Both values are saved before any permission request so the result callback can
                // resume with the same item.
                pendingRequestCode = 2;
                pendingItemId = id;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // When Android advises explaining the request, a dialog is shown first. Both
                    // buttons share the listener, but only the positive button goes on to request
                    // permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String msg = getString(R.string.file_save_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery146883.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                        break;
                                }
                            }
                        };

                        AlertDialog.Builder builder = new AlertDialog.Builder(Gallery146883.this);
                        builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                    // Without permission, the method stops here; setAsWallpaper runs later from
                    // onRequestPermissionsResult if permission is granted.
                    break;

                }
                // Reached only when the write permission is already held.
                setAsWallpaper(pendingItemId);
                break;
            // Group 2 is accepted but performs no action; it still reports the item as handled.
            case 2:
                break;
            case 3:
                if (canShare) {
                    // Shares through a content URI on the app's FileAssetProvider authority, with
                    // the asset path appended, instead of copying to storage. The MIME type is
                    // image/jpeg whatever the file's extension.
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    url = getPhotoPath(id);
                    if (url != "") {
                        share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev658525.app786028.provider.FileAssetProvider/" + url));
                        share = Intent.createChooser(share, getString(R.string.share_using));
                    } else
                        share = null;
                    if (share != null) {
                        startActivity(share);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        // Every handled group, including ones that broke out early, reports the selection as
        // consumed.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(wallpaperReceiver, intentFilter);

        // Fetched only if the field still holds its initial -1.
        if (sourceId == -1)
            sourceId = IdProvider.getSourceId(this);

        initLayout();
        recyclerView = (RecyclerView) findViewById(R.id.recycler);        // Assigning the RecyclerView Object to the xml View
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Worked example for a 1000x1920 display: min(333, 640) gives 333, and 1000/333 gives
            // 3. Because 3 is less than 3.003, spanCount rounds up to 4, and columnWidth becomes
            // 1000/4 = 250, so the columns fill the width exactly. On a 1080-wide display, the
            // span stays at 3 and the column width stays at 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if (spanCount < (double) display.getWidth() / columnWidth)
                spanCount++;

            columnWidth = (display.getWidth() / spanCount);

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            // columnWidth is handed to the adapter as the square thumbnail size.
            adapter = new GalleryAdapter(this, columnWidth, this);
            if (layoutType == 1)
                recyclerView.addItemDecoration(new SpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);

        AdLoader.showAd(this, contentAdLayout, AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }

                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    private final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes caused by other apps, or through the chooser, do not set the flag,
            // so they produce no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Shows one thumbnail per entry of the index-files array; thumbnails are fetched through the
     * shared ImageCache.
     */
    public static final class GalleryAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] fileNames;
        Resources resources;
        int indexFilesResId = R.array.Gallery146883_photo_index_files;
        private ItemClickListener itemClickListener;
        private int thumbSize;
        private ImageCache imageCache = null;

        public GalleryAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(indexFilesResId);
            this.thumbSize = thumbSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
            final ThumbnailHolder itemHolder = (ThumbnailHolder) holder;
            // Bind the thumbnail image in the list item
            if (itemHolder != null && itemHolder.thumbnail != null) {
                // The path is stored as the view's tag before the cache lookup. If the cache
                // returns a drawable at once, it is shown and the tag is cleared; a null result
                // leaves the view to the load task handed to the cache.
                String imagePath = "Gallery146883/gallery_786028_658525_146883/" + fileNames[i];
                ImageLoadTask imageLoadTask = new ImageLoadTask(itemHolder.thumbnail, imagePath);
                itemHolder.thumbnail.setTag(imagePath);
                BitmapDrawable btm = imageCache.get(imagePath, imageLoadTask);
                if (btm != null) {
                    itemHolder.thumbnail.setImageDrawable(btm);
                    itemHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view holder, inflating the layout for each item
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder gets the same thumbnail size and click listener from the adapter.
            return new ThumbnailHolder(itemView, thumbSize, itemClickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View v, int thumbSize, ItemClickListener itemClickListener) {
                super(v);
                clickListener = itemClickListener;
                v.setOnClickListener(this);
                // A long-press menu is attached only if at least one of its two actions is
                // allowed.
                if (canSetWallpaper || canShare)
                    v.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square thumbnail of the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // getAdapterPosition gives NO_POSITION when the holder is not bound to a
                    // position, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Called when a long-press is performed or ContextMenu invoked
                int id = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper)
                    menu.add(1, id, 0, R.string.photo_context_menu_wallpaper);
                if (canShare)
                    menu.add(3, id, 0, R.string.photo_context_menu_share);
            }
        }
    }
}
