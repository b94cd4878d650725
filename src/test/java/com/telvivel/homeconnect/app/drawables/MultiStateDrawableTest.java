/*
 * Builds an ExternalLinkButton in a Robolectric activity and checks its icon. For the disabled and
 * the enabled state in turn, the drawable that the icon selects must carry a SRC_IN colour filter
 * whose colour is the text selector's colour for that same state.
 */
package com.telvivel.homeconnect.app.drawables;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.widgets.buttons.ExternalLinkButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiStateDrawableTest {

    /** A link button's icon takes the colour its text has when enabled and when disabled. */
    @Test
    public void linkIconIsTintedWithTheTextColourOfItsEnabledState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExternalLinkButton button = new ExternalLinkButton(activity);
        // The icon is read from the button's inflated child view with that id.
        Drawable icon = ((ImageView) button.findViewById(R.id.widgets_buttons_link_button_icon)).getDrawable();
        ColorStateList text = ContextCompat.getColorStateList(activity, R.color.hcblue_text_selector);

        // A negative attribute in a state set means the state is absent, so this is the disabled
        // state.
        int[] disabled = {-android.R.attr.state_enabled};
        icon.setState(disabled);
        // getCurrent returns the child drawable chosen for the state just set, and its filter is
        // compared with a newly built filter of the expected colour and mode.
        assertEquals(new PorterDuffColorFilter(text.getColorForState(disabled, 0), PorterDuff.Mode.SRC_IN), icon.getCurrent().getColorFilter());
        int[] enabled = {android.R.attr.state_enabled};
        icon.setState(enabled);
        assertEquals(new PorterDuffColorFilter(text.getColorForState(enabled, 0), PorterDuff.Mode.SRC_IN), icon.getCurrent().getColorFilter());
    }
}
