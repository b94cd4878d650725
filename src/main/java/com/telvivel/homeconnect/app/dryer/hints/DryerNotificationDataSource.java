/*
 * Chooses the notifications shown on the dryer detail screen, built with the helpers of
 * ApplianceNotificationSource. They cover customer service status, the remote-start and
 * remote-control states, a close-door notice and a program-paused notice. Only the close-door and
 * paused entries take dryer text resources, and the paused notice is raised at INFO level.
 */
package com.telvivel.homeconnect.app.dryer.hints;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.dryer.viewmodels.DryerViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class DryerNotificationDataSource extends ApplianceNotificationSource<DryerViewModel> {

    public DryerNotificationDataSource(ResourceHelper resourceHelper, DryerViewModel laundryViewModel) {
        super(resourceHelper, laundryViewModel);
    }

    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        // The streams are handed to the superclass in this order; the first four take no
        // dryer-specific arguments.
        return ListUtils.listOf(
                customerServiceConnected(),
                customerServiceConnectionAllowed(),
                remoteControlStartNotAllowed(),
                remoteControlInactive(),
                closeDoor(
                        R.string.hint_dryer_close_door_title,
                        R.string.hint_dryer_close_door
                ),
                programPaused(
                        R.string.hint_dryer_program_paused_title,
                        R.string.hint_dryer_program_paused,
                        NotificationLevel.INFO
                )
        );
    }

}
