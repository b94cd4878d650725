/*
 * Collects the oven's notification streams for the base notification source.
 * getNotificationObservables lists inherited streams plus one oven-specific stream that warns
 * while the front panel is open. Each stream maps view model state to an AppNotification, or to
 * null when nothing applies.
 */
package com.telvivel.homeconnect.app.oven.presentation.hints;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.ui.appliances.oven.viewmodels.OvenProgramViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import rx.Observable;

public class OvenNotifications extends ApplianceNotificationSource<OvenProgramViewModel> {

    public OvenNotifications(ResourceHelper resourceHelper, OvenProgramViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    private Observable<AppNotification> frontPanelOpenObservable() {
        // Maps the FrontPanelOpen status to a warning through frontPanelOpenNotification.
        return viewModel.propertyHasValue("Cooking.Oven.Status.FrontPanelOpen", true).map(this::frontPanelOpenNotification);
    }

    private AppNotification frontPanelOpenNotification(Boolean frontPanelOpen) {
        if (Boolean.TRUE.equals(frontPanelOpen)) {
            // Uses a fixed id string, a title and text from resources, WARNING level and an empty
            // action list built from a zero-length array.
            return createNotification("NOTIFICATION_OVEN_DETAIL_FRONT_PANEL_OPEN", resourceHelper.getString(R.string.hint_front_panel_open_title), resourceHelper.getString(R.string.hint_front_panel_open), NotificationLevel.WARNING, ListUtils.listOf(new AppNotificationAction[0]));
        } else {
            // Any value other than true, including null, yields no notification.
            return null;
        }
    }


    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        // The close-door and program-paused streams take oven-specific string resources, and the
        // paused notification is raised at WARNING level.
        return ListUtils.listOf(
                localControlActive(),
                operationStateError(),
                customerServiceConnected(),
                customerServiceConnectionAllowed(),
                remoteControlStartNotAllowed(),
                remoteControlInactive(),
                keepDoorClosed(),
                closeDoor(R.string.hint_oven_close_door_title, R.string.hint_oven_close_door),
                frontPanelOpenObservable(),
                childLock(),
                programPaused(R.string.hint_oven_program_paused_title, R.string.hint_oven_program_paused_description, NotificationLevel.WARNING)
        );
    }
}
