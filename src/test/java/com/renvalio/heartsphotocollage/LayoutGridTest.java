/*
 * Robolectric tests of the layout grid screen, each opened through open(), which puts the chooser
 * flag in the extra "show_chooser_from_grid_click". With the flag false, the grid must list the
 * file names under the "college_frame" asset folder in the same order, a tap must start
 * ActivityCollageMain with the tapped position in "grid_item_no" and finish the grid, and Back
 * must finish it too. With the flag true, a tap must return RESULT_OK with the position and start
 * nothing.
 */
package com.renvalio.heartsphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.renvalio.heartsphotocollage.activities.ActivityCollageMain;
import com.renvalio.heartsphotocollage.activities.ActivityLayoutGrid;
import com.renvalio.heartsphotocollage.custom_elements.GridViewItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Choose a layout: the frames of the assets, a tap in either mode, and Back. */
@RunWith(RobolectricTestRunner.class)
public class LayoutGridTest {

    static ActivityLayoutGrid open(boolean chooser) {
        Intent intent = new Intent().putExtra("show_chooser_from_grid_click", chooser);
        // setup() runs the activity through create, start, resume and visible, so the grid's
        // adapter is filled before a test reads it.
        return Robolectric.buildActivity(ActivityLayoutGrid.class, intent).setup().get();
    }

    @Test
    public void showsAssetFramesAndTapOpensEditorWithPosition() throws Exception {
        ActivityLayoutGrid grid = open(false);
        GridView gridView = grid.findViewById(R.id.grid_grid);
        ListAdapter adapter = gridView.getAdapter();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add(((GridViewItem) adapter.getItem(i)).getFileName());
        }
        // List equality compares element by element, so the adapter must keep the order of the
        // asset listing, not just the same names.
        assertEquals(Arrays.asList(grid.getAssets().list("college_frame")), shown);

        // Position and id are both 2, so the extra checked below is 2 whichever of the two the
        // click listener passes on.
        gridView.performItemClick(null, 2, 2);
        Intent started = shadowOf(grid).getNextStartedActivity();
        assertEquals(ActivityCollageMain.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("grid_item_no", -1));
        assertTrue(grid.isFinishing());

        // A fresh activity is opened because the first one is already finishing after the tap.
        ActivityLayoutGrid other = open(false);
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void chooserTapReturnsPosition() {
        ActivityLayoutGrid grid = open(true);
        ((GridView) grid.findViewById(R.id.grid_grid)).performItemClick(null, 1, 1);
        ShadowActivity shadow = shadowOf(grid);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(1, shadow.getResultIntent().getIntExtra("grid_item_no", -1));
        // In chooser mode nothing is started; the result intent is the only output of the tap.
        assertEquals(null, shadow.getNextStartedActivity());
        assertTrue(grid.isFinishing());
    }
}
