/*
 * Feeds the layout grid one square cell per GridViewItem, loading each item's PNG from the
 * college_frame assets. Positions follow list order, and that position is the index the editor
 * later uses to load the same frame again.
 */
package com.renvalio.heartsphotocollage.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.renvalio.heartsphotocollage.custom_elements.GridViewItem;
import com.renvalio.heartsphotocollage.utils.BitmapHelper;

import java.util.List;

/**
 * Shows each frame of assets/college_frame in a square cell of the layout grid.
 */
public class AdapterLayoutGrid extends BaseAdapter {
    private final Context m_context;
    /**
     * Positions here become the grid_item_no values the editor receives, so this order must match
     * the one showFrame looks up.
     */
    private final List<GridViewItem> items;

    public AdapterLayoutGrid(Context context, List<GridViewItem> items) {
        this.m_context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(m_context);
        // The height is the column width, so together with a MATCH_PARENT width each cell is
        // square.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                ((GridView) parent).getColumnWidth()));
        // The full-size asset is decoded on each bind; if the read fails, loadAssetBitmap returns
        // null and the cell stays empty.
        imageView.setImageBitmap(BitmapHelper.loadAssetBitmap(m_context,
                "college_frame/" + items.get(position).getFileName()));
        return imageView;
    }
}
