/*
 * Builds a ChipTile, sets its text and then turns profile mode on. It checks that the label and
 * the rounded icon both show the text and that the label has no start padding. It also checks that
 * the plain icon is gone while the rounded icon is visible.
 */
package com.telvivel.homeconnect.app.widgets.chipcontrol;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChipTileTest {

    @Test
    public void showsItsLabelAndSwapsTheIconInProfileMode() {
        ChipTile tile = new ChipTile(RuntimeEnvironment.getApplication());
        tile.setChipText("Espresso", false);
        // Profile mode is switched on after the text, so the rounded icon must take up text that
        // was set earlier.
        tile.setProfileMode(true);

        TextView label = tile.findViewById(R.id.chipTileText);
        TextView roundedIcon = tile.findViewById(R.id.chipTileRoundedIcon);
        assertEquals("Espresso", label.getText().toString());
        // In profile mode the label shows no start padding.
        assertEquals(0, label.getPaddingStart());
        assertEquals("Espresso", roundedIcon.getText().toString());
        assertEquals(View.VISIBLE, roundedIcon.getVisibility());
        assertEquals(View.GONE, tile.findViewById(R.id.chipTileIcon).getVisibility());
    }
}
