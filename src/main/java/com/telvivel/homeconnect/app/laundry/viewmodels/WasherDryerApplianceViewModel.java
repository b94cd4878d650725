/*
 * View model for a combined washer-dryer appliance, built on the laundry-care base. It offers
 * three fixed program groups as selectable sections and sends a program-group command to the
 * appliance when the section changes. For each section it picks a preselected program, starting
 * from the one chosen before. It plugs in washer-dryer hint and notification sources and option
 * view models for certain option keys. It also derives the key visual image and video state from
 * the operation state and the current laundry process phase.
 */
package com.telvivel.homeconnect.app.laundry.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliance.base.LaundryCareViewModel;
import com.telvivel.homeconnect.app.laundry.notifications.WasherDryerHintSource;
import com.telvivel.homeconnect.app.laundry.notifications.WasherDryerNotificationSource;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.SelectorOptionViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class WasherDryerApplianceViewModel extends LaundryCareViewModel {
    /**
     * These labels are returned as the key visual state while a program runs, as picked by
     * mapProcessPhaseToSection.
     */
    private static final String DRYING_LABEL = "Drying";
    private static final String SPINNING_LABEL = "Spinning";
    private static final String WASHING_LABEL = "Washing";
    private static final TagLogger LOGGER = LoggerKt.getLoggerForClass(WasherDryerApplianceViewModel.class);
    /**
     * List of all supported program groups.
     * <p>
     * The order of this list determines the order in the section picker menu.
     */
    private final List<String> programGroups = ListUtils.listOf(
            "LaundryCare.Common.ProgramGroup.Washer",
            "LaundryCare.Common.ProgramGroup.WasherDryer",
            "LaundryCare.Common.ProgramGroup.Dryer"
    );

    public WasherDryerApplianceViewModel(HomeAppliance homeAppliance,
                                         HomeApplianceData homeApplianceData,
                                         ApplianceUnitConverter applianceUnitConverter,
                                         DatabaseManager databaseManager,
                                         ResourceHelper resourceHelper,
                                         Context context,
                                         FileManager fileManager,
                                         RestClient restClient,
                                         final TrackingManager trackingManager,
                                         HomeApplianceController controller,
                                         EventBus eventBus,
                                         @NonNull FeatureToggleProvider featureToggleProvider,
                                         @NonNull AppSettings appSettings,
                                         ScopedNotificationFeed applianceNotificationFeed) {
        super(homeAppliance, homeApplianceData, applianceUnitConverter, databaseManager, resourceHelper, context, fileManager, restClient, trackingManager, controller, eventBus, featureToggleProvider, appSettings, applianceNotificationFeed);
    }

    /**
     * Groups process phases into three labels; null or any phase not listed yields "Finished". For
     * example, IntermediateSpin and SpinningFinal both give "Spinning", while Prewash and
     * RinseOnly give "Washing".
     */
    private static String mapProcessPhaseToSection(String processPhase) {
        if (processPhase != null) {
            switch (processPhase) {
                case "LaundryCare.Common.EnumType.ProcessPhase.Drying":
                    return DRYING_LABEL;
                case "LaundryCare.Common.EnumType.ProcessPhase.SpinningFinal":
                case "LaundryCare.Common.EnumType.ProcessPhase.IntermediateSpin":
                    return SPINNING_LABEL;
                case "LaundryCare.Common.EnumType.ProcessPhase.RinsingSoftener":
                case "LaundryCare.Common.EnumType.ProcessPhase.RinsingFoam":
                case "LaundryCare.Common.EnumType.ProcessPhase.LessIroning":
                case "LaundryCare.Common.EnumType.ProcessPhase.RinsingAquaSensor":
                case "LaundryCare.Common.EnumType.ProcessPhase.Rinsing":
                case "LaundryCare.Common.EnumType.ProcessPhase.Prewash":
                case "LaundryCare.Common.EnumType.ProcessPhase.Washing":
                case "LaundryCare.Common.EnumType.ProcessPhase.RinseOnly":
                    return WASHING_LABEL;
            }
        }
        return "Finished";
    }

    /**
     * Builds one section entry from a program-group key, with a title looked up for this
     * appliance's data and with enabled and available streams taken from the base class.
     */
    private ValueControlViewModel createSectionViewModel(String section) {
        return new ValueControlViewModel(section,
                resourceHelper.getFmfTitleFor(section, homeApplianceData),
                getSectionEnabledObservable(section),
                getSectionAvailableObservable(section));
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        return new WasherDryerNotificationSource(resourceHelper, this);
    }

    @Nullable
    @Override
    protected BaseOptionViewModel createOptionViewModel(OptionDescription optionDescription) {
        // Spin speed and wrinkle guard use a selector control, finish-in-relative uses the
        // washer-dryer time model, and any other key goes to the base class, which may return null
        // as the annotation allows.
        switch (optionDescription.getReferencedProperty().getKey()) {
            case "LaundryCare.Washer.Option.SpinSpeed":
            case "LaundryCare.Dryer.Option.WrinkleGuard":
                return new SelectorOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "BSH.Common.Option.FinishInRelative":
                return new FinishInRelativeOptionViewModel(resourceHelper, trackingManager, this, optionDescription);
            default:
                return super.createOptionViewModel(optionDescription);
        }
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        return new WasherDryerHintSource(resourceHelper, this);
    }

    @Override
    protected ProgramDescription getPreselectedProgram(String section) {
        // Tries three steps in order. First the chosen program, if it belongs to this section and
        // is available. Next an available program whose key ends with the same segment after the
        // last dot. Last the first available program. Returns null when there is no appliance or
        // nothing in the section is available.
        ProgramDescription selectedProgram = null;

        if (homeAppliance != null) {
            List<ProgramDescription> programs = homeAppliance.getPrograms(section);
            ProgramDescription chosen = chosenProgram().get();
            if (chosen != null) {
                if (programs.contains(chosen) && chosen.available().get()) {
                    return chosen;
                } else {
                    // fall back to an available program with the same short key in this section
                    selectedProgram = ListUtils.findFirst(programs, program -> {
                        String key1 = chosen.getKey();
                        String key2 = program.getKey();
                        boolean isAvailable = program.available().get();

                        return isAvailable && key1.substring(key1.lastIndexOf('.') + 1)
                                .equals(key2.substring(key2.lastIndexOf('.') + 1));
                    });
                }
            }

            if (selectedProgram == null) {
                selectedProgram = ListUtils.findFirst(programs, program -> program.available().get());
            }
        }
        return selectedProgram;
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // Sections follow the order of programGroups: washer, washer-dryer, dryer.
        return ListUtils.mapToList(programGroups, this::createSectionViewModel);
    }

    @Override
    protected void initSectionId() {
        // Starts on the washer group, the first entry. It sets _selectedSectionId directly rather
        // than going through setSelectedSectionId, so no SelectProgramGroup command is sent here.
        if (programGroups.size() > 0) {
            _selectedSectionId.set(programGroups.get(0));
        }
    }

    @Override
    protected Observable<String> keyVisualImageState() {
        // combineLatest emits only after all three sources have emitted once, then again on each
        // change. While the appliance runs or is paused, the image follows the process phase; in
        // any other state the inherited image state is passed through.
        return Observable.combineLatest(
                operationState().observe(), this.<String>getValueObservable("LaundryCare.Common.Option.ProcessPhase"), super.keyVisualImageState(),
                (operationState, mLaundryCareCommonProcessPhase, resultFromSuper) -> {
                    if ("BSH.Common.EnumType.OperationState.Run".equals(operationState) || "BSH.Common.EnumType.OperationState.Pause".equals(operationState)) {
                        return mapProcessPhaseToSection(mLaundryCareCommonProcessPhase);
                    } else {
                        return resultFromSuper;
                    }
                });
    }

    @Override
    protected Observable<String> keyVisualVideoState() {
        // Unlike the image, the video follows the process phase only in the run state, so a paused
        // appliance falls back to the inherited video state.
        return Observable.combineLatest(
                operationState().observe(), this.<String>getValueObservable("LaundryCare.Common.Option.ProcessPhase"), super.keyVisualVideoState(),
                (operationState, mLaundryCareCommonProcessPhase, resultFromSuper) -> {
                    if ("BSH.Common.EnumType.OperationState.Run".equals(operationState)) {
                        return mapProcessPhaseToSection(mLaundryCareCommonProcessPhase);
                    } else {
                        return resultFromSuper;
                    }
                });
    }

    @Override
    public void setSelectedSectionId(String sectionId, boolean verifyProgramGroupChange) {
        // The command goes to the appliance only for a non-null section, only when verification is
        // requested, and only when a section is already selected, so the first assignment stays
        // local. A failed command is logged, and the section is still set locally.
        if (sectionId != null && verifyProgramGroupChange) {
            if (selectedSectionId().get() != null) {
                if (!homeAppliance.executeCommand("LaundryCare.Common.Command.SelectProgramGroup", sectionId, null)) {
                    LOGGER.error("Could not execute command {}", "LaundryCare.Common.Command.SelectProgramGroup");
                }
            }
        }
        this.selectedSectionId().set(sectionId);
    }

    @Override
    public Observable<Boolean> shouldShowSearchField() {
        // The search field is never shown for this appliance.
        return Observable.just(false);
    }

    @Override
    public boolean supportsFlexStart() {
        // Flex start support is decided by whether the appliance reports the AllowFlexStart
        // setting property.
        return homeAppliance.hasProperty("BSH.Common.Setting.AllowFlexStart");
    }
}
