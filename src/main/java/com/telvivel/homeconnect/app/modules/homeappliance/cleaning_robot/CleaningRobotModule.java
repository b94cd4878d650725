/*
 * Plugs the cleaning robot appliance type into the generic HomeApplianceController by overriding
 * its hooks with fixed data. The constructor forwards every injected service unchanged to the base
 * class, and four overrides then answer with hard-coded values: which option keys the module may
 * use, which feature keys it requires, which appliance group it serves, and how to build its
 * CleaningRobotViewModel. Each override allocates a new array or object on every call, so nothing
 * is shared between calls. The view model is built from this controller itself plus base-class
 * fields, tying the module and its view model together.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Module for robotic vacuum cleaning robots.
 */
public class CleaningRobotModule extends HomeApplianceController<CleaningRobotViewModel> {

    /**
     * Takes twelve collaborators and declares no fields of its own. getViewModelInstance later
     * reads fields with the same names that this class does not declare. Only the feature toggle
     * provider and the app settings carry NonNull annotations; the other ten parameters have none.
     */
    public CleaningRobotModule(
            ResourceHelper resourceHelper,
            DatabaseManager dao,
            RestClient restClient,
            Context context,
            Bootstrapper bootstrapper,
            FileManager fileManager,
            TrackingManager trackingManager,
            EventBus eventBus,
            @NonNull FeatureToggleProvider featureToggleProvider,
            @NonNull AppSettings userSettings,
            ScopedNotificationFeed globalNotificationManager,
            NotificationActionRouter notificationActionRouter
    ) {
        // Passes all twelve arguments straight through in the order received. Java requires this
        // super call to come first, so any module-specific setup would have to follow it.
        super(resourceHelper, dao, restClient, context, bootstrapper, fileManager, trackingManager, eventBus, featureToggleProvider, userSettings, globalNotificationManager, notificationActionRouter);
    }

    /**
     * Returns every option key named for this module. This is a separate, much longer set than the
     * one requiredFeatureKeys returns.
     */
    @Override
    public String[] maximallyAllowedOptionKeys() {
        // The array holds 152 keys in three runs. First come 13 map keys: current map, plan,
        // outline, dock and robot position, transformation, MapIsValidated, the global and local
        // cleaning grids, and LastModified keys for the plan, outline and both grids. Next come
        // 120 area keys, four for each slot from Area1 to Area30 (Polygon, Type, Name, MapId).
        // Last come 19 program and task keys. Only ElapsedProgramTime uses the BSH.Common prefix.
        // A 31st area would need its four keys added here by hand, since no loop generates them.
        return new String[]{
                "ConsumerProducts.CleaningRobot.Option.CurrentMap",
                "ConsumerProducts.CleaningRobot.Option.MapPlan",
                "ConsumerProducts.CleaningRobot.Option.MapOutline",
                "ConsumerProducts.CleaningRobot.Option.MapPlanLastModified",
                "ConsumerProducts.CleaningRobot.Option.DockPosition",
                "ConsumerProducts.CleaningRobot.Option.MapIsValidated",
                "ConsumerProducts.CleaningRobot.Option.MapTransformation",
                "ConsumerProducts.CleaningRobot.Option.RobotPosition",
                "ConsumerProducts.CleaningRobot.Option.CleaningGridGlobal",
                "ConsumerProducts.CleaningRobot.Option.CleaningGridGlobalLastModified",
                "ConsumerProducts.CleaningRobot.Option.CleaningGridLocal",
                "ConsumerProducts.CleaningRobot.Option.CleaningGridLocalLastModified",
                "ConsumerProducts.CleaningRobot.Option.MapOutlineLastModified",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area1.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area1.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area1.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area1.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area2.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area2.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area2.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area2.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area3.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area3.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area3.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area3.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area4.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area4.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area4.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area4.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area5.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area5.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area5.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area5.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area6.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area6.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area6.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area6.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area7.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area7.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area7.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area7.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area8.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area8.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area8.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area8.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area9.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area9.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area9.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area9.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area10.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area10.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area10.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area10.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area11.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area11.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area11.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area11.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area12.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area12.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area12.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area12.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area13.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area13.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area13.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area13.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area14.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area14.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area14.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area14.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area15.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area15.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area15.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area15.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area16.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area16.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area16.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area16.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area17.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area17.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area17.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area17.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area18.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area18.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area18.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area18.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area19.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area19.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area19.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area19.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area20.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area20.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area20.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area20.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area21.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area21.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area21.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area21.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area22.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area22.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area22.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area22.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area23.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area23.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area23.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area23.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area24.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area24.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area24.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area24.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area25.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area25.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area25.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area25.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area26.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area26.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area26.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area26.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area27.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area27.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area27.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area27.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area28.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area28.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area28.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area28.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area29.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area29.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area29.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area29.MapId",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area30.Polygon",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area30.Type",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area30.Name",
                "ConsumerProducts.CleaningRobot.Option.Areas.Area30.MapId",
                "BSH.Common.Option.ElapsedProgramTime",
                "ConsumerProducts.CleaningRobot.Option.ProcessPhase",
                "ConsumerProducts.CleaningRobot.Option.ReferenceMapId",
                "ConsumerProducts.CleaningRobot.Option.TargetPosition",
                "ConsumerProducts.CleaningRobot.Option.CleaningMode",
                "ConsumerProducts.CleaningRobot.Option.TargetSpot",
                "ConsumerProducts.CleaningRobot.Option.TargetAreas",
                "ConsumerProducts.CleaningRobot.Option.CurrentCleaningArea",
                "ConsumerProducts.CleaningRobot.Option.SelectedTask",
                "ConsumerProducts.CleaningRobot.Option.TaskTargetMap",
                "ConsumerProducts.CleaningRobot.Option.TaskStartTime",
                "ConsumerProducts.CleaningRobot.Option.TaskScheduledDays",
                "ConsumerProducts.CleaningRobot.Option.TaskIsSaved",
                "ConsumerProducts.CleaningRobot.Option.TaskTargetAreas",
                "ConsumerProducts.CleaningRobot.Option.TaskState",
                "ConsumerProducts.CleaningRobot.Option.TaskFailureDescription",
                "ConsumerProducts.CleaningRobot.Option.TaskEndTime",
                "ConsumerProducts.CleaningRobot.Option.TaskCleaningMode",
                "ConsumerProducts.CleaningRobot.Option.DrivingSpeed"
        };
    }

