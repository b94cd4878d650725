/*
 * Drives a dryer screen that shows a program recommendation worked out from a paired washer's
 * data. It runs a staged check before showing that recommendation. Dryer values read through the
 * appliance controller feed connectedDryState, and the BehaviorSubject connectedDryProgramCheck
 * holds the current check stage. startEvaluation subscribes programCheckActions back into that
 * subject, so each stage emits its successor; resetConnectedDryProgram ends that loop and clears
 * the fetched details. processResponse stores a REST result and looks up the source appliance's
 * module. The public getters combine state and stage into texts, icons, visibility flags and two
 * view commands.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.navigation.Navigation
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.base.BaseViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.ConnectedDryDetails
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isTrue
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlin.jvm.JvmOverloads
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.functions.Func4
import rx.functions.Func6
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * homeApplianceModule is the dryer's controller and may be null; every appliance-backed stream
 * then falls back to a single null or false. timeScheduler drives every one-second stage delay and
 * sixty-second timeout, so a test scheduler can replace the computation default.
 */
class ConnectedDryViewModel @JvmOverloads constructor(dao: DatabaseManager,
                                                      resourceHelper: ResourceHelper,
                                                      userSettings: AppSettings,
                                                      context: Context,
                                                      private val restClient: RestClient,
                                                      private val trackingManager: TrackingManager,
                                                      private val homeApplianceModule: HomeApplianceController<HomeApplianceViewModel>?,
                                                      internal val moduleManager: ApplianceModuleRegistry,
                                                      private val isHcaConnected: Observable<Boolean>,
                                                      internal val eventBus: EventBus,
                                                      private val timeScheduler: Scheduler = Schedulers.computation()) : BaseViewModel(dao, resourceHelper, userSettings, context) {

    /**
     * Recommended program string from the REST response. The capacity stage waits for it to be
     * non-empty, and both commands require it to be set.
     */
    private val recommendedProgram: Value2<String> = Value2.create()
    /**
     * Source program, source identifier and source time from the same response. source is the
     * identifier used to resolve homeApplianceModuleSubject.
     */
    private val sourceProgram: Value2<String> = Value2.create()
    private val source: Value2<String> = Value2.create()
    private val sourceProgramTime: Value2<Long> = Value2.create()
    /**
     * Feature keys taken from the recommended and source program strings by getFeatureKey. They
     * select the feature icons and feature titles.
     */
    private val recommendedProgramFeature: Value2<String> = Value2.create()
    private val sourceProgramFeature: Value2<String> = Value2.create()
    /**
     * Controller of the appliance named by source, set in processResponse. Every washer-side text,
     * icon and header stays null until it is found.
     */
    private val homeApplianceModuleSubject: Value2<HomeApplianceController<HomeApplianceViewModel>?> = Value2.create(null)
    /**
     * Current check stage. Null means no evaluation has run, or the last reset was without error.
     * It starts at null and is both the input and the output of programCheckActions.
     */
    private val connectedDryProgramCheck: BehaviorSubject<ConnectedDryProgramCheck?> = BehaviorSubject.create<ConnectedDryProgramCheck?>(null as ConnectedDryProgramCheck?)
    /**
     * Connection and operation state derived in init. Most UI methods pair it with the check
     * stage.
     */
    private val connectedDryState: Observable<ConnectedDryState>
    private val estimatedTotalProgramTime: Observable<out Int?>
    private val originalProgramTime: Observable<out Int?>
    private val referToProgram: Observable<out ProgramDescription?>
    private val remoteStartAllowed: Observable<Boolean>
    private val localControlActive: Observable<Boolean>
    /**
     * Stage machine built in init. It has no effect until startEvaluation subscribes it to
     * connectedDryProgramCheck.
     */
    private var programCheckActions: Observable<ConnectedDryProgramCheck?>
    /**
     * Feedback subscription created by startEvaluation and ended by resetConnectedDryProgram.
     */
    private var subscription: Subscription? = null

    init {

        // every check stage emits its successor back into connectedDryProgramCheck
        programCheckActions = connectedDryProgramCheck.distinctUntilChanged().flatMap { connectedDryCheck ->
            when (connectedDryCheck) {
                // Null means no evaluation is running, so it passes through unchanged. DONE and
                // ERROR fall to the else branch and also pass through, so the chain rests there.
                null -> Observable.just(connectedDryCheck)
                // Stages run NONE, MOISTURE, CAPACITY, TIME, DONE, with one second between hops.
                // NONE waits for local control to go inactive. MOISTURE waits for the dryer to
                // refer to the connected program and starts the fetch. CAPACITY waits for a
                // recommended program, and TIME turns into DONE.
                ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE -> getCheckActionsMoistureToCapacityObservable()
                ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY -> getCheckActionsCapacityToTimeObservable()
                ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_NONE -> getCheckActionsNoneToMoistureObservable()
                ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_TIME -> getCheckActionsDoneObservable()
                else -> Observable.just(connectedDryCheck)
            }
        }

        // Obtained through observableCache under a fixed key, with the lambda supplying the stream
        // to store.
        connectedDryState = observableCache.getOrCreate("ConnectedDryViewModel.connectedDryState") {
            // Without an appliance module the operation status stream is a single null.
            Observable.combineLatest<Boolean, String, ConnectedDryState>(
                    isHcaConnected.distinctUntilChanged(),
                    homeApplianceModule?.homeApplianceModel?.base?.observeValue<String>("LaundryCare.Dryer.Status.ConnectedDry.OperationStatus")?.distinctUntilChanged()
                            ?: Observable.just<String>(null),
                    Func2{ isHcaConnected, operationStatus ->
                        val connectedDryState = when (isHcaConnected) {
                            // A disconnected link always gives ERROR. When connected, the status
                            // is looked up in stateByOperationStatus, and any status without an
                            // entry also ends as ERROR through the elvis below.
                            true -> stateByOperationStatus[operationStatus]
                            else -> ConnectedDryState.CONNECTED_DRY_STATE_ERROR
                        } ?: ConnectedDryState.CONNECTED_DRY_STATE_ERROR

                        // On each PROGRAM_AVAILABLE result the current stage is pushed into the
                        // subject again. Every stream reader in this class applies
                        // distinctUntilChanged to the subject, so the repeat does not restart a
                        // stage.
                        if (ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE == connectedDryState) {
                            connectedDryProgramCheck.onNext(connectedDryProgramCheck.value)
                        }

                        return@Func2 connectedDryState
                    }
            )
        }

        // Estimated and original times feed getTimeBenefitDescription. Without a module each is a
        // single null, which that method treats as missing.
        estimatedTotalProgramTime = homeApplianceModule?.homeApplianceModel?.base?.observeValue<Int>("BSH.Common.Option.EstimatedTotalProgramTime")
                ?: Observable.just<Int>(null)

        originalProgramTime = homeApplianceModule?.homeApplianceModel?.base?.observeValue<Int>("LaundryCare.Dryer.Option.ConnectedDry.OriginalProgramTime")
                ?: Observable.just<Int>(null)

        // The dryer's ReferToProgram option. The moisture stage, both enable checks and
        // bindProgramSelection compare its key with the connected dry program key.
        referToProgram = homeApplianceModule?.homeApplianceModel?.base?.observeValue<ProgramDescription>("LaundryCare.Common.Option.ReferToProgram")
                ?: Observable.just<ProgramDescription>(null)

        // Both status flags fall back to a single false without a module. localControlActive gates
        // the first check stage.
        remoteStartAllowed = homeApplianceModule?.homeApplianceModel?.base?.observeValue<Boolean>("BSH.Common.Status.RemoteControlStartAllowed")?.isTrue()
                ?: Observable.just(false)

        localControlActive = homeApplianceModule?.homeApplianceModel?.base?.observeValue<Boolean>("BSH.Common.Status.LocalControlActive")?.isTrue()
                ?: Observable.just(false)

    }

    /**
     * Emits CAPACITY at once, then tracks recommendedProgram. A null or empty value keeps
     * CAPACITY, and a non-empty value schedules TIME one second later. takeUntil completes the
     * stream as TIME passes. timeout switches to a single ERROR when sixty seconds pass without an
     * item, counted from subscription or from the previous item.
     */
    private fun getCheckActionsCapacityToTimeObservable(): Observable<ConnectedDryProgramCheck> =
            Observable.merge(Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY),
                    recommendedProgram.observe()
                            .switchMap { recommendedProgram ->
                                getLoggerFor(this).debug("connectedDryProgramCheckActions recommendedProgram:{}", recommendedProgram)
                                // switchMap drops a pending delayed TIME if recommendedProgram
                                // turns empty before that second has passed.
                                if (recommendedProgram == null || recommendedProgram.isEmpty()) {
                                    return@switchMap Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY)
                                }
                                Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_TIME)
                                        .delay(1L, TimeUnit.SECONDS, timeScheduler)
                            }
                            // completes this stage once it has handed over to the next check
                            .takeUntil { it == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_TIME }
                            .timeout(60L, TimeUnit.SECONDS, Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR), timeScheduler))

    /**
     * Emits MOISTURE at once, then tracks referToProgram, and the stage holds at MOISTURE until
     * its key equals the connected dry program key. On a match it starts the REST fetch and
     * schedules CAPACITY one second later without waiting for the response. A successful response
     * goes to processResponse; a failure or missing appliance data resets with ERROR. It uses the
     * same sixty-second timeout as the other stages.
     */
    private fun getCheckActionsMoistureToCapacityObservable(): Observable<ConnectedDryProgramCheck> =
            Observable.merge(Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE),
                    referToProgram
                            .switchMap { referToProgram ->
                                getLoggerFor(this).debug("connectedDryProgramCheckActions referToProgram:{}", referToProgram)

                                // A null referToProgram also counts as no match, because the safe
                                // call yields null.
                                if ("LaundryCare.Dryer.Program.ConnectedDry" != referToProgram?.key) {
                                    return@switchMap Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE)
                                }

                                // The fetch is keyed by the dryer's own appliance id, not by the
                                // washer's.
                                homeApplianceModule?.homeApplianceData
                                        ?.let {

                                            restClient.fetchConnectedDry(it.applianceId)
                                                    .done(::processResponse)
                                                    .fail { error ->
                                                        getLoggerFor(this).error("requestConnectedDryCalculation error:{}", error)
                                                        // A reset with error unsubscribes the stage loop
                                                        // first, so a CAPACITY emission still waiting on its
                                                        // delay no longer reaches the subject.
                                                        resetConnectedDryProgram(true)
                                                    }
                                                    ?: resetConnectedDryProgram(true)
                                        } ?: resetConnectedDryProgram(true)

                                // CAPACITY follows a timer, not the response. The capacity stage
                                // may therefore begin before processResponse has stored a
                                // recommended program, and it then waits for one.
                                Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY)
                                        .delay(1L, TimeUnit.SECONDS, timeScheduler)
                            }
                            .takeUntil { it == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY }
                            .timeout(60L, TimeUnit.SECONDS, Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR), timeScheduler)
            )

    /**
     * Emits NONE at once, then tracks localControlActive, and the stage holds at NONE while it is
     * true. Once it is false, the dryer's chosen program is switched to the connected dry program
     * and MOISTURE follows one second later.
     */
    private fun getCheckActionsNoneToMoistureObservable(): Observable<ConnectedDryProgramCheck> =
            Observable.merge(Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_NONE),
                    localControlActive
                            .switchMap { localControlActive ->
                                getLoggerFor(this).debug("connectedDryProgramCheckActions localControlActive:{}", localControlActive)

                                // Example: local control true, true, false gives NONE, NONE, then
                                // the program switch and MOISTURE. The repeated NONEs are filtered
                                // upstream by distinctUntilChanged and start nothing.
                                if (localControlActive) {
                                    return@switchMap Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_NONE)
                                }

                                // Runs on every false emission that arrives before MOISTURE
                                // completes the stage.
                                switchRemoteProgramToConnectedDry()
                                Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE)
                                        .delay(1L, TimeUnit.SECONDS, timeScheduler)
                            }
                            .takeUntil { it == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE }
                            .timeout(60L, TimeUnit.SECONDS, Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR), timeScheduler))

    /**
     * The TIME stage hands over to DONE after one second, which ends the chain.
     */
    private fun getCheckActionsDoneObservable(): Observable<ConnectedDryProgramCheck> =
            Observable.just(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE)
                    .delay(1L, TimeUnit.SECONDS, timeScheduler)

    /**
     * Ends an evaluation. The feedback subscription goes first, so no delayed stage emission can
     * overwrite the value set next. causeError picks ERROR, which the view shows as no
     * recommendation, or null, which shows the deactivated state and the start information text.
     */
    private fun resetConnectedDryProgram(causeError: Boolean) {
        getLoggerFor(this).debug("resetConnectedDryProgram causeError:{}", causeError)

        subscription?.apply {
            unsubscribe()
            subscription = null
        }

        connectedDryProgramCheck.onNext(if (causeError) ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR else null)

        // Each field is written only when it holds a value, so fields that are already null are
        // not set again.
        if (source.get() != null)
            source.set(null)

        if (sourceProgram.get() != null)
            sourceProgram.set(null)

        if (recommendedProgram.get() != null)
            recommendedProgram.set(null)

        if (sourceProgramTime.get() != null)
            sourceProgramTime.set(null)

        if (recommendedProgramFeature.get() != null)
            recommendedProgramFeature.set(null)

        if (sourceProgramFeature.get() != null)
            sourceProgramFeature.set(null)

        // Clearing the washer module hides the washer texts, icon and header, and turns
        // isConnectedDryNavigable false.
        if (homeApplianceModuleSubject.get() != null)
            homeApplianceModuleSubject.set(null)
    }

    /**
     * Acts only when getConnectedDryProgram finds an available program; otherwise the chosen
     * program stays unchanged. The current choice is logged before it is replaced.
     */
    private fun switchRemoteProgramToConnectedDry() {
        getConnectedDryProgram()?.apply {
            getLoggerFor(this@ConnectedDryViewModel).info("switchRemoteProgramToConnectedDry currently chosenProgramDescription:{}", homeApplianceModule?.homeApplianceModel?.programFunctions?.chosenProgram?.key)
            homeApplianceModule?.homeApplianceModel?.programFunctions?.chosenProgram = this
        }
    }

    /**
     * Returns the first connected dry program whose available() value is true. With no module, no
     * programs or none available, it returns null. The predicate checks the key again, in addition
     * to the key passed to getPrograms.
     */
    private fun getConnectedDryProgram(): ProgramDescription? =
            homeApplianceModule?.homeAppliance?.getPrograms("LaundryCare.Dryer.Program.ConnectedDry")?.firstOrNull { program ->
                getLoggerFor(this).debug("getConnectedDryProgram program:{} program available?{}", program.key, program.available().get())
                "LaundryCare.Dryer.Program.ConnectedDry" == program.key && program.available().get() == true
            }

    /**
     * Both helpers fall back to a single false without a module, which keeps the start and adjust
     * commands disabled.
     */
    private fun canSendProgram() = homeApplianceModule?.canSendProgram()
            ?: Observable.just(false)

    private fun getCanStartProgramObservable() = homeApplianceModule?.canStartProgram()?.observe()
            ?: Observable.just(false)

    /**
     * Enables start only when all of these hold: the appliance can start and can be sent a
     * program, remote start is allowed, and a recommendation exists. The connected program must
     * also be chosen, or another program must be chosen while the dryer's ReferToProgram names the
     * connected one. Example: a different program is chosen, referToProgram is the connected key
     * and the other inputs hold, which gives true. With no program chosen, the result is false.
     */
    private fun isStartCommandEnabled() = Observable.combineLatest(
            getCanStartProgramObservable(),
            canSendProgram(),
            remoteStartAllowed,
            recommendedProgram.observe(),
            homeApplianceModule?.homeApplianceModel?.programFunctions?.observeChosenProgram()
                    ?: Observable.just<ProgramDescription>(null),
            referToProgram.distinctUntilChanged(),
            Func6<Boolean, Boolean, Boolean, String?, ProgramDescription?, ProgramDescription?, Boolean> { canStart, canSend, remoteStartEnabled, recommendedProgram, chosenProgram, referToProgram ->

                getLoggerFor(this).debug("isStartCommandEnabled canStart:{} canSend:{} remoteStartEnabled:{} recommendedProgram:{} chosenProgram:{} referToProgram:{}",
                        canStart, canSend, remoteStartEnabled, recommendedProgram, chosenProgram?.key, referToProgram?.key)

                canStart && canSend && remoteStartEnabled
                        && recommendedProgram != null
                        && (("LaundryCare.Dryer.Program.ConnectedDry" == chosenProgram?.key)
                        || (chosenProgram != null && "LaundryCare.Dryer.Program.ConnectedDry" != chosenProgram.key && "LaundryCare.Dryer.Program.ConnectedDry" == referToProgram?.key))
            })

    /**
     * Parses the program JSON into a map and reads the value at the path
     * commandDescriptionV1.program through BeanPropertyAccessor. That value is cast to a map, and
     * its featureKey entry is returned, or null when the entry is absent.
     */
    private fun getFeatureKey(program: String): String? {
        @Suppress("UNCHECKED_CAST")
        val map = BeanPropertyAccessor.getPropertyValue<Any>(Gson().fromJson<Any>(program, object : TypeToken<Map<String, Any>>() {}.type), "commandDescriptionV1.program", resourceHelper) as Map<String, Any>
        return map["featureKey"] as String?
    }


    /**
     * Uses the same program rule as the start command but needs only sendability and a
     * recommendation. Adjusting therefore stays possible when remote start is not allowed or the
     * appliance cannot start yet.
     */
    private fun isAdjustProgramEnabled() = Observable.combineLatest(
            canSendProgram(),
            recommendedProgram.observe(),
            homeApplianceModule?.homeApplianceModel?.programFunctions?.observeChosenProgram()
                    ?: Observable.just<ProgramDescription>(null),
            referToProgram.distinctUntilChanged(),
            Func4<Boolean, String?, ProgramDescription?, ProgramDescription?, Boolean> { canSend, recommendedProgram, chosenProgram, referToProgram ->
                canSend && recommendedProgram != null
                        && (("LaundryCare.Dryer.Program.ConnectedDry" == chosenProgram?.key)
                        || (chosenProgram != null && "LaundryCare.Dryer.Program.ConnectedDry" != chosenProgram.key && "LaundryCare.Dryer.Program.ConnectedDry" == referToProgram?.key))
            }
    )

    /**
     * Opens appliance control for the dryer using its appliance id. findNavController throws
     * IllegalStateException when the view has no NavController; that exception is caught and
     * logged. Without appliance data nothing navigates and an error is logged.
     */
    internal fun navigateToConnectedDryProgram(view: View) {
        homeApplianceModule?.homeApplianceData?.let { data ->
            val directions = HomeNavDirections.Actions.toApplianceControl(data.applianceId, true, null)
            try {
                Navigation.findNavController(view).navigateSafe(directions)
            } catch (e: IllegalStateException) {
                getLoggerFor(this).info("could not find NavController")
            }
        } ?: getLoggerFor(this).error("homeApplianceModule is null cannot navigate")
    }

    /**
     * Stores a response only when its source is non-null; a null response or a missing source
     * resets with ERROR. Feature keys are derived only from program strings that are present.
     * source is resolved to a module through moduleManager; a null result leaves the washer side
     * empty.
     */
    internal fun processResponse(connectedDryDetails: ConnectedDryDetails?) {
        connectedDryDetails?.source?.let {
            source.set(connectedDryDetails.source)
            sourceProgram.set(connectedDryDetails.sourceProgram)
            recommendedProgram.set(connectedDryDetails.recommendedProgram)
            sourceProgramTime.set(connectedDryDetails.sourceProgramTime)
            recommendedProgramFeature.set(connectedDryDetails.recommendedProgram?.run { getFeatureKey(this) })
            sourceProgramFeature.set(connectedDryDetails.sourceProgram?.run { getFeatureKey(this) })
            homeApplianceModuleSubject.set(moduleManager.getModuleByHaIdentifier(it) as HomeApplianceController<HomeApplianceViewModel>?)
            return
        }
        getLoggerFor(this).error("processResponse no ConnectedDry program found on Dryer")
        resetConnectedDryProgram(true)
    }

    /**
     * True only for PROGRAM_AVAILABLE together with DONE. ERROR, null and every running stage give
     * false.
     */
    fun isConnectedDryReady(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, programCheck ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE
                        && programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE
            }
    )

    /**
     * Also requires the source appliance module to be resolved. A response whose source has no
     * known module keeps this false.
     */
    fun isConnectedDryNavigable(): Observable<Boolean> = Observable.combineLatest(
            isConnectedDryReady(),
            homeApplianceModuleSubject.observe().distinctUntilChanged(),
            Func2<Boolean, HomeApplianceController<HomeApplianceViewModel>?, Boolean> { ready, washerModule ->
                ready && washerModule != null
            }
    )

    /**
     * Maps the recommended program to a readable summary, or to the no-program-found string when
     * the program is null.
     */
    fun getRecommendedProgramDescription(): Observable<String?> = recommendedProgram.observe()
            .distinctUntilChanged()
            .map { recommendedProgram ->

                recommendedProgram?.let { program ->

                    val descBuilder = StringBuilder()

                    // Builds a comma-separated list of option titles. An option whose value is a
                    // String looks up that value; any other value looks up the option key. Titles
                    // that come back null are skipped. Example: a mapped to "X" and b mapped to 5
                    // look up X and b. Without valid options the result is an empty string.
                    homeApplianceModule?.getValidOptions(program)?.let { validOptions ->
                        getLoggerFor(this).debug("recommendedProgramDescription validOptions:$validOptions")
                        val keys = validOptions.keys.toList()
                        for (key in keys) {

                            val keyName: String = if (validOptions[key] is String) {
                                validOptions[key] as String
                            } else {
                                key
                            }

                            // Without appliance data the title is null and the option is skipped.
                            val description = homeApplianceModule?.homeApplianceData?.let { resourceHelper.getFmfTitleFor(keyName, it) }
                            if (description != null) {
                                if (descBuilder.isNotEmpty()) {
                                    descBuilder.append(", ")
                                }
                                descBuilder.append(description)
                            }
                        }
                    } ?: getLoggerFor(this).warn("recommendedProgramDescription NO validOptions")

                    descBuilder.toString()
                } ?: resourceHelper.getString(R.string.appliance_easystart_no_program_found_title)
            }


    /**
     * switchMap follows the icon stream for the latest feature key and drops the previous one. A
     * null key gives a single null icon.
     */
    fun getRecommendedProgramFeatureIcon(): Observable<Drawable?> = recommendedProgramFeature.observe()
            .distinctUntilChanged()
            .switchMap {
                it?.let { program ->
                    homeApplianceModule?.homeApplianceData?.run {
                        resourceHelper.getFmfIcon(program, this)
                    }
                } ?: Observable.just(null)
            }


    /**
     * Produces a header, filled with the dryer's alias, only for a finished check on an available
     * program. A missing alias also gives null.
     */
    fun getSuggestedProgramHeader(): Observable<String?> = Observable.combineLatest<ConnectedDryState, ConnectedDryProgramCheck?, String?>(
            connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2 { connectedDryState, programCheck ->
                if (connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE) {
                    homeApplianceModule?.homeApplianceData?.alias?.let {
                        resourceHelper.formatResString(R.string.connecteddry_program_available_suggested_program_header, it)
                    }
                } else {
                    null
                }
            }
    )

    /**
     * Emits null when either the appliance data or the feature key is missing.
     */
    fun getRecommendedProgramFeatureText(): Observable<String?> = recommendedProgramFeature.observe()
            .distinctUntilChanged()
            .map {
                homeApplianceModule?.homeApplianceData?.let { homeAppliance ->
                    it?.let { featureKey ->
                        resourceHelper.getFmfTitleFor(featureKey, homeAppliance)
                    }
                }
            }


    /**
     * True when a program is available but no evaluation has run, or the last reset cleared the
     * check without error.
     */
    fun isProgramCheckMissing(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, programCheck ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && programCheck == null
            })


    /**
     * Subscribes the stage loop to its own subject, keeps the subscription for
     * resetConnectedDryProgram, and starts at NONE. On subscribing, the loop first receives the
     * current value; a null or ERROR passes straight back and starts nothing. The start is tracked
     * with the dryer's tracking info.
     */
    fun startEvaluation() {
        subscription = programCheckActions.subscribe(connectedDryProgramCheck)
        connectedDryProgramCheck.onNext(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_NONE)
        trackingManager.trackAction(TrackingEvent("Start.Evaluation", homeApplianceModule?.homeApplianceModel?.applianceTracking?.getInfo()))
    }


    /**
     * Keeps the check consistent with the dryer's program selection. It runs only while the
     * returned stream is subscribed, emitting Unit on each change. Because && binds tighter than
     * ||, the reset branch fires in two cases. One is a state other than available or error. The
     * other is an available state with another program chosen while referToProgram does not name
     * the connected one.
     */
    fun bindProgramSelection(): Observable<Unit> = Observable.combineLatest(
            connectedDryState.distinctUntilChanged(),
            homeApplianceModule?.homeApplianceModel?.programFunctions?.observeChosenProgram()?.distinctUntilChanged() ?: Observable.just(null),
            referToProgram.distinctUntilChanged(),
            Func3 { connectedDryState, chosenProgram, referToProgram ->

                val referredProgram = chosenProgram?.getOption("LaundryCare.Common.Option.ReferToProgram")?.referencedProperty?.value()?.get() as? ProgramDescription
                getLoggerFor(this).debug("resetSetConnectedDryProgramBinder connectedDryState:{} chosenProgram:{} referredProgram extracted from ChosenProgram:{}", connectedDryState, chosenProgram?.key, referredProgram?.key)

                if (connectedDryState != ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && connectedDryState != ConnectedDryState.CONNECTED_DRY_STATE_ERROR
                        || (connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && chosenProgram != null && "LaundryCare.Dryer.Program.ConnectedDry" != chosenProgram.key && "LaundryCare.Dryer.Program.ConnectedDry" != referToProgram?.key)) {

                    // A reset without error returns the check to null, so the deactivated view and
                    // the start information text come back.
                    resetConnectedDryProgram(false)

                } else if (connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && "LaundryCare.Dryer.Program.ConnectedDry" == referToProgram?.key && "LaundryCare.Dryer.Program.ConnectedDry" != chosenProgram?.key) {

                    // Runs when the dryer refers to the connected program, another program is
                    // chosen, and no check is running. The stages are skipped: details are fetched
                    // directly, the check is set to DONE, and processResponse then stores the
                    // result or resets with ERROR. Only success is handled here; on failure the
                    // check stays null.
                    if (connectedDryProgramCheck.value == null) {
                        homeApplianceModule?.homeApplianceData?.let {
                            restClient.fetchConnectedDry(it.applianceId).done {
                                connectedDryProgramCheck.onNext(ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE)
                                processResponse(it)
                            }
                        }
                    }
                }
            }
    )

    /**
     * Visible only for a finished check on an available program. The alias is read from
     * homeApplianceModuleSubject when the triple is built, so a change to that subject alone emits
     * nothing new. The third element navigates to the dryer's control screen.
     */
    val selectProgramWasherVisibleAndTextAndCommand: Observable<Triple<Boolean, String?, (View) -> Unit>>
        get() = Observable.combineLatest<ConnectedDryState, ConnectedDryProgramCheck?, Triple<Boolean, String?, (View) -> Unit>>(
                connectedDryState.distinctUntilChanged(),
                connectedDryProgramCheck.distinctUntilChanged(),
                Func2 { connectedDryState, programCheck ->
                    val visible = connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE
                            && programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE
                    Triple(visible,
                            homeApplianceModuleSubject.get()?.homeApplianceData?.alias,
                            { view: View -> navigateToConnectedDryProgram(view) })
                }
        )

    /**
     * Returns a FunctionCommand enabled by isStartCommandEnabled, and the action always returns an
     * already completed subject. When a recommendation exists, it starts the program only if
     * canStartProgram holds and a start command exists. It then navigates to the dryer's control
     * screen whether or not the program started.
     */
    fun createStartCommandBinding(view: View): Command = FunctionCommand(Func1<Any?, Observable<*>> {
        val emitter = BehaviorSubject.create<Any>()

        if (recommendedProgram.get() != null) {

            val startCommand = homeApplianceModule?.homeApplianceModel?.programActions?.getStartCommand()
            // Reads the current value rather than the stream, so the check reflects the moment of
            // the click.
            val canStart = homeApplianceModule?.canStartProgram()?.get() ?: false

            if (canStart && startCommand != null) {
                startCommand.execute()
                trackingManager.trackAction(TrackingEvent("Start.Program", homeApplianceModule?.homeApplianceModel?.applianceTracking?.getInfo()))
            }

            emitter.onCompleted()
            navigateToConnectedDryProgram(view)
        } else {
            emitter.onCompleted()
        }

        return@Func1 emitter
    }, isStartCommandEnabled())

    /**
     * Zero and null times both count as missing and give the no-benefit text. Otherwise a shorter
     * estimate than the original gives the benefit text, a longer one gives the negative text, and
     * equal times give no benefit. Example: estimate 95 against original 120 gives the benefit
     * text. An estimate of 0 gives no benefit whatever the original is.
     */
    fun getTimeBenefitDescription() = Observable.combineLatest(estimatedTotalProgramTime, originalProgramTime,
            Func2<Int?, Int?, String> { estimatedTime, originalTime ->
                getLoggerFor(this).debug("timeBenefitDescription estimatedTime:{} originalTime:{}", estimatedTime, originalTime)

                val et = if (estimatedTime == null || estimatedTime == 0) null else estimatedTime
                val ot = if (originalTime == null || originalTime == 0) null else originalTime

                when {
                    et == null || ot == null -> resourceHelper.getString(R.string.connecteddry_program_available_dryer_program_no_benefit_text)
                    et < ot -> resourceHelper.getString(R.string.connecteddry_program_available_dryer_program_benefit_text)
                    et > ot -> resourceHelper.getString(R.string.connecteddry_program_available_dryer_program_negative_benefit_text)
                    else -> resourceHelper.getString(R.string.connecteddry_program_available_dryer_program_no_benefit_text)
                }
            })

    /**
     * Builds the washer summary like getRecommendedProgramDescription, but from the source program
     * and the washer module's options and data. It is null until both are known, and without valid
     * options it gives the no-program-found string.
     */
    fun getWasherProgramDescription(): Observable<String?> = Observable.combineLatest(
            sourceProgram.observe().distinctUntilChanged(),
            homeApplianceModuleSubject.observe().distinctUntilChanged(),
            Func2<String?, HomeApplianceController<HomeApplianceViewModel>?, String?>() { sourceProgram, homeApplianceModule ->

                if (sourceProgram != null && homeApplianceModule != null) {
                    val validOptions = homeApplianceModule.getValidOptions(sourceProgram)

                    if (validOptions != null) {
                        getLoggerFor(this).debug("washerProgramDescription validOptions:{}", validOptions)

                        val descBuilder = StringBuilder()
                        val keys = validOptions.keys.toList()

                        for (key in keys) {
                            val keyName = when (validOptions[key]) {
                                is String -> validOptions[key] as String
                                else -> key
                            }
                            val description = resourceHelper.getFmfTitleFor(keyName, homeApplianceModule.homeApplianceData)
                            if (description != null) {
                                if (descBuilder.isNotEmpty()) {
                                    descBuilder.append(", ")
                                }
                                descBuilder.append(description)
                            }
                        }

                        descBuilder.toString() ?: resourceHelper.getString(R.string.appliance_easystart_no_program_found_title)
                    } else {
                        resourceHelper.getString(R.string.appliance_easystart_no_program_found_title)
                    }
                } else {
                    null
                }
            }

    )

    /**
     * switchOnNext follows the icon stream of the latest feature and module pair, dropping the
     * previous one. When either input is missing, or the lookup returns null, a single null is
     * used.
     */
    fun getWasherProgramIcon(): Observable<Drawable?> {
        return Observable.switchOnNext(Observable.combineLatest(
                sourceProgramFeature.observe().distinctUntilChanged(),
                homeApplianceModuleSubject.observe().distinctUntilChanged(),
                Func2<String?, HomeApplianceController<HomeApplianceViewModel>?, Observable<Drawable?>>() { sourceProgramFeature, homeApplianceModule ->
                    (if (sourceProgramFeature != null && homeApplianceModule != null) {
                        resourceHelper.getFmfIcon(sourceProgramFeature, homeApplianceModule.homeApplianceData)
                    } else {
                        null
                    }) ?: Observable.just(null)
                }
        ))

    }

    /**
     * Header with the washer's alias, produced only for a finished check on an available program
     * once the washer module is known.
     */
    fun getWasherProgramHeader(): Observable<String?> = Observable.combineLatest<ConnectedDryState, ConnectedDryProgramCheck?, HomeApplianceController<HomeApplianceViewModel>?, String?>(
            connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            homeApplianceModuleSubject.observe().distinctUntilChanged(),
            Func3 { connectedDryState, programCheck, washerConnectedDry ->
                if (connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE && washerConnectedDry != null) {
                    washerConnectedDry.homeApplianceData?.alias?.let {
                        resourceHelper.formatResString(R.string.connecteddry_program_available_washer_program_header, it)
                    }
                } else {
                    null
                }
            }
    )

    /**
     * Title of the source program feature, looked up against the washer's data. It is null until
     * both inputs are known.
     */
    fun getSourceProgramFeatureText(): Observable<String?> = Observable.combineLatest(
            sourceProgramFeature.observe().distinctUntilChanged(),
            homeApplianceModuleSubject.observe().distinctUntilChanged(),
            Func2<String?, HomeApplianceController<HomeApplianceViewModel>?, String?>() { sourceProgramFeature, homeApplianveViewModel ->
                if (sourceProgramFeature != null && homeApplianveViewModel != null) {
                    resourceHelper.getFmfTitleFor(sourceProgramFeature, homeApplianveViewModel.homeApplianceData)
                } else {
                    null
                }
            }
    )


    /**
     * Enabled by isAdjustProgramEnabled. When a recommendation exists, it navigates to the dryer's
     * control screen and tracks the action without starting anything. The returned subject is
     * always completed.
     */
    fun createAdjustProgramBinding(view: View): Command = FunctionCommand(Func1<Any?, Observable<*>> {
        val emitter = BehaviorSubject.create<Any>()
        if (recommendedProgram.get() != null) {

            emitter.onCompleted()
            navigateToConnectedDryProgram(view)
            trackingManager.trackAction(TrackingEvent("Adjust.Program", homeApplianceModule?.homeApplianceModel?.applianceTracking?.getInfo()))
        } else {
            emitter.onCompleted()
        }

        emitter
    }, isAdjustProgramEnabled())


    /**
     * An unbound dryer's text depends on whether any washer or washer-dryer module exists. The
     * waiting states share the no-data text. Disconnected, error and null states share the error
     * text.
     */
    fun getConnectedDryStateText(): Observable<String?> = Observable.combineLatest(
            connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            homeApplianceModuleSubject.observe().distinctUntilChanged(),
            Func3<ConnectedDryState?, ConnectedDryProgramCheck?, HomeApplianceController<HomeApplianceViewModel>?, String?> { connectedDryState, programCheck, washerConnectedDry ->
                when (connectedDryState) {
                    ConnectedDryState.CONNECTED_DRY_STATE_UNBOUND -> resourceHelper.getString(
                            if (moduleManager.getModulesByGroup(HomeApplianceGroup.WASHER).isEmpty() && moduleManager.getModulesByGroup(HomeApplianceGroup.WASHER_DRYER).isEmpty()) {
                                R.string.connecteddry_no_washer_connected_description
                            } else {
                                R.string.connecteddry_unbound
                            }
                    )
                    ConnectedDryState.CONNECTED_DRY_STATE_WASHER_PROGRAM_ACTIVE,
                    ConnectedDryState.CONNECTED_DRY_STATE_CALCULATING,
                    ConnectedDryState.CONNECTED_DRY_STATE_BOUND_NO_DATA ->
                        resourceHelper.getString(R.string.connecteddry_no_data_description)
                    // For an available program the text follows the check. It is none once DONE,
                    // start information before any check, and no-program-found after ERROR.
                    // Running stages show a label with the washer alias, or the label without it
                    // while no washer module is known.
                    ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE -> when (programCheck) {
                        ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE -> {
                            null
                        }
                        null -> {
                            resourceHelper.getString(R.string.connecteddry_start_information)
                        }
                        ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR -> resourceHelper.getString(R.string.connecteddry_no_program_found_description)
                        else ->
                            washerConnectedDry?.homeApplianceData?.alias?.let {
                                resourceHelper.formatResString(R.string.connecteddry_program_check_description_label, it)
                            }
                                    ?: resourceHelper.getString(R.string.connecteddry_program_check_description_no_washer_label)
                    }
                    ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_NOT_FOUND ->
                        resourceHelper.getString(R.string.connecteddry_no_program_found_description)
                    ConnectedDryState.CONNECTED_DRY_STATE_DISCONNECTED, ConnectedDryState.CONNECTED_DRY_STATE_ERROR, null ->
                        resourceHelper.getString(R.string.connecteddry_error_description)
                }
            })

    /**
     * Groups states the same way as getConnectedDryStateText. For an available program, null shows
     * the deactivated icon, ERROR no recommendation, DONE the result icon, and every running stage
     * the analyzing icon.
     */
    fun getConnectedDryStateIcon(): Observable<Drawable?> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState?, ConnectedDryProgramCheck?, Drawable?>() { connectedDryState, programCheck ->
                getLoggerFor(this).debug("connectedDryStateIconDrawable state:{} programCheck:{}", connectedDryState, programCheck)
                when (connectedDryState) {
                    ConnectedDryState.CONNECTED_DRY_STATE_UNBOUND -> resourceHelper.getDrawableById(
                            if (moduleManager.getModulesByGroup(HomeApplianceGroup.WASHER).isEmpty() && moduleManager.getModulesByGroup(HomeApplianceGroup.WASHER_DRYER).isEmpty()) {
                                R.drawable.connected_dry_no_washer_icon
                            } else {
                                R.drawable.connected_dry_no_data_icon
                            }
                    )
                    ConnectedDryState.CONNECTED_DRY_STATE_CALCULATING, ConnectedDryState.CONNECTED_DRY_STATE_WASHER_PROGRAM_ACTIVE, ConnectedDryState.CONNECTED_DRY_STATE_BOUND_NO_DATA -> resourceHelper.getDrawableById(R.drawable.connected_dry_no_data_icon)
                    ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE -> if (programCheck == null) {
                        resourceHelper.getDrawableById(R.drawable.connected_dry_deactivated_icon)
                    } else {
                        when (programCheck) {
                            ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR -> resourceHelper.getDrawableById(R.drawable.connected_dry_no_recommendation_icon)
                            ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE -> resourceHelper.getDrawableById(R.drawable.connected_dry_result_icon)
                            else -> resourceHelper.getDrawableById(R.drawable.connected_dry_analyzing_icon)
                        }
                    }
                    ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_NOT_FOUND -> resourceHelper.getDrawableById(R.drawable.connected_dry_no_recommendation_icon)
                    ConnectedDryState.CONNECTED_DRY_STATE_DISCONNECTED, ConnectedDryState.CONNECTED_DRY_STATE_ERROR, null -> resourceHelper.getDrawableById(R.drawable.connected_dry_error_icon)
                }
            })

    /**
     * True only while NONE, MOISTURE, CAPACITY or TIME is current on an available program.
     */
    fun isAnalyzingVisible(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, programCheck ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE
                        && (programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_NONE
                        || programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_MOISTURE
                        || programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_CAPACITY
                        || programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_TIME)
            })

    /**
     * Uses the same condition as isConnectedDryReady.
     */
    fun isResultVisible(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, programCheck ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE
                        && programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_DONE
            })

    /**
     * True for PROGRAM_NOT_FOUND whatever the check is, or for an available program whose check
     * ended in ERROR.
     */
    fun isNoRecommendationVisible(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, programCheck ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_NOT_FOUND
                        || (connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE
                        && programCheck == ConnectedDryProgramCheck.CONNECTED_DRY_PROGRAM_CHECK_ERROR)
            })

    /**
     * Depends only on the state; the check stream is combined but its value is ignored.
     */
    fun isErrorVisible(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, _ ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_DISCONNECTED
                        || connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_ERROR
            })

    /**
     * Uses the same condition as isProgramCheckMissing.
     */
    fun isDeactivatedVisible(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, programCheck ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE && programCheck == null
            })

    /**
     * Covers every state that shows the unbound or no-data text, and ignores the check value.
     */
    fun isNoDataVisible(): Observable<Boolean> = Observable.combineLatest(connectedDryState.distinctUntilChanged(),
            connectedDryProgramCheck.distinctUntilChanged(),
            Func2<ConnectedDryState, ConnectedDryProgramCheck?, Boolean> { connectedDryState, _ ->
                connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_UNBOUND
                        || connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_WASHER_PROGRAM_ACTIVE
                        || connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_CALCULATING
                        || connectedDryState == ConnectedDryState.CONNECTED_DRY_STATE_BOUND_NO_DATA
            })
}
