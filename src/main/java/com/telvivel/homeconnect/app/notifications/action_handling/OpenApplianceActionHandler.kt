/*
 * Turns a notification click action, given as a string map, into navigation to one appliance
 * screen. execute reads the appliance id, target appliance type and context keys without regard to
 * case, shows a loading overlay, waits until the module registry reports enabled, finds the
 * appliance module and hands it to the navigate method chosen by context. Each navigate method
 * returns an observable that posts a NavigateToDirectionEvent once its preconditions hold and then
 * pushes true into a per-call cancelSubject. That subject ends every pending stream through
 * takeUntil and, on true, clears the overlay; the user's cancel pushes into the same subject, so
 * only the first value counts. Unsupported appliance types or unmet conditions fall back to the
 * appliance dashboard.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import android.text.TextUtils
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.ShowHintEvent
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.MappingUtilities
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription
import java.util.Locale
import java.util.UUID

/**
 * This action handler navigates to an appliance screen selected by the notification context.
 */
class OpenApplianceActionHandler(
    private val eventBus: EventBus,
    private val moduleManager: ApplianceModuleRegistry,
    private val resourceHelper: ResourceHelper,
    private val featureToggleProvider: FeatureToggleProvider,
    private val backendService: HubBackendProvider
) : ActionHandler {
    /**
     * Collects the outer subscription created by each execute call; nothing in this class removes
     * them.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Shared wait used by the dash, diagnosis and settings targets: it posts the prepared event on
     * the first non-null view model. distinctUntilChanged drops repeated emissions of the same
     * view model, and pushing true ends this stream through cancelObservable, so the event is
     * posted once.
     */
    private fun navigateWhenReady(
        homeApplianceModel: HomeApplianceModel,
        event: NavigateToDirectionEvent,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Any> {
        return homeApplianceModel.homeApplianceViewModelObservable
            .distinctUntilChanged()
            .takeUntil(cancelObservable)
            .map { homeApplianceViewModel ->
                if (homeApplianceViewModel != null) {
                    // Posting comes before onNext, so the navigation is already queued when the
                    // overlay is cleared and the streams stop.
                    eventBus.post(event)
                    cancelSubject.onNext(true)
                }
            }
    }

    /**
     * Navigate to dashboard once available, emit Unit as optional indication if the navigation was successful.
     */
    private fun navigateToDash(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ) = navigateWhenReady(
        homeApplianceModel,
        NavigateToDirectionEvent(HomeNavDirections.toApplianceDash(homeApplianceModel.applianceInformation.key)),
        cancelSubject,
        cancelObservable
    )

    /**
     * Navigate to diagnosis once available, emit Unit as optional indication if the navigation was successful.
     */
    private fun navigateToDiagnosis(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ) = navigateWhenReady(
        homeApplianceModel,
        NavigateToDirectionEvent(HomeNavDirections.toApplianceHotline(homeApplianceModel.applianceInformation.key)),
        cancelSubject,
        cancelObservable
    )

    /**
     * Cleaning robots only. Other types are logged and sent to the dashboard instead.
     */
    private fun navigateToMap(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Any> {
        if (homeApplianceModel.applianceInformation.group != HomeApplianceGroup.CLEANING_ROBOT) {
            getLoggerFor(this).error("Could not open map for Appliance type {}, navigate to dash screen.", homeApplianceModel.applianceInformation.group)
            return navigateToDash(homeApplianceModel, cancelSubject, cancelObservable)
        }

        // Waits for two conditions: map data (maps available or monitoring, see
        // CleaningRobotMapsSource) and ready program actions, joined by RxUtils.andAllOf;
        // ReadyFilter lets only true through, so false emissions never navigate.
        return RxUtils.andAllOf(homeApplianceModel.homeApplianceViewModelObservable.switchMap(CleaningRobotMapsSource), homeApplianceModel.programActions.observeReady())
            .filter(ReadyFilter)
            .takeUntil(cancelObservable)
            .map {
                eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toCleaningRobotMap(homeApplianceModel.applianceInformation.key)))
                cancelSubject.onNext(true)
            }
    }

    private fun navigateToSettings(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ) = navigateWhenReady(
        homeApplianceModel,
        NavigateToDirectionEvent(HomeNavDirections.toAppliancesSettings(homeApplianceModel.applianceInformation.key, true)),
        cancelSubject,
        cancelObservable
    )

    /**
     * Opens the control screen picked by createDirections for the first non-null view model;
     * program actions need not be ready here, unlike navigateToProgramGroup.
     */
    private fun navigateToAppliance(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Unit> {
        return homeApplianceModel.homeApplianceViewModelObservable.map { homeApplianceViewModel ->
            if (homeApplianceViewModel != null) {
                val actions = createDirections(homeApplianceModel, homeApplianceViewModel)
                eventBus.post(NavigateToDirectionEvent(actions))
                cancelSubject.onNext(true)
            }
        }.takeUntil(cancelObservable)
    }

    private fun navigateToControl(
        notificationClickAction: Map<String, String>,
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Unit> {
        // The programGroup key is matched without regard to case; if it is present, the control
        // screen also waits for ready program actions.
        val programGroup = MapUtils.getIgnoreCase(notificationClickAction, "programGroup")
        return if (programGroup != null)
            navigateToProgramGroup(homeApplianceModel, programGroup, cancelSubject, cancelObservable)
        else
            navigateToAppliance(homeApplianceModel, cancelSubject, cancelObservable)
    }

    /**
     * Try to navigate to easy starts, perform a fallback to dashboard if it is not available.
     * Preconditions for easyStart: Appliance type is WASHER, DISHWASHER or DRYER.
     * Additional precondition for dishwasher:
     * - Feature Dishwasher.EasyStart.Enabled equals true
     */
    private fun navigateToEasyStart(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Any> {
        // Easy start is limited to washer, dishwasher and dryer; any other group, including null,
        // falls back to the dashboard.
        val applianceType = homeApplianceModel.applianceInformation.group
        if (applianceType != HomeApplianceGroup.WASHER
            && applianceType != HomeApplianceGroup.DISHWASHER
            && applianceType != HomeApplianceGroup.DRYER
        ) {
            getLoggerFor(this).error("Could not open easyStart for Appliance type {}, navigate to dash screen.", applianceType)
            return navigateToDash(homeApplianceModel, cancelSubject, cancelObservable)
        }
        return homeApplianceModel.homeApplianceViewModelObservable.takeUntil(cancelObservable)
            .map { homeApplianceViewModel ->
                if (homeApplianceViewModel != null) {
                    // For a dishwasher, a missing asset or a null isValueTrue yields false, so the
                    // dashboard is used unless the asset is explicitly true.
                    val easyStartAvailable =
                        if (applianceType == HomeApplianceGroup.DISHWASHER) homeApplianceModel.accountInformation.getOtherAssetByKey("Feature.Dishwasher.EasyStart.Enabled")?.isValueTrue
                            ?: false // dishwasher specific code
                        else true // washer and dryer reach to here
                    // The dashboard fallback is subscribed on its own, outside the returned
                    // stream; it still ends through cancelObservable once it navigates.
                    if (easyStartAvailable) {
                        eventBus.post(
                            NavigateToDirectionEvent(
                                HomeNavDirections.toEasyStart(
                                    homeApplianceModel.applianceInformation.key
                                )
                            )
                        )
                        cancelSubject.onNext(true)
                    } else navigateToDash(homeApplianceModel, cancelSubject, cancelObservable).subscribe()
                }
            }
    }


    /**
     * Used when there is no data or no module matches. It passes a null appliance key and does not
     * touch any cancelSubject, so callers that showed the overlay must push into it themselves.
     */
    private fun navigateToDefaultDash() {
        getLoggerFor(this).info("OpenApplianceActionHandler called without data. Navigating to appliance dash screen.")
        eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toApplianceDash(null)))
    }

    /**
     * combineLatest emits only after both the view model and the EnableCameras value have emitted
     * at least once.
     */
    private fun navigateToFridgeContents(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Unit> {
        // If EnableCameras is false or not set, navigate to appliance-dash as fallback.
        val enableCameras = homeApplianceModel.base.observeValue<Boolean>("Refrigeration.Common.Setting.EnableCameras")
        return Observable.combineLatest(
            homeApplianceModel.homeApplianceViewModelObservable, enableCameras
        ) { homeApplianceViewModel, enableCamerasValue ->
            if (homeApplianceViewModel != null) {
                // Comparing with true treats a null setting the same as false.
                if (true == enableCamerasValue) {
                    eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toRefrigerationContent(homeApplianceModel.applianceInformation.key)))
                    cancelSubject.onNext(true)
                } else {
                    // Navigate to appliance-dash as fallback.
                    navigateToDash(homeApplianceModel, cancelSubject, cancelObservable).subscribe()
                }
            }
        }.takeUntil(cancelObservable)
    }

    /**
     * Both the view model and ready program actions are required; combineLatest re-runs the check
     * whenever either changes, and a value arriving later can still trigger navigation.
     */
    private fun navigateToProgramGroup(
        homeApplianceModel: HomeApplianceModel,
        programGroup: String,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Unit> {
        return Observable.combineLatest(
            homeApplianceModel.homeApplianceViewModelObservable, homeApplianceModel.programActions.observeReady()
        ) { homeApplianceViewModel, applianceOperationsReady ->
            if (true == applianceOperationsReady) {
                if (homeApplianceViewModel != null) {
                    val actions = createDirections(homeApplianceModel, homeApplianceViewModel, programGroup)
                    eventBus.post(NavigateToDirectionEvent(actions))
                    cancelSubject.onNext(true)
                }
            }
        }.takeUntil(cancelObservable)
    }

    /**
     * Chooses the control destination. Cooking appliances with more than one zone get the zone
     * control screen; every other case gets the default control screen with the optional program
     * group.
     */
    private fun createDirections(homeApplianceModel: HomeApplianceModel, homeApplianceViewModel: HomeApplianceViewModel, programGroup: String? = null): NavDirections {
        val applianceId = homeApplianceModel.applianceInformation.key
        val defaultDirections = HomeNavDirections.toApplianceControl(applianceId, true, programGroup)

        return when (homeApplianceViewModel) {
            is CookingCommonViewModel<*> -> {
                val hasMultipleCavities = Value2.create<Boolean>()
                // Reads the zone count synchronously: it subscribes, copies the mapped value into
                // hasMultipleCavities, and unsubscribes at once. This relies on
                // zoneCountObservable emitting during subscribe. Example: a zone count of 2 maps
                // to true, giving zone control; 1 maps to false, giving default control.
                homeApplianceViewModel.zoneCountObservable.map { it > 1 }.subscribe(hasMultipleCavities::set).unsubscribe()
                if (hasMultipleCavities.get()) HomeNavDirections.toApplianceZoneControl(applianceId, programGroup)
                else defaultDirections
            }
            else -> defaultDirections
        }
    }

    /**
     * Task planning needs a cleaning robot that is not restricted; both failures fall back to the
     * dashboard, and only the wrong type is logged.
     */
    private fun navigateToTaskPlanning(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<Any> {
        val applianceType = homeApplianceModel.applianceInformation.group
        if (applianceType != HomeApplianceGroup.CLEANING_ROBOT) {
            getLoggerFor(this).error("Could not open task planning for Appliance type {}", applianceType)
            return navigateToDash(homeApplianceModel, cancelSubject, cancelObservable)
        }

        if (homeApplianceModel.applianceInformation.isRestricted) return navigateToDash(homeApplianceModel, cancelSubject, cancelObservable)

        // Unlike the other waits, this one does not look at the view model, only at program
        // readiness.
        return homeApplianceModel.programActions.observeReady()
            .takeUntil(cancelObservable)
            .map { applianceOperationsReady ->
                if (true == applianceOperationsReady) {
                    eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toTaskPlanning(homeApplianceModel.applianceInformation.key)))
                    cancelSubject.onNext(true)
                }
            }
    }

    /**
     * Coffee makers only; other groups log and fall back to the dashboard.
     */
    private fun navigateToPlaylist(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<out Any?> {
        if (homeApplianceModel.applianceInformation.group != HomeApplianceGroup.COFFEE_MAKER) {
            getLoggerFor(this).error("Could not open playList for Appliance type {}", homeApplianceModel.applianceInformation.group)
            return navigateToDash(homeApplianceModel, cancelSubject, cancelObservable)
        }

        // switchMap follows the current view model, so playlistRunning always reflects the latest
        // coffee maker view model and is false for other types.
        val playlistRunning = homeApplianceModel.homeApplianceViewModelObservable.switchMap(PlaylistRunningSource)

        // All three must hold: playlist mode on, a DisplayName option present, and either a
        // selected program or a running playlist.
        val basicPrerequisitesMet =
            RxUtils.andAllOf(
                homeApplianceModel.base.observeValue<Boolean>("ConsumerProducts.CoffeeMaker.Setting.PlaylistMode"),
                homeApplianceModel.base.observeProperty<Any>("ConsumerProducts.CoffeeMaker.Option.DisplayName").map(IsPresent),
                RxUtils.orAllOf(homeApplianceModel.base.observeValue<Any>("BSH.Common.Root.SelectedProgram").isNotNullValue(), playlistRunning)
            )
        // A false result keeps waiting instead of falling back; only cancellation or a later true
        // ends the stream.
        return basicPrerequisitesMet.takeUntil(cancelObservable).map { conditionsMet ->
            if (true == conditionsMet) {
                eventBus.post(
                    NavigateToDirectionEvent(
                        HomeNavDirections.toCoffeePlaylist(
                            homeApplianceModel.applianceInformation.key, true
                        )
                    )
                )
                cancelSubject.onNext(true)
            }
        }
    }

    /**
     * Needs a dishwasher with the Program Assistant feature toggle on; it opens an internal web
     * view, not an appliance screen.
     */
    private fun navigateToProgramAssistant(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<out Any?> {
        val applianceType = homeApplianceModel.applianceInformation.group

        // Reads the toggle once, synchronously, so a later change to the toggle is not seen by
        // this call.
        val programAssistantEnabled = featureToggleProvider.getToggleProperty("FeatureToggle.Program.Assistant").get() as Boolean

        if (applianceType != HomeApplianceGroup.DISHWASHER || !programAssistantEnabled) {
            getLoggerFor(this).error("Could not open Program Assistant for Appliance type {}, navigate to dash screen.", applianceType)
            return navigateToDash(homeApplianceModel, cancelSubject, cancelObservable)
        }

        // The web view address is the current backend host plus the program assistant path.
        val url = "${backendService.getBackendHost()}/program-assistant-webapp"
        val event = NavigateToDirectionEvent(HomeNavDirections.toInternalWebView(true, true, url))

        // The string only serves as a single item that fires at once, so navigation happens as
        // soon as the stream is subscribed unless it was already cancelled.
        return rx.Observable.just("OpenApplianceActionHandler.handleProgramAssistantContextTypes")
            .takeUntil(cancelObservable)
            .map {
                eventBus.post(event)
                cancelSubject.onNext(true)
            }
    }

    /**
     * Navigate to vito video screen
     */
    private fun navigateToVitoVideos(
        homeApplianceModel: HomeApplianceModel,
        cancelSubject: BehaviorSubject<Boolean>,
        cancelObservable: Observable<Unit>
    ): Observable<out Any?> {
        // Needs both a non-null TimelapseVideoEnabled property and the VITO video toggle. There is
        // no appliance type check, and any false combined result starts the dashboard fallback.
        return RxUtils.andAllOf(
            //check timelapse video camera setting is available
            homeApplianceModel.base.observeProperty<Any>("BSH.Common.Setting.Camera.001.TimelapseVideoEnabled").isNotNullValue(),
            featureToggleProvider.getToggleProperty("FeatureToggle.VITO.Video").observe()
        ).map { featureEnabled ->
            if (true == featureEnabled) {
                eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toApplianceMedia(homeApplianceModel.applianceInformation.key)))
                cancelSubject.onNext(true)
            } else navigateToDash(homeApplianceModel, cancelSubject, cancelObservable).subscribe()
        }.takeUntil(cancelObservable)
    }

    /**
     * Shows the waiting overlay linked to cancelSubject: the cancel button runs
     * createCancelCommand, and the trailing lambda pushes false, which ends all waits without
     * observeLoadingFinished posting ShowHintEvent(null).
     */
    private fun showLoadingOverlay(cancelSubject: BehaviorSubject<Boolean>) {
        val cancelCommand = createCancelCommand(cancelSubject)

        // A random UUID gives each overlay its own id.
        val activityHintData = ActivityHintData(
            UUID.randomUUID(),
            null,
            resourceHelper.getString(R.string.activity_hint_connecting_to_appliance_text),
            resourceHelper.getString(R.string.activity_hint_connecting_to_appliance_timeout_text),
            resourceHelper.getString(R.string.global_button_cancel),
            cancelCommand
        ) { cancelSubject.onNext(false) }

        eventBus.post(ShowHintEvent(activityHintData))
    }

    /**
     * Emits once, on the first value of cancelSubject, and serves as the stop signal for every
     * takeUntil. Because cancelSubject is a BehaviorSubject, streams that subscribe after a value
     * was pushed still receive it at once and stop.
     */
    private fun observeLoadingFinished(cancelSubject: BehaviorSubject<Boolean>): Observable<Unit> {
        return cancelSubject.asObservable().take(1).map { notifyView ->
            getLoggerFor(this).info("Loading for preconditions of action handler finished or canceled. Waiting overlay will be removed: {}", notifyView)
            // True (navigation done or user cancel) removes the overlay here; false only logs.
            if (notifyView) {
                eventBus.post(ShowHintEvent(null))
            }
        }
    }

    /**
     * The command's argument, if present, must be a Boolean and is pushed as is; a null argument
     * pushes true, so a plain cancel also removes the overlay. Returns cancelSubject as the
     * command's observable.
     */
    private fun createCancelCommand(cancelSubject: BehaviorSubject<Boolean>): Command {
        return FunctionCommand(Func1<Any?, Observable<*>> {
            getLoggerFor(this).info("Action handler loading screen canceled by user. Navigation will not be done.")
            cancelSubject.onNext((it as Boolean?) ?: true)
            cancelSubject
        })
    }

    /**
     * Null or empty input gives null without calling MappingUtilities.
     */
    private fun findTargetGroup(targetAppliance: String?): HomeApplianceGroup? {
        return if (!TextUtils.isEmpty(targetAppliance)) {
            MappingUtilities.getHomeApplianceGroup(targetAppliance)
        } else {
            null
        }
    }

    /**
     * An appliance id takes precedence. If the id is given but matches no module, the result is
     * null even when a target appliance type is also present.
     */
    private fun findTargetModule(applianceId: String?, targetAppliance: String?): HomeApplianceController<*>? {
        return when {
            applianceId != null -> moduleManager.getModuleByHaIdentifier(applianceId)
            targetAppliance != null -> findModuleByGroup(targetAppliance)
            else -> null
        }
    }

    private fun findModuleByGroup(targetAppliance: String): HomeApplianceController<*>? {
        val targetGroup = findTargetGroup(targetAppliance)

        if (targetGroup != null) {
            // With several appliances of the same group, the first one in the registry's list is
            // used.
            val modules = moduleManager.getModulesByGroup(targetGroup)
            if (!ListUtils.isNullOrEmpty(modules)) {
                return modules[0]
            }
        }

        return null
    }

    /**
     * Always returns true. An empty map goes straight to the default dashboard without an overlay;
     * any other map, even one without known keys, shows the overlay and waits for the registry.
     */
    override fun execute(notificationClickAction: Map<String, String>): Boolean {
        if (notificationClickAction.isEmpty()) {
            navigateToDefaultDash()
            return true
        }

        // All three keys are looked up without regard to case, and each may be null.
        val applianceId = MapUtils.getIgnoreCase(notificationClickAction, "applianceid")
        val targetAppliance = MapUtils.getIgnoreCase(notificationClickAction, "targetappliance")
        val context = MapUtils.getIgnoreCase(notificationClickAction, "context")

        // A new subject for each call, so separate notification clicks do not cancel each other.
        val cancelSubject = BehaviorSubject.create<Boolean>()

        // Built before the overlay is shown, so the user's cancel command and the navigation
        // streams feed the same subject.
        val loadingFinished = observeLoadingFinished(cancelSubject)

        showLoadingOverlay(cancelSubject)

        // EnabledFilter holds back the lookup until the registry reports enabled; each true
        // emission repeats the lookup until loadingFinished fires.
        val subscription = moduleManager.observeEnabled()
            .filter(EnabledFilter)
            .flatMap {
                val module = findTargetModule(applianceId, targetAppliance)

                // No matching module: go to the generic dashboard and push true to clear the
                // overlay; the empty observable adds nothing to the stream.
                if (module == null) {
                    navigateToDefaultDash()
                    cancelSubject.onNext(true)
                    Observable.empty()
                } else {
                    val homeApplianceModel = module.homeApplianceModel

                    // Locale.ENGLISH keeps lowercasing stable in every device locale; a null or
                    // unknown context falls back to the dashboard.
                    when (context?.lowercase(Locale.ENGLISH)) {
                        "details" -> navigateToDash(homeApplianceModel, cancelSubject, loadingFinished)
                        "settings" -> navigateToSettings(homeApplianceModel, cancelSubject, loadingFinished)
                        "diagnosis" -> navigateToDiagnosis(homeApplianceModel, cancelSubject, loadingFinished)
                        "control" -> navigateToControl(notificationClickAction, homeApplianceModel, cancelSubject, loadingFinished)
                        "easystart" -> navigateToEasyStart(homeApplianceModel, cancelSubject, loadingFinished)
                        "taskplanning" -> navigateToTaskPlanning(homeApplianceModel, cancelSubject, loadingFinished)
                        "fridgecontents" -> navigateToFridgeContents(homeApplianceModel, cancelSubject, loadingFinished)
                        "map" -> navigateToMap(homeApplianceModel, cancelSubject, loadingFinished)
                        "playlist" -> navigateToPlaylist(homeApplianceModel, cancelSubject, loadingFinished)
                        "programassistant" -> navigateToProgramAssistant(homeApplianceModel, cancelSubject, loadingFinished)
                        "vitovideos" -> navigateToVitoVideos(homeApplianceModel, cancelSubject, loadingFinished)
                        else -> navigateToDash(homeApplianceModel, cancelSubject, loadingFinished)
                    }
                }
            }.takeUntil(loadingFinished).subscribe()
        subscriptions.add(subscription)
        return true
    }

    /**
     * Marks this handler as an internal link action.
     */
    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }

    /**
     * Identifier under which this handler is registered.
     */
    override fun getIdentifier() = "openAppliance"

    /**
     * Accepts every action map, including empty ones, which execute handles as the default
     * dashboard.
     */
    override fun canHandle(notificationClickAction: Map<String, String>): Boolean {
        return true
    }

    /**
     * Passes only true values from the registry's enabled stream.
     */
    private object EnabledFilter : Func1<Boolean, Boolean> {
        override fun call(b: Boolean): Boolean = b
    }

    /**
     * Passes only true values of the combined map readiness.
     */
    private object ReadyFilter : Func1<Boolean, Boolean> {
        override fun call(b: Boolean): Boolean = b
    }

    /**
     * Maps a view model to a map readiness stream: a cleaning robot reports true when maps are
     * available or it is monitoring; any other or null view model gives a constant false.
     */
    private object CleaningRobotMapsSource : Func1<HomeApplianceViewModel, Observable<Boolean>> {
        override fun call(model: HomeApplianceViewModel?): Observable<Boolean> {
            val cleaningRobotViewModel = model as? CleaningRobotViewModel
            return if (cleaningRobotViewModel != null)
                RxUtils.orAllOf(cleaningRobotViewModel.mapsAvailable(), cleaningRobotViewModel.isMonitoring().observe())
            else
                Observable.just(false)
        }
    }

    /**
     * A coffee maker reports its live playlistRunning value; any other view model gives a single
     * false.
     */
    private object PlaylistRunningSource : Func1<HomeApplianceViewModel, Observable<Boolean>> {
        override fun call(model: HomeApplianceViewModel?): Observable<Boolean> {
            return if (model is CoffeeMakerViewModel) model.playlistRunning.observe()
            else false.toObservable() //do not report any changes
        }
    }

    /**
     * Turns a property stream into presence flags: a null property maps to false, any non-null
     * property to true.
     */
    private object IsPresent : Func1<GenericProperty<Any>?, Boolean> {
        override fun call(property: GenericProperty<Any>?): Boolean {
            return property != null
        }
    }
}
