/*
 * Checks that a ChipControl reports the preselected index when given items, toggles a tapped chip
 * on and off, and adds a later list's chips after the earlier ones.
 */
package com.telvivel.homeconnect.app.widgets.chipcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChipControlTest {

    @Test
    public void preselectsAndTogglesTheTappedChip() {
        ChipControl control = new ChipControl(RuntimeEnvironment.getApplication());
        List<Integer> selections = new ArrayList<>();
        control.setItemSelectedAction(index -> {
            selections.add(index);
            return Unit.INSTANCE;
        });
        control.setItems(Arrays.asList(new ChipTileData("Small", null, null, true),
                new ChipTileData("Large", null, null, true)), 1);

        // The chips start at child index 1, so "Large", item 1, is child 2.
        ChipTile large = (ChipTile) control.getChildAt(2);
        ChipTile small = (ChipTile) control.getChildAt(1);
        assertTrue(large.isSelected());
        small.performClick();
        small.performClick();

        // 1 comes from the preselection in setItems, 0 from the first tap on "Small" and -1 from
        // the second tap, which deselects it.
        assertEquals(Arrays.asList(1, 0, -1), selections);

        // a second list is appended after the first; its preselected chip is the one chosen
        control.setItems(Arrays.asList(new ChipTileData("Cup", null, null, true)), 0);
        // "Cup" is appended after the first two chips, so it lands at child 3, and choosing it
        // clears "Small".
        assertTrue(control.getChildAt(3).isSelected());
        assertFalse(small.isSelected());
    }
}
