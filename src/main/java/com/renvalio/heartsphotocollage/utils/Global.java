package com.renvalio.heartsphotocollage.utils;

import android.app.Application;

/**
 * The app's Application, named in the manifest; every screen casts getApplication() to it.
 */
public class Global extends Application {
}
