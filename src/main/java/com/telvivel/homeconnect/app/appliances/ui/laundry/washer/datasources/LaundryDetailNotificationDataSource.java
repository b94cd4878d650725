/*
 * Supplies the washer detail screen's notifications to the ApplianceNotificationSource base as a
 * list of notification streams built with inherited helpers.
 */
package com.telvivel.homeconnect.app.appliances.ui.laundry.washer.datasources;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.appliances.ui.laundry.washer.viewmodels.WasherViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class LaundryDetailNotificationDataSource extends ApplianceNotificationSource<WasherViewModel> {

    public LaundryDetailNotificationDataSource(ResourceHelper resourceHelper, WasherViewModel appliance) {
        super(resourceHelper, appliance);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {

        // Generic helpers cover customer service and remote control states. The door and pause
        // helpers get washer-specific title and text resources, and a paused program is reported
        // at INFO level. The list is built anew on each call.
        return ListUtils.listOf(
                customerServiceConnected(),
                customerServiceConnectionAllowed(),
                remoteControlStartNotAllowed(),
                remoteControlInactive(),
                closeDoor(R.string.hint_washer_close_door_title, R.string.hint_washer_close_door),
                programPaused(R.string.hint_washer_program_paused_title, R.string.hint_washer_program_paused_description, NotificationLevel.INFO));
    }

}
