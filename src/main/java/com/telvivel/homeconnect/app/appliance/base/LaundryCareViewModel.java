/*
 * Builds the laundry-appliance screen state on top of HomeApplianceViewModel. It sets up the
 * filter keywords for the manual section's program list, picks option view models by option key,
 * and adds memory programs to the program list. Memory programs are found by key and kept while
 * available. They are matched to the selected group's programs through their ReferToProgram option
 * and appended as their own items. Power state, power availability and writability prefer the
 * MainsPowerOff command and fall back to the parent or the PowerState setting. When validation is
 * active, sending a command selects the program on a background thread, waits until the selection
 * has synced, then writes each changed, writable option.
 */
package com.telvivel.homeconnect.app.appliance.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.dryer.viewmodels.DryerOptionTitleViewModel;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.DurationPickerViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EnumLocalizedOptionViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.ProgramInfo;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.PropertyIconViewModel;
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.GenericValueDescription;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.OptionDescription;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ProgramExecution;
import com.telvivel.homeconnect.hcpservice.SynchronizationState;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;
import org.jdeferred.impl.DefaultDeferredManager;

import rx.Observable;

public abstract class LaundryCareViewModel extends HomeApplianceViewModel {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(LaundryCareViewModel.class);

    /**
     * Prefix of the option keys that mark a program category; with the filter-logic toggle on, the
     * section keywords use it and isProgramValid checks for it.
     */
    private static final String PROGRAM_CATEGORY_PREFIX = "ProgramCategory.";
    /**
     * Matched with contains, not equals, so any program key that holds this text counts as a
     * memory program.
     */
    private static final String MEMORY_PROGRAM_KEY = "LaundryCare.Common.Program.Memory";

    public LaundryCareViewModel(HomeAppliance homeAppliance,
                                   HomeApplianceData homeApplianceData,
                                   ApplianceUnitConverter applianceUnitConverter,
                                   DatabaseManager dbApi,
                                   ResourceHelper resourceHelper,
                                   Context context,
                                   FileManager fileManager,
                                   RestClient restClient,
                                   TrackingManager trackingManager,
                                   HomeApplianceController homeApplianceController,
                                   EventBus eventBus,
                                   @NonNull FeatureToggleProvider featureToggleProvider,
                                   @NonNull AppSettings appSettings,
                                   ScopedNotificationFeed notificationFeed) {

        super(homeAppliance,
                homeApplianceData,
                applianceUnitConverter,
                dbApi,
                resourceHelper,
                appSettings,
                context,
                fileManager,
                restClient,
                trackingManager,
                homeApplianceController,
                eventBus,
                featureToggleProvider,
                notificationFeed);

        // LinkedHashMap keeps insertion order, so the standard section entry stays before the
        // additional one; keys are the localized section titles and values are the filter
        // keywords.
        LinkedHashMap<String, String> sectionsMapping = new LinkedHashMap<>();

        // isProgramValid reads the same toggle, choosing between the category-prefixed keywords
        // and the plain StandardProgram/AdditionalProgram keywords.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.PLC.FilterLogic").get()) {
            sectionsMapping.put(resourceHelper.getString(R.string.laundrycare_washer_program_standardprograms_title), PROGRAM_CATEGORY_PREFIX + "Standard");
            sectionsMapping.put(resourceHelper.getString(R.string.laundrycare_washer_program_additionalprogram_title), PROGRAM_CATEGORY_PREFIX + "Additional");
        } else {
            sectionsMapping.put(resourceHelper.getString(R.string.laundrycare_washer_program_standardprograms_title), "StandardProgram");
            sectionsMapping.put(resourceHelper.getString(R.string.laundrycare_washer_program_additionalprogram_title), "AdditionalProgram");
        }

