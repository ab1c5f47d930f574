/*
 * Feeds the gallery grid one square thumbnail per saved-collage path, in list order, so a cell's
 * position is its index into paths. Each cell is sized to the grid's column width and decoded,
 * down-sampled toward that size, with BitmapHelper.loadBitmap.
 */
package com.renvalio.heartsphotocollage.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvalio.heartsphotocollage.utils.BitmapHelper;

import java.util.ArrayList;

/**
 * A square thumbnail of each saved collage, by path.
 */
public class AdapterGallery extends BaseAdapter {
    /**
     * The list is held as given, not copied, so changes its owner makes show once the adapter is
     * notified.
     */
    private final ArrayList<String> paths;
    private final Context m_context;

    public AdapterGallery(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.m_context = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(m_context);
        // The parent is cast to GridView; its column width makes the cell square and is also the
        // decode target.
        int size = ((GridView) parent).getColumnWidth();
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Asks for a size x size target; loadBitmap halves only while both sides stay at least
        // that size, and CENTER_CROP then fills the square.
        imageView.setImageBitmap(BitmapHelper.loadBitmap(paths.get(position), size, size));
        return imageView;
    }
}
