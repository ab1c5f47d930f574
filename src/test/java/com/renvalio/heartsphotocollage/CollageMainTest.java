/*
 * Drives the collage editor under Robolectric through its buttons and simulated activity results,
 * and checks the saved PNG's files and pixels on emulated external storage. The frame is read from
 * a pixel near the left edge at mid-height, where the tests expect frame content, and the photo is
 * read from the true centre, where it shows through. The last test covers a start without the
 * frame extra.
 */
package com.renvalio.heartsphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.renvalio.heartsphotocollage.activities.ActivityCollageMain;
import com.renvalio.heartsphotocollage.activities.ActivityGallery;
import com.renvalio.heartsphotocollage.activities.ActivityLayoutGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Make and save a collage: frame, picked photo, frame change, save and gallery. */
@RunWith(RobolectricTestRunner.class)
public class CollageMainTest {

    /**
     * Samples x=5 at half height rather than the true centre, because with the frame over the
     * photo that spot shows the frame while the middle shows the photo.
     */
    static int centrePixel(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return bitmap.getPixel(5, bitmap.getHeight() / 2);
    }

    @Test
    public void pickedPhotoUnderFrameIsSavedAsNewImages() throws Exception {
        ActivityCollageMain editor = Robolectric.buildActivity(ActivityCollageMain.class,
                new Intent().putExtra("grid_item_no", 1)).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        ImageView frame = editor.findViewById(R.id.collage_img_frame);
        int frameColour = centrePixel(frame);

        // Writes a 40x30 solid yellow PNG into the cache folder; its file URI is what the picker
        // result hands back.
        File photo = new File(editor.getCacheDir(), "photo.png");
        Bitmap yellow = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        yellow.eraseColor(Color.YELLOW);
        FileOutputStream out = new FileOutputStream(photo);
        yellow.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        editor.findViewById(R.id.collage_btn_photo).performClick();
        // The picker is only recorded, not run; receiveResult then delivers the file URI as if the
        // user had chosen it.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        editor.findViewById(R.id.collage_btn_save).performClick();
        // A second save must add a second file rather than overwrite the first.
        editor.findViewById(R.id.collage_btn_save).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(2, saved.length);
        // saved[0] may be either save, but both hold the same collage, so the listing order does
        // not matter.
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        Bitmap frameBitmap = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        assertEquals(frameBitmap.getWidth(), collage.getWidth());
        assertEquals(frameBitmap.getHeight(), collage.getHeight());
        // The saved image keeps the frame's pixel at the sampled spot.
        assertEquals(frameColour, collage.getPixel(5, collage.getHeight() / 2));
        // The yellow photo, stretched to the frame's size, shows through the frame's middle.
        assertEquals(Color.YELLOW, collage.getPixel(collage.getWidth() / 2, collage.getHeight() / 2));
        // Robolectric's media scanner shadow records each path passed to scanFile.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals("Your collage has been saved.", ShadowToast.getTextOfLatestToast());

        editor.findViewById(R.id.collage_btn_gallery).performClick();
        assertEquals(ActivityGallery.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void layoutsChangesFrameAndKeepsPhoto() {
        ActivityCollageMain editor = Robolectric.buildActivity(ActivityCollageMain.class,
                new Intent().putExtra("grid_item_no", 0)).setup().get();
        ShadowActivity shadow = shadowOf(editor);
        ImageView frame = editor.findViewById(R.id.collage_img_frame);
        ImageView photo = editor.findViewById(R.id.collage_img_photo);
        int before = centrePixel(frame);
        // Sets a 4x4 marker bitmap directly on the view, so the final check shows that choosing a
        // layout left the photo alone.
        photo.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

        editor.findViewById(R.id.collage_btn_layouts).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(ActivityLayoutGrid.class.getName(), chooser.getComponent().getClassName());
        assertTrue(chooser.getBooleanExtra("show_chooser_from_grid_click", false));
        // Frame 2 must differ from frame 0 at the sampled pixel for this check to show the frame
        // changed.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("grid_item_no", 2));
        assertTrue(before != centrePixel(frame));
        assertEquals(4, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void withoutFrameStartsGridAndFinishes() {
        // Only create() is called, because the activity finishes inside onCreate without setting
        // content.
        ActivityCollageMain editor = Robolectric.buildActivity(ActivityCollageMain.class).create().get();
        Intent started = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityLayoutGrid.class.getName(), started.getComponent().getClassName());
        // The start from onCreate must not carry the chooser flag that the Layouts button adds.
        assertTrue(!started.hasExtra("show_chooser_from_grid_click"));
        assertTrue(editor.isFinishing());
    }
}
