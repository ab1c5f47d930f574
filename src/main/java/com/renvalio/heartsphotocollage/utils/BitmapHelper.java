package com.renvalio.heartsphotocollage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

/**
 * Static helpers to decode, scale and compose bitmaps, and to read the screen size.
 */
public class BitmapHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Decodes the file, sampled down by powers of two while it stays at least width x height.
     */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image's size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: a 4000 x 3000 file with a 500 x 500 target gives 2, then 4; at 8 the height
        // would be 375 < 500, so it decodes at 1000 x 750. An unreadable file reports a negative
        // size, so the sample stays 1.
        while (options.outWidth / (sampleSize * 2) >= width
                && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes an image from the app's assets; null when it cannot be read. */
    public static Bitmap loadAssetBitmap(Context context, String assetPath) {
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                // The stream is closed in finally whether decoding succeeds or not.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Scales the bitmap to exactly width x height. */
    public static Bitmap resizeBitmmap(Bitmap bitmap, int width, int height) {
        // Filtering smooths the scaled pixels; the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** A blank (transparent) bitmap of that size. */
    public static Bitmap createNewBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Draws the image centred on the background and returns the background. */
    public static Bitmap overlayIntoCentre(Bitmap background, Bitmap image) {
        Canvas canvas = new Canvas(background);
        // An image larger than the background gets negative offsets and is cropped evenly on both
        // sides; for example, 120 wide on 100 wide is drawn at x = -10. The background is changed
        // in place.
        canvas.drawBitmap(image, (background.getWidth() - image.getWidth()) / 2f,
                (background.getHeight() - image.getHeight()) / 2f, null);
        return background;
    }
}
