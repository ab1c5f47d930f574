/*
 * Runs the collage editor, which shows a user-picked photo under a frame image from the assets'
 * college_frame folder, chosen by its position in the layout grid, and saves both as one PNG.
 * onCreate needs the grid_item_no extra. Without it, the screen hands off to the layout grid and
 * finishes before any view exists. The Layouts and Photo buttons start other screens for a result,
 * and onActivityResult routes each reply by request code into showFrame or into photo_bitmap.
 * saveCollage reads the two bitmap fields those steps fill and sizes its output by the frame.
 */
package com.renvalio.heartsphotocollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.renvalio.heartsphotocollage.R;
import com.renvalio.heartsphotocollage.utils.BitmapHelper;
import com.renvalio.heartsphotocollage.utils.Global;
import com.renvalio.heartsphotocollage.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The collage editor: a photo the user picks under the frame chosen in the layout grid; saves the
 * collage into the app-named folder that the gallery lists.
 */
public class ActivityCollageMain extends Activity {
    /**
     * Request codes that onActivityResult uses to tell a picked photo from a chosen layout, so the
     * two must differ.
     */
    static final int REQUEST_PICK_PHOTO = 1;
    static final int REQUEST_CHOOSE_LAYOUT = 2;

    /**
     * The cast of getApplication() throws ClassCastException if the running Application is not a
     * Global.
     */
    Global m_global;
    ImageView img_photo;
    ImageView img_frame;
    ImageButton btn_layouts, btn_photo, btn_save, btn_gallery;
    /**
     * The last decoded pick, which is null until the user picks a photo; saveCollage checks for
     * null before drawing it.
     */
    Bitmap photo_bitmap;
    /**
     * The frame currently shown; its width and height set the saved collage's size.
     */
    Bitmap frame_bitmap;
    /**
     * The folder named after app_name on external storage where collages are written; saveCollage
     * creates it on demand.
     */
    File myDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        m_global = (Global) getApplication();

        // Without a frame (as from the splash) the user picks one first; the grid's tap starts
        // this screen again with it.
        if (!getIntent().hasExtra("grid_item_no")) {
            startActivity(new Intent(this, ActivityLayoutGrid.class));
            // Returning right after finish() stops onCreate here, so this instance sets no layout
            // and no listeners.
            finish();
            return;
        }
        setContentView(R.layout.activity_collage_main);

        myDir = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name));
        img_photo = findViewById(R.id.collage_img_photo);
        img_frame = findViewById(R.id.collage_img_frame);
        btn_layouts = findViewById(R.id.collage_btn_layouts);
        btn_photo = findViewById(R.id.collage_btn_photo);
        btn_save = findViewById(R.id.collage_btn_save);
        btn_gallery = findViewById(R.id.collage_btn_gallery);

        // The default 0 is not reached here because the extra was checked above; the value is a
        // position in the layout grid's list.
        showFrame(getIntent().getIntExtra("grid_item_no", 0));

        btn_layouts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityCollageMain.this, ActivityLayoutGrid.class);
                // Unlike the start from onCreate, this intent carries the flag, and the reply
                // returns through onActivityResult under REQUEST_CHOOSE_LAYOUT.
                i.putExtra("show_chooser_from_grid_click", true);
                startActivityForResult(i, REQUEST_CHOOSE_LAYOUT);
            }
        });
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                startActivityForResult(i, REQUEST_PICK_PHOTO);
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCollage();
            }
        });
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityCollageMain.this, ActivityGallery.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or chooser leaves the current photo and frame as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CHOOSE_LAYOUT) {
            // Only the frame changes; photo_bitmap and the photo view are kept.
            showFrame(data.getIntExtra("grid_item_no", 0));
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            try {
                // If the URI cannot be opened, openInputStream throws FileNotFoundException, an
                // IOException, which the catch below turns into a toast.
                InputStream in = getContentResolver().openInputStream(data.getData());
                try {
                    // The image is decoded at full size with no down-sampling.
                    photo_bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    // The finally block closes the stream even when decoding throws.
                    in.close();
                }
                img_photo.setImageBitmap(photo_bitmap);
            } catch (IOException e) {
                Utils.showToast(this, "That photo could not be opened.");
            }
        }
    }

    /** Shows the n-th frame, in the order the layout grid lists them. */
    private void showFrame(int gridItemNo) {
        try {
            // Takes the file name at that position in the college_frame list from
            // ActivityLayoutGrid.listFiles, so an index names the same frame here as in the grid.
            String name = ActivityLayoutGrid.listFiles(this, "college_frame").get(gridItemNo).getFileName();
            // loadAssetBitmap catches its own read errors and returns null, so the IOException
            // caught below comes from the listing.
            frame_bitmap = BitmapHelper.loadAssetBitmap(this, "college_frame/" + name);
            img_frame.setImageBitmap(frame_bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the photo stretched to the frame's size, as the screen shows it, then the frame over
     * it, and writes the collage as a new PNG file into the app-named folder.
     */
    private void saveCollage() {
        // The frame's size becomes the collage's size. For example, a 600x800 frame gives a
        // 600x800 PNG whatever the photo's size.
        int width = frame_bitmap.getWidth();
        int height = frame_bitmap.getHeight();
        Bitmap collage = BitmapHelper.createNewBitmap(width, height);
        if (photo_bitmap != null) {
            // The photo is stretched to exactly width x height, ignoring its aspect ratio, so
            // centring places it at 0,0. For example, a 40x30 photo under a 600x800 frame becomes
            // 600x800.
            BitmapHelper.overlayIntoCentre(collage, BitmapHelper.resizeBitmmap(photo_bitmap, width, height));
        }
        // The frame is drawn second, so its opaque parts cover the photo and its transparent parts
        // let the photo show.
        BitmapHelper.overlayIntoCentre(collage, frame_bitmap);
        try {
            // mkdirs does nothing when the folder already exists; if the folder cannot be made,
            // createTempFile throws and the failure toast shows.
            myDir.mkdirs();
            // createTempFile puts a unique part between the prefix and the suffix, so each save
            // makes a new file and earlier collages are not overwritten.
            File file = File.createTempFile("Collage_", ".png", myDir);
            FileOutputStream out = new FileOutputStream(file);
            try {
                // The quality value is ignored for PNG, which is lossless.
                collage.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            // Registers the file so the media store holds the row that the gallery's Delete removes.
            MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() },
                    new String[] { "image/png" }, null);
            Utils.showToast(this, "Your collage has been saved.");
        } catch (IOException e) {
            Utils.showToast(this, "Your collage could not be saved.");
        }
    }
}
