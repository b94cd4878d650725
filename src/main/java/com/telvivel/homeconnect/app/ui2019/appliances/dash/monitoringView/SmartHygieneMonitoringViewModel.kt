/*
 * Drives a refrigerator monitoring tile for the smart hygiene feature by turning the selected
 * appliance's hygiene settings and status values into observable tile properties. Nearly every
 * property starts from selectedHaModel and uses switchMap through the private Func objects, so
 * switching appliances drops the old appliance's value streams. Visibility requires support, the
 * feature toggle and the enabled setting together, and the running, state, title, status and
 * subtitle outputs are derived from it. Each getter builds a new Observable chain on every access,
 * so each subscriber re-subscribes to selectedHaModel. Tapping the tile logs a tracking action and
 * then posts an event that opens a hygiene settings modal.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView

import android.content.Context
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence
import com.telvivel.homeconnect.app.modal_views.settings.actions.SmartHygieneViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.functions.Func4
import rx.schedulers.Schedulers

/**
 * The scheduler defaults to the computation scheduler and is only handed on to the
 * SmartHygieneViewModel created when the command runs.
 */
class SmartHygieneMonitoringViewModel(private val context: Context,
                                      private val selectedHaModel: Observable<HomeApplianceModel>,
                                      private val featureToggleProvider: FeatureToggleProvider,
                                      private val resourceHelper: ResourceHelper,
                                      private val eventBus: EventBus,
                                      private val trackingManager: TrackingManager,
                                      private val trackingContext: Map<String, Any>,
                                      private val scheduler: Scheduler = Schedulers.computation()) : SmartHygieneMonitoringViewVM {

    /**
     * Keys passed to the appliance's observeValue and observeFlag calls, plus the enum values that
     * the mode and odor status are compared against.
     */
    companion object {
        private const val SUPPORTED_FEATURE_KEY = "Featuretoggle.Smart.Hygienic.System"
        private const val ENABLED = "Refrigeration.Common.Setting.SmartHygiene.Enabled"
        private const val AUTO_PURIFICATION = "Refrigeration.Common.Setting.SmartHygiene.AutoPurificationEnabled"
        private const val ODOR_INDICATION = "Refrigeration.Common.Status.SmartHygiene.OdorIndication"
        private const val ODOR_INDICATION_VALUE_CRITICAL = "Refrigeration.Common.EnumType.SmartHygiene.OdorIndication.critical"
        private const val ODOR_INDICATION_VALUE_BAD = "Refrigeration.Common.EnumType.SmartHygiene.OdorIndication.bad"
        private const val ODOR_INDICATION_VALUE_GOOD = "Refrigeration.Common.EnumType.SmartHygiene.OdorIndication.good"
        private const val MODE_STATUS = "Refrigeration.Common.Status.SmartHygiene.Mode"
        /**
         * Both the automatic-running and the manual mode values count as running in isRunning, so
         * either one makes the tile report the running state.
         */
        private const val MODE_STATUS_VALUE_AUTOMATIC_RUNNING = "Refrigeration.Common.EnumType.SmartHygiene.Mode.automaticRunning"
        private const val MODE_STATUS_VALUE_MANUAL = "Refrigeration.Common.EnumType.SmartHygiene.Mode.manual"
    }

    /**
     * Emits whatever RxUtils.andAllOf produces from isSupported and the enabled setting, so it
     * depends on the appliance being usable, the feature toggle and the enabled flag.
     */
    override val isVisible: Observable<Boolean> get() {
        return RxUtils.andAllOf(isSupported, observeEnabled())
    }

    override val isRunning: Observable<Boolean> get() {
        // Running needs the tile to be visible. A visible appliance in automaticRunning or manual
        // mode gives true, while any other mode, including null, gives false.
        return Observable.combineLatest(isVisible, observeMode(),
                Func2<Boolean, String?, Boolean> { active, operationState ->
                    active && operationState in listOf(MODE_STATUS_VALUE_AUTOMATIC_RUNNING, MODE_STATUS_VALUE_MANUAL)
                }
        )
    }

    override val summary: Observable<String> get() {
        return Observable.just(resourceHelper.getString(R.string.smarthygienicsystem_monitoring_sectiontitle))
    }

    override val command: Observable<Command> get() {
        // A new FunctionCommand is emitted for every appliance model, and each one captures its
        // own model for the modal it opens.
        return selectedHaModel.map { model ->
            FunctionCommand(Func1<Any, Observable<*>> {
                // The tap is tracked before the modal event is posted, so the tracking call runs
                // even if posting the event fails.
                trackingManager.trackActionWithData("Tap.MonitoringView", trackingContext)

                eventBus.post(OpenModalViewEvent(
                        ModalViewSequence(listOf(SmartHygieneViewModel(model, context, resourceHelper, trackingManager, scheduler)))
                ))

                // The command returns an empty Observable, so executing it completes without
                // emitting anything.
                Observable.empty<Any>()
            })
        }
    }

    override val gradientColors: Observable<IntArray> get() {
        // Colors are stored from error at index 0 through warning to success at index 2.
        return Observable.just(IntArray(3).apply {
            this[2] = resourceHelper.getColorInt(R.attr.successColor)
            this[1] = resourceHelper.getColorInt(R.attr.warningColor)
            this[0] = resourceHelper.getColorInt(R.attr.errorColor)
        })
    }

    override val icon: Observable<Drawable> get() {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.fridgefreezer_shs_monitoring_tile_image))
    }

    override val statusText: Observable<String?> get() {
        // Shows the air quality label only while the tile is visible and idle. While it is running
        // or hidden the text is null.
        return Observable.combineLatest(isVisible, isRunning,
                Func2<Boolean, Boolean, String?> { active, running ->
                    if (active && !running) {
                        resourceHelper.getString(R.string.smarthygienicsystem_monitoring_label_airquality)
                    } else {
                        null
                    }
                }
        )
    }

    override val state: Observable<String?> get() {
        // Branch order sets the priority: running beats auto-purification, which beats plain on.
        // For example, visible with auto-purification true and running true gives the running
        // text. A hidden tile gives null.
        return Observable.combineLatest(isVisible, observeAutoPurification(), isRunning,
                Func3<Boolean, Boolean, Boolean, String?> { active, autoPurification, running ->
                    when {
                        active && running -> {
                            resourceHelper.getString(R.string.smarthygienicsystem_monitoring_state_running)
                        }
                        active && autoPurification -> {
                            resourceHelper.getString(R.string.smarthygienicsystem_monitoring_state_on)
                        }
                        active -> {
                            resourceHelper.getString(R.string.smarthygienicsystem_monitoring_state_off)
                        }
                        else -> null
                    }
                }
        )
    }

    override val title: Observable<String> get() {
        // The title is never null. Visible in manual mode gives the manual boost title, visible in
        // any other mode (automaticRunning or null) gives the automatic title, and hidden gives
        // the off title.
        return Observable.combineLatest(isVisible, observeMode(),
                Func2<Boolean, String?, String> { active, mode ->
                    when {
                        active && mode == MODE_STATUS_VALUE_MANUAL -> {
                            resourceHelper.getString(R.string.smarthygienicsystem_monitoring_title_manualboost)
                        }
                        active -> {
                            resourceHelper.getString(R.string.smarthygienicsystem_monitoring_title_automatic)
                        }
                        else -> {
                            resourceHelper.getString(R.string.smarthygienicsystem_monitoring_title_off)
                        }
                    }
                }
        )
    }

    override val subtitle: Observable<String?> get() {
        // The raw odor enum string is turned into a display name through the model's
        // applianceInformation. The result is null if the model or that information is null, or if
        // the tile is hidden, running or has no odor value.
        return Observable.combineLatest(selectedHaModel, isVisible, isRunning, observeOdorIndication(),
                Func4<HomeApplianceModel?, Boolean, Boolean, String?, String?> { model, active, running, odorIndication ->
                    if (active && !running && odorIndication != null) {
                        model?.applianceInformation?.getFeatureName(odorIndication)
                    } else {
                        null
                    }
                }
        )
    }

    override val progress: Observable<Int> get() {
        // Despite the Int type named progress, this emits a color int chosen by odorColor for each
        // odor value.
        return observeOdorIndication().map(::odorColor)
    }

    /**
     * Combines the appliance's usable-and-enabled stream with the remote feature toggle for
     * SUPPORTED_FEATURE_KEY, using RxUtils.andAllOf.
     */
    override val isSupported: Observable<Boolean> get() = RxUtils.andAllOf(
            observeSupported(),
            featureToggleProvider.getToggleProperty(SUPPORTED_FEATURE_KEY).observe()
    )

    /**
     * Maps each odor value to a fixed fraction through odorProgress. For example, bad gives 0.45f.
     */
    override val fraction: Observable<Float> get() {
        return observeOdorIndication().map(::odorProgress)
    }

    /**
     * switchMap unsubscribes from the previous model's stream whenever selectedHaModel emits a new
     * model. The same holds for the helpers below.
     */
    private fun observeOdorIndication(): Observable<String?> =
            selectedHaModel.switchMap(OdorStatusFunc)

    private fun observeEnabled(): Observable<Boolean> =
            selectedHaModel.switchMap(EnabledSettingFunc)

    private fun observeAutoPurification(): Observable<Boolean> =
            selectedHaModel.switchMap(AutoPurificationFunc)

    private fun observeMode(): Observable<String?> =
            selectedHaModel.switchMap(ModeStatusFunc)

    private fun observeSupported(): Observable<Boolean> =
            selectedHaModel.switchMap(ConnectedSettingFunc)

    private fun odorColor(odSettingString: String?): Int {
        // Critical, null and unknown values all fall into the else branch and get the error color.
        // Bad reads a fixed color resource rather than a theme attribute.
        return when (odSettingString) {
            ODOR_INDICATION_VALUE_GOOD -> {
                resourceHelper.getColorInt(R.attr.successColor)
            }
            ODOR_INDICATION_VALUE_BAD -> {
                resourceHelper.getColorDeprecated(R.color.yellow)
            }
            else -> {
                resourceHelper.getColorInt(R.attr.errorColor)
            }
        }
    }

    private fun odorProgress(odorString: String?): Float {
        // Better air gives a larger fraction: good 0.99f, bad 0.45f, critical 0.05f, and 0.02f for
        // null or unknown values.
        return when (odorString) {
            ODOR_INDICATION_VALUE_GOOD -> {
                0.99f
            }
            ODOR_INDICATION_VALUE_BAD -> {
                0.45f
            }
            ODOR_INDICATION_VALUE_CRITICAL -> {
                0.05f
            }
            else -> {
                0.02f
            }
        }
    }

    /**
     * Returns the [Observable] which gets triggered when [ENABLED] changes
     * Returns [Observable] which returns false or true when [ENABLED] changed
     */
    private object EnabledSettingFunc : Func1<HomeApplianceModel?, Observable<Boolean>?> {
        override fun call(model: HomeApplianceModel?): Observable<Boolean>? {
            // The Observable is null when the model or its base is null. A null setting value is
            // mapped to false.
            return model?.base?.observeValue<Boolean>(ENABLED)?.map(EnabledTrueFunc)
        }

        private object EnabledTrueFunc : Func1<Boolean?, Boolean> {
            override fun call(enabled: Boolean?): Boolean {
                return enabled == true
            }
        }
    }

    /**
     * Returns the [Observable] which gets triggered when [AUTO_PURIFICATION] changes
     * Returns [Observable] which returns true or false when [AUTO_PURIFICATION] changed
     */
    private object AutoPurificationFunc : Func1<HomeApplianceModel?, Observable<Boolean>?> {
        override fun call(model: HomeApplianceModel?): Observable<Boolean>? {
            // Same shape as EnabledSettingFunc but for the auto-purification key, with null values
            // read as false.
            return model?.base?.observeValue<Boolean>(AUTO_PURIFICATION)?.map(BooleanTrueFunc)
        }

        private object BooleanTrueFunc : Func1<Boolean?, Boolean> {
            override fun call(boolean: Boolean?): Boolean {
                return boolean == true
            }
        }
    }

    /**
     * Returns the [Observable] which gets triggered when [ODOR_INDICATION] changes
     * Returns [Observable] which returns value of [ODOR_INDICATION]
     */
    private object OdorStatusFunc : Func1<HomeApplianceModel?, Observable<String?>> {
        override fun call(model: HomeApplianceModel?): Observable<String?> {
            // When the model or its base is missing, a single null is emitted so that
            // combineLatest consumers still receive a value.
            return model?.base?.observeValue<String?>(ODOR_INDICATION)
                    ?: Observable.just(null)
        }
    }

    /**
     * Returns the [Observable] which gets triggered when [MODE_STATUS] changes
     * Returns [Observable] which returns value of [MODE_STATUS]
     */
    private object ModeStatusFunc : Func1<HomeApplianceModel?, Observable<String?>> {
        override fun call(model: HomeApplianceModel?): Observable<String?> {
            // Falls back to a single null the same way as OdorStatusFunc. Downstream, a null mode
            // makes isRunning false and the title automatic when visible.
            return model?.base?.observeValue<String?>(MODE_STATUS)
                    ?: Observable.just(null)
        }
    }

    /**
     * Returns the [Observable] which gets triggered when the device usability changes
     * Returns [Observable] which returns the [ENABLED] flag while the device is connected, false otherwise
     */
    private object ConnectedSettingFunc : Func1<HomeApplianceModel?, Observable<Boolean>> {
        override fun call(model: HomeApplianceModel?): Observable<Boolean> {
            // Each change in usability switches to a new inner stream. Becoming unusable replaces
            // the enabled flag stream with a single false.
            return model?.applianceOperations?.isUsable()?.switchMap(ConnectedEnabledFunc(model))
                    ?: Observable.just(false)
        }

        /**
         * Created only after the safe call has confirmed the model is non-null, so it can hold a
         * non-null HomeApplianceModel.
         */
        private class ConnectedEnabledFunc(val model: HomeApplianceModel) : Func1<Boolean, Observable<Boolean>> {
            override fun call(connected: Boolean): Observable<Boolean> {
                return when (connected) {
                    true -> {
                        // Uses observeFlag here, whereas EnabledSettingFunc uses observeValue and
                        // maps the result to a Boolean for the same ENABLED key.
                        model.base.observeFlag(ENABLED)
                    }
                    else -> {
                        Observable.just(false)
                    }
                }
            }
        }
    }
}
