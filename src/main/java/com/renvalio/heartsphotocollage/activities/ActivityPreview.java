/*
 * Shows every image in the app's external storage folder in a swipeable slider, starting at the
 * index passed as preview_image_path, and offers back, set-as-wallpaper and share buttons. The
 * folder is listed again here instead of receiving paths. pathArray and the slider pages therefore
 * share one order, and the buttons index pathArray with the slider's current position.
 */
package com.renvalio.heartsphotocollage.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.renvalio.heartsphotocollage.R;
import com.renvalio.heartsphotocollage.utils.MyAwesomeWizardHelper;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import java.io.File;
import java.util.ArrayList;

public class ActivityPreview extends Activity {

    ImageButton btn_back;
    ImageButton btn_set_as_wallpaper;
    ImageButton btn_share;

    SliderLayout slider_layout;
    File myDir;
    String root;
    /**
     * Slider index to open on; 0 when the extra is absent.
     */
    int selected_image_path_id;
    ArrayList<String> pathArray = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);

        Intent intent = getIntent();
        // Callers send a grid position as an int; without it the slider starts at the first image.
        if (intent.hasExtra("preview_image_path")) {
            selected_image_path_id = intent.getIntExtra("preview_image_path", 0);
        } else {
            selected_image_path_id = 0;
        }

        root = Environment.getExternalStorageDirectory().toString();
        // Same folder path as the gallery builds, so the index refers to the same listing.
        myDir = new File(root + java.io.File.separator + getResources().getString(R.string.app_name));
        pathArray = MyAwesomeWizardHelper.getAllFilesInFolder(myDir);

        slider_layout = findViewById(R.id.preview_slider);
        // One page per path, added in pathArray order, so page i shows pathArray.get(i).
        for (int i = 0; i < pathArray.size(); i++) {
            final DefaultSliderView defSlider = new DefaultSliderView(this);
            // CenterInside keeps the whole image visible inside the page without cropping it.
            defSlider.image(Uri.fromFile(new File(pathArray.get(i))).toString()).setScaleType(BaseSliderView.ScaleType.CenterInside);
            slider_layout.addSlider(defSlider);
        }
        // Set after every page has been added, because the index counts pages.
        slider_layout.setCurrentPosition(selected_image_path_id);
        slider_layout.setPresetTransformer(11);
        // Auto-cycling is stopped so the slider stays on the image the user picked.
        slider_layout.stopAutoCycle();

        btn_back = findViewById(R.id.preview_btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_set_as_wallpaper = findViewById(R.id.preview_btn_set_as_wallpaper);
        btn_set_as_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current slider position indexes pathArray directly, relying on the page
                // order built above.
                String wallpaper_path = pathArray.get(slider_layout.getCurrentPosition());
                Intent i = new Intent(ActivityPreview.this, ActivityWallpaper.class);
                i.putExtra("wallpaper_image_path", wallpaper_path);
                startActivity(i);
            }
        });

        btn_share = findViewById(R.id.preview_btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the image on the current page as a file URI, with a text line naming the
                // app and its store listing link.
                Intent shareimage = new Intent(android.content.Intent.ACTION_SEND);
                shareimage.setType("*/*");
                shareimage.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(new File(pathArray.get(slider_layout.getCurrentPosition()))));
                shareimage.putExtra(android.content.Intent.EXTRA_TEXT, "I have shared this using "
                        + getString(R.string.app_name)
                        + " app, download it at http://play.google.com/store/apps/details?id="
                        + getPackageName());
                startActivity(Intent.createChooser(shareimage, "Share Collage"));
            }
        });
    }

    @Override
    protected void onStop() {
        // Auto-cycling is stopped again whenever the screen leaves the foreground.
        slider_layout.stopAutoCycle();
        super.onStop();
    }
}
