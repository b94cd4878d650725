/*
 * Holds the feature toggle keys that count as on when nothing has been stored for them.
 * FeatureToggles.getFeatureToggle falls back to this list on each read of a toggle that has no
 * stored value.
 */
package com.telvivel.homeconnect.app.featuretoggle;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class DefaultEnabledFeatureToggles {


    private DefaultEnabledFeatureToggles() {
    }

    /**
     * Membership is decided by exact string equality with the FeatureToggles constants. For
     * example, IN_APP_REVIEW reads true by default, while BLENDER_SUPPORT, absent from this list,
     * reads false until a value is stored for it.
     */
    public static List<String> getDefaultEnabledToggles() {

        return ListUtils.listOf(
                FeatureToggles.ASSISTED_COOKING,
                FeatureToggles.BLUETOOTH_CONNECTION_PROGRESS,
                FeatureToggles.BROWSER_BLACKLIST_BAIDU,
                FeatureToggles.BROWSER_BLACKLIST_QQ,
                FeatureToggles.COLORS_FOR_HC_FAVORITE,
                FeatureToggles.CONNECTION_HANDLING_LOGIC_HCPSERVICE,
                FeatureToggles.HOME_APPLIANCE_SORTING,
                FeatureToggles.HORIZONTAL_MAP_LAYOUT,
                FeatureToggles.IN_APP_REVIEW,
                FeatureToggles.NOTIFICATION_DELETION,
                FeatureToggles.PAIRING_PROGRESS,
                FeatureToggles.PLC_FILTER_LOGIC,
                FeatureToggles.RELEASE_NOTES_OPTIMIZATION,
                FeatureToggles.SETUP_GUIDANCE_SCROLLABLE,
                FeatureToggles.SKIP_PHASE,
                FeatureToggles.USER_GENERATED_RECIPES);
    }
}