        // Registers the mapping only for the manual section, in the inherited
        // filterKeywordsPerSection map.
        filterKeywordsPerSection.put("Section.Id.Manual", sectionsMapping);
    }

    @Override
    @Nullable
    protected BaseOptionViewModel createOptionViewModel(OptionDescription option) {
        // Chooses the view model by the key of the property the option refers to; keys not listed
        // here fall through to the parent, which may return null.
        String referencedKey = option.getReferencedProperty().getKey();
        switch (referencedKey) {
            case "LaundryCare.Washer.Option.Temperature":
                return new EnumLocalizedOptionViewModel(this.resourceHelper, trackingManager, this, option);
            case "LaundryCare.Washer.Option.SpinSpeed":
                return new PropertyIconViewModel(this.resourceHelper, trackingManager, this, option);
            case "BSH.Common.Option.Duration":
                return new DurationPickerViewModel(this.resourceHelper, trackingManager, this, option);
            case "LaundryCare.Dryer.Option.WrinkleGuard":
                return new PropertyIconViewModel(this.resourceHelper, trackingManager, this, option);
            case "LaundryCare.Dryer.Option.DryingTarget":
                return new DryerOptionTitleViewModel(this.resourceHelper, trackingManager, this, option);
            default:
        }
        return super.createOptionViewModel(option);
    }

    /***
     * Adds view models for the memory programs of the selected group to the programs
     */
    @Override
    protected Observable<List<ProgramInfo>> createProgramsObservable() {
        // combineLatest emits only after both the group's memory programs and the parent's program
        // list have emitted once, then merges again on every later emission of either.
        return Observable.combineLatest(getProgramsObservable(), super.createProgramsObservable(), this::mergePrograms);
    }

    /**
     * Merges the memory programs into the given program view models
     * @param memoryPrograms Memory programs to add as view models
     * @param programs Program view models; those whose program is one of the memory programs are left out
     * @return Merged program list, with the memory program view models at the end
     */
    private List mergePrograms(List memoryPrograms, List programs) {
        // Starts from an empty list so that the kept program items and the memory program items
        // can be appended in order.
        List mergedPrograms = ListUtils.listOf(new ProgramInfo[0]);

        // Drops each parent item whose description is one of the memory programs, so a memory
        // program never appears twice; e.g. programs [Cotton, M1] with memory programs [M1] leave
        // [Cotton].
        List memoryProgramList = ListUtils.filterToList(programs, program -> !memoryPrograms.contains(((ProgramInfo) program).getProgramDescription()));
        // Turns each memory program into its own item, keeping the order of the group's programs
        // that getMemoryProgramsOfGroup produced.
        List standardPrograms = ListUtils.mapToList(memoryPrograms, this::createProgramViewModel);

        mergedPrograms.addAll(memoryProgramList);
        // Appending last puts the memory programs after the remaining programs, e.g. [Cotton, item
        // for M1].
        mergedPrograms.addAll(standardPrograms);

        return mergedPrograms;
    }

    /**
     * Private boolean function for filtering for all program descriptions whose key contains the memory program key
     */
    private boolean isMemoryProgram(ProgramDescription program) {
        return program.getKey().contains(MEMORY_PROGRAM_KEY);
    }

    /***
     * Observes the memory programs of the appliance; unavailable ones are left out
     * @return Observable emitting the available memory programs
     */
    private Observable<List<ProgramDescription>> getAvailableProgramsObservable() {
        // Passes null as the group to read the appliance's programs, then keeps those whose key
        // holds the memory program key.
        List<ProgramDescription> memoryPrograms = ListUtils.filterToList(homeAppliance.getPrograms(null), this::isMemoryProgram);

        // With no memory programs, Observable.just still emits one empty list, so combineLatest in
        // getProgramsObservable can produce a value.
        Observable<List<ProgramDescription>> programDescObservable = memoryPrograms.isEmpty() ?
                Observable.just(ListUtils.listOf(new ProgramDescription[0])) :
                RxUtils.zipList(
                        ListUtils.mapToList(memoryPrograms,
                                programDescription ->  programDescription.available().observe().map(
                                        isAvailable ->  isAvailable ? programDescription : null)),
                        programs -> ListUtils.filterToList(programs, program -> program != null));

        return programDescObservable;
    }

    /**
     * Memory programs of the selected program group
     */
    private Observable<List<ProgramDescription>> getProgramsObservable() {
        // Recomputes whenever the selected section, used as the group, or the available memory
        // programs change; in the manual section the group is null.
        return Observable.combineLatest(getProgramsGroup(), getAvailableProgramsObservable(),
                (group, memoryPrograms) -> getMemoryProgramsOfGroup(group, memoryPrograms));
    }

    /**
     * For each program of the given group, the memory program referring to it, if there is one
     */
    private List<ProgramDescription> getMemoryProgramsOfGroup(String group, List<ProgramDescription> memoryPrograms) {
        // Walks the group's programs in order, maps each to the first memory program that refers
        // to it, or null, and drops the nulls. Every returned memory program therefore has a
        // non-null referred program, which createProgramViewModel relies on.
        return ListUtils.filterToList(ListUtils.mapToList(homeAppliance.getPrograms(group),
                program -> findMemoryProgram(memoryPrograms, program)), ObjectUtils::isNotNull);
    }

    private ProgramDescription findMemoryProgram(List<ProgramDescription> memoryPrograms, ProgramDescription program) {
        // When several memory programs refer to the same program, the first one in the list is
        // taken.
        return ListUtils.findFirst(memoryPrograms, memoryProgram -> refersToProgram(program, memoryProgram));
    }

    /**
     * Checks if the given memory program refers to the given program
     */
    private Boolean refersToProgram(ProgramDescription program, ProgramDescription memoryProgram) {
        ProgramDescription referredProgram = getReferredProgram(memoryProgram);
        // A memory program without the ReferToProgram option, without its value description or
        // without a key never matches.
        return referredProgram != null && referredProgram.getKey() != null
                && referredProgram.getKey().equals(program.getKey());
    }

    /**
     * Creates the view model of a memory program, using the key of the program it refers to.
     */
    private ProgramInfo createProgramViewModel(ProgramDescription programDescription) {
        // Not null here, because only memory programs that matched a program through
        // refersToProgram reach this method.
        ProgramDescription edit = getReferredProgram(programDescription);
        // The item is built for the memory program itself but carries the key of the program it
        // refers to.
        return new ProgramItemViewModel(programDescription, edit.getKey(), homeApplianceData, resourceHelper, dao, getDrawableProvider());
    }

    private ProgramDescription getReferredProgram(ProgramDescription programDescription) {
        // The referred program is stored as the default value of the ReferToProgram option's value
        // description.
        OptionDescription referToProgramOption = programDescription.getOption("LaundryCare.Common.Option.ReferToProgram");

        ProgramDescription programDescriptionValue = null;
        if (referToProgramOption != null) {
            GenericValueDescription referToProgramValue = referToProgramOption.getValueDescription();

            if (referToProgramValue != null) {
                // The default value is cast to ProgramDescription; a missing option or value
                // description leaves the result null.
                programDescriptionValue = (ProgramDescription) referToProgramValue.defaultValue().get();
            }
        }

        return programDescriptionValue;
    }

    @Override
    public Observable<Boolean> isPowerStateChangeable() {
        // When the MainsPowerOff command is executable, power counts as changeable whatever the
        // parent says; otherwise the parent's value is used.
        return Observable.combineLatest( isCommandExecutable("BSH.Common.Command.MainsPowerOff"),
                super.isPowerStateChangeable(),
                ( mainsPowerOffChangeable, powerStateChangeable ) -> {
                    // Works like mainsPowerOffChangeable || powerStateChangeable: true when the
                    // command is executable, and the parent's value otherwise.
                    Boolean isPowerStateChangeable = mainsPowerOffChangeable ? mainsPowerOffChangeable : powerStateChangeable;
                    LOG.verbose("isPowerStateChangeable = {}, mainsPowerOffChangeable = {}, powerStateChangeable = {} - ({})", isPowerStateChangeable, mainsPowerOffChangeable, powerStateChangeable, homeApplianceData.getApplianceId() );
                    return isPowerStateChangeable;
                }).distinctUntilChanged();
    }

    @Override
    public Observable<Boolean> isPowerStateAvailable() {
        // Once MainsPowerOff is executable, availability follows the connection alone; otherwise
        // the parent's availability is kept. distinctUntilChanged suppresses repeated equal
        // results from the three sources.
        return Observable.combineLatest(isConnected(), isCommandExecutable("BSH.Common.Command.MainsPowerOff"), super.isPowerStateAvailable(), ( connected, mainsPowerOffChangeable, powerStateAvailable ) -> {
            powerStateAvailable = mainsPowerOffChangeable ? connected : powerStateAvailable;
            LOG.verbose("isPowerStateAvailable = {}, mainsPowerOffChangeable = {}, connected = {} - ({})", powerStateAvailable, mainsPowerOffChangeable, connected, homeApplianceData.getApplianceId() );
            return powerStateAvailable;
        }).distinctUntilChanged();
    }

    @Override
    public Observable<Integer> getProgramProgress() {
        // Progress is 0 while the operation state is unknown and 100 once it is Finished, whatever
        // value was reported. Otherwise it is the reported ProgramProgress, e.g. Run with 45 gives
        // 45, and Run with no progress value gives 0.
        return Observable.combineLatest(getValueObservable("BSH.Common.Status.OperationState"), this.<Integer>getValueObservable("BSH.Common.Option.ProgramProgress"), (operationState, programProgress) -> {
            int value = 0;
            if (operationState != null) {
                if ("BSH.Common.EnumType.OperationState.Finished".equals(operationState)) {
                    value = 100;
                } else if (programProgress != null) {
                    value = programProgress.intValue();
                }
            }
            return value;
        });
    }

    @Override
    protected boolean isPowerStateWritable() {
        // The MainsPowerOff command decides writability first, and the PowerState setting only as
        // a fallback; key records which source decided, for the log.
        CommandDescription mainsPowerOff = homeAppliance.getHomeApplianceDescription().getCommand("BSH.Common.Command.MainsPowerOff");
        Access access = null;
        String key = "";
        if (mainsPowerOff != null) {
            access = (Access) mainsPowerOff.access().get();
            key = "mainsPowerOffCommand";
        }

        // Reached when the command is missing or not writable. If the setting is missing too, the
        // command's access, or null, stays and gives false.
        if (access != Access.READWRITE && access != Access.WRITE) {
            GenericProperty powerState = homeAppliance.getHomeApplianceDescription().getProperty("BSH.Common.Setting.PowerState");
            if (powerState != null) {
                access = (Access) powerState.access().get();
                key = "powerState";
            }
        }

        boolean writable = access == Access.READWRITE || access == Access.WRITE;
        LOG.verbose("isPowerStateWritable ({}) = {} ({})", key, writable, homeApplianceData.getApplianceId() );
        return writable;
    }

    @Override
    public boolean isProgramValid(@NonNull ProgramInfo programViewModel, String selectedSectionId) {
        // With the filter-logic toggle on, a program with no option starting with the category
        // prefix is valid in the standard section; in every other case the parent decides.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.PLC.FilterLogic").get()) {
            if (!programViewModel.hasOptionStartingWith(PROGRAM_CATEGORY_PREFIX)) { // Programs without a category are valid in the standard section
                if ((PROGRAM_CATEGORY_PREFIX + "Standard").equals(selectedSectionId)) {
                    return true;
                }
            }
        }

        return super.isProgramValid(programViewModel, selectedSectionId);
    }

    @Override
    protected Boolean getPowerState() {
        // The appliance counts as on whenever it is connected, as long as MainsPowerOff exists and
        // is available.
        Boolean powerState = homeAppliance.connectionState().get() == ConnectionState.CONNECTED;
        CommandDescription commandDescription = getCommandDescription("BSH.Common.Command.MainsPowerOff");
        // Without the command, or with it unavailable, the parent's power state is used instead of
        // the connection.
        if (commandDescription == null || !(Boolean)commandDescription.available().get()) {
            powerState = super.getPowerState();
        }
        LOG.verbose("getPowerState = {} ({})", powerState,  homeApplianceData.getApplianceId());
        return powerState;
    }

    @Override
    protected Observable<Boolean> getPowerStateObservable() {
        // Same rule as isPowerStateAvailable: with MainsPowerOff executable, the power state
        // follows the connection; otherwise it follows the parent's stream.
        return Observable.combineLatest(isConnected(), isCommandExecutable("BSH.Common.Command.MainsPowerOff"), super.getPowerStateObservable(),
                ( connected, mainsPowerOffChangeable, powerState ) -> {
                    Boolean getPowerStateObservable = mainsPowerOffChangeable ? connected : powerState;
                    LOG.verbose("getPowerStateObservable = {}, mainsPowerOffChangeable = {}, connected = {} - ({})", getPowerStateObservable, mainsPowerOffChangeable, connected, homeApplianceData.getApplianceId() );
                    return getPowerStateObservable;
                }).distinctUntilChanged();
    }

    @Override
    protected List<String> getChosenProgramOptionSortKeys() {
        // Option keys, in this order, that the parent uses to sort the chosen program's options.
        return ListUtils.listOf("LaundryCare.Washer.Option.SpinSpeed",
                "LaundryCare.Dryer.Option.WrinkleGuard",
                "LaundryCare.Washer.Option.IDos1DosingLevel",
                "LaundryCare.Washer.Option.IDos2DosingLevel");
    }

    @Override
    public Observable<Integer> getStartInRelative() {
        // Both options must exist on the appliance; otherwise the parent computes the relative
        // start.
        if (homeAppliance.hasProperty("BSH.Common.Option.FinishInRelative") &&
                homeAppliance.hasProperty("BSH.Common.Option.EstimatedTotalProgramTime")) {
            return Observable.combineLatest(this.<Integer>getValueObservable("BSH.Common.Option.FinishInRelative"), this.<Integer>getValueObservable("BSH.Common.Option.EstimatedTotalProgramTime"),
                    (finish, estimated) -> {
                        // Start in relative is finish minus the estimated duration, e.g. 7200 and
                        // 5400 give 1800; it is -1 when either value is missing.
                        return finish == null || estimated == null ? -1 : finish - estimated;
                    });
        } else {
            return super.getStartInRelative();
        }
    }

    @Override
    public Observable<String> getProgramsGroup() {
        // The selected section id is used as the program group, except for the manual section,
        // which maps to null and so to no group.
        return selectedSectionId().observe()
                .map(s -> "Section.Id.Manual".equals(s) ? null : s);  // No program group for the manual section
    }

    @Override
    protected Promise<String, Error, Float> handleCommandString(Map commandString) {
        LOG.info("Going to send program to home appliance {}", getHomeApplianceData().getAlias());
        // Without validation the parent sends the command; with it, this class selects the program
        // and writes the options itself.
        if (!validationActive()) {
            return super.handleCommandString(commandString);
        } else {
            // sendProgramCommand blocks while it waits for synchronization, so it runs on the
            // application's executor. Its result, an Error or the success text, is then piped into
            // sendProgramThen.
            return new DefaultDeferredManager(HomeConnectApplication.getExecutorService())
                    .when(() -> sendProgramCommand(commandString))
                    .then((DonePipe) result -> sendProgramPromise(result));
        }
    }

    /***
     * Extracts relevant information from the given command string and uses the genericProperty of the program to set the
     * correct program. Will return an error if the program could not be selected.
     *
     * @param commandString
     *              Appliance specific command.
     * @return An error, or the success message
     * @throws Exception Thrown when waiting for the synchronization is interrupted.
     *
     */
    private Object sendProgramCommand(Map commandString) throws Exception {
        // Pulls the program part of the command: its featureKey chooses the program, and its
        // options list holds the values to send.
        Map<String, Object> programCommand = getProgramCommandMap(commandString);

        ProgramDescription program = getSelectedProgram(programCommand);
        GenericProperty<ProgramDescription> selectedProgramProperty = getSelectedProgramProperty();

        // Returns before any waiting or sending when the command is null or the program is missing
        // or could not be selected.
        Error error = validateProgramCommand(commandString, program, selectedProgramProperty);
        if (error != null) {
            return error;
        }

        // Reached only when selection succeeded and the SelectedProgram property exists, so the
        // property is not null here. Options are written only after the selection has left the
        // processing state.
        waitForSynchronization(selectedProgramProperty);
        // Send each option of the command to the appliance
        for (Map<String, Object> option : getOptionList(programCommand)) {
            // A failed option change is only logged; the loop goes on and the success text is
            // still returned.
            sendOptionChange(option, program);
        }

        return resourceHelper.getString(R.string.recipes_senddata_success_title);
    }

    private Promise sendProgramPromise(Object result) {
        // Turns the deferred from sendProgramThen into the promise the DonePipe needs.
        return sendProgramThen(result).promise();
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> getOptionList(Map<String, Object> programCommand) {
        // Unchecked cast; each entry of the options list is later read for its featureKey and
        // value.
        return (List<Map<String, Object>>) programCommand.get("options");
    }

    /***
     * Selects the given program if its program execution is select only or select and start.
     *
     * @param commandString
     *              Appliance specific command.
     * @param program
     *              The program retrieved with help of the given command map.
     * @param selectedProgramProperty The property object referencing the appliances property for selecting a program
     * @return null if the program was selected, an error otherwise
     *
     */
    @Nullable
    private Error validateProgramCommand(Map commandString, ProgramDescription program, GenericProperty<ProgramDescription> selectedProgramProperty) {
        Error error = null;

        if (commandString == null) {
            LOG.debug("The supplied command cannot be null.");
            error = Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper);
        } else if (program != null && (!canSelect(program) || !canStart(program))) {
            String programKey = program.getKey();
            LOG.info("Sending program '{}' for home appliance '{}'", programKey, homeApplianceData.getAlias());
            // Selection must succeed and the SelectedProgram property must exist, because the
            // caller waits on that property next.
            if (selectProgram(programKey) && selectedProgramProperty != null) {
                error = null;
            } else {
                error = Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper);
            }
        } else {
            error = Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resourceHelper);
        }
        return error;
    }

    /***
     * Sleeps half a second, then waits in steps of 100ms while the selected program property is processing.
     * @param selectedProgramProperty GenericProperty used for selecting a program
     * @throws InterruptedException Thrown when Thread.sleep fails.
     */
    private void waitForSynchronization(GenericProperty<ProgramDescription> selectedProgramProperty) throws InterruptedException {
        // Blocks the calling thread, which is why sendProgramCommand runs on the executor; the
        // loop ends only when the state is no longer PROCESSING.
        Thread.sleep(500);
        while (selectedProgramProperty.state().get() == SynchronizationState.PROCESSING) {
            Thread.sleep(100);
        }
    }

    private boolean selectProgram(String programKey) {
        return homeAppliance.selectProgram(programKey, null, 5000);
    }

    @Nullable
    private ProgramDescription getSelectedProgram(Map<String, Object> programCommand) {
        // The featureKey is passed as the program group and the first program found is taken; an
        // empty result gives null, which validateProgramCommand rejects as forbidden.
        String featureKey = (String) programCommand.get("featureKey");
        List<ProgramDescription> programs = homeAppliance.getPrograms(featureKey);
        return ListUtils.firstOrNull(programs);
    }

    private GenericProperty<ProgramDescription> getSelectedProgramProperty() {
        return homeAppliance.getHomeApplianceDescription().getProperty("BSH.Common.Root.SelectedProgram");
    }

    private Map<String, Object> getProgramCommandMap(Map commandString) {
        // Reads the nested commandDescriptionV1.program property of the command map and casts it
        // unchecked.
        return (Map<String, Object>) BeanPropertyAccessor.getPropertyValue(commandString, "commandDescriptionV1.program", resourceHelper);
    }

    private boolean canStart(ProgramDescription program) {
        // False only for SELECT_ONLY; every other execution, including null, counts as startable.
        if (program.programExecution().get() == ProgramExecution.SELECT_ONLY) {
            return false;
        } else {
            return true;
        }
    }

    private boolean canSelect(ProgramDescription program) {
        // False only for SELECT_AND_START; every other execution counts as selectable.
        if (program.programExecution().get() == ProgramExecution.SELECT_AND_START) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks if the given option access level does not hinder us to send data.
     */
    private boolean isNotWritable(final Access access) {
        // Null or read-only access counts as not writable, so such options are skipped.
        return !ObjectUtils.equalsAny(access, Access.READWRITE, Access.WRITE);
    }

    /**
     * Sends the value of the given option, identified by its feature key, if the option is writable
     * and the value differs from the current one.
     */
    private void sendOptionChange(final Map<String, Object> option, ProgramDescription program) {
        final String optionFeatureKey = getFeatureKey(option);

        // The option is looked up on the program chosen from the command, by the option's
        // featureKey.
        OptionDescription<?> optionDescription = program.getOption(optionFeatureKey);
        if (optionDescription == null) {
            // With no matching option description, only this log line is written and nothing is
            // sent.
            LOG.verbose("option = null but still send is allowed");
        } else {
            Access access = optionDescription.access().get();

            if (isNotWritable(access)) {
                LOG.info("Ignoring {}, it is not writeable, Access is {}", optionFeatureKey, access);
            } else {
                // Compares with the current value of the property the option refers to, so an
                // unchanged value is not sent again.
                Object currentValue = optionDescription.getReferencedProperty().value().get();
                Object optionValue = option.get("value");

                // A null value in the command is treated like an unchanged one and skipped.
                if (optionValue == null || optionValue.equals(currentValue)) {
                    LOG.verbose("Did not change option for key: {} of home appliance '{}' because the value is already: {} ",
                            optionFeatureKey, homeApplianceData.getAlias(), optionValue);
                } else {
                    LOG.info("Sending option change for key: {} with value: {} for home appliance '{}'", optionFeatureKey, optionValue, homeApplianceData.getAlias());
                    // A false result from changeProperty is only logged, and the remaining options
                    // are still processed.
                    if(!changeProperty(optionFeatureKey,optionValue)){
                        LOG.info("Failed to change option for key: {} of home appliance '{}' for value {}, please see CoreLogger log for details"
                                , optionFeatureKey,  homeApplianceData.getAlias(), optionValue);
                    }
                }
            }
        }
    }

    private String getFeatureKey(final Map<String, Object> option) {
        // Unchecked cast; a missing featureKey gives null, which is then passed to
        // program.getOption.
        return (String) option.get("featureKey");
    }
}
