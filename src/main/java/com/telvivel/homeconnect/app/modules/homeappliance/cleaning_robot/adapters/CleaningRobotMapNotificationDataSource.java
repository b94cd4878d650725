/*
 * Produces the limit warnings for the cleaning robot map editor as RxJava streams handed to the
 * ApplianceNotificationSource base class. Edit mode, free-area availability and the limits come
 * from the separate map view model, while the inherited view model supplies only the appliance's
 * restricted flag. Each rule uses combineLatest, so it emits nothing until all of its sources have
 * emitted, then maps every combination either to a warning or to null. Both warnings appear only
 * while the map is in edit mode.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;

import java.util.List;

import rx.Observable;

public class CleaningRobotMapNotificationDataSource extends ApplianceNotificationSource<CleaningRobotViewModel> {

    /**
     * Source of edit mode, limits and free-area state; it is set once in the constructor.
     */
    private final CleaningRobotMapViewModel robotMapViewModel;

    public CleaningRobotMapNotificationDataSource(ResourceHelper resourceHelper, CleaningRobotViewModel viewModel, CleaningRobotMapViewModel robotMapViewModel) {
        super(resourceHelper, viewModel);
        this.robotMapViewModel = robotMapViewModel;
    }

    /**
     * Warns that no more areas can be added; it requires edit mode, no free area and an
     * unrestricted appliance. The restricted flag is read only when a combination is evaluated and
     * is not observed, so a change to it alone does not re-run this check. The area limit serves
     * as both the plural quantity and the format argument: with a limit of 10, the plural form for
     * 10 is chosen and 10 is inserted into the text.
     */
    private Observable<AppNotification> areasLimitReachedNotification() {
        return Observable.combineLatest(
                robotMapViewModel.isEditMode().observe(),
                robotMapViewModel.getFreeAreaAvailable(),
                (isEditMode, isFreeAreaAvailable) ->
                        isEditMode && !isFreeAreaAvailable && !viewModel.getHomeApplianceData().isRestricted()
                                ?
                                createNotification("NOTIFICATION_CLEANING_ROBOT_DETAIL_MAP_POINTS_LIMIT_REACHED",
                                        resourceHelper.getString(R.string.hint_cleaningrobot_map_area_limit_reached_title),
                                        resourceHelper.getQuantityString(R.plurals.hint_cleaningrobot_map_area_limit_reached, robotMapViewModel.getAreasLimit(), robotMapViewModel.getAreasLimit()),
                                        NotificationLevel.WARNING,
                                        ListUtils.listOf())
                                : null
        );
    }

    /**
     * Warns that the point limit is reached while editing. The limit arrives as a stream, so a
     * changed limit re-renders the message with the new count, which is again passed as both
     * quantity and format argument.
     */
    private Observable<AppNotification> pointsLimitReachedNotification() {
        return Observable.combineLatest(
                robotMapViewModel.isEditMode().observe(),
                robotMapViewModel.isMaximumPointLimitReached(),
                robotMapViewModel.getPointsLimit(),
                (isEditMode, isLimitReached, pointsLimit) -> isEditMode && isLimitReached
                        ?
                        createNotification("NOTIFICATION_CLEANING_ROBOT_DETAIL_MAP_POINTS_LIMIT_REACHED",
                                resourceHelper.getString(R.string.hint_cleaningrobot_map_points_limit_reached_title),
                                resourceHelper.getQuantityString(R.plurals.hint_cleaningrobot_map_points_limit_reached, pointsLimit, pointsLimit),
                                NotificationLevel.WARNING,
                                ListUtils.listOf())
                        : null);
    }

    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        // The point warning is listed before the area warning.
        return ListUtils.listOf(pointsLimitReachedNotification(), areasLimitReachedNotification());
    }
}
