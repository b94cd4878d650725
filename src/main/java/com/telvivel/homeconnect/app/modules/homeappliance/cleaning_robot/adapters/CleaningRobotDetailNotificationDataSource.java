/*
 * Produces the warning notifications for the cleaning robot detail screen, each as an RxJava
 * stream handed to the ApplianceNotificationSource base class through getNotificationObservables.
 * Each rule combines the latest values of several view model streams with combineLatest and maps
 * every combination either to a notification or to null. Because combineLatest emits nothing until
 * every source has emitted at least once, a rule stays silent until all of its inputs are known.
 * Both rules also require the selected section to be task programming, and the constructor flag
 * can switch that check off.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import rx.Observable;

public class CleaningRobotDetailNotificationDataSource extends ApplianceNotificationSource<CleaningRobotViewModel> {
    /**
     * When true, the section stream is replaced by a single null. sectionIsTaskProgramming then
     * emits only false, so neither rule ever produces a notification.
     */
    private final boolean ignoreSectionIdObservable;

    /**
     * Defaults to watching the selected section.
     */
    public CleaningRobotDetailNotificationDataSource(ResourceHelper resourceHelper, CleaningRobotViewModel viewModel) {
        this(resourceHelper, viewModel, false);
    }

    public CleaningRobotDetailNotificationDataSource(ResourceHelper resourceHelper, CleaningRobotViewModel viewModel,
                                                     boolean ignoreSectionIdObservable) {
        super(resourceHelper, viewModel);
        this.ignoreSectionIdObservable = ignoreSectionIdObservable;
    }

    /**
     * Warns that no area exists. It emits a notification when the current map has no areas (a null
     * or empty list), the selected section is task programming and the current map id is not the
     * temporary map; otherwise it emits null. The areas stream is looked up from the same
     * current-map-id stream, so switching maps updates both inputs.
     */
    private Observable<AppNotification> noAreaCreated() {
        final Observable<String> currentMapId = viewModel.getCurrentMapIdValueObservable();
        return Observable.combineLatest(
                currentMapId.map("ConsumerProducts.CleaningRobot.EnumType.AvailableMaps.TempMap"::equals),
                viewModel.getAreasForMapId(currentMapId),
                sectionIsTaskProgramming(),
                (hasNoNewMap, areas, isTaskProgramming) -> {
                    boolean hasNoAreas = areas == null || areas.isEmpty();
                    // hasNoNewMap is true when the current map id equals the temporary map id, so
                    // on that map the warning is suppressed.
                    return hasNoAreas && isTaskProgramming && !hasNoNewMap
                            ? createNotification("NOTIFICATION_CLEANING_ROBOT_DETAIL_NO_AREA_CREATED",
                            resourceHelper.getString(R.string.hint_cleaningrobot_no_area_created_title),
                            resourceHelper.getString(R.string.hint_cleaningrobot_no_area_created),
                            NotificationLevel.WARNING,
                            ListUtils.listOf())
                            : null;
                }
        );
    }

    /**
     * Maps each selected section id to whether it equals the task programming group id. A null id
     * yields false rather than an exception, because equals is called on the literal and never on
     * the id.
     */
    private Observable<Boolean> sectionIsTaskProgramming() {
        // Observable.just(null) feeds null into the equality check below, which always yields
        // false.
        return (ignoreSectionIdObservable ? Observable.just(null) : viewModel.selectedSectionId().observe())
                .map("ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming"::equals);
    }

    /**
     * Warns that a saved task lost its target areas. It fires only when the target area list is
     * null or empty, the section is task programming, TaskIsSaved is exactly Boolean.TRUE, the
     * option is readable, the appliance is connected and a task is selected. A null TaskIsSaved
     * counts as not saved because Boolean.TRUE.equals is used.
     */
    private Observable<AppNotification> taskAreasRemoved() {
        final Observable<Boolean> isTargetAreasReadable = viewModel.isPropertyReadable("ConsumerProducts.CleaningRobot.Option.TaskTargetAreas");
        return Observable.combineLatest(viewModel.getValueObservable("ConsumerProducts.CleaningRobot.Option.TaskTargetAreas"),
                viewModel.getValueObservable("ConsumerProducts.CleaningRobot.Option.SelectedTask"),
                viewModel.getValueObservable("ConsumerProducts.CleaningRobot.Option.TaskIsSaved"),
                sectionIsTaskProgramming(),
                isTargetAreasReadable,
                viewModel.isConnected(),
                (List<?> areaList, ProgramDescription selectedTaskDescription, Boolean isSaved, Boolean isTaskProgramming,
                 Boolean isReadable, Boolean isConnected) -> {
                    boolean isEmpty = areaList == null || areaList.isEmpty();
                    return isEmpty && isTaskProgramming && Boolean.TRUE.equals(isSaved) && isReadable && isConnected && selectedTaskDescription != null
                            ? createNotification("NOTIFICATION_CLEANING_ROBOT_DETAIL_TASK_AREAS_REMOVED",
                            resourceHelper.getString(R.string.hint_cleaningrobot_task_area_removed_title),
                            resourceHelper.getString(R.string.hint_cleaningrobot_task_area_removed),
                            NotificationLevel.WARNING,
                            ListUtils.listOf())
                            : null;
                }
        );
    }

    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        // Each call builds fresh combined streams. The list holds the no-area warning first and
        // the removed-areas warning second.
        return ListUtils.listOf(noAreaCreated(), taskAreasRemoved());
    }
}
