/*
 * Resolves the drawable for a notification by building a key from a source-derived group plus the
 * normalized tag. It then looks up resources named after that key with fixed suffixes, falling
 * back to default drawables when none exist. getNotificationIcon tints the chosen small or status
 * bar icon and overlays a level badge in its bottom-right corner. The resource-id methods run the
 * same lookups but return ids instead of drawables.
 */
package com.telvivel.homeconnect.app.notifications;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.StringUtils;

public class NotificationIcons {
    /**
     * Each group name is the leading part of an icon key, and so of every resource name looked up
     * here.
     */
    public static final String appliancesGroup = "appliances";
    public static final String otherGroup = "other";
    public static final String gustoGroup = "gusto";
    public static final String internetGroup = "internet";
    public static final String outOfHouseGroup = "outofhouse";
    public static final String integratedServicesGroup = "integrated_services";

    /**
     * Holds static helpers only; the private constructor prevents instances.
     */
    private NotificationIcons() {
    }

    @NonNull
    public static String getIconKey(@NonNull AppNotification notification) {
        //Get Group
        String group = getIconGroup(notification);

        String tag = notification.getTag();
        // Without a tag the key is the group alone, such as "other"; with a tag it becomes
        // "appliances_" plus the normalized tag for an appliance notification.
        if (tag == null) {
            return group;
        } else {
            return group + "_" + StringUtils.normalizeKey(tag);
        }
    }

    @Nullable
    public static Drawable getNotificationIcon(@Nullable AppNotification notification, @NonNull ResourceHelper resourceHelper, boolean isStatusBar) {
        if (notification == null) {
            return null;
        }

        String key = getIconKey(notification);

        Drawable smallIcon;
        if (isStatusBar) {
            smallIcon = getStatusBarIcon(resourceHelper, key);
        } else {
           smallIcon = getSmallIcon(resourceHelper, key);
        }
        // Both lookups fall back to a default drawable id, so null here means ResourceHelper
        // returned no drawable even for the default.
        if (smallIcon == null) {
            return null;
        }

        // Tints with the theme's onBackgroundColor1 attribute before any badge is added, so the
        // badge keeps its own colours.
        Drawable tintedSmallIcon = DrawableUtils.tintDrawable(smallIcon, resourceHelper.getColorInt(R.attr.onBackgroundColor1));

        // get the level icon
        Drawable levelIcon = getLevelIcon(resourceHelper, notification.getLevel());

        // return just the small icon if no level icon available
        if (levelIcon == null) {
            return tintedSmallIcon;
        }

        // ...or combine with the level icon
        return DrawableUtils.combineDrawables(tintedSmallIcon,
                levelIcon,
                tintedSmallIcon.getIntrinsicWidth() - levelIcon.getIntrinsicWidth(),
                tintedSmallIcon.getIntrinsicHeight() - levelIcon.getIntrinsicHeight());
    }

    @NonNull
    private static String getIconGroup(@NonNull AppNotification notification) {
        // A null source skips all mapping and lands in the "other" group.
        if (notification.getSource() != null) {
            switch (notification.getSource()) {
                case HOME_APPLIANCE:
                case FIRMWARE_UPDATE:
                    return appliancesGroup;
                case GUSTO:
                    return gustoGroup;
                case NEST:
                case AMAZON_DASH:
                    // Nest and dash notifications with a tag share the appliance icons; without a
                    // tag they use the integrated services group.
                    return notification.getTag() == null ? integratedServicesGroup : appliancesGroup;
                case OTHER:
                    // Only these internal keys get their own groups; any other OTHER key leaves
                    // both switches and ends in the "other" group, as do ALARM and
                    // PERMISSION_REMINDER.
                    switch (notification.getKey()) {
                        case "Notification.Internal.Proxy.Not.Connected":
                            return outOfHouseGroup;
                        case "Notification.Internal.No.Internet.Connection":
                        case "Notification.Internal.Unstable.Connection":
                            return internetGroup;
                    }
            }
        }
        return otherGroup;
    }

    @Nullable
    public static Drawable getSmallIcon(@NonNull ResourceHelper resourceHelper, @NonNull String key) {
        return resourceHelper.getDrawableById(getSmallIconResourceId(resourceHelper, key));
    }

    @DrawableRes
    private static int getIconResourceId(@NonNull ResourceHelper resourceHelper, @NonNull String key) {
        // A null formatted name and a lookup result of 0 are both treated as not found and fall
        // back to the generic icon.
        String iconName = resourceHelper.format("%s_icon", key);
        int id = R.drawable.notification_icon;
        if (iconName == null) {
            return id;
        }
        int iconId = resourceHelper.getDrawableResourceId(iconName);
        return iconId == 0 ? id : iconId;
    }

    @DrawableRes
    private static int getSmallIconResourceId(@NonNull ResourceHelper resourceHelper, @NonNull String key) {
        String iconName = resourceHelper.format("%s_small_icon", key);
        int id = R.drawable.notification_small_icon;
        if (iconName == null) {
            return id;
        }
        int iconId = resourceHelper.getDrawableResourceId(iconName);
        return iconId == 0 ? id : iconId;
    }

    @Nullable
    public static Drawable getStatusBarIcon(@NonNull ResourceHelper resourceHelper, @NonNull String key) {
        // Tries "<key>_statusbar_icon", then the same name without "appliances_", then the
        // default; for example, "appliances_x_statusbar_icon" falls back to "x_statusbar_icon".
        String statusBarName = resourceHelper.format("%s_statusbar_icon", key);
        // the specific status bar icon
        Drawable statusBarIcon = resourceHelper.getDrawableByName(statusBarName);

        // make sure there's always a status bar icon reference
        if (statusBarIcon == null && statusBarName != null) {
            // replace removes every "appliances_" occurrence in the name, not just a leading one.
            statusBarIcon = resourceHelper.getDrawableByName(statusBarName.replace("appliances_", ""));
        }
        return statusBarIcon == null ? resourceHelper.getDrawableById(R.drawable.notification_statusbar_icon) : statusBarIcon;
    }

    @Nullable
    public static Drawable getLevelIcon(@NonNull ResourceHelper resourceHelper, @NonNull NotificationLevel level) {
        switch (level) {
            case INFO:
                return resourceHelper.getDrawableById(R.drawable.notification_hint_icon);
            case WARNING:
                return resourceHelper.getDrawableById(R.drawable.notification_warning_icon);
            case CRITICAL:
                return resourceHelper.getDrawableById(R.drawable.notification_alert_icon);
            default:
                // Returns a blank ColorDrawable rather than null, so the combine step in
                // getNotificationIcon still runs.
                return new ColorDrawable();
        }
    }

    @Nullable
    @DrawableRes
    public static Integer getLevelIconResourceId(@NonNull NotificationLevel level) {
        // Uses the same level-to-icon mapping as getLevelIcon, but the default case yields null
        // instead of a blank drawable.
        switch (level) {
            case INFO:
                return R.drawable.notification_hint_icon;
            case WARNING:
                return R.drawable.notification_warning_icon;
            case CRITICAL:
                return R.drawable.notification_alert_icon;
            default:
                return null;
        }
    }

    @DrawableRes
    public static int getNotificationIconResourceId(@NonNull ResourceHelper resourceHelper, @Nullable AppNotification notification) {
        if (notification == null) {
            // 0 is the "no resource" id returned for a missing notification.
            return 0;
        }

        String key = getIconKey(notification);
        return getIconResourceId(resourceHelper, key);
    }
}
