/*
 * Drives a favorite button for an appliance's chosen program. It tracks whether that program is
 * already stored as a favorite and derives the icon, labels and header color from that state. It
 * also opens a dialog to create, edit or remove the favorite through RestClient. The constructor
 * binds the streams of a FavoriteProgramHandlerImpl and of the appliance model into Value2 fields,
 * and the overridden FavoriteEditView methods read or combine those fields. The chosen program and
 * its options become a command string through a debounced stream, and appliance slot programs are
 * mapped back to a stored favorite id. Every REST outcome is reported by posting a
 * ShowFeedbackViewEvent on the event bus.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import android.graphics.Color
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.listdialog.FavoriteControlDialogViewModel
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.event_bus.ShowFeedbackViewEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.FavoritesMetaData
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.colorselector.ColorSelectorViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.colorselector.ColorSelectorViewModelImpl
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.FeedbackType
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import kotlin.text.Regex
import ma.bindings.BindingManager
import ma.bindings.property.Value2
import ma.bindings.property.ObservableValue
import ma.bindings.validation.BindingValidators
import ma.bindings.validation.PropertyBinding
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Action5
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.functions.Func4
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Takes a nullable HomeApplianceModel; without one, every appliance-derived stream falls back to a
 * single null or false emission, so the button stays disabled. The scheduler defaults to the
 * computation scheduler and is passed both to every binder.trackOn call and to the debounce.
 */
