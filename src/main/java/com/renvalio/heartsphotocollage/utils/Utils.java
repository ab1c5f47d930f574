/*
 * Shows a long-duration toast with the given text from any context.
 */
package com.renvalio.heartsphotocollage.utils;

import android.content.Context;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
