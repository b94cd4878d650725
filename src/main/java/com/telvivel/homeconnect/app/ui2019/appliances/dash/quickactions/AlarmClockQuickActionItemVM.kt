/*
 * Drives the alarm-clock quick action on the appliance dash. It reads the remaining time of the
 * setting named by key and keeps that stream in a cache. Indicator visibility, state text and
 * content color are all derived from that one stream. A tap opens a duration picker dialog, posted
 * on the event bus, whose reset and start actions write the property back to the appliance.
 * refresh() calls unsubscribeAll on the cache that holds the time stream.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ComplexDurationDialogViewModel
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.formatElapsedTime
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.NumericValueDescription
import android.graphics.drawable.Drawable
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * scheduler defaults to the computation scheduler and is only handed to observeRemainingTime.
 */
open class AlarmClockQuickActionItemVM(private val resourceHelper: ResourceHelper,
                                  private val homeApplianceModel: HomeApplianceModel,
                                  private val eventBus: EventBus,
                                  private val key : String,
                                  private val trackingManager: TrackingManager,
                                  private val scheduler: Scheduler =  Schedulers.computation()): QuickActionItem {
    override fun getIdentifier(): String {
        return key
    }
    override fun getQuickActionName(): String {
        return "BSH.Common.Setting.AlarmClock"
    }


    /**
     * Stores the alarmTime stream under a fixed string key, so repeated calls to alarmTime() ask
     * the cache for the same entry instead of building a new pipeline each time.
     */
    private val observableCache = ObservableCache()

    /**
     * A null remaining time becomes 0, so every mapper below treats an unknown time the same as no
     * alarm set.
     */
    private fun alarmTime() =
            observableCache.getOrCreate("AlarmClockQuickActionItemVM.alarmTime") {
                homeApplianceModel.base.observeRemainingTime(key, true, scheduler = scheduler)
                        .map { it ?: 0 }
            }

    override fun observeBottomIndicatorVisible(): Observable<Boolean> =
            alarmTime().map { it > 0 }

    /**
     * Zero yields a single space, so the text is never empty; any positive value, for example 90,
     * is formatted by formatElapsedTime.
     */
    override fun observeStateText(): Observable<String> =
            alarmTime().map { if (it == 0) " " else it.formatElapsedTime(resourceHelper) }

    /**
     * The icon always comes from the fixed alarm-clock feature id, not from key.
     */
    override fun observeIcon(): Observable<Drawable?> =
            homeApplianceModel.applianceInformation.observeFeatureIcon("BSH.Common.Setting.AlarmClock").map { it }


    override fun observeContentColor(): Observable<Int> =
            alarmTime().map {
                // For example, 120 selects the primary color and 0 selects onSurfaceColor1.
                resourceHelper.getColorInt(if (it > 0) R.attr.primaryColor else R.attr.onSurfaceColor1)
            }

    override fun observeTitle(): Observable<String> {
        return Observable.just(homeApplianceModel.applianceInformation.getFeatureName(key).orEmpty())
    }

    override fun observeEnabled(): Observable<Boolean> =
        homeApplianceModel.base.observeWriteable(key)

     /**
      * The dialog is built only when the property exists and its value description casts to
      * NumericValueDescription<Int>; otherwise the tap does nothing, and no tracking is sent
      * either.
      */
     override fun getClickAction(): (View) -> Unit = {
         val property = homeApplianceModel.base.getProperty<Int>(key)
         @Suppress("UNCHECKED_CAST")
         (property?.valueDescription as? NumericValueDescription<Int>)?.apply {
             trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
             val closeObservable = Observable.just(resourceHelper.getString(R.string.control_dialog_complex_timepicker_close_button_title))
             val resetObservable = Observable.just(resourceHelper.getString(R.string.control_dialog_complex_timepicker_reset_button_title))
             val startObservable = Observable.just(resourceHelper.getString(R.string.control_dialog_complex_timepicker_start_button_title))

             // Bounds fall back to 0 and 86400 with step 1 when the description reports null. The
             // initial value is the current property value if it is positive, else 60: a current
             // value of 0 gives 60, and 300 stays 300.
             val timePickerDialogViewModel = ComplexDurationDialogViewModel(resourceHelper,
                     eventBus,
                     max().observe().map { it ?: 86_400 }, // a day by default
                     min().observe().map { it ?: 0},
                     stepSize().observe().map { it ?: 1},
                     Action1 {
                         // Reset writes 0 to the property, which the mappers above show as no
                         // alarm.
                         homeApplianceModel.base.changeProperty(key, 0)
                     },
                     Action1 {
                        // Start writes the value picked in the dialog.
                        homeApplianceModel.base.changeProperty(key, it)
                     },
                     observeTitle(),
                     Observable.just(homeApplianceModel.applianceInformation.getFeatureName(key)),
                     closeObservable,
                     resetObservable,
                     startObservable,
                     property?.value()?.get()?.takeIf { it > 0 } ?: 60)
            // Posting is the only way the dialog reaches the screen, because this view model holds
            // no view.
            eventBus.post(ControlDialogEvent(timePickerDialogViewModel))
        }
    }

    /**
     * Accepts every appliance group.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = true

    /**
     * Combines the flag for key with the appliance's usability stream through RxUtils.andAllOf.
     */
    override fun observeDashVisibility(): Observable<Boolean> =
            RxUtils.andAllOf(
                    homeApplianceModel.base.observeFlag(key),
                    homeApplianceModel.applianceOperations.isUsable())

    override fun refresh() {
        observableCache.unsubscribeAll()
    }
}
