/*
 * Drives a monitoring card for a guided-recipe program on a home appliance by turning property
 * streams from haModel.base into observable text, progress, visibility and command values. The
 * init block hands the recipe source-id stream to binder.trackOn and fetches the recipe over REST.
 * The fetch stores the title and image URL in two properties, which recipeTitle and
 * backgroundImageURL observe. A tap builds a navigation event, either to the running recipe or to
 * a recipe list, sends a tracking action and then posts the event on the bus. The command button,
 * its title and its enabled state all come from the first entry of the first section of an
 * OperationCommandProvider.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.Event
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.OperationCommandProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipe
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipeList
import com.telvivel.homeconnect.app.ui2019.discover.cooking.NavigateToDiscoverWebAppEvent
import com.telvivel.homeconnect.app.utils.ImageUrlResolutionUtils
import com.telvivel.homeconnect.app.utils.ObjectUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.widgets.ProgressView
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import ma.bindings.widget.CommandBinder
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func0
import rx.schedulers.Schedulers
import java.util.Locale
import java.util.UUID

class GuidedRecipeMonitoringViewVMImpl(
    private val binder: CommandBinder,
    private val haModel: HomeApplianceModel,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val trackingContext: Map<String, Any>,
    private val scheduler: Scheduler = Schedulers.computation(),
    private val applianceActionsProvider: OperationCommandProvider = OperationCommandProvider(haModel, eventBus, resourceHelper, trackingManager, featureToggleProvider)
) : MonitoringViewModel {

    /**
     * Both properties start empty and are written only from the init block's fetch callback or
     * placeholder branch.
     */
    private var titleProperty: BaseProperty<String> = Value2.create("")
    private var imageUrlProperty: BaseProperty<String> = Value2.create("")
    /**
     * Used only by programProgress, which passes a fixed key and a factory that builds the
     * combined progress stream.
     */
    private val cache = ObservableCache()

    init {
        // distinctUntilChanged keeps a repeated identical source id from starting another fetch.
        // The id is lowercased with the default locale before the REST call. When the id is null,
        // or done(...) returns null, the title becomes "..." and the image URL keeps its last
        // value.
        binder.trackOn(haModel.base.observeValue<UUID?>("BSH.Common.Option.Content.SourceId").distinctUntilChanged(), { sourceId ->
            if (sourceId != null && restClient.fetchGuidedRecipe(sourceId.toString().lowercase(Locale.getDefault())).done { guidedRecipeRestData ->
                    titleProperty.set(guidedRecipeRestData.recipeTitle)
                    imageUrlProperty.set(guidedRecipeRestData.recipeImageURL)
                }
                != null) {
            } else {
                titleProperty.set("...")
            }
        }, scheduler, scheduler)
    }

    /**
     * Delegates to the interface's default implementation.
     */
    override val monitoringViewState get() = super.monitoringViewState

    /**
     * The program-time area shows only for a guided program that also has a source id.
     */
    override val programimeVisible get() = observeGuidedProgramRunning()

    /**
     * The button is visible exactly when its current command can execute.
     */
    override val commandButtonVisible get() = commandButtonExecutable

    /**
     * For example, a null or unlisted operation state maps to UNAVAILABLE and gives false, while
     * "Pause" maps to PAUSED and gives true.
     */
    override val progressVisible get() = getProgressState().map { progressState ->
        progressState != ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE
    }

    /**
     * Emits one command whose body reads the appliance properties when it executes, not when the
     * stream is subscribed.
     */
    override val monitoringViewClickCommand: Observable<Command> get() {
        return Observable.just(FunctionCommand(Func0<Observable<*>> {
            val activeProgramProperty = haModel.base.getProperty<ProgramDescription>("BSH.Common.Root.ActiveProgram")
            // This is a synchronous read, so a missing property or an empty value yields null and
            // counts as no guided program.
            val activeProgram = activeProgramProperty?.value()?.get() as ProgramDescription?
            val guidedCookiDetected = activeProgram?.key == "BSH.Common.Program.GuidedProgram"
            val recipeIdProperty = haModel.base.getProperty<UUID>("BSH.Common.Option.Content.SourceId")
            // Each id becomes a string, or null when its property is absent or holds no value.
            val recipeId = (recipeIdProperty?.let { it.value()?.get() as UUID?})?.toString()
            val variantIdProperty = haModel.base.getProperty<UUID>("BSH.Common.Option.Content.VariantId")
            val variantId = (variantIdProperty?.let { it.value()?.get() as UUID?})?.toString()

            val event = createDestinationEvent(guidedCookiDetected, recipeId, variantId)

            // trackingContext is merged last, so its entries replace RECIPE_TYPE, CONTENT_TYPE or
            // RECIPE_ID on a key collision.
            val contextData: MutableMap<String, Any> = mutableMapOf("RECIPE_TYPE" to "Guided", "CONTENT_TYPE" to "Recipe")
            recipeId?.let { contextData["RECIPE_ID"] = it }
            contextData += trackingContext
            // The tracking action is sent before the navigation event is posted.
            sendTrackingEvent(trackingManager, "Tap.MonitoringView", contextData)
            eventBus.post(event)
            // The action returns an empty observable, so the command completes without emitting.
            Observable.empty<Any>()
        }))
    }

    override val programProgress: Observable<Int> get() {
        // combineLatest emits only after both progress and state have produced a value.
        return cache.getOrCreate("HAGuidedMonitoringViewVM.getProgress") {
            Observable.combineLatest(
                haModel.base.observeValue<Double?>("BSH.Common.Option.ProgramProgress"),
                haModel.base.observeValue<String?>("BSH.Common.Status.OperationState")){ progress, state ->
                when {
                    // Finished overrides the reported progress. For example, Finished with 37.0
                    // gives 100, Run with 42.9 gives 42 because toInt truncates, and a null
                    // progress outside Finished gives 0.
                    state == "BSH.Common.EnumType.OperationState.Finished" -> 100
                    progress != null -> progress.toInt()
                    else -> 0
                }
            }
        }
    }

    override val commandButtonTitle: Observable<String> get() {
        // switchMap follows the latest sections emission. A null or empty list, or an empty first
        // section, yields an empty title.
        return applianceActionsProvider.sections.switchMap {
            val firstSection = it?.firstOrNull()
            if (firstSection == null || firstSection.isEmpty()) {
                Observable.just("")
            } else {
                firstSection.first().title
            }
        }
    }

    /**
     * Each combined emission produces an inner observable, and switchOnNext follows only the
     * newest one. This drops a running countdown as soon as the state, time or counting flag
     * changes. onBackpressureDrop discards texts the subscriber cannot yet take.
     */
    override val timeText get() = Observable.switchOnNext(Observable.combineLatest(
        haModel.base.observeValue<String?>("BSH.Common.Status.OperationState"),
        haModel.base.observeValue<Int?>("BSH.Common.Option.CurrentStepRemainingTime"),
        haModel.base.observeValue<Boolean?>("BSH.Common.Option.CurrentStepRemainingTime.AutoCounting")) { operationState, timeLeft, autoCounting ->
        if (operationState == "BSH.Common.EnumType.OperationState.Run" && timeLeft != null) {
            // With auto counting on, a ticking remaining-time stream is formatted on each tick,
            // with a null tick formatted as 0.
            if (autoCounting == true) {
                haModel.base
                    .observeRemainingTime("BSH.Common.Option.CurrentStepRemainingTime",
                        true,
                        scheduler)
                    .map { t: Int? ->
                        resourceHelper.formatResString(R.string.content_remaining_time_exact_format,
                            resourceHelper.formatTimeInterval(t ?: 0)) ?: ""
                    }
            } else {
                // the key carries the auto-counting flag as suffix
                haModel.base.resetProperty("BSH.Common.Option.CurrentStepRemainingTimetrue")
                // Without auto counting, timeLeft is formatted once and emitted as a single value,
                // so the text stays fixed until one of the three inputs changes.
                val time = resourceHelper.formatTimeInterval(timeLeft)
                return@combineLatest Observable.just(resourceHelper.formatResString(R.string.content_remaining_time_exact_format, time) ?: "")
            }
        }
        else
            localizeOperationState(operationState)
    }).onBackpressureDrop()!!

    override val recipeTitle get() = titleProperty.observe()

    override val recipeStepDetails get() = Observable.combineLatest(
        haModel.base.observeValue<Int?>("BSH.Common.Option.CurrentStepNumber"),
        haModel.base.observeValue<Int?>("BSH.Common.Option.TotalNumberOfSteps")
    ) { current, total ->
        if (total != null) {
            // When the step-of-total format returns null, this falls back to the single-step text.
            // current may be null and is passed through unchanged.
            resourceHelper.formatResString(R.string.guided_monitoring_current_step_of_total, current, total) ?:
            resourceHelper.formatResString(R.string.guided_monitoring_current_step, current)
        }
        else {
            // With no total known, only the current step is shown. The map below turns any null
            // result into "".
            resourceHelper.formatResString(R.string.guided_monitoring_current_step, current)
        }
    }.map { it.orEmpty() }

    /**
     * The initial empty URL also passes through pushResolutionToMax before a fetch fills the
     * property.
     */
    override val backgroundImageURL get() = imageUrlProperty.observe().map { ImageUrlResolutionUtils.pushResolutionToMax(it) }

    override val commandButton: Observable<Command> get() = applianceActionsProvider.sections.map { sections ->
        val firstSection = sections?.firstOrNull()
        if (firstSection == null || firstSection.isEmpty()) {
            // With no first action, an inert command stands in: its action returns an empty
            // observable and its second argument is a constant false stream.
            FunctionCommand(Func0<Observable<*>> { Observable.empty<Any>() }, Observable.just(false))
        } else {
            // Only the first entry of the first section is used, and the same entry supplies
            // commandButtonTitle.
            firstSection.first().command
        }
    }

    override val commandButtonExecutable: Observable<Boolean> get() {
        // switchMap tracks the canExecute stream of the newest command only.
        return commandButton.switchMap { it?.canExecute() }
    }

    /**
     * Both ids are required. For example, a running guided program with a source id but a null
     * variant id still opens the recipe list.
     */
    private fun createDestinationEvent(guidedRecipeIsRunning: Boolean, sourceId: String?, variantId: String?): Event {
        val destination: Event
        if (guidedRecipeIsRunning && sourceId != null && variantId != null) {
            getLoggerFor(this).info("Guided recipe running, opening guided recipe")
            destination = NavigateToDiscoverWebAppEvent(DestinationRecipe(sourceId, variantId))
        } else {
            getLoggerFor(this).info("No guided recipe running, opening cookit recipe list")
            destination = NavigateToDiscoverWebAppEvent(
                destinationRecipeList = DestinationRecipeList("cookitrecipe")
            )
        }
        return destination
    }

    /**
     * ActionRequired shares PAUSED with Pause. Null and any state not listed become UNAVAILABLE,
     * which hides the progress view.
     */
    private fun getProgressState(): Observable<ProgressView.State?> {
        return haModel.base.observeValue<String?>("BSH.Common.Status.OperationState").map { operationState ->
            when {
                operationState == null -> ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE
                operationState == "BSH.Common.EnumType.OperationState.Finished" -> ProgressView.State.PROGRESS_VIEW_STATE_FINISHED
                operationState == "BSH.Common.EnumType.OperationState.Pause" -> ProgressView.State.PROGRESS_VIEW_STATE_PAUSED
                operationState == "BSH.Common.EnumType.OperationState.DelayedStart" -> ProgressView.State.PROGRESS_VIEW_STATE_DELAYED
                operationState == "BSH.Common.EnumType.OperationState.Aborting" -> ProgressView.State.PROGRESS_VIEW_STATE_ABORTING
                operationState == "BSH.Common.EnumType.OperationState.Run" -> ProgressView.State.PROGRESS_VIEW_STATE_RUNNING
                operationState == "BSH.Common.EnumType.OperationState.ActionRequired" -> ProgressView.State.PROGRESS_VIEW_STATE_PAUSED
                else -> ProgressView.State.PROGRESS_VIEW_STATE_UNAVAILABLE
            }
        }
    }

    /**
     * Combines the guided-program check and the source-id presence check through RxUtils.andAllOf.
     */
    private fun observeGuidedProgramRunning(): Observable<Boolean> {
        return RxUtils.andAllOf(
            haModel.base.observeValue<ProgramDescription?>("BSH.Common.Root.ActiveProgram")
                .map { p -> p?.key == "BSH.Common.Program.GuidedProgram" },
            haModel.base.observeValue<UUID?>("BSH.Common.Option.Content.SourceId")
                .map(ObjectUtils::isNotNull)
        )
    }

    /**
     * A null state yields "" without looking up a feature name, and so does a lookup that returns
     * null.
     */
    private fun localizeOperationState(operationState: String?): Observable<String> {
        val localizedOperationState = operationState?.let { state ->
            haModel.applianceInformation.getFeatureName(state)
        } ?: ""
        return Observable.just(localizedOperationState)
    }

    /**
     * Thin wrapper that forwards the action name and context map to trackActionWithData.
     */
    private fun sendTrackingEvent(trackingManager: TrackingManager, trackAction: String, contextData: Map<String, Any>) {
        trackingManager.trackActionWithData(trackAction, contextData)
    }
}
