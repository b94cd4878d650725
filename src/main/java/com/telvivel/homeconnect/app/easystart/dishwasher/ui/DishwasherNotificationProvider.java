/*
 * Produces the dishwasher's door notifications and gathers them with inherited notification
 * builders into the list the base source requests. An open door while the dishwasher is ready
 * gives a warning. An open door while it is running gives a critical notice, or an info notice
 * instead when EcoDry is active. Each factory returns null when its condition does not hold.
 */
package com.telvivel.homeconnect.app.easystart.dishwasher.ui;

import static com.telvivel.homeconnect.app.utils.ListUtils.listOf;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels.DishwasherViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;

import java.util.List;

import rx.Observable;

public class DishwasherNotificationProvider extends ApplianceNotificationSource<DishwasherViewModel> {

    public DishwasherNotificationProvider(ResourceHelper resourceHelper, DishwasherViewModel viewModel) {
        super(resourceHelper, viewModel);
    }

    private Observable<AppNotification> closeDoorWhileReady() {
        // The two door and state checks reach the factory as a single Boolean, so the map step
        // sees one combined flag.
        return RxUtils.andAllOf(
                viewModel.propertyHasValue("BSH.Common.Status.DoorState", "BSH.Common.EnumType.DoorState.Open"),
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Ready")
        ).map(this::createCloseDoorWhileReadyNotification);
    }

    private Observable<AppNotification> closeDoorWhileRunning() {
        // Uses combineLatest with three separate flags because the EcoDry flag does not decide
        // whether a notification appears, only which one is shown.
        return Observable.combineLatest(
                viewModel.propertyHasValue("BSH.Common.Status.DoorState", "BSH.Common.EnumType.DoorState.Open"),
                viewModel.propertyHasValue("BSH.Common.Status.OperationState", "BSH.Common.EnumType.OperationState.Run"),
                viewModel.propertyHasValue("Dishcare.Dishwasher.Status.EcoDryActive", Boolean.TRUE), (doorOpen, operationRun, ecoDryActive) -> {
                    return this.createCloseDoorWhileRunningNotification(doorOpen, operationRun, ecoDryActive);
                }
        );
    }

    private AppNotification createCloseDoorWhileReadyNotification(Boolean closeDoorReady) {
        // Boolean.TRUE.equals treats null as false, so nothing is produced until the combined flag
        // is actually true.
        return Boolean.TRUE.equals(closeDoorReady) ?
                createNotification("NOTIFICATION_DISHWASHER_DETAIL_CLOSE_DOOR_WHILE_READY",
                        resourceHelper.getString(R.string.hint_dishwasher_close_door_title),
                        resourceHelper.getString(R.string.hint_dishwasher_close_door), NotificationLevel.WARNING, listOf())
                : null;
    }

    private AppNotification createCloseDoorWhileRunningNotification(Boolean doorOpen, Boolean operationRun, Boolean ecoDryActive) {
        // Door open and state Run are both required; either one being null or false returns null.
        boolean closeDoorWhileRunning = Boolean.TRUE.equals(doorOpen) && Boolean.TRUE.equals(operationRun);
        if (closeDoorWhileRunning) {
            // With EcoDry true the result is the INFO-level EcoDry notice. A false or null EcoDry
            // flag falls through to the CRITICAL close-door notice.
            if ((ecoDryActive != null) && ecoDryActive) {
                return createNotification("NOTIFICATION_DISHWASHER_DETAIL_OPEN_DOOR_ECODRY",
                        resourceHelper.getString(R.string.hint_dishwasher_open_door_ecodry_title),
                        resourceHelper.getString(R.string.hint_dishwasher_open_door_ecodry), NotificationLevel.INFO, listOf());
            } else {
                return createNotification("NOTIFICATION_DISHWASHER_DETAIL_CLOSE_DOOR_WHILE_RUNNING",
                        resourceHelper.getString(R.string.hint_dishwasher_close_door_running_title),
                        resourceHelper.getString(R.string.hint_dishwasher_close_door_running), NotificationLevel.CRITICAL, listOf());
            }
        }
        return null;
    }

    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        // programPaused receives dishwasher-specific title and description strings at INFO level;
        // the other inherited builders take no arguments.
        return listOf(
                closeDoorWhileRunning(),
                closeDoorWhileReady(),
                remoteControlStartNotAllowed(),
                customerServiceConnected(),
                customerServiceConnectionAllowed(),
                programPaused(R.string.hint_dishwasher_program_paused_title, R.string.hint_dishwasher_program_paused_description, NotificationLevel.INFO)
        );
    }
}
