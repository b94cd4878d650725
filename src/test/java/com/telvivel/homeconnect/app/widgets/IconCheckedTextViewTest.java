/*
 * Builds the widget in code with text, checked state, disabled state and no icon. It checks the
 * label, the checked state, the hidden image view and the half alpha of the text child.
 */
package com.telvivel.homeconnect.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconCheckedTextViewTest {

    @Test
    public void showsItsCheckedLabelWithoutIconAndDimsWhenDisabled() {
        IconCheckedTextView item = new IconCheckedTextView(RuntimeEnvironment.getApplication());
        item.setText("Eco");
        item.setChecked(true);
        item.setEnabled(false);
        // Passing null is what sets the image view to GONE.
        item.setIcon(null);

        assertEquals("Eco", item.getText());
        assertTrue(item.isChecked());
        View icon = item.findViewById(R.id.widgets_icon_checked_view_image);
        assertEquals(View.GONE, icon.getVisibility());
        // A delta of 0 requires exactly 0.5; the dimming is checked on the text child, not on the
        // whole widget.
        assertEquals(0.5f, item.findViewById(R.id.widgets_icon_checked_view_text).getAlpha(), 0f);
    }
}
