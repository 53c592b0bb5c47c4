/*
 * Tests the photo viewer under Robolectric with native graphics, and holds the helpers that
 * GalleryTest reuses. The helpers open the viewer at an index, drain image loads, read streams and
 * asset pixels, pick context menu items, and check the share and wallpaper intents. The tests
 * cover swiping between pages, caption visibility on live pages and after recreation, and sharing.
 * They also cover copying a photo for the wallpaper chooser, setting the wallpaper directly when
 * no chooser resolves, the permission rationale path and the viewer's theme.
 */
package com.mivorio.dev658525.app786028;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {
    /**
     * The asset folder of the photos and thumbnails; the same path follows the provider's
     * authority in shared URIs.
     */
    static final String ASSETS = "Gallery146883/gallery_786028_658525_146883/";

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AssetManager assets() {
        return app().getAssets();
    }

    static byte[] read(InputStream in) throws IOException {
        // The stream is closed here whether or not reading succeeds, so callers pass a freshly
        // opened one.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read gives -1 only at the end, so chunks of up to 8 KB are copied until then.
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static ActivityController<Gallery146883_Content> open(int index) {
        // The index_position extra chooses the page the pager opens on.
        Intent intent = new Intent(app(), Gallery146883_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery146883_Content.class, intent).setup();
    }

    static View page(Gallery146883_Content viewer) {
        return viewer.adapter.getFragment(viewer.pager.getCurrentItem()).getView();
    }

    static void waitForImages() throws InterruptedException {
        // Twenty rounds of 50 ms give background decodes about a second, and each round runs the
        // main looper so that finished tasks deliver onPostExecute. A decode slower than that
        // leaves its view empty.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static int assetPixel(String file) throws IOException {
        // The asset itself is decoded as the reference, so the check holds whatever colour the
        // file has.
        return BitmapFactory.decodeStream(assets().open(ASSETS + file)).getPixel(5, 5);
    }

    static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // The moves start 20 px from the right edge and step 20 px left every 10 ms. With a width
        // of 480 there is a down at 470, moves at 450, 430 and so on down to 30, and an up at 10.
        int w = view.getWidth(), y = view.getHeight() / 2;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int x = w - 30; x > 10; x -= 20) {
            t += 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, y, 0));
        // A second of simulated time lets the pager finish settling on the new page.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void opensOnThePhotoAndSwipesToTheNext() throws Exception {
        Gallery146883_Content viewer = open(1).get();
        waitForImages();
        View page = page(viewer);
        assertEquals("Green", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("A green photo", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        Bitmap photo = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.photo)).getDrawable()).getBitmap();
        assertEquals(assetPixel("green.jpg"), photo.getPixel(5, 5));

        swipeLeft(viewer.pager);
        assertEquals(2, viewer.pager.getCurrentItem());
        assertEquals("Blue", ((TextView) page(viewer).findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void captionsHideAndShowOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery146883_Content> controller = open(1);
        Gallery146883_Content viewer = controller.get();
        // With page 1 shown, pages 0 and 2 are its neighbours and have views under the pager's
        // default offscreen limit of one, so all three are checked.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, viewer.adapter.getFragment(i).getView().findViewById(R.id.caption).getVisibility());
        }
        // recreate() rebuilds the activity and its fragments, so only saved state can keep the
        // captions hidden.
        viewer = controller.recreate().get();
        View page = page(viewer);
        assertEquals(View.GONE, page.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.caption).getVisibility());
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer).findViewById(R.id.caption).getVisibility());
    }

    /** Long-presses the view and picks the context menu item with that label. */
    static void longPressAndPick(View view, String label) {
        view.performLongClick();
        // The long-press context menu appears as a platform AlertDialog whose list holds the item
        // labels.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (label.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + label);
    }

    /** Checks the chooser of an ACTION_SEND whose stream, opened as the receiving app would, gives the asset's bytes. */
    static void assertSharesAsset(Intent chooser, String file) throws Exception {
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI is the provider's authority followed by the asset path, which
        // openAssetFile maps back to the asset.
        assertEquals("content://com.mivorio.dev658525.app786028.provider.FileAssetProvider/" + ASSETS + file, stream.toString());
        // Opening the URI through the content resolver reaches FileAssetProvider, so equal bytes
        // prove the whole round trip.
        assertArrayEquals(read(assets().open(ASSETS + file)), read(app().getContentResolver().openInputStream(stream)));
    }

    /** Checks the copy under Pictures/Kawaii Wallpaper, its MediaStore row and the ATTACH_DATA chooser that offers it. */
    static void assertOffersWallpaper(Activity activity, String file, String copy) throws Exception {
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kawaii Wallpaper/" + copy);
        // The copy must hold the asset's exact bytes, not a re-encoded image.
        assertArrayEquals(read(assets().open(ASSETS + file)), Files.readAllBytes(saved.toPath()));
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app().getContentResolver()).getInsertStatements();
        // Only the last insert is checked, so earlier copies made in the same test do not
        // interfere.
        assertEquals(saved.getAbsolutePath(), rows.get(rows.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a MediaStore URI, whose authority is taken from EXTERNAL_CONTENT_URI
        // rather than written out.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(), attach.getData().getAuthority());
    }

    @Test
    public void shareFromTheMenuAndTheLongPressMenu() throws Exception {
        Gallery146883_Content viewer = open(2).get();
        // Index 2 is the blue photo, shared first from the options menu and then from the
        // long-press menu.
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertSharesAsset(shadowOf(viewer).getNextStartedActivity(), "blue.jpg");
        longPressAndPick(page(viewer).findViewById(R.id.photo), "Share");
        assertSharesAsset(shadowOf(viewer).getNextStartedActivity(), "blue.jpg");
    }

    @Test
    public void setAsWallpaperCopiesUnderAFreeNameAndOffersTheChooser() throws Exception {
        // Granting the storage permission up front skips the request, so the copy happens at once.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery146883_Content viewer = open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertOffersWallpaper(viewer, "red.jpg", "wallpaper.jpg");
        longPressAndPick(page(viewer).findViewById(R.id.photo), "Set as wallpaper");
        // The first copy holds wallpaper.jpg, so the second takes the next free name,
        // wallpaper1.jpg.
        assertOffersWallpaper(viewer, "red.jpg", "wallpaper1.jpg");
    }

    @Test
    public void withNoChooserTheWallpaperIsSetFromTheAssetAndToasted() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so the chooser cannot open and the wallpaper is set directly.
        shadowOf(app()).checkActivities(true);
        Gallery146883_Content viewer = open(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // FLAG_SYSTEM reads the home-screen wallpaper that the shadow recorded.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app())).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(assetPixel("green.jpg"), wallpaper.getPixel(5, 5));
        // The system tells of the change by broadcast.
        app().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The toast appears only once the broadcast's receiver has run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRationaleAsksForThePermissionAndOnlyAGrantSetsTheWallpaper() throws Exception {
        // Asking for the rationale makes the app show its explanation dialog before any request.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery146883_Content viewer = open(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the positive button's click run before the request is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(viewer).getNextStartedActivity(); // the system's permission prompt

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        viewer.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result must start no activity.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // The shadow is granted the permission as well, so its state agrees with the granted
        // result reported next.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onRequestPermissionsResult(2, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOffersWallpaper(viewer, "red.jpg", "wallpaper.jpg");
    }

    @Test
    public void theUnpinnedThemeIsSwappedForThePinnedOne() {
        Gallery146883_Content viewer = open(0).get();
        TypedValue overlay = new TypedValue();
        viewer.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
        // Zero means windowActionBarOverlay is false in the viewer's applied theme, so the app bar
        // does not overlay the photo.
        assertEquals(0, overlay.data);
        assertEquals("Photo Gallery", viewer.getSupportActionBar().getTitle());
    }
}
