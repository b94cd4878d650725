/*
 * Resolves real app resources through the code that uses them: the voice-over text of a
 * notification level, the icon of an appliance group and the blue text colour selector.
 */
package com.telvivel.homeconnect.app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ApplianceIcons;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  @Test
  public void stringsPlaceholdersAndColourStatesResolve() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(context.getString(R.string.notification_level_warning_voiceover),
        NotificationLevel.getVoiceOverText(NotificationLevel.WARNING, context));
    // A null level must give a text of its own, different from the WARNING text.
    assertNotEquals(NotificationLevel.getVoiceOverText(NotificationLevel.WARNING, context),
        NotificationLevel.getVoiceOverText(null, context));

    int icon = ApplianceIcons.getIconRes(HomeApplianceGroup.DISHWASHER);
    assertNotEquals(icon, ApplianceIcons.getIconRes(HomeApplianceGroup.OVEN));
    // The icon must inflate as a shape drawable and must differ between dishwasher and oven.
    assertTrue(context.getDrawable(icon) instanceof GradientDrawable);

    ColorStateList selector = Bootstrapper.getInstance().getAssetReader().getColorStateList(R.color.hcblue_text_selector);
    int enabled = selector.getColorForState(new int[] {android.R.attr.state_enabled}, 0);
    // An empty state set matches only items with no state requirement, so the two colours differ
    // only if the selector gives the enabled state a colour of its own.
    int disabled = selector.getColorForState(new int[0], 0);
    assertNotEquals(enabled, disabled);
  }
}
