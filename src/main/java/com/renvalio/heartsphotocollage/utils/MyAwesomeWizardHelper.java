package com.renvalio.heartsphotocollage.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the saved collages in a fixed order.
 */
public class MyAwesomeWizardHelper {

    /**
     * Paths of the files in the folder, sorted by name so that every call gives the same order
     * (the gallery's positions index the preview's list); a missing folder gives an empty list.
     */
    public static ArrayList<String> getAllFilesInFolder(File folder) {
        ArrayList<String> paths = new ArrayList<String>();
        File[] files = folder.listFiles();
        if (files != null) {
            // File order compares the path strings, so the order is lexicographic by name.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped; only plain files are listed.
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }
}
