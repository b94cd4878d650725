package com.quatato;

import androidx.annotation.Nullable;

class NotificationFactory {

    /**
     * Not instantiable
     */
    private NotificationFactory() {
        // not allowed
    }

    /**
     * Factory method to generate the correct type of notification
     * based off type.
     * @param type example - TYPE.FULL.toString()
     */
    @Nullable
    static Notification createNotification(String type) {
        // Both mini positions share one delegate; the position is not passed to it here.
        if (Notification.TYPE.MINI_NOTIFICATION_BOTTOM.toString().equals(type)
            || Notification.TYPE.MINI_NOTIFICATION_TOP.toString().equals(type)) {
            return new MiniNotificationDelegate();

        } else if (Notification.TYPE.FULL.toString().equals(type)) {
            return new FullScreenNotificationPresenter();

        } else {
            // other types are not supported
            return null;
        }
    }
}
