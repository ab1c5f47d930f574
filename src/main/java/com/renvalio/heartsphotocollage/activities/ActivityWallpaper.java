/*
 * Lets the user crop an image, whose path arrives in the intent extra "wallpaper_image_path", and
 * sets the cropped region as the device wallpaper. onCreate loads the image for the screen size
 * and puts it in a CropImageView with a free aspect ratio. The done button resizes the crop to the
 * screen and hands it to WallpaperManager. On success it shows a toast and finishes; on failure it
 * shows an error toast and stays open. applyWallpaper is a second route, which fits an image to
 * the size the launcher asks for.
 */
package com.renvalio.heartsphotocollage.activities;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.renvalio.heartsphotocollage.R;
import com.renvalio.heartsphotocollage.utils.BitmapHelper;
import com.edmodo.cropper.CropImageView;

import java.io.IOException;

public class ActivityWallpaper extends Activity {

    CropImageView crop_image_view;
    String path;
    Bitmap b;
    ImageButton btn_back, btn_done;
    WallpaperManager wallpaperManager;
    String bitmapPath;




    int screenWidth;
    int screenHeight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_wallpaper);
        // This is null if the extra is missing; the value goes straight to loadBitmap.
        path = getIntent().getStringExtra("wallpaper_image_path");


        crop_image_view = findViewById(R.id.wallpaper_CropImageView);
        btn_back = findViewById(R.id.wallpaper_btn_back);
        btn_done = findViewById(R.id.wallpaper_btn_done);


        screenWidth = BitmapHelper.getScreenWidth(this);
        screenHeight = BitmapHelper.getScreenHeight(this);


        // The screen width and height are the targets for both the load and the resize, so the
        // crop view shows a bitmap matched to this screen.
        b = BitmapHelper.loadBitmap(path, screenWidth, screenHeight);
        b = BitmapHelper.resizeBitmmap(b, screenWidth, screenHeight);
        crop_image_view.setImageBitmap(b);
        crop_image_view.setGuidelines(CropImageView.DEFAULT_GUIDELINES);
        // A free aspect ratio lets the user select any rectangle; the done button adapts it to the
        // screen size afterwards.
        crop_image_view.setFixedAspectRatio(false);

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WallpaperManager myWallpaperManager = WallpaperManager
                        .getInstance(getApplicationContext());
                try {
                    // The screen size is measured again when the button is pressed, so it reflects
                    // the current orientation. This local b shadows the field b.
                    Bitmap b = BitmapHelper.resizeBitmmap(crop_image_view.getCroppedImage(), BitmapHelper.getScreenWidth(ActivityWallpaper.this), BitmapHelper.getScreenHeight(ActivityWallpaper.this));
                    myWallpaperManager.setBitmap(b);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The screen stays open, so the user can try again.
                    Toast.makeText(ActivityWallpaper.this,
                            "The wallpaper could not be set", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(ActivityWallpaper.this,
                        "Your new wallpaper has been set", Toast.LENGTH_SHORT)
                        .show();
                // Finishing only here means a failed attempt keeps the crop in place.
                finish();
            }
        });

        // Used only by applyWallpaper; the done button gets its own instance from the application
        // context.
        wallpaperManager = WallpaperManager.getInstance(this);
    }

    /**
     * When the launcher reports a desired wallpaper size, the image is centred on a blank bitmap
     * of that size; if either dimension is zero or less, the image is applied as is. The toast,
     * shown only when the wallpaper was set, is posted to the UI thread, so this may run off it.
     */
    private void applyWallpaper(final Bitmap fullImage) {

        try {
            // Both dimensions must be positive. For example, if the launcher asks for 2160×1920,
            // the image is centred on a 2160×1920 bitmap.
            if (wallpaperManager.getDesiredMinimumWidth() > 0
                    && wallpaperManager.getDesiredMinimumHeight() > 0) {
                Bitmap background = BitmapHelper.createNewBitmap(
                        wallpaperManager.getDesiredMinimumWidth(),
                        wallpaperManager.getDesiredMinimumHeight());
                background = BitmapHelper.overlayIntoCentre(background,
                        fullImage);
                wallpaperManager.setBitmap(background);
            } else {
                wallpaperManager.setBitmap(fullImage);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            // Returning here skips the toast, so a failure shows the user nothing.
            return;
        }
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(ActivityWallpaper.this,
                        "Your new wallpaper has been set.", Toast.LENGTH_SHORT)
                        .show();
            }
        });

    }

}
