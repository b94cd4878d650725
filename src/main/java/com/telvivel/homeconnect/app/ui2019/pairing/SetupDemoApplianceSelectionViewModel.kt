package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.DemoApplianceRestData
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.tiles.RemoteDemoApplianceTileVM
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.LoginRegistrationAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileModel
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileType
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Promise
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2
import rx.subjects.PublishSubject
import java.util.Comparator
import java.util.UUID

/**
 * The VM for displaying the demo appliances and also for handling the "Real appliance" button click.
 */
class SetupDemoApplianceSelectionViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: BaseProperty<Account>,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager
) : BaseViewModel(application), StepEvents<PairingSteps> {

    enum class LoadingState {
        NONE, LOADING, SUCCESSFUL, FAILED
    }

    /**
     * Starts visible so the section is shown during the first load; it is only changed once the
     * request settles.
     */
    private val sectionVisible = Value2.create(true)
    private val loadingState = Value2.create(LoadingState.NONE)
    private val demoAppliances = Value2.create<List<DemoApplianceRestData>>()

    private val nextStepSubject = PublishSubject.create<PairingSteps>()
    /**
     * This is a PublishSubject, so subscribers only get steps emitted after they subscribe;
     * nothing is replayed.
     */
    private val nextSteps = nextStepSubject

    init {
        // Loading starts at construction and sets LOADING synchronously, so observers never see a
        // settled NONE state once this VM exists.
        loadDemoAppliances()
    }

    /**
     * Observe whether this section is visible. This can be used to hide this section altogether in case
     * it is not necessary to show it.
     */
    fun observeSectionVisible(): Observable<Boolean> = sectionVisible.observe().distinctUntilChanged()

    /**
     * Observe the tiles for that list that is the combination of the demo appliances and the [LoadingState].
     * The purpose of this observable is to inform the UI of either the data to be loaded or the currently loading state, in the
     * latter case a spinner tile is shown instead of the demo appliance tiles.
     */
    fun observeTiles(): Observable<List<ApplianceTileModel>> = Observable.combineLatest(createTileListObservable(), loadingState.observe(), LoadingStateCombiner).distinctUntilChanged()

    /**
     * Observe on the failure of data loading so that the container UI can react and be changed accordingly if required
     */
    fun observeLoadingFailed(): Observable<Boolean> = loadingState.observe().map(IsLoadingFailedMapper).distinctUntilChanged()

    /**
     * Observe the presence of error hint
     */
    fun observeFailedHint(): Observable<ActivityHintData?> = loadingState.observe().map { loadingState ->
        when(loadingState){
            // Each FAILED emission builds a hint with a fresh random id and a new retry command.
            LoadingState.FAILED -> ActivityHintData(
                UUID.randomUUID(),
                R.drawable.no_content_error_graphic,
                resourceHelper.getString(R.string.anonymous_account_error_state_message),
                null,
                resourceHelper.getString(R.string.anonymous_account_error_state_action),
                this.createRetryCommand()
            )
            else -> null
        }
    }.distinctUntilChanged()

    /**
     * Create the retry command for the error hint
     */
    fun createRetryCommand(): Command = FunctionCommand(Func1<Any, Observable<*>> {
        // Retry simply restarts the full load, which resets the state to LOADING.
        loadDemoAppliances()
        // Returning null means the command runs synchronously and provides no completion
        // observable.
        null
    })

    /**
     * Load the demo appliances from the backend.
     */
    private fun loadDemoAppliances() {
        // Every load, including a retry, passes through LOADING first, so the tile list switches
        // back to the single spinner tile until the request settles.
        loadingState.set(LoadingState.LOADING)
        // The section is hidden only when the request succeeded with an empty list; a failure
        // keeps it visible so the error hint and retry action can be shown.
        restClient.fetchDemoAppliances().done {
            getLoggerFor(this).warn("Loading demo appliances data successful.")
            // The list is set before SUCCESSFUL, so the combined tile stream already has the new
            // tiles when the state stops masking them with the spinner.
            demoAppliances.set(it)
            loadingState.set(LoadingState.SUCCESSFUL)
        }
            .fail { error ->
                getLoggerFor(this).debug("Loading demo appliances data failed with error: {}", error.message)
                // FAILED is set before the list is cleared; the tile output is empty for FAILED
                // regardless, so clearing the list only keeps stale tiles from reappearing on a
                // later success.
                loadingState.set(LoadingState.FAILED)
                demoAppliances.set(listOf())
            }
            .always { state, list, _ ->
                sectionVisible.set((state == Promise.State.REJECTED) || list.isNotEmpty())
            }
    }

    /**
     * Create the list of the tiles for the given demo appliances data
     */
    private fun createTileListObservable() = demoAppliances.observe().map { list -> list?.map { createTile(it) } ?: listOf() }.switchMap(TileListCombiner)

    /**
     * Create a tile from the demo appliance rest data by using a [RemoteDemoApplianceTileVM]
     */
    private fun createTile(demoApplianceRestData: DemoApplianceRestData): Observable<ApplianceTileModel> =
        RemoteDemoApplianceTileVM(demoApplianceRestData, resourceHelper, createTileAction(demoApplianceRestData.vib, demoApplianceRestData.serialNumber), createTrackAction(demoApplianceRestData.vib)).model

    /**
     * Create the action for a demo appliance. This action sends a message to the backend for the demo appliance
     * and exits the pairing on success.
     */
    private fun createTileAction(vib: String, serialnumber: String?): (View) -> Unit =
        {
            restClient.sendMessage(vib, serialnumber)
                .done {
                    // Pairing is exited only after the backend accepted the message; on failure an
                    // error dialog is shown and the user stays on this screen.
                    nextStepSubject.onNext(PairingSteps.EXIT_PAIRING)
                }
                .fail { error ->
                    eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(error)))
                }
        }

    /**
     * Create an action for tracking when the demo appliance is clicked.
     */
    private fun createTrackAction(vib: String): () -> Unit = { trackingManager.trackActionWithData("Tap.Button.AddDemoHA", mapOf("VIB" to vib)) }

    /**
     * Combines a list of tile observables into an observable of the sorted tile list.
     */
    private object TileListCombiner : Func1<List<Observable<ApplianceTileModel>>, Observable<List<ApplianceTileModel>>> {
        /**
         * Tiles are zipped, so the sorted list is emitted only once every tile observable has
         * emitted; an empty input list follows whatever zipList does for no sources.
         */
        override fun call(list: List<Observable<ApplianceTileModel>>) = RxUtils.zipList(list, TileListSorter)

        /**
         * Sort an incoming list of [ApplianceTileModel]s based on their [ApplianceTileModel.sortKey]s
         */
        private object TileListSorter : Func1<List<ApplianceTileModel>, List<ApplianceTileModel>> {
            override fun call(list: List<ApplianceTileModel>): List<ApplianceTileModel> = list.sortedWith(TileModelComparator)

            /**
             * Comparator that compares two [ApplianceTileModel]s based on their [ApplianceTileModel.sortKey]s
             */
            private object TileModelComparator : Comparator<ApplianceTileModel> {
                // compareValues places a null sortKey before any non-null key.
                override fun compare(o1: ApplianceTileModel, o2: ApplianceTileModel) = compareValues(o1.sortKey, o2.sortKey)
            }
        }
    }

    /**
     * Maps the [LoadingState] to the list of [ApplianceTileModel]s that should currently displayed. This translation is done
     * depending on the loading state and the list of demo appliances. For failed loading, the list is empty, for while loading,
     * a list is created that only contains a spinner tile and for all the other states, the list is forwarded from the given list.
     */
    private object LoadingStateCombiner : Func2<List<ApplianceTileModel>, LoadingState?, List<ApplianceTileModel>> {
        override fun call(list: List<ApplianceTileModel>, loadingState: LoadingState?): List<ApplianceTileModel> {
            return when (loadingState) {
                // A failed load shows no tiles; the failure is surfaced through the hint and the
                // failed flag instead.
                LoadingState.FAILED -> listOf()
                // While loading, the real tiles are replaced by one spinner tile, even if tiles
                // from an earlier load exist.
                LoadingState.LOADING -> listOf(ApplianceTileModel(applianceTileType = ApplianceTileType.TYPE_LOADING))
                else -> list
            }
        }
    }

    /**
     * Maps [LoadingState] to True when loading has failed and False otherwise
     */
    private object IsLoadingFailedMapper : Func1<LoadingState, Boolean> {
        /**
         * Only FAILED maps to true; NONE, LOADING and SUCCESSFUL all map to false.
         */
        override fun call(loadingState: LoadingState) = loadingState == LoadingState.FAILED
    }

    /**
     * Emits the step for a user who received an invitation from another user for an appliance.
     */
    fun emitInvitationFromAnotherUser() {
        nextStepSubject.onNext(PairingSteps.INVITATION_FROM_ANOTHER_USER)
    }

    /**
     * Emits a "Before you get started" signal so that the UI can navigate to it. It will check
     * previously if a registered account is present and if absent, it will emit the register/login
     * alert dialog with the guide as the action.
     *
     * The start of the guide depends on the state of the [Account]: if the [Account] is registered
     * the guide is started otherwise the alert dialog to request register or login is emitted.
     */
    fun startRealDevicePairing() {
        trackingManager.trackActionByName("Tap.AddAppliance")
        val currentAccount = account.get()
        // A missing account is handled like an unregistered one and leads to the
        // login/registration dialog.
        if (currentAccount != null && currentAccount.isRegisteredLogin()) {
            emitBeforeYouStartGuide()
        } else {
            eventBus.post(ShowAlertDialogEvent(LoginRegistrationAlertDialogData { throwable ->
                if (throwable == null) {
                    emitBeforeYouStartGuide()
                } else {
                    // On a login or registration error an error dialog is shown and no step is
                    // emitted.
                    eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(throwable)))
                }
            }))
        }
    }

    private fun emitBeforeYouStartGuide() {
        nextStepSubject.onNext(PairingSteps.BEFORE_YOU_START_GUIDE)
    }

    override fun observeSteps(): Observable<PairingSteps> = nextSteps
}