class FavoriteButtonViewModel(
        private val binder: BindingManager,
        private val homeApplianceModel: HomeApplianceModel?,
        private val trackingManager: TrackingManager,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val restClient: RestClient,
        favoritesProvider: FavoriteProgramsProvider,
        private val featureToggleProvider: FeatureToggleProvider,
        favoriteProgramId: String? = null,
        private val scheduler: Scheduler = Schedulers.computation()
) : FavoriteEditView {

    /**
     * Id of the favorite bound to the current program; null means no favorite exists. It is seeded
     * from the constructor and replaced by slot lookups and create/update responses. A successful
     * remove clears it.
     */
    private val favoriteProgramIdentifier: Value2<String?> = Value2.create(favoriteProgramId)
    /**
     * Combined enabled state written by the first binding in init; it drives the icon choice and
     * getEditNameModeFlag.
     */
    private val isFavoriteEnabled: Value2<Boolean> = Value2.create(false)
    /**
     * Command built from the chosen program and its non-null options; storeFavorite and refresh
     * send it to the server.
     */
    private val currentCommandString: Value2<String?> = Value2.create(null)
    private val currentFavoriteName: Value2<String> = Value2.create("")
    private val isFavoriteMode: Value2<Boolean> = Value2.create(false)
    /**
     * Command string the handler reports for the stored favorite; refresh passes it to
     * resolveFavoriteCommandString for appliance-side favorites.
     */
    private val currentFavoriteCommand: Value2<String?> = Value2.create()
    /**
     * Set to false when the pattern from favoritesProvider matches the chosen program key; it
     * stays true until a non-null program is evaluated.
     */
    private val isCurrentProgramSupported: Value2<Boolean> = Value2.create(true)
    private val favoriteProgramHandler: FavoriteProgramHandlerImpl
    private var favoriteColor: Value2<String?> = Value2.create()
    private var favoriteProfileGroup: Value2<String?> = Value2.create()
    /**
     * Stays null until the handler emits, so comparisons use == true to treat null as false.
     */
    private val isHaFavorite: Value2<Boolean?> = Value2.create(null)

    /**
     * The program actions and the two observed fields are handed to the handler before any
     * binding, because every binding below except the slot lookup reads handler streams. Each
     * binding is wrapped in distinctUntilChanged, so repeated equal values do not rewrite the
     * fields.
     */
    init {
        val programActionsModel = homeApplianceModel?.programActions
        val favoriteProgramIdObservable = favoriteProgramIdentifier.observe()
        val currentProgramActionsString = currentCommandString.observe()
        favoriteProgramHandler = FavoriteProgramHandlerImpl(resourceHelper, programActionsModel, favoritesProvider, favoriteProgramIdObservable, currentProgramActionsString)
        // The button is enabled when the program is executable and either no favorite id is set,
        // or an id is set and the handler reports the current program as that favorite. For
        // example, executable=true, id set, not current favorite gives false.
        binder.trackOn(
                Observable.combineLatest(
                        observeProgramExecutable().distinctUntilChanged(),
                        isSelectionEnabled().distinctUntilChanged(),
                        favoriteProgramHandler.isCurrentProgramFavorite.distinctUntilChanged(),
                        FavoriteChangeableCombiner()
                ),
                Action1 { isFavoriteEnabled.set(it) },
                scheduler,
                scheduler
        )
        binder.trackOn(favoriteProgramHandler.commandString.distinctUntilChanged(),
                Action1 { currentFavoriteCommand.set(it) },
                scheduler,
                scheduler)
        binder.trackOn(favoriteProgramHandler.name.distinctUntilChanged(),
                Action1 { currentFavoriteName.set(it ?: "") },
                scheduler,
                scheduler)
        binder.trackOn(favoriteProgramHandler.isShowOnHome.distinctUntilChanged(),
                Action1 { isFavoriteMode.set(it) },
                scheduler,
                scheduler)
        binder.trackOn(favoriteProgramHandler.isHaFavorite.distinctUntilChanged(),
                Action1 { isHaFavorite.set(it) },
                scheduler,
                scheduler)
        binder.trackOn(favoriteProgramHandler.color.distinctUntilChanged(),
                Action1 { favoriteColor.set(it) },
                scheduler,
                scheduler)
        binder.trackOn(favoriteProgramHandler.programGroupKey.distinctUntilChanged(),
                Action1 { favoriteProfileGroup.set(it) },
                scheduler,
                scheduler)
        // Pairs the debounced program-with-options with the latest pattern string from
        // favoritesProvider. A null program leaves every field unchanged.
        binder.trackOn(
                Observable.combineLatest(observeFavoriteProgramsWithOptions(), favoritesProvider.observeSelectedApplianceId().distinctUntilChanged(), ProgramOptionsRegexPairer()),
                Action1 { pair ->
                    val program = pair.first?.first
                    // Null option values are dropped before building, e.g. {a=1, b=null} becomes
                    // {a=1}.
                    val options = pair.first?.second ?: emptyMap()
                    val regex = pair.second
                    if (program != null) {
                        // containsMatchIn is unanchored, so a pattern matches if it occurs
                        // anywhere in the program key; with a null pattern every program counts as
                        // supported.
                        if (regex == null || !Regex(regex).containsMatchIn(program)) {
                            isCurrentProgramSupported.set(true)
                            val currentFavoriteCommandString = homeApplianceModel?.programActions?.buildCommandFromOptions(program, options.filterValues { it != null }.mapValues { it.value!! })
                            currentCommandString.set(currentFavoriteCommandString)
                            getLoggerFor(this).info("currentFavoriteCommandString: $currentFavoriteCommandString")
                        } else {
                            isCurrentProgramSupported.set(false)
                        }
                    }
                },
                scheduler,
                scheduler)
        // switchMap drops the lookup for a previously chosen program, so only the slot of the
        // latest program can set the favorite id.
        binder.trackOn(
                observeSelectedProgram().distinctUntilChanged()
                        .switchMap { programDescription ->
                            programDescription?.let {
                                // Appliance favorites are selected as "BSH.Common.Program.Favorite.<slot>" programs
                                if (programDescription.key.startsWith("BSH.Common.Program.Favorite.001".substringBefore("001"))) {
                                    // Turns a program key into the matching setting key, e.g. one
                                    // ending Program.Favorite.002 becomes one ending
                                    // Setting.Favorite.002, which is what findProgramBySlot
                                    // expects.
                                    val favoriteSettingKey = programDescription.key.replace("Program", "Setting")
                                    getLoggerFor(this).info("HAFavorite selected with slot: $favoriteSettingKey")
                                    val haId = homeApplianceModel?.applianceInformation?.key
                                    if (haId != null) {
                                        favoritesProvider.findProgramBySlot(haId, favoriteSettingKey)?.let {
                                            return@switchMap it
                                        }
                                    }
                                }
                            }
                            // Reached for programs outside the favorite prefix, for a missing
                            // appliance key, or when no slot match is found.
                            Observable.just<FavoriteProgram?>(null)
                        },
                Action1 { favoriteProgram ->
                    favoriteProgram?.let {
                        // The favorite's description is stored as its id, the same field the
                        // create and update responses use.
                        favoriteProgramIdentifier.set(it.description)
                    } ?: run {
                        // A null result clears the id only when no id was passed to the
                        // constructor and the current favorite is an appliance-side one; otherwise
                        // a user favorite keeps its id when another program is chosen.
                        if (favoriteProgramId == null && isHaFavorite.get() == true) {
                            favoriteProgramIdentifier.set(null)
                        }
                    }
                },
                scheduler,
                scheduler
        )
    }

    /**
     * Emits the chosen program key with its options, or null when none is chosen. Rapid option
     * changes within 200 ms collapse into a single emission. Without program actions it emits one
     * null and completes.
     */
    private fun observeFavoriteProgramsWithOptions(): Observable<Pair<String, Map<String, Any?>>?> {
        return homeApplianceModel?.programActions?.observeSelectedProgram()
                ?.map { (program, options) -> program?.let { it to (options ?: emptyMap()) } }
                ?.distinctUntilChanged()
                ?.debounce(200, TimeUnit.MILLISECONDS, scheduler)
                ?: Observable.just<Pair<String, Map<String, Any?>>?>(null)
    }

    /**
     * Handles fetched favorite metadata for the dialog. It pushes slot availability to the
     * store-on-appliance model and fills the color selector with the returned colors, preselecting
     * the current favorite color.
     */
    private fun createFavoritesMetaDataDoneCallback(
            colorSelector: ColorSelectorViewModel?,
            favoriteAppliance: StoreOnApplianceVM
    ): DoneCallback<FavoritesMetaData> {
        return DoneCallback { favoritesMetaData ->
            if (true == favoritesMetaData?.slotsAvailable) {
                getLoggerFor(this).info("Free slots for HA Favorite are available")
                favoriteAppliance.emptySlotsAvailable().onNext(true)
            } else {
                getLoggerFor(this).info("No free slots for HA Favorite")
                favoriteAppliance.emptySlotsAvailable().onNext(false)
            }
            val listOfColors = favoritesMetaData?.hexColors
            getLoggerFor(this).info("HA favorites colors returned : $listOfColors")
            colorSelector?.setupColors(homeApplianceModel, listOfColors, favoriteColor.get())

            // Profile groups are offered only when the profiles toggle is on; otherwise the dialog
            // receives null.
            val useProfilesFeature = featureToggleProvider.getToggleProperty("FeatureToggle.Favorite.Profiles").get() as Boolean
            if (useProfilesFeature) {
                favoriteAppliance.setProfiles(favoritesMetaData?.profileGroups)
            } else {
                favoriteAppliance.setProfiles(null)
            }
        }
    }

    private fun createFavoritesMetaDataFailCallback(
            colorSelector: ColorSelectorViewModel?,
            favoriteAppliance: StoreOnApplianceVM
    ): FailCallback<Error> {
        // On failure slot availability becomes null, which is distinct from false, and the color
        // list is cleared.
        return FailCallback { _ ->
            getLoggerFor(this).error("Failed to get favoriteMetaData")
            favoriteAppliance.emptySlotsAvailable().onNext(null)
            colorSelector?.setItems(null)
        }
    }

    /**
     * Builds the color selector and the optional store-on-appliance model for one dialog. The two
     * share a fresh Value2 seeded from isHaFavorite, with null read as false, so toggling storage
     * on the appliance inside the dialog is visible to the color selector without touching this
     * model's field.
     */
    private fun createColorSelector(): Pair<ColorSelectorViewModel, StoreOnApplianceVM?> {
        val favoriteIsHaFavoriteProp = Value2(isHaFavorite.get() ?: false)
        // The store-on-appliance model exists only with an appliance model whose group is not
        // returned by getApplianceGroups; otherwise colors are cleared.
        val appliance: StoreOnApplianceVM? =
                if (homeApplianceModel != null &&
                        !getApplianceGroups().contains(homeApplianceModel.applianceInformation.group)) {
                    StoreOnApplianceViewModelImpl(resourceHelper, homeApplianceModel, favoriteIsHaFavoriteProp, favoriteProfileGroup.get())
                } else {
                    null
                }
        val isHaFavoriteV = favoriteIsHaFavoriteProp.observe()
        val colorSelectorViewModel: ColorSelectorViewModel = ColorSelectorViewModelImpl(resourceHelper, isHaFavoriteV)
        if (null != appliance) {
            // With the colors toggle on, metadata loads at once. With it off, metadata loads each
            // time favorite functionality changes to supported, and colors are cleared when it
            // becomes unsupported.
            val colorPropertyEnabled = featureToggleProvider.getToggleProperty("FeatureToggle.Colors.For.HC.Favorite").get() as Boolean
            if (colorPropertyEnabled) {
                if (homeApplianceModel != null) {
                    loadFavoritesMetaData(homeApplianceModel.applianceInformation.key, colorSelectorViewModel, appliance)
                } else {
                    colorSelectorViewModel.setItems(null)
                }
            } else {
                binder.trackOn(
                        appliance.observeFavoriteFunctionality().distinctUntilChanged(),
                        Action1 { supported ->
                            if (homeApplianceModel != null && supported) {
                                loadFavoritesMetaData(homeApplianceModel.applianceInformation.key, colorSelectorViewModel, appliance)
                            } else {
                                colorSelectorViewModel.setItems(null)
                            }
                        },
                        scheduler,
                        scheduler
                )
            }
        } else {
            colorSelectorViewModel.setItems(null)
        }
        return colorSelectorViewModel to appliance
    }

    /**
     * Runs the fetch and attaches the done and fail callbacks to the returned promise for this
     * appliance id.
     */
    private fun loadFavoritesMetaData(haId: String, colorVM: ColorSelectorViewModel?, storeOnApplianceVM: StoreOnApplianceVM) {
        restClient.fetchFavorites(haId)
                .done(createFavoritesMetaDataDoneCallback(colorVM, storeOnApplianceVM))
                .fail(createFavoritesMetaDataFailCallback(colorVM, storeOnApplianceVM))
    }

    /**
     * A getter, so every read builds a new stream; without an appliance model it reports
     * disconnected.
     */
    private val observeConnected: Observable<Boolean>
        get() = homeApplianceModel?.applianceOperations?.isUsable() ?: Observable.just(false)

    /**
     * A disconnected appliance maps the chosen program to null, which observeProgramActive turns
     * into false; switchMap follows only the latest program's execution stream.
     */
    private fun observeProgramExecutable(): Observable<Boolean> {
        return Observable
                .combineLatest(observeConnected, observeSelectedProgram(), ConnectedProgramSelector())
                .switchMap { selectedProgram -> observeProgramActive(selectedProgram) }
    }

    /**
     * Active means any execution state other than NONE, so a program that cannot be executed keeps
     * the button disabled.
     */
    private fun observeProgramActive(selectedProgram: ProgramDescription?): Observable<Boolean> {
        return selectedProgram?.programExecution()?.observe()?.map(ProgramExecutionActiveFilter())
                ?: Observable.just(false)
    }

    /**
     * Tracks the tap with the current program options, then asks the UI to show the add/edit
     * dialog via a ControlDialogEvent.
     */
    private fun addFavorite() {
        trackingManager.trackActionWithData("Tap.Button.AddFavorite", buildProgramOptions())
        val dialog = createFavoriteDialog()
        eventBus.post(ControlDialogEvent(dialog))
    }

    private fun removeFavorite(favoriteId: String?) {
        // A null or empty id only logs a warning; no tracking or request happens.
        if (!favoriteId.isNullOrEmpty()) {
            trackingManager.trackActionWithData("Tap.Button.RemoveFavorite", buildProgramOptions())
            restClient.removeFavorite(favoriteId)
                    .done {
                        // Clearing the id flips the icon, labels and isSelectionEnabled back to
                        // the create state.
                        favoriteProgramIdentifier.set(null)
                        eventBus.post(ShowFeedbackViewEvent(resourceHelper.getString(R.string.feedback_view_favorite_removed_success), FeedbackType.SUCCESS_REMOVED))
                    }
                    .fail {
                        eventBus.post(ShowFeedbackViewEvent(resourceHelper.getString(R.string.feedback_view_favorite_removed_error), FeedbackType.ERROR))
                    }
        } else {
            getLoggerFor(this).warn("Failed to removeFavorite, because favoriteId was null or empty")
        }
    }

    /**
     * Emits null once when no program functions exist, letting combineLatest callers still produce
     * a value.
     */
    private fun observeSelectedProgram(): Observable<ProgramDescription?> {
        return homeApplianceModel?.programFunctions?.observeChosenProgram()?.map<ProgramDescription?> { it } ?: Observable.just(null)
    }

    /**
     * Creates a new favorite from the dialog values. It needs a non-empty name, appliance key and
     * command string; if any is missing it only logs.
     */
    private fun storeFavorite(
            favoriteName: String,
            shouldShowOnHome: Boolean,
            isHaFavorite: Boolean?,
            favoriteColor: String?,
            profileGroup: String?
    ) {
        val haId = homeApplianceModel?.applianceInformation?.key
        val currentCommand = currentCommandString.get()
        if (!favoriteName.isEmpty()
                && !haId.isNullOrEmpty()
                && !currentCommand.isNullOrEmpty()) {
            // Tracking includes the selected color under SELECTED_COLOR when one is given.
            trackingManager.trackActionWithData("Tap.Button.Favorite.OK", buildProgramOptions(favoriteColor))
            restClient.createUserAccount(
                    favoriteName,
                    currentCommand,
                    haId,
                    shouldShowOnHome,
                    isHaFavorite,
                    favoriteColor,
                    null,
                    profileGroup)
                    .done { response ->
                        favoriteProgramIdentifier.set(response?.description)
                        // Appliance-side favorites get their own success text; null counts as a
                        // normal favorite.
                        val resourceId = if (true == isHaFavorite) {
                            R.string.feedback_view_ha_favorite_added_success
                        } else {
                            R.string.feedback_view_favorite_added_success
                        }
                        eventBus.post(ShowFeedbackViewEvent(resourceHelper.getString(resourceId), FeedbackType.SUCCESS_ADDED))
                    }
                    .fail {
                        eventBus.post(ShowFeedbackViewEvent(resourceHelper.getString(R.string.feedback_view_favorite_added_error), FeedbackType.ERROR))
                    }
        } else {
            getLoggerFor(this).warn("Failed to storeFavorite, because needed params were null or empty")
        }
    }

    /**
     * Builds the dialog from a snapshot of the current state. The name field starts with the
     * current favorite name and must not be empty, and the show-on-home switch starts from
     * isFavoriteMode.
     */
    private fun createFavoriteDialog(): FavoriteControlDialogViewModel {
        val initialNameTextInput = currentFavoriteName.get()
        val favoriteNameFromCurrentProgram = Value2(initialNameTextInput)
        val favoriteNameHint = Observable.just(resourceHelper.getString(R.string.control_dialog_add_as_a_favorite_text_field_placeholder))
        val favoriteNameEdit = EditTextModelImpl(
                favoriteNameHint,
                Observable.just(null),
                PropertyBinding.create(favoriteNameFromCurrentProgram, BindingValidators.required()),
                0,
                favoriteNameFromCurrentProgram)
        // Title and message pick the add or edit text from whether an id exists when the dialog is
        // built.
        val dialogTitle = resourceHelper.getString(
                if (favoriteProgramIdentifier.get() == null)
                    R.string.control_dialog_add_as_a_favorite_title
                else
                    R.string.control_dialog_edit_favorite_title)
        val dialogText = resourceHelper.getString(
                if (favoriteProgramIdentifier.get() == null)
                    R.string.control_dialog_add_as_a_favorite_message
                else
                    R.string.control_dialog_edit_favorite_message)
        // A copy, so switching it in the dialog does not change isFavoriteMode until the handler
        // reports a saved value.
        val favoriteModeProperty = Value2(isFavoriteMode.get())
        val (colorSelector, appliance) = createColorSelector()


        // The confirm action checks the id again when it fires, so an id that arrives while the
        // dialog is open turns the confirm into an update.
        return FavoriteControlDialogViewModel(
                resourceHelper,
                eventBus,
                Observable.just(dialogTitle),
                Observable.just(dialogText),
                favoriteNameEdit,
                favoriteModeProperty,
                Observable.just(resourceHelper.getString(R.string.control_dialog_show_on_home_screen_title)),
                Observable.just(null),
                Action5<String?, Boolean?, Boolean?, String?, String?> { text,
                      showOnHome,
                      isHaFavorite,
                      selectedColor,
                      profileGroup ->

                    if (favoriteProgramIdentifier.get() == null) {
                        // A null name becomes empty, which storeFavorite rejects; a null
                        // show-on-home becomes false.
                        storeFavorite(text ?: "", showOnHome == true, isHaFavorite, selectedColor, profileGroup)
                    } else {
                        // The command string is passed as null here, which makes updateFavorite
                        // track the confirm tap.
                        updateFavorite(text, null, showOnHome, isHaFavorite, selectedColor, profileGroup)
                    }
                }, colorSelector, appliance)
    }

    /**
     * Starts from a mutable copy of the appliance tracking info, so without it the result is null
     * and every later put is skipped. Chosen option values overwrite equal keys, then the selected
     * program key and any color are added.
     */
    private fun buildProgramOptions(favoriteColor: String? = null): Map<String, Any>? {
        val options = homeApplianceModel?.applianceTracking?.getInfo()?.toMutableMap()
        homeApplianceModel?.programFunctions?.chosenProgramOptionValues?.let {
            options?.putAll(it)
        }
        homeApplianceModel?.programFunctions?.chosenProgram?.key?.let { programKey ->
            options?.set("BSH.Common.Root.SelectedProgram", programKey)
        }
        favoriteColor?.let { options?.set("SELECTED_COLOR", it) }
        return options
    }

    /**
     * Sends whichever fields the caller passes for the current id; parameters left at null are
     * sent as null.
     */
    private fun updateFavorite(
            favoriteName: String? = null,
            commandString: String? = null,
            showOnHome: Boolean? = null,
            haFavorite: Boolean? = null,
            favoriteColor: String? = null,
            profileGroup: String? = null
    ) {
        val favoriteProgramId = favoriteProgramIdentifier.get()
        favoriteProgramId?.let {
            // Only the dialog path passes no command string, so a refresh from refresh() is not
            // tracked as a tap.
            if (commandString == null) {
                trackingManager.trackActionWithData("Tap.Button.Favorite.OK", buildProgramOptions(favoriteColor))
            }
            restClient.fetchUserPreferences(
                    it,
                    favoriteName,
                    commandString,
                    showOnHome,
                    haFavorite,
                    favoriteColor,
                    null,
                    profileGroup)
                    .done { response ->
                        favoriteProgramIdentifier.set(response?.description)
                        eventBus.post(ShowFeedbackViewEvent(resourceHelper.getString(R.string.feedback_view_favorite_update_success), FeedbackType.SUCCESS_ADDED))
                    }
                    .fail { _ ->
                        eventBus.post(ShowFeedbackViewEvent(resourceHelper.getString(R.string.feedback_view_favorite_update_error), FeedbackType.ERROR))
                    }
        } ?: run {
            getLoggerFor(this).warn("Failed to updateFavorite, because favoriteProgramId is null")
        }
    }

    /**
     * Emits the favorite name from the handler, with null mapped to an empty string.
     */
    override fun getTitle(): Observable<String> = currentFavoriteName.observe()

    /**
     * Picks one of four icons from two flags: id set and enabled gives selected, set but disabled
     * gives selected-disabled, unset and enabled gives not-selected, and neither gives
     * not-selected-disabled.
     */
    override fun getIconResId(): Int {
            val isEnabled = isFavoriteEnabled.get()
            // Only null counts as unset here, while isSelectionEnabled also treats an empty id as
            // unset.
            val isSet = null != favoriteProgramIdentifier.get()

            if (isSet && isEnabled) {
                return R.drawable.favorite_icon_selected
            }

            if (isSet && !isEnabled) {
                return R.drawable.favorite_icon_selected_disabled
            }

            if (!isSet && isEnabled) {
                return R.drawable.favorite_icon_not_selected
            }

            return R.drawable.favorite_icon_not_selected_disabled
        }

    /**
     * The accessibility label offers delete when an id exists and create otherwise.
     */
    override fun getTextResId(): Int {
            if (null != favoriteProgramIdentifier.get()) {
                return R.string.delete_favorite_accessibility_label
            } else {
                return R.string.create_favorite_accessibility_label
            }
        }

    /**
     * Passing false with an existing favorite removes it; any other call, including true for an
     * existing favorite, opens the add/edit dialog.
     */
    override fun setEditNameMode(editNameMode: Boolean) {
        val favoriteProgramId = favoriteProgramIdentifier.get()
        if (favoriteProgramId != null && !editNameMode) {
            removeFavorite(favoriteProgramId)
        } else {
            addFavorite()
        }
    }

    /**
     * Read-only view, so callers cannot change the enabled state computed in init.
     */
    override fun getEditNameModeFlag(): ObservableValue<Boolean> = isFavoriteEnabled.readOnlyProperty()

    /**
     * Re-sends the command for the current favorite. Appliance-side favorites first let the
     * handler combine the stored command with the current one, and nothing is sent when the result
     * is null.
     */
    override fun refresh() {
        var commandString = currentCommandString.get()
        if (isHaFavorite.get() == true) {
            val currentFavoriteCommand = currentFavoriteCommand.get()
            commandString = favoriteProgramHandler.resolveFavoriteCommandString(currentFavoriteCommand, commandString)
        }
        commandString?.let {
            updateFavorite(commandString = it)
        } ?: run {
            getLoggerFor(this).warn("Will not call updateFavorite, because commandString is null")
        }
    }

    /**
     * Emits null while no favorite id is set; otherwise it emits a color integer. A
     * seven-character value containing '#', such as #FF8800, is parsed; any other value falls back
     * to the default color for appliance-side or normal favorites.
     */
    override fun getHeaderLabelId(): Observable<Int?> {
            return Observable.combineLatest(
                    isSelectionEnabled().distinctUntilChanged(),
                    this.isHaFavorite.observe().distinctUntilChanged(),
                    this.favoriteColor.observe().distinctUntilChanged(),
                    Func3<Boolean?, Boolean?, String?, Int?> { isProgramSelected, isHaFavorite, profileColor ->
                        if (isProgramSelected == false) {
                            return@Func3 null
                        }

                        var colorR: Int? = null
                        if (profileColor != null && profileColor.contains("#") && profileColor.length == 7) {
                            colorR = Color.parseColor(profileColor)
                        }

                        val defaultColor = if (isHaFavorite == true) {
                            resourceHelper.getColorDeprecated(R.color.ha_favorite_color)
                        } else {
                            resourceHelper.getColorDeprecated(R.color.favorite_color)
                        }

                        colorR ?: defaultColor
                    }
            )
        }

    /**
     * True only for a non-null, non-empty id; an empty string counts as no favorite.
     */
    override fun isSelectionEnabled(): Observable<Boolean> {
        return favoriteProgramIdentifier.observe()
                .map(NonEmptyStringFilter())
    }

    /**
     * True only when the program is supported (or the appliance group is excluded, which yields
     * false), the program is executable, a favorite id is set, and the current program is not that
     * favorite.
     */
    override fun isEditable(): Observable<Boolean> = Observable.combineLatest(
                observeProgramExecutable().distinctUntilChanged(),
                isSelectionEnabled().distinctUntilChanged(),
                favoriteProgramHandler.isCurrentProgramFavorite.distinctUntilChanged(),
                isBusy().observe().distinctUntilChanged(),
                FavoriteVisibleCombiner()
        )

    // Not available for excluded appliance groups; otherwise follows whether the current program is supported
    override fun isBusy(): ObservableValue<Boolean> = object : Value2<Boolean>(false) {
            // Looks up the groups on every read, so the result follows the list at read time.
            override fun get(): Boolean {
                val blacklistedAppliances = getApplianceGroups()
                val currentAppliance = homeApplianceModel?.applianceInformation?.group
                if (blacklistedAppliances.contains(currentAppliance)) {
                    return false
                }
                return isCurrentProgramSupported.get()
            }

            // Excluded groups get a constant false stream; others observe
            // isCurrentProgramSupported and deliver its changes on the scheduler.
            override fun observe(): Observable<Boolean> {
                val blacklistedAppliances = getApplianceGroups()
                val currentAppliance = homeApplianceModel?.applianceInformation?.group
                if (blacklistedAppliances.contains(currentAppliance)) {
                    return Observable.just(false)
                }
                return isCurrentProgramSupported
                        .observe()
                        .observeOn(scheduler)
            }
        }.readOnlyProperty()

    /**
     * Arguments arrive in the isEditable order: executable, id set, current program is favorite,
     * busy value. It is true only when the busy value, executable and id set are true and the
     * current program is not the favorite.
     */
    private class FavoriteVisibleCombiner : Func4<Boolean, Boolean, Boolean, Boolean, Boolean> {
        override fun call(
                isChangeable: Boolean,
                isFavoriteMode: Boolean,
                isCurrentFavorite: Boolean,
                isVisible: Boolean): Boolean {
            if (isVisible) {
                if (isChangeable) {
                    return isFavoriteMode && !isCurrentFavorite
                }
                return false
            }
            return false
        }
    }

    private companion object {
        /**
         * Maps an execution state to whether it differs from NONE; used by observeProgramActive.
         */
        class ProgramExecutionActiveFilter : Func1<ProgramExecution, Boolean> {
            override fun call(programExecution: ProgramExecution): Boolean {
                return programExecution != ProgramExecution.NONE
            }
        }

        /**
         * Maps a favorite id to true only when it is non-null and non-empty.
         */
        class NonEmptyStringFilter : Func1<String?, Boolean> {
            override fun call(favoriteProgramId: String?): Boolean {
                return !favoriteProgramId.isNullOrEmpty()
            }
        }

        /**
         * Keeps both latest values together so the binding in init sees the program with its
         * options and the pattern at once.
         */
        class ProgramOptionsRegexPairer : Func2<Pair<String, Map<String, Any?>>?, String?, Pair<Pair<String, Map<String, Any?>>?, String?>> {
            override fun call(programWithOptions: Pair<String, Map<String, Any?>>?, regex: String?): Pair<Pair<String, Map<String, Any?>>?, String?> {
                return programWithOptions to regex
            }
        }

        /**
         * Arguments are executable, id set and current program is favorite. Executable with no id
         * gives true; executable with an id gives true only if the current program is the
         * favorite; any null is read as false.
         */
        class FavoriteChangeableCombiner : Func3<Boolean?, Boolean?, Boolean?, Boolean?> {
            override fun call(isChangeable: Boolean?, isFavoriteMode: Boolean?, isCurrentFavorite: Boolean?): Boolean {
                return if (isChangeable == true && isFavoriteMode == false) {
                    true
                } else {
                    (isChangeable == true) && (isFavoriteMode == true) && (isCurrentFavorite == true)
                }
            }
        }

        /**
         * A null connection flag counts as disconnected, so only a true flag passes the program
         * through.
         */
        class ConnectedProgramSelector : Func2<Boolean, ProgramDescription?, ProgramDescription?> {
            override fun call(isConnected: Boolean?, description: ProgramDescription?): ProgramDescription? {
                return if (isConnected == true) description else null
            }
        }
    }
}