    /**
     * Returns 22 required keys. Three of them, ElapsedProgramTime, CleaningMode and ProcessPhase,
     * also appear in maximallyAllowedOptionKeys.
     */
    @Override
    public String[] requiredFeatureKeys() {
        // 18 keys are BSH.Common. They cover eight root entries (active and selected program,
        // status, setting, event, command and option lists, program group), the ProgramFinished
        // and ProgramAborted events, and the abort, pause, resume, acknowledge and reject
        // commands. PowerState, OperationState and ElapsedProgramTime complete the set. The last
        // four keys are robot-specific. OptionList.CurrentMap is a different string from
        // Option.CurrentMap in the allowed list.
        return new String[]{
                "BSH.Common.Root.ActiveProgram", "BSH.Common.Root.SelectedProgram", "BSH.Common.Root.StatusList", "BSH.Common.Root.SettingList", "BSH.Common.Root.EventList",
                "BSH.Common.Root.CommandList", "BSH.Common.Root.OptionList", "BSH.Common.Root.ProgramGroup", "BSH.Common.Event.ProgramFinished", "BSH.Common.Event.ProgramAborted",
                "BSH.Common.Command.AbortProgram", "BSH.Common.Command.PauseProgram", "BSH.Common.Command.ResumeProgram", "BSH.Common.Command.AcknowledgeEvent",
                "BSH.Common.Command.RejectEvent", "BSH.Common.Setting.PowerState", "BSH.Common.Status.OperationState", "BSH.Common.Option.ElapsedProgramTime",
                "ConsumerProducts.CleaningRobot.Option.CleaningMode", "ConsumerProducts.CleaningRobot.ProgramGroup.CleaningPrograms",
                "ConsumerProducts.CleaningRobot.OptionList.CurrentMap", "ConsumerProducts.CleaningRobot.Option.ProcessPhase"
        };
    }

    /**
     * Overrides the base hook that names which HomeApplianceGroup values this module covers.
     */
    @Override
    public HomeApplianceGroup[] supportedGroups() {
        // This is a one-element array containing only CLEANING_ROBOT. A new array is built per
        // call, so a caller that edits the result cannot change later answers.
        return new HomeApplianceGroup[]{HomeApplianceGroup.CLEANING_ROBOT};
    }

    /**
     * Protected, so only the base class, subclasses or classes in this package can call it. Each
     * call constructs a new view model rather than returning a cached one. Any caller that needs
     * one shared instance must keep the result itself.
     */
    @Override
    protected CleaningRobotViewModel getViewModelInstance() {
        // Appliance state comes from the three inherited getters and services from base-class
        // fields, and the controller passes itself in as this, 14 arguments in all. The order
        // follows CleaningRobotViewModel's parameters rather than the module constructor's: dao
        // comes before resourceHelper here. Bootstrapper and NotificationActionRouter reach the
        // constructor but are not passed on.
        return new CleaningRobotViewModel(
                getHomeAppliance(),
                getHomeApplianceData(),
                getHomeApplianceModuleUnitContext(),
                dao,
                resourceHelper,
                context,
                fileManager,
                restClient,
                trackingManager,
                this,
                eventBus,
                featureToggleProvider,
                userSettings,
                globalNotificationManager
        );
    }
}
