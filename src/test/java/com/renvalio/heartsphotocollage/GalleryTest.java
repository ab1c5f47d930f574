/*
 * Tests the saved-collage gallery, its preview and the wallpaper screen by writing two small PNGs
 * into the app folder and registering them as rows in a test ContentProvider under the media
 * store's authority. Positions are checked end to end: a tapped or long-pressed cell must reach
 * the preview, share, wallpaper or delete action with that cell's path, and widths 20 and 30 tell
 * the two images apart. Deletion is checked both ways, with a removed row dropping its grid cell
 * and an unremovable row keeping it.
 */
package com.renvalio.heartsphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.daimajia.slider.library.SliderLayout;
import com.renvalio.heartsphotocollage.activities.ActivityGallery;
import com.renvalio.heartsphotocollage.activities.ActivityPreview;
import com.renvalio.heartsphotocollage.activities.ActivityWallpaper;
import com.renvalio.heartsphotocollage.utils.BitmapHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Saved collages: the gallery, its long-press menu, the preview and the wallpaper screen. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The media store's image rows, by path. Robolectric's own fake media store deletes by item
     * URI only, while the gallery deletes by path on the collection URI, as Android allows.
     */
    public static class MediaStoreRows extends ContentProvider {
        /**
         * Holds the paths still present as rows; saveImages fills the set and delete removes from
         * it.
         */
        final Set<String> paths = new HashSet<String>();

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Removes a row only for a DATA=? selection on the external files collection and
            // returns 1. Any other call, or a path not in the set, returns 0, which the gallery
            // sees as a failed delete.
            return uri.equals(MediaStore.Files.getContentUri("external"))
                    && selection.equals(MediaStore.Files.FileColumns.DATA + "=?")
                    && paths.remove(selectionArgs[0]) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns no cursor; only delete is exercised.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    MediaStoreRows mediaStore;

    /** Saves a.png (20 wide) and b.png (30 wide) into the app folder, scanned into the media store. */
    String[] saveImages() throws Exception {
        // Registers the provider under MediaStore.AUTHORITY, so the content resolver's calls for
        // that authority reach it.
        mediaStore = Robolectric.setupContentProvider(MediaStoreRows.class, MediaStore.AUTHORITY);
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        folder.mkdirs();
        String[] paths = new String[2];
        for (int i = 0; i < 2; i++) {
            // Names the files a.png and b.png, so sorting by name puts them at positions 0 and 1.
            File file = new File(folder, (char) ('a' + i) + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // The widths are 20 + 10*i, giving 20 and 30, so assertions can tell which file
            // reached the screen.
            Bitmap.createBitmap(20 + 10 * i, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            paths[i] = file.getAbsolutePath();
            // Adds each path as a row directly, as a media scan would, so Delete has a row to
            // remove.
            mediaStore.paths.add(paths[i]);
        }
        return paths;
    }

    static String sharedPath(Intent chooser) {
        // The started intent is a chooser wrapping the share intent, and the shared file is the
        // path of the inner intent's EXTRA_STREAM URI.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
    }

    /** Long-presses the grid's cell and picks the menu entry with that title. */
    static void pickFromMenu(GridView grid, int position, String title) {
        // getChildAt counts laid-out children, which matches the position here because both cells
        // are on screen.
        grid.getChildAt(position).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches the dialog entry by its text, so the order of the menu entries does not
            // matter.
            if (title.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
            }
        }
        // Runs work posted to the main looper, such as the action's follow-up and its toast,
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapOpensPreviewAtPositionWhoseButtonsPassShownImage() throws Exception {
        String[] paths = saveImages();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Taps position 1, which is b.png at 30 pixels wide; the intent it starts is used below to
        // build the preview.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(gallery).getNextStartedActivity();

        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class, open).setup().get();
        SliderLayout slider = preview.findViewById(R.id.preview_slider);
        // The slider must open at the tapped position.
        assertEquals(1, slider.getCurrentPosition());
        // A width of 30 shows the slide displayed is b.png itself, not just that the index is 1.
        assertEquals(30, ((BitmapDrawable) slider.getDrawable()).getBitmap().getWidth());
        preview.findViewById(R.id.preview_btn_set_as_wallpaper).performClick();
        Intent wallpaper = shadowOf(preview).getNextStartedActivity();
        assertEquals(ActivityWallpaper.class.getName(), wallpaper.getComponent().getClassName());
        // The wallpaper button passes the path of the slide shown.
        assertEquals(paths[1], wallpaper.getStringExtra("wallpaper_image_path"));
        preview.findViewById(R.id.preview_btn_share).performClick();
        assertEquals(paths[1], sharedPath(shadowOf(preview).getNextStartedActivity()));
    }

    @Test
    public void longPressMenuDeletesSharesAndSetsWallpaper() throws Exception {
        String[] paths = saveImages();
        ActivityGallery gallery = Robolectric.buildActivity(ActivityGallery.class).setup().get();
        // Lets work posted during startup finish before the grid is long-pressed.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = gallery.findViewById(R.id.gallery_grid);

        pickFromMenu(grid, 1, "Set As Wallpaper");
        assertEquals(paths[1], shadowOf(gallery).getNextStartedActivity().getStringExtra("wallpaper_image_path"));
        pickFromMenu(grid, 1, "Share Picture");
        assertEquals(paths[1], sharedPath(shadowOf(gallery).getNextStartedActivity()));

        pickFromMenu(grid, 0, "Delete");
        // The deleted image's cell is gone from the grid.
        assertEquals(1, grid.getAdapter().getCount());
        // Only a.png's row was removed, so b.png's row remains.
        assertEquals(Collections.singleton(paths[1]), mediaStore.paths);
        assertEquals("Image removed successfully.", ShadowToast.getTextOfLatestToast());

        // A row that can't be removed keeps its entry, so positions still name the files shown.
        mediaStore.paths.clear();
        // With the set empty, delete returns 0, so this attempt must fail.
        pickFromMenu(grid, 0, "Delete");
        assertEquals("Image removal unsuccessful.", ShadowToast.getTextOfLatestToast());
        // Position 0 now holds b.png, because the grid dropped a.png after the first delete.
        pickFromMenu(grid, 0, "Set As Wallpaper");
        assertEquals(paths[1], shadowOf(gallery).getNextStartedActivity().getStringExtra("wallpaper_image_path"));
    }

    @Test
    public void emptyFolderShowsToast() {
        // saveImages is not called, so the folder holds no images.
        Robolectric.buildActivity(ActivityGallery.class).setup();
        assertEquals("You don't have any pictures saved. Create one and try again.",
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperDoneSetsScreenSizedBitmap() throws Exception {
        String[] paths = saveImages();
        // Starts the wallpaper screen directly with a.png's path, as the preview's button would.
        ActivityWallpaper screen = Robolectric.buildActivity(ActivityWallpaper.class,
                new Intent().putExtra("wallpaper_image_path", paths[0])).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.wallpaper_btn_done).performClick();

        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system flag.
        Bitmap set = shadowOf(WallpaperManager.getInstance(screen)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The 20x20 image must have been scaled to the screen's pixel size.
        assertEquals(BitmapHelper.getScreenWidth(screen), set.getWidth());
        assertEquals(BitmapHelper.getScreenHeight(screen), set.getHeight());
        assertEquals("Your new wallpaper has been set", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
