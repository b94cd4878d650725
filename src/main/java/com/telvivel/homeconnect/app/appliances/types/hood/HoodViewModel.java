/*
 * View model for a cooking hood, built on HomeApplianceViewModel. The constructor binds the
 * lighting brightness setting to a deduplicating property. Program selection follows the
 * appliance's active program. Progress, elapsed time, remaining time and writability streams are
 * built once per cache key and then reused. Hints and notifications come from the hood providers,
 * and the screen has a single manual section. The commands grid is offered only while the abort
 * program command reports itself available, and initialize runs the base setup before refreshing
 * program options.
 */
package com.telvivel.homeconnect.app.appliances.types.hood;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliances.types.hood.providers.HoodHintProvider;
import com.telvivel.homeconnect.app.appliances.types.hood.providers.HoodNotificationProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ApplianceHintProvider;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DefaultCommandsItem;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DurationPickerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationsSource;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class HoodViewModel extends HomeApplianceViewModel {

    // Only stores brightness values that are non-null and differ from the current one.
    private final BaseProperty<Double> brightness = new Value2<Double>() {
        @Override
        public void set(Double value) {
            if(value != null && !value.equals(get())) {
                super.set(value);
            }
        }
    };

    public HoodViewModel(HomeAppliance homeAppliance,
                         HomeApplianceData homeApplianceData,
                         ApplianceUnitConverter applianceUnitConverter,
                         DatabaseManager databaseManager,
                         ResourceHelper resourceHelper,
                         Context context,
                         FileManager fileManager,
                         RestClient restClient,
                         TrackingManager trackingManager,
                         HomeApplianceController homeApplianceController,
                         EventBus eventBus,
                         @NonNull FeatureToggleProvider featureToggleProvider,
                         @NonNull AppSettings appSettings,
                         ScopedNotificationFeed scopedNotificationFeed) {
        super(homeAppliance, homeApplianceData, applianceUnitConverter, false, true, databaseManager,
                resourceHelper, appSettings, context, fileManager, restClient, trackingManager,
                homeApplianceController, eventBus, featureToggleProvider, scopedNotificationFeed);

        // Registers the brightness setting stream with the inherited binder, so every emitted
        // value passes through setBrightness and the filtering property.
        binder.track(getValueObservable("Cooking.Common.Setting.LightingBrightness"), this::setBrightness);
    }

    @Override
    protected NotificationsSource createDetailNotificationDataSource() {
        return new HoodNotificationProvider(resourceHelper, this);
    }

    @Override
    protected ApplianceHintProvider createProgramHintDataSource() {
        return new HoodHintProvider(resourceHelper, this);
    }

    /**
     * Builds the DefaultCommandsItem lazily on the first true value and reuses it afterwards. A
     * false value yields null rather than discarding the stored item.
     */
    private CommandGridModel toCommandsViewModel(Boolean canStartRun) {
        if(canStartRun) {
            if(commandsViewModel == null) {
                commandsViewModel = new DefaultCommandsItem(this, null);
            }
            return commandsViewModel;
        }
        return null;
    }

    @Override
    protected Observable<CommandGridModel> getCommandsViewModel() {

        CommandDescription abortProgramCommand = getCommandDescription("BSH.Common.Command.AbortProgram");

        // An appliance without an abort program command gets a single null emission. Otherwise the
        // grid follows that command's availability stream.
        return abortProgramCommand != null ?
                abortProgramCommand.available().observe().map(available -> toCommandsViewModel((Boolean) available)) :
                Observable.just((CommandGridModel)null);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Program options are refreshed only after the base initialization has run.
        programOptionsUpdated(true);
    }

    private void setBrightness(Object brightness) {
        // The value is cast to Double, so a null reaches the property, which drops it and keeps
        // the previous brightness.
        this.brightness.set((Double)brightness);
    }

    @Override
    protected Observable<ProgramDescription> getSelectedProgramChangedObservable() {
        // The hood has no separate selection step, so a selection change is the same as a change
        // of the active program.
        return getActiveProgramChangedObservable();
    }

    @Override
    public Observable<String> getSuperiorProgressText() {
        // combineLatest emits only after the chosen program, remaining time and elapsed time have
        // each emitted once, and then recomputes on every change of any of them.
        return Observable.combineLatest(
                chosenProgram().observe(),
                getRemainingProgramTime(),
                getElapsedProgramTime(),
                this::runningProgressText);
    }

    // Shows the generic running label when the program has no time options or both times are unknown (-1).
    private String runningProgressText(ProgramDescription selectedProgramDescription, Integer remainingProgramTime, Integer elapsedProgramTime) {
        if(selectedProgramDescription != null) {
            OptionDescription remainingProgramTimeOption = selectedProgramDescription.getOption("BSH.Common.Option.RemainingProgramTime");
            OptionDescription elapsedProgramTimePottion = selectedProgramDescription.getOption("BSH.Common.Option.ElapsedProgramTime");

            // && binds tighter than ||, so either condition alone selects the running label. For a
            // program with both time options, remaining -1 and elapsed -1 give the label, while
            // remaining 300 gives null. The -1 for remaining time comes from
            // observeRemainingProgramTime when the option is absent.
            if (remainingProgramTimeOption == null && elapsedProgramTimePottion == null
                    || remainingProgramTime.equals(-1) && elapsedProgramTime.equals(-1)) {
                return resourceHelper.getString(R.string.appliance_hood_progressview_running_label);
            }
        }

        return null;
    }

    @Override
    protected void showPopupOrChangePowerState(boolean powerState){
        changePowerState(powerState);
    }

    @Override
    protected void initSectionId() {
        List<ValueControlViewModel> sections = getSections();
        if (sections != null && !sections.isEmpty()) {
            // getSections always returns one entry, so this selects "Section.Id.Manual".
            _selectedSectionId.set(sections.get(0).getId());
        }
    }

    @Override
    public List<ValueControlViewModel> getSections() {
        // A new list and section model are built on each call.
        return ListUtils.listOf(new ValueControlViewModel("Section.Id.Manual", resourceHelper.getString(R.string.content_hood_tabbar_control_label)));
    }

    @Override
    @Nullable
    protected BaseOptionViewModel createOptionViewModel(OptionDescription optionDescription) {
        // Intensive and venting levels get icon views and Duration gets a duration picker. Every
        // other key falls back to the base implementation, which may return null.
        switch(optionDescription.getReferencedProperty().getKey()) {
            case "Cooking.Common.Option.Hood.IntensiveLevel":
            case "Cooking.Common.Option.Hood.VentingLevel":
                return new PropertyIconViewModel(resourceHelper, trackingManager, this, optionDescription);
            case "BSH.Common.Option.Duration":
                return new DurationPickerViewModel(resourceHelper, trackingManager, this, optionDescription);
            default:
                return super.createOptionViewModel(optionDescription);
        }
    }

    @Override
    public Observable<Boolean> canChangeProgram() {
        // The cache key makes repeated callers share one writability stream for the active program
        // instead of building a new one each time.
        return observableCache.getOrCreate("HoodViewModel.canChangeProgram", () -> isActiveProgramWritable());
    }

    private Observable<Boolean> isActiveProgramWritable() {
        return isPropertyWritable("BSH.Common.Root.ActiveProgram");
    }

    @Override
    @Nullable
    protected String getStatusBarRunningText(Number value) {
        // The value is ignored, so the same running label is shown whatever the appliance reports.
        return resourceHelper.getString(R.string.appliance_hood_statusbar_running_label);
    }

    @Override
    public Observable<Boolean> isOverviewProgramViewButtonVisible() {
        return Observable.just(false);
    }

    public Observable<Boolean> observeHeatLampLeft() {
        return getValueObservable("Cooking.Common.Setting.Hood.HeatLampLeft");
    }

    public Observable<Boolean> observeHeatLampRight() {
        return getValueObservable("Cooking.Common.Setting.Hood.HeatLampRight");
    }

    private Observable observeElapsedProgramTime() {
        // The chosen program stream is passed through distinctUntilChanged before the base computation combines it
        // with operation state and elapsed time.
        return super.getElapsedProgramTime(
                getValueObservable("BSH.Common.Status.OperationState"),
                getValueObservable("BSH.Common.Option.ElapsedProgramTime"),
                getValueObservable("BSH.Common.Option.ElapsedProgramTime.AutoCounting"),
                chosenProgram().observe().distinctUntilChanged());
    }

    @Override
    public Observable<Integer> getElapsedProgramTime() {
        // The elapsed time stream is built once under this key and shared with
        // getSuperiorProgressText and any other subscribers.
        return observableCache.getOrCreate("HoodViewModel.getElapsedProgramTime", () -> observeElapsedProgramTime());
    }

    // Falls back to the option's default value when the progress option is not accessible.
    private Observable observeProgramProgress() {
        return Observable.combineLatest(getValueObservable("BSH.Common.Option.ProgramProgress"),
                chosenProgram().observe().filter(ObjectUtils::isNotNull), (value, programDescription) -> {
                    Double progress = (Double)value;
                    OptionDescription programProgress = programDescription.getOption("BSH.Common.Option.ProgramProgress");

                    // A program without a progress option keeps the reported value.
                    if (programProgress != null && programProgress.access().get() == Access.NONE) {
                        progress = (Double)programProgress.getValueDescription().defaultValue().get();
                    }

                    // The cast truncates toward zero, so 42.7 becomes 42. A null progress, whether
                    // reported or taken from the default, becomes 0.
                    return (int) (progress == null ? 0 : progress.doubleValue()); });
    }

    @Override
    public Observable<Integer> getProgramProgress() {
        return observableCache.getOrCreate("HoodViewModel.getProgramProgress", () -> observeProgramProgress());
    }

    private Observable observeRemainingProgramTime() {
        // The inherited remaining time is kept only when the chosen program declares the
        // RemainingProgramTime option. Without a program or without the option, the stream emits
        // -1, the marker that runningProgressText tests for.
        return Observable.combineLatest(super.getRemainingProgramTime(),
                chosenProgram().observe(), (value, programDescription) -> {
                    if(programDescription != null &&
                            programDescription.getOptions().containsKey("BSH.Common.Option.RemainingProgramTime")) {
                        return value;
                    }

                    return -1;
                });

    }

    @Override
    public Observable<Integer> getRemainingProgramTime() {
        return observableCache.getOrCreate("HoodViewModel.getRemainingProgramTime", () -> observeRemainingProgramTime());
    }

    @Override
    @Nullable
    protected ProgramDescription getPreselectedProgram(String activeProgram) {
        // A program that is already chosen always wins. Only when none is chosen does the code
        // look for a fallback program.
        ProgramDescription programDescription = chosenProgram().get();
        if (programDescription == null) {
            if (homeApplianceData.isDemo()) {
                // In demo mode the first available program is preselected.
                List<ProgramDescription> programs = homeAppliance.getPrograms(null);
                if (programs != null) {
                    // The first program whose availability is true is taken. If the list is null
                    // or no program is available, the result stays null.
                    for(ProgramDescription program : programs) {
                        if(program.available().get()) {
                            programDescription = program;
                            break;
                        }
                    }
                }
            } else {
                GenericProperty property = getGenericProperty("BSH.Common.Root.ActiveProgram");
                if (property != null) {
                    // The current value of the ActiveProgram property is cast to
                    // ProgramDescription. The result stays null when the property does not exist.
                    programDescription = (ProgramDescription) property.value().get();
                }
            }
        }

        return programDescription;
    }

}
