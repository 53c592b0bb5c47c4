/*
 * Tests the grid screen under Robolectric with native graphics, so decoded pixels are real. The
 * tests cover launching through the manifest's launcher entry, thumbnail size and content, a tap
 * opening the viewer, and the long-press menu's share and wallpaper items. They also cover the
 * provider's refusal of a missing path, the tag check in ImageLoadTask and Glide's setup. StartApp
 * reuses launch, and the pixel and application helpers come from ViewerTest.
 */
package com.mivorio.dev658525.app786028;

import static com.mivorio.dev658525.app786028.ViewerTest.assetPixel;
import static com.mivorio.dev658525.app786028.ViewerTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.mivorio.dev658525.app786028.provider.FileAssetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    static Gallery146883 launch() throws Exception {
        // The launcher activity is found through the package manager rather than named, so the
        // test also proves that the manifest's launcher entry is Gallery146883.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo info = app().getPackageManager().resolveActivity(launch, 0);
        Gallery146883 grid = (Gallery146883) Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Thumbnails load in AsyncTasks, so their results are drained before the grid is returned.
        ViewerTest.waitForImages();
        return grid;
    }

    static ImageView thumbnail(Gallery146883 grid, int position) {
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // The holder is null for a position that is not laid out.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void theLauncherOpensTheGridOfThumbnailsUnderItsTitle() throws Exception {
        Gallery146883 grid = launch();
        assertEquals("Photo Gallery", grid.getSupportActionBar().getTitle());
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        assertEquals(3, recycler.getAdapter().getItemCount());
        int columns = ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount();
        String[] files = {"red_thumb.jpg", "green_thumb.jpg", "blue_thumb.jpg"};
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = thumbnail(grid, i);
            // Each cell is one column wide: a 1080 px grid with 3 columns gives 360 px thumbnails,
            // and integer division drops any remainder.
            assertEquals(recycler.getWidth() / columns, thumbnail.getLayoutParams().width);
            // Pixel (5,5) of the shown bitmap must match the same pixel of each thumbnail asset,
            // so each cell holds its own file, in order.
            assertEquals(assetPixel(files[i]), ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(5, 5));
        }
    }

    @Test
    public void aTapOpensTheViewerOnThatPhoto() throws Exception {
        Gallery146883 grid = launch();
        ((android.view.View) thumbnail(grid, 2).getParent()).performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery146883_Content.class.getName(), open.getComponent().getClassName());
        Gallery146883_Content viewer = Robolectric.buildActivity(Gallery146883_Content.class, open).setup().get();
        // The viewer built from the started intent opens on the tapped position, 2.
        assertEquals(2, viewer.pager.getCurrentItem());
    }

    @Test
    public void theLongPressMenuSharesAndSetsAsWallpaper() throws Exception {
        Gallery146883 grid = launch();
        ViewerTest.longPressAndPick((android.view.View) thumbnail(grid, 1).getParent(), "Share");
        // Thumbnail 1 shares the full-size green.jpg, not its thumbnail file.
        ViewerTest.assertSharesAsset(shadowOf(grid).getNextStartedActivity(), "green.jpg");

        ViewerTest.longPressAndPick((android.view.View) thumbnail(grid, 1).getParent(), "Set as wallpaper");
        // Without the storage permission, the first pick only requests it, with request code 2.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        shadowOf(grid).getNextStartedActivity(); // the system's permission prompt
        // Once the permission is granted, the same pick copies the photo, and as the first copy it
        // is named wallpaper.jpg.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ViewerTest.longPressAndPick((android.view.View) thumbnail(grid, 1).getParent(), "Set as wallpaper");
        ViewerTest.assertOffersWallpaper(grid, "green.jpg", "wallpaper.jpg");
    }

    @Test(expected = FileNotFoundException.class)
    public void theProviderRefusesAPathThatIsNoAsset() throws Exception {
        // The FileNotFoundException thrown in the provider's openAssetFile reaches the resolver's
        // caller.
        app().getContentResolver().openInputStream(
                Uri.parse("content://com.mivorio.dev658525.app786028.provider.FileAssetProvider/Gallery146883/none.jpg"));
    }

    @Test
    public void aThumbnailRequestedForAnotherPathKeepsItsOwn() throws Exception {
        ImageView view = new ImageView(app());
        view.setTag("another path");
        // The view's tag names another path, so the decoded red photo must not be shown and the
        // tag must stay as it was.
        new ImageLoadTask(view, ViewerTest.ASSETS + "red.jpg").execute();
        ViewerTest.waitForImages();
        assertNull(view.getDrawable());
        assertEquals("another path", view.getTag());
    }

    @Test
    public void glideStartsWithTheAppsConfiguration() {
        // Glide keeps the format in a private field, so it is read by reflection.
        assertEquals(DecodeFormat.PREFER_ARGB_8888, ReflectionHelpers.getField(Glide.get(app()), "decodeFormat"));
    }
}
