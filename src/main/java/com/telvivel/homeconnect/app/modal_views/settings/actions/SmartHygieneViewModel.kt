/*
 * Backs the smart hygiene settings modal of an appliance: three local toggle properties mirror
 * appliance setting values and send user changes back, and one button starts or stops
 * sterilization. initialize() feeds each appliance value stream into its toggle, then subscribes
 * to each toggle to call changeProperty and log an On or Off tracking action. A combineLatest over
 * start and stop writability picks which command the shared commandProperty holds, and the button
 * reads that property only when tapped. When haModel is null every appliance stream falls back to
 * a constant false and writes are skipped, while tracking still runs.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ButtonCommandItemViewModelImpl
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CommandButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Func0
import rx.functions.Func2
import rx.schedulers.Schedulers

class SmartHygieneViewModel(
    private val haModel: HomeApplianceModel?,
    context: Context,
    resourceHelper: ResourceHelper,
    private val trackingManager: TrackingManager,
    scheduler: Scheduler = Schedulers.computation()
) : SettingsModalViewModel(context, resourceHelper, scheduler), ModalViewTracking {

    /**
     * Null when haModel or its tracking is absent; returned as screen extras and attached to every
     * tracked action in this class.
     */
    val commandParameters: Map<String, Any>? = haModel?.applianceTracking?.getInfo()
    /**
     * All three toggles start false and take appliance values only once initialize() subscribes;
     * ChangeOnlyBooleanProperty drops writes equal to the current value.
     */
    private val enabledProperty: BaseProperty<Boolean> = createToggleProperty(false)
    private val autoPurificationProperty: BaseProperty<Boolean> = createToggleProperty(false)
    private val suppressOdorProperty: BaseProperty<Boolean> = createToggleProperty(false)
    /**
     * Starts null, is filled by the selector in initialize(), and keeps its previous command when
     * neither start nor stop is writable.
     */
    private val commandProperty: Value2<Command> = Value2.create<Command>(null)

    override fun getScreenName(): String = "Appliances.%s.SmartHygienicSystem"

    override fun getExtras(): Map<String, Any>? = commandParameters

    override fun getSubtitleText(): Observable<String> =
        Observable.just(resources.getString(R.string.global_button_close))

    override fun closeEnabledSource(): Observable<Boolean> = Observable.just(false)
    override fun backEnabledSource(): Observable<Boolean> = Observable.just(true)
    override fun getTrackingData(): TrackingManager = trackingManager
    override fun getLeftText(): Observable<String?> =
        Observable.just(resources.getString(R.string.smarthygienicsystem_monitoring_sectiontitle))
    fun observeIsLoading(): Observable<Boolean> = Observable.just(false)
    override fun getMiddleText(): Observable<String> = Observable.just(null)
    override fun isLeftEnabled(): Observable<Boolean> = Observable.just(true)
    override fun isRightEnabled(): Observable<Boolean> = Observable.just(false)
    fun observeHasChanges(): Observable<Boolean> = Observable.just(false)
    override fun getTitleText(): Observable<String> = Observable.just(null)
    fun observeSubtitle(): Observable<String> = Observable.just(null)

    /**
     * The two createBoostItem calls yield two separate IntegerValueItem instances, one after the
     * main toggle and one before the sterilization button; the list is emitted once and not
     * rebuilt.
     */
    override fun createSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(
            listOf<SettingItemViewModel>(
                createSmartHygieneItem(),
                createBoostItem(),
                createAutoPurificationItem(),
                createSuppressOdorItem(),
                createBoostItem(),
                createStartSterilizationItem()
            )
        )
    }

    /**
     * super.initialize() runs first; then the three mirror subscriptions, the three writer
     * subscriptions and the command selector are added, each trackOn call getting the
     * constructor's scheduler twice.
     */
    override fun initialize() {
        super.initialize()
        // A null appliance value is stored as false; a value equal to the current one is not
        // stored again, so it does not reach the writer subscription below.
        subscriptions.trackOn(isSmartHygieneEnabled(), Action1 { enabledProperty.set(it ?: false) }, scheduler, scheduler)

        subscriptions.trackOn(observeAutoPurificationEnabled(), Action1 { autoPurificationProperty.set(it ?: false) }, scheduler, scheduler)

        subscriptions.trackOn(observeSuppressCriticalOdor(), Action1 { suppressOdorProperty.set(it ?: false) }, scheduler, scheduler)

        // Sends each value the toggle emits to the appliance under the Enabled key, with true
        // logging the On action and false the Off action; with no haModel only the tracking runs.
        subscriptions.trackOn(enabledProperty.observe(), Action1 { enabled ->
            haModel?.base?.changeProperty("Refrigeration.Common.Setting.SmartHygiene.Enabled", enabled)
            if(enabled) {
                trackingManager.trackActionWithData("Tap.SmartHygienicSystem.On", commandParameters)
            } else {
                trackingManager.trackActionWithData("Tap.SmartHygienicSystem.Off", commandParameters)
            }
        }, scheduler, scheduler)

        // Same pattern for the auto purification key, tracked under the AutoAirPurification action
        // names.
        subscriptions.trackOn(autoPurificationProperty.observe(), Action1 { enabled ->
            haModel?.base?.changeProperty("Refrigeration.Common.Setting.SmartHygiene.AutoPurificationEnabled", enabled)
            if(enabled) {
                trackingManager.trackActionWithData("Tap.AutoAirPurification.On", commandParameters)
            } else {
                trackingManager.trackActionWithData("Tap.AutoAirPurification.Off", commandParameters)
            }
        }, scheduler, scheduler)

        // This setting is tracked under the MuteNotification action names rather than a name
        // matching its key.
        subscriptions.trackOn(suppressOdorProperty.observe(), Action1 { enabled ->
            haModel?.base?.changeProperty("Refrigeration.Common.Setting.SmartHygiene.SuppressCriticalOdor", enabled)
            if(enabled) {
                trackingManager.trackActionWithData("Tap.MuteNotification.On", commandParameters)
            } else {
                trackingManager.trackActionWithData("Tap.MuteNotification.Off", commandParameters)
            }
        }, scheduler, scheduler)

        // The button runs whichever sterilization command is currently executable
        subscriptions.trackOn(
            Observable.combineLatest(
                canStartSterilization(),
                canStopSterilization(),
                object : Func2<Boolean, Boolean, Unit?> {
                    // Start is preferred when both are writable, so (true, true) stores a start
                    // command and (false, true) a stop command; (false, false) returns null
                    // without touching commandProperty. The empty subscriber ignores the result,
                    // so this subscription exists only for the set side effect.
                    override fun call(canStart: Boolean, canStop: Boolean): Unit? {
                        return if (canStart) {
                            commandProperty.set(createStartCommand())
                        } else if (canStop) {
                            commandProperty.set(createStopCommand())
                        } else {
                            null
                        }
                    }
                }
            ),
            Action1<Unit?> { },
            scheduler, scheduler)
    }

    /**
     * The master toggle receives a constant true where the two sub-toggles receive
     * enabledProperty.observe(), so it does not depend on the local enabled state.
     */
    private fun createSmartHygieneItem(): BooleanSettingViewModel {
        return BooleanSettingItemViewModel(
                null,
            Observable.just(haModel?.applianceInformation?.getFeatureName("Refrigeration.Common.Setting.SmartHygiene.Enabled")),
            Observable.just(null),
            Observable.just(haModel?.applianceInformation?.getFeatureDescription("Refrigeration.Common.Setting.SmartHygiene.Enabled")),
            observeBooleanProperty("Refrigeration.Common.Setting.SmartHygiene.Enabled"),
                Observable.just(true),
            enabledProperty,
            0
        )
    }

    /**
     * Tied to enabledProperty, so this item follows the local master toggle state.
     */
    private fun createAutoPurificationItem(): BooleanSettingViewModel {
        return BooleanSettingItemViewModel(
                null,
            Observable.just(haModel?.applianceInformation?.getFeatureName("Refrigeration.Common.Setting.SmartHygiene.AutoPurificationEnabled")),
            Observable.just(null),
            Observable.just(haModel?.applianceInformation?.getFeatureDescription("Refrigeration.Common.Setting.SmartHygiene.AutoPurificationEnabled")),
            observeBooleanProperty("Refrigeration.Common.Setting.SmartHygiene.AutoPurificationEnabled"),
            enabledProperty.observe(),
            autoPurificationProperty,
            0
        )
    }

    /**
     * Built like the auto purification item, but bound to suppressOdorProperty.
     */
    private fun createSuppressOdorItem(): BooleanSettingViewModel {
        return BooleanSettingItemViewModel(
                null,
            Observable.just(haModel?.applianceInformation?.getFeatureName("Refrigeration.Common.Setting.SmartHygiene.SuppressCriticalOdor")),
            Observable.just(null),
            Observable.just(haModel?.applianceInformation?.getFeatureDescription("Refrigeration.Common.Setting.SmartHygiene.SuppressCriticalOdor")),
            observeBooleanProperty("Refrigeration.Common.Setting.SmartHygiene.SuppressCriticalOdor"),
            enabledProperty.observe(),
            suppressOdorProperty,
            0
        )
    }

    /**
     * One button serves both start and stop: canStartOrStop() gates it, getStartStopButtonTitle()
     * labels it, and startCommandObservable() runs whichever command commandProperty holds; it
     * also receives enabledProperty.observe().
     */
    private fun createStartSterilizationItem(): CommandButtonItemViewModel {
        return ButtonCommandItemViewModelImpl(
                ArrayList<ValueControlViewModel>(),
            Observable.just(haModel?.applianceInformation?.getFeatureName("Refrigeration.Common.Command.SmartHygiene.StartSterilization")),
            Observable.just(null),
            Observable.just(haModel?.applianceInformation?.getFeatureDescription("Refrigeration.Common.Command.SmartHygiene.StartSterilization")),
            canStartOrStop(),
            enabledProperty.observe(),
            getStartStopButtonTitle(),
            startCommandObservable(),
            0
        )
    }

    private fun startCommandObservable(): Observable<Command> =
        Observable.just(FunctionCommand(Func0<Observable<*>> {
            // Reads commandProperty at tap time rather than at creation, so the single
            // FunctionCommand emitted once still follows later start/stop switches.
            commandProperty.get().execute()
            Observable.empty<Any>()
        }))

    private fun getStartStopButtonTitle(): Observable<String> {
        return Observable.combineLatest(canStartSterilization(), canStopSterilization(),
                object : Func2<Boolean, Boolean, String> {
                    // Start title when start is writable, stop title only when start is not and
                    // stop is; with neither writable it falls back to the start title, e.g.
                    // (false, false) gives start.
                    override fun call(canStart: Boolean, canStop: Boolean): String? {
                        return if (canStart) {
                            resources.getString(R.string.smarthygienicsystem_settings_manualboost_button_title_start)
                        } else if (canStop) {
                            resources.getString(R.string.smarthygienicsystem_settings_manualboost_button_title_stop)
                        } else {
                            resources.getString(R.string.smarthygienicsystem_settings_manualboost_button_title_start)
                        }
                    }
                }
            )
    }

    /**
     * Each call builds a new item colored from the onBackgroundColor3 theme attribute and tied to
     * enabledProperty.
     */
    private fun createBoostItem(): IntegerValueItemViewModel =
        IntegerValueItem(null, Observable.just(resources.getColorInt(R.attr.onBackgroundColor3)), enabledProperty.observe(), 0)

    /**
     * Used as the writeable stream of each toggle item; a constant false when haModel or its base
     * is null.
     */
    private fun observeBooleanProperty(feature: String): Observable<Boolean> =
        haModel?.base?.observeWriteable(feature) ?: Observable.just(false)

    private fun canStartOrStop(): Observable<Boolean> {
        // Combines both writability streams through RxUtils.orAllOf to drive the button's
        // availability.
        return RxUtils.orAllOf(canStartSterilization(), canStopSterilization())
    }

    private fun observeAutoPurificationEnabled(): Observable<Boolean> =
        haModel?.base?.observeValue("Refrigeration.Common.Setting.SmartHygiene.AutoPurificationEnabled") ?: Observable.just(false)

    /**
     * Drives both the command chosen in initialize() and the button title; a constant false
     * without haModel.
     */
    private fun canStartSterilization(): Observable<Boolean> =
        haModel?.base?.observeWritable("Refrigeration.Common.Command.SmartHygiene.StartSterilization") ?: Observable.just(false)

    private fun canStopSterilization(): Observable<Boolean> =
        haModel?.base?.observeWritable("Refrigeration.Common.Command.SmartHygiene.StopSterilization") ?: Observable.just(false)

    private fun createStartCommand(): Command =
        FunctionCommand(object : Func0<Observable<*>> {
            override fun call(): Observable<*> {
                // Writes true to the start command key, then logs the Start tap; the empty
                // observable completes at once, so the command yields no result values.
                haModel?.base?.setProperty("Refrigeration.Common.Command.SmartHygiene.StartSterilization", true)
                trackingManager.trackActionWithData("Tap.Button.Start", commandParameters)
                return Observable.empty<Any>()
            }
        })

    private fun createStopCommand(): Command =
        FunctionCommand(object : Func0<Observable<*>> {
            override fun call(): Observable<*> {
                // Same as the start command, on the StopSterilization key with the Stop tap
                // action.
                haModel?.base?.setProperty("Refrigeration.Common.Command.SmartHygiene.StopSterilization", true)
                trackingManager.trackActionWithData("Tap.Button.Stop", commandParameters)
                return Observable.empty<Any>()
            }
        })

    /**
     * The flag serves as both isActive and the initial value, so each toggle starts at the given
     * flag, false for all three here.
     */
    private fun createToggleProperty(isActive: Boolean): BaseProperty<Boolean> =
        ChangeOnlyBooleanProperty(isActive, isActive)

    private fun observeSuppressCriticalOdor(): Observable<Boolean> =
        haModel?.base?.observeValue("Refrigeration.Common.Setting.SmartHygiene.SuppressCriticalOdor") ?: Observable.just(false)

    /**
     * Appliance value stream for the master toggle, fed into enabledProperty by initialize(); a
     * constant false without haModel.
     */
    private fun isSmartHygieneEnabled(): Observable<Boolean> =
        haModel?.base?.observeValue("Refrigeration.Common.Setting.SmartHygiene.Enabled") ?: Observable.just(false)
}
