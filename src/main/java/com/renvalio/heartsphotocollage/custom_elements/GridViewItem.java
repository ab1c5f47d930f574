package com.renvalio.heartsphotocollage.custom_elements;

/**
 * One frame of the layout grid: the PNG's file name in assets/college_frame.
 */
public class GridViewItem {
    /**
     * Only the name; callers prefix "college_frame/" to reach the asset.
     */
    private final String fileName;

    public GridViewItem(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
