/*
 * Describes a settings button that also shows notification entries. Each entry is an immutable
 * icon, text and count. The interface combines the settings-button contract with ButtonsViewModel
 * and adds an observable enabled state and an observable list of these entries.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels;

import android.graphics.drawable.Drawable;

import com.telvivel.homeconnect.app.widgets.viewmodels.ButtonsViewModel;

import java.util.List;

import rx.Observable;

/**
 * ViewModel interface for button controls with numerical counters to display of notifications of specific types.
 *
 */
public interface NotificationSettingButtonViewModel extends SettingButtonItemViewModel, ButtonsViewModel {

    /**
     * A notification item used in the context of {@link NotificationSettingButtonViewModel}.
     *
     */
    class Notification {
        /**
         * Fields are stored as passed, with no null or range checks. A null icon or text, or a
         * zero or negative count, is kept unchanged for the view to handle.
         */
        private final Drawable icon;
        private final String text;
        private final int count;

        /**
         * Constructor.
         * @param icon an icon for the notification
         * @param text the notification text
         * @param count the number
         */
        public Notification(final Drawable icon, final String text, final int count) {
            this.icon = icon;
            this.text = text;
            this.count = count;
        }

        /**
         * The notification text to display.
         * @return the text.
         */
        public String getText() {
            return text;
        }

        /**
         * An icon to be displayed with the notification.
         * @return the icon
         */
        public Drawable getIcon() {
            return icon;
        }

        /**
         * The numerical count value of the notification.
         * @return the number
         */
        public int getCount() {
            return count;
        }
    }

    /**
     * Property indicating whether the button is enabled.
     * @return if enabled.
     */
    Observable<Boolean> isEnabledState();

    /**
     * Get the valid notifications for the button.
     *
     * @return the notifications.
     */
    Observable<List<Notification>> getNotifications();
}
