/*
 * Lists the notification streams for a washer-dryer detail view, reusing base-class builders for
 * customer service, remote control, door and pause states.
 */
package com.telvivel.homeconnect.app.laundry.notifications;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.laundry.viewmodels.WasherDryerApplianceViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

/**
 * Notification datasource for washer/dryer appliances.
 */
public class WasherDryerNotificationSource extends ApplianceNotificationSource<WasherDryerApplianceViewModel> {

    public WasherDryerNotificationSource(ResourceHelper resourceHelper,
                                                        WasherDryerApplianceViewModel homeAppliance) {
        super(resourceHelper, homeAppliance);
    }

    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        // The door and pause builders take washer-dryer title and text resources, and the pause
        // notification is raised at INFO level. Its title is the same one the hint source uses for
        // the paused operation state. The other four builders take no arguments and rely wholly on
        // the base class.
        return ListUtils.listOf(
                customerServiceConnected(),
                customerServiceConnectionAllowed(),
                remoteControlStartNotAllowed(),
                remoteControlInactive(),
                closeDoor(R.string.hint_washerdryer_close_door_title, R.string.hint_washerdryer_close_door),
                programPaused(R.string.hint_washerdryer_program_paused_title, R.string.hint_washerdryer_program_paused, NotificationLevel.INFO)
        );
    }

}
