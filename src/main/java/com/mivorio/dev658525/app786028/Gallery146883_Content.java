/*
 * Shows the photos bundled in the app's assets in a swipeable pager, one PhotoViewerFragment per
 * entry of the photo-file string array, and lets the user toggle captions, share the current photo
 * or set it as wallpaper. The pager adapter builds each fragment from parallel file, title and
 * caption arrays and keeps weak references to live fragments by position, so caption changes can
 * reach pages already built. Setting a wallpaper first goes through the external-storage write
 * permission. The asset is then copied into a public Pictures subfolder, looked up or inserted in
 * MediaStore, and offered to an attach-data chooser, with WallpaperManager as the last resort. A
 * receiver registered in onCreate and unregistered in onDestroy shows a toast when a direct
 * wallpaper set completes, and caption visibility survives recreation under the saved-state key
 * "CaptionState".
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery146883_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this screen shares it; isFeatureEnabled asks it about the key
	 * "none".
	 */
	private static MivorioActivity.FeatureHelper featureChecker = new MivorioActivity.FeatureHelper();
	int sourceId = -1;
	/**
	 * When true, onCreate reads the "index_position" extra to choose the first page shown.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Decided once per instance; when false the wallpaper menu item is removed, the wallpaper
	 * context item is not added and setAsWallpaper does nothing.
	 */
	private boolean canSetWallpaper = !DeviceInfo.isWallpaperUnsupported();
	private boolean canShare = true;

	private boolean captionsAvailable = true;
	/**
	 * Listens for ACTION_WALLPAPER_CHANGED between onCreate and onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	@Override
	protected String getScreenName() {
		return "Photo";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.Gallery146883_activity_title);
	}

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void loadAds() {
		super.loadAds();
		AdLoader.showAd(this, (android.widget.LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	protected boolean isFeatureEnabled() {
		return featureChecker.isEnabled(this, "none");
	}

	@Override
	protected boolean isPrimaryScreen() {
		return true;
	}

	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared by the receiver after
	 * its toast, or on IOException, so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Falls back to true when the key is missing, the same default onCreate uses.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private Uri copyToPictures(int position, boolean canUseWallpaper) {
		final String photoPath = getPhotoPath(position);
		File file = null;
		Uri uri = null;

		if (photoPath != "") {
			uri = Uri.parse(photoPath);
			if (uri != null) {
				final String lastPathSegment = uri.getLastPathSegment();
				String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

				String baseName;
				if (canUseWallpaper) {
					if (lastPathSegment == null || "".equals(lastPathSegment)) {
						baseName = "wallpaper";
						extension = ".jpg";
					} else {
						extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
						baseName = "wallpaper";
					}
				} else {
					if (lastPathSegment == null || "".equals(lastPathSegment)) {
						baseName = "image";
						extension = ".jpg";
					} else {
						baseName = lastPathSegment;
					}
				}

				File picturesDir;
				// getExternalStoragePublicDirectory exists from API 8 on; older builds assemble
				// the same Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					picturesDir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
							+ File.separator + "Kawaii Wallpaper");
				} else {
					picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "Kawaii Wallpaper");
				}

				if (!picturesDir.exists()) {
					picturesDir.mkdirs();
				}

				String fileUri = picturesDir.getAbsolutePath();
				if (fileUri != null) {
					fileUri = uniqueFileUri(fileUri, baseName, extension);
				}

				if (fileUri != null) {
					uri = Uri.parse(fileUri);
					if (uri != null) {
						file = new File(uri.getPath());
					}
				} else {
					uri = null;
				}

				if (file != null) {
					try {
						// openFd works only for assets stored uncompressed in the package;
						// otherwise it throws, and the catch below removes the empty target file.
						AssetFileDescriptor fd = getResources().getAssets().openFd(photoPath);
						copyAssetTo(fd, file);
						// An IOException here is logged and the partial copy deleted, so the caller
						// finds no file to offer.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					} catch (IOException ioe) {
						ioe.printStackTrace();
						file.delete();
					}
				}
				// The Uri is returned even when the copy failed, so a caller must check that the
				// file exists before using it.
				return uri;
			}
		}

		return null;
	}

	private static String uniqueFileUri(String path, String baseName, String extension) {
		int i = 0;
		File f = new File(path, baseName + extension);
		while (true) {
			if (f.exists()) {
				i++;
				f = new File(path, baseName + i + extension);
			} else {
				break;
			}
		}

		return "file://" + path + File.separator + (i > 0 ? baseName + i + extension : baseName + extension);
	}

	/**
	 * instantiateItem returns the fragment already attached for the page or builds one through
	 * getItem, and the adapter records it. Positions outside the adapter's range are ignored, so
	 * onPageScrolled may pass position + 1 on the last page.
	 */
	private void updateFragment(int position, boolean useCaptions, boolean immediate) {
		if (position >= 0 && position < adapter.getCount()) {
			final PhotoViewerFragment pvf = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
			if (pvf != null) {
				pvf.setCaptionsVisible(useCaptions, immediate);
			}
		}
	}

	/**
	 * Utility method to copy an asset to another location
	 */
	private static void copyAssetTo(AssetFileDescriptor fd, File dest) throws IOException {
		// Streams the asset in 8 KB chunks until read returns -1. An IOException is logged and
		// rethrown so copyToPictures can delete the partial file. Both streams are closed in
		// finally, input before output, and a failure while closing is rethrown as well.
		InputStream is = null;
		OutputStream os = null;
		try {
			final byte[] buffer = new byte[8192];
			is = new BufferedInputStream(fd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));

			int count;
			while ((count = is.read(buffer)) != -1) {
				os.write(buffer, 0, count);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					// Closing the buffered output stream flushes its last buffered bytes; without
					// it the end of the copied file would be missing.
					os.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// Same key that onCreate and onRestoreInstanceState read back.
			outState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds an ACTION_SEND intent with a fixed JPEG MIME type and a content URI made of the app's
	 * FileAssetProvider authority followed by the asset path, wrapped in a chooser. Returns null
	 * when sharing is off or the position has no photo path; the context-menu path checks for that
	 * null before starting it.
	 */
	private Intent createShareIntent(int position) {
		Intent shareIntent = null;

		if (canShare) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");

			final String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				Uri fileUri = Uri.parse("content://com.mivorio.dev658525.app786028.provider.FileAssetProvider/" + photoPath);
				shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
			} else {
				shareIntent = null;
			}

			if (shareIntent != null) {
				shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return shareIntent;
	}

	/**
	 * Turns a pager position into a path relative to the assets root by prefixing the gallery
	 * folder, so an entry "a.jpg" becomes "Gallery146883/gallery_786028_658525_146883/a.jpg".
	 * Returns "" when the position is out of range or the entry is empty.
	 */
	private String getPhotoPath(int position) {
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery146883_photo_files);
		if (position >= 0 && position < photoFiles.length && photoFiles[position] != "") {
			final String photoPath = "Gallery146883/gallery_786028_658525_146883/" + photoFiles[position];
			return photoPath;
		}
		return "";
	}

	/**
	 * An inner, non-static class so it can read and reset the activity's wallpaperPending flag.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * On Gingerbread or newer, or where WallpaperCompat allows a chooser, it copies the photo out,
	 * gets a MediaStore content URI for the copy and offers it through an ACTION_ATTACH_DATA
	 * chooser. When no activity can take the chooser it uses WallpaperCompat's fallback if there
	 * is one, else sets the asset directly through WallpaperManager. Older builds without a
	 * chooser always set it directly.
	 */
	private void setAsWallpaper(int position) {
		Uri uri;
		File file;
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.canUseChooser()) {
				if (canSetWallpaper) {
					final String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						uri = copyToPictures(position, canSetWallpaper);
						file = new File(uri.getPath());
						String path = file.getAbsolutePath();
						String pathWhere = MediaStore.Images.Media.DATA + "=? ";
						String[] pathArg = new String[] { path };

						Uri contentUri = null;
						// The scan broadcast sent by copyToPictures may already have indexed the
						// copy; when the query finds that row its id forms the content URI,
						// otherwise a row is inserted as long as the file exists.
						Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Images.Media._ID }, pathWhere, pathArg, null);
						if (cursor != null && cursor.moveToFirst()) {
							final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
							contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									String.valueOf(id));
						} else if (file.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, path);
							contentUri = getContentResolver().insert(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						if (cursor != null) {
							cursor.close();
						}
						// When neither branch produced a row, contentUri stays null and nothing is
						// offered to the user.
						uri = contentUri;
						if (uri != null) {
							Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							setAsIntent.setDataAndType(uri, "image/*");
							setAsIntent.putExtra("mimeType", "image/*");
							// The grant flags let whichever app is chosen open the MediaStore URI.
							setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

							Intent intent = Intent.createChooser(setAsIntent,
									getString(R.string.set_as_chooser_title));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							try {
								startActivity(intent);
							} catch (ActivityNotFoundException anfe) {
								if (WallpaperCompat.hasFallback()) {
									WallpaperCompat.showFallback(this);
								} else {
									try {
										if (photoPath != "") {
											// Raised before setStream so the
											// ACTION_WALLPAPER_CHANGED broadcast that the call
											// triggers produces the success toast.
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(photoPath);
											WallpaperManager.getInstance(Gallery146883_Content.this).setStream(is);
											is.close();
										}
									} catch (IOException ioe) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									} catch (NullPointerException npe) {
									}
								}
							}
						}
					}
				}
			} else {
				try {
					final String photoPath = getPhotoPath(position);
					if (photoPath != "") {
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager.getInstance(Gallery146883_Content.this).setStream(is);
						is.close();
					}
				} catch (IOException ioe) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Set to 2 by saveCurrentPhoto and matched by the literal case 2 in
	 * onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	/**
	 * Gate in front of setAsWallpaper. With the write permission already granted it proceeds at
	 * once with the current page. Otherwise it requests the permission, first showing a rationale
	 * dialog when the platform asks for one, and onRequestPermissionsResult continues after the
	 * user answers.
	 */
	private void saveCurrentPhoto() {
		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final String rationale = getString(R.string.file_save_permission_request);
				final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// OK and Cancel share this listener; only BUTTON_POSITIVE leads to a
						// request, so Cancel just closes the dialog.
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery146883_Content.this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
								break;
						}
					}
				};

				android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale)
						.setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create();
				dialog.show();
			} else {
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		} else {
			final int position = pager.getCurrentItem();
			setAsWallpaper(position);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// grantResults is empty when the request was interrupted, so the length is checked
				// before reading the first entry.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Uses the page showing when the answer arrives, which may differ from the
					// page showing when the request was made.
					final int position = pager.getCurrentItem();
					setAsWallpaper(position);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Field initializers run in textual order, so captionsAvailable, declared earlier, is already
	 * true here.
	 */
	private boolean captionsVisible = captionsAvailable;
	private ImageCache imageCache = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLayout();
		// Saved state wins; a fresh launch starts from captionsAvailable.
		captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsAvailable;

		imageCache = ImageCache.getInstance(this);

		// Register for wallpapers changing, so we can notify the user
		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, intentFilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Converts 16 dp to pixels for the gap between pages, e.g. 32 px on a screen with density
		// 2.0.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, metrics);
		pager.setPageMargin(pageMargin);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		if (useIntentIndex) {
			final Bundle extras = getIntent().getExtras();
			// -1 means no index was passed, and the pager stays on page 0.
			int index = extras != null ? extras.getInt("index_position", -1) : -1;
			if (index != -1) {
				// false jumps straight to the page without a scroll animation.
				pager.setCurrentItem(index, false);
			}
		}

		AdLoader.showAd(this, (android.widget.LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onPageSelected(int position) {
		pager.onPageChangeListener = null;
		updateFragment(position, captionsVisible, false);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public int getThemeResId() {
		// Swaps each unpinned theme variant for its pinned counterpart and leaves any other theme
		// unchanged.
		final int currentTheme = super.getThemeResId();
		if (currentTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		if (currentTheme == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return currentTheme;
	}

	@Override
	protected void applyLayout() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!canSetWallpaper) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		if (canShare) {
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null) {
				// Keeps sharing visible in the action bar instead of the overflow menu.
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				shareItem.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// Applies the new state at once on the current page, then without the immediate
				// flag on other live fragments; pages built later receive it through getItem.
				captionsVisible = !captionsVisible;

				final int currentPosition = pager.getCurrentItem();
				updateFragment(currentPosition, captionsVisible, true);

				for (int i = 0; i < adapter.getCount(); i++) {
					// getFragment returns null for pages the adapter has destroyed or whose
					// fragment was collected.
					PhotoViewerFragment pvf = (PhotoViewerFragment)adapter.getFragment(i);
					if (i != currentPosition && pvf != null) {
						pvf.setCaptionsVisible(captionsVisible, false);
					}
				}
				return true;
			case R.id.share:
				startActivity(createShareIntent(pager.getCurrentItem()));
				return true;
			case R.id.set_as_wallpaper:
				saveCurrentPhoto();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (canSetWallpaper) {
			// Group ids tell the items apart: 1 is wallpaper and 3 is share, matched by
			// onContextItemSelected.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (canShare) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean  handled = false;
		final int currentPosition = pager.getCurrentItem();
		
		// Group 2 is consumed without action, and groups outside 1 to 3 fall through to the
		// superclass below.
		if (currentPosition != -1) {
			switch (menuItem.getGroupId()) {
			case 1:
				if (canSetWallpaper) {
					saveCurrentPhoto();
				}
				handled = true;
				break;
			case 2:
				handled = true;
				break;
			case 3:
				if (canShare) {
					final Intent shareIntent = createShareIntent(currentPosition);
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				handled = true;
				break;
			default:
			}
		}

		if (! handled) {
			handled = super.onContextItemSelected(menuItem);
		}

		return handled;
	}

	/**
	 * FragmentStatePagerAdapter saves and destroys offscreen fragments, so the map keeps only weak
	 * references, letting the activity reach fragments that are alive without keeping them in
	 * memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			PhotoViewerFragment f = null;
			
			final Resources resources = getResources();
			if (resources != null) {
				final String[] photoFiles = resources.getStringArray(R.array.Gallery146883_photo_files);
				final String[] photoTitles = resources.getStringArray(R.array.Gallery146883_photo_titles);
				final String[] photoCaptions = resources.getStringArray(R.array.Gallery146883_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {
					// position is used without a bounds check; the pager asks only for positions
					// below getCount, the length of the file array, so the title and caption
					// arrays need at least as many entries.
					final String photoPath = "Gallery146883/gallery_786028_658525_146883/" + photoFiles[position];
					f = PhotoViewerFragment.newInstance(photoPath, photoTitles[position], photoCaptions[position],
							captionsVisible, imageCache);
				}
			}

			return f;
		}

		@Override
		public int getCount() {
			// Re-reads the resource array on every call instead of caching the count.
			return getResources().getStringArray(R.array.Gallery146883_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			PhotoViewerFragment f = null;

			// The superclass returns the fragment already held for this position or one built by
			// getItem.
			final Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				f = (PhotoViewerFragment) obj;

				WeakReference<Fragment> ref = fragments.get(position);
				if (ref != null) {
					// Clears the old reference before replacing it, so it no longer points at a
					// fragment.
					ref.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(f));
			}

			return f;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			WeakReference<Fragment> ref = fragments.get(position);
			if (ref != null) {
				// The cleared reference stays in the map, so getFragment returns null for this
				// position until it is instantiated again.
				ref.clear();
			}
		}

		Fragment getFragment(int position) {
			Fragment f = null;
			WeakReference<Fragment> ref = fragments.get(position);
			if (ref != null) {
				f = ref.get();
			}
			return f;
		}
	}

	/**
	 * Both are assigned in onCreate; every menu, page and permission callback reads them.
	 */
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;
}
