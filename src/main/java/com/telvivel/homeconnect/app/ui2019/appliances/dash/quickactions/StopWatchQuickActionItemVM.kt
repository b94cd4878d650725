/*
 * Drives the stop watch quick action on the appliance dashboard. A stop watch state stream is
 * built once and shared through an ObservableCache under fixed keys. An off flag and an elapsed
 * time are derived from that stream and feed the bottom indicator, the state text and the content
 * colour. A tap records the event and posts a control dialog event wrapping a StopWatchViewModel
 * that is fed the same time stream. refresh calls unsubscribeAll on that cache.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SimpleDialogViewModel
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.formatElapsedTime
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.viewmodels.StopWatchViewModel
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

/**
 * Stop watch specific quick action VM
 */
@Suppress("RemoveRedundantBackticks")
class StopWatchQuickActionItemVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val eventBus: EventBus,
    private val dao: DatabaseManager,
    private val context: Context,
    private val trackingManager: TrackingManager,
    private val userSettings: AppSettings,
    private val scheduler: Scheduler = Schedulers.computation()
) : QuickActionItem {

    override fun refresh() {
        observableCache.unsubscribeAll()
    }

    override fun getIdentifier(): String = "BSH.Common.Status.StopWatchState"

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = true

    /**
     * Shared by stopWatchState, stopWatchStateOff and stopWatchTime, each of which looks up its
     * stream by a string key, so any new derived stream needs its own unique key.
     */
    private val observableCache = ObservableCache()

    /**
     * The tile shows only when the start/pause/resume command is available and the appliance
     * operations report usable; RxUtils.andAllOf combines the two.
     */
    override fun observeDashVisibility(): Observable<Boolean> =
        RxUtils.andAllOf(
            homeApplianceModel.base.observeAvailable("BSH.Common.Command.StopWatchStartPauseResume"),
            homeApplianceModel.applianceOperations.isUsable()
        )

    /**
     * A null state is mapped to the Off enum value, so downstream observers never see null and a
     * missing status counts as off.
     */
    private fun stopWatchState(): Observable<String?> {
        return observableCache.getOrCreate("StopWatchQuickActionItemVM.stopWatchState") {
            @Suppress("RemoveExplicitTypeArguments")
            homeApplianceModel.base
                .observeValue<String>("BSH.Common.Status.StopWatchState")
                .map { it ?: "BSH.Common.EnumType.StopWatchState.Off" }
        }
    }

    // StopWatchState if off
    private fun stopWatchStateOff(): Observable<Boolean> {
        return observableCache.getOrCreate("StopWatchQuickActionItemVM.stopWatchStateOff") {
            stopWatchState()
                .map { it == "BSH.Common.EnumType.StopWatchState.Off" }
        }
    }

    /**
     * distinctUntilChanged stops repeated identical states from restarting the inner stream, and
     * switchMap drops the previous time source whenever the state changes. The Running state uses
     * observeRemainingTime on the injected scheduler, and any other state reads the stored time
     * value. A null time becomes 0.
     */
    private fun stopWatchTime(): Observable<Int> {
        return observableCache.getOrCreate("StopWatchQuickActionItemVM.stopWatchTime") {
            stopWatchState()
                .distinctUntilChanged()
                .switchMap { stopWatchState ->
                    if (stopWatchState != "BSH.Common.EnumType.StopWatchState.Running") {
                        homeApplianceModel.base.resetProperty("BSH.Common.Status.StopWatchTime" + false)
                        homeApplianceModel.base.observeValue<Int>("BSH.Common.Status.StopWatchTime")
                    } else {
                        homeApplianceModel.base.observeRemainingTime("BSH.Common.Status.StopWatchTime", false, scheduler)
                    }.map { it ?: 0 }
                }
        }
    }

    override fun getQuickActionName(): String = "BSH.Common.Command.StopWatchStartPauseResume"

    /**
     * Observable.just reads the feature name once, when this method is called, and a missing name
     * becomes an empty string.
     */
    override fun observeTitle(): Observable<String> =
        Observable.just(homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.Status.StopWatchTime").orEmpty())

    /**
     * Each tap builds a new StopWatchViewModel over the cached time stream and initializes it
     * before use. The click then wraps it in a SimpleDialogViewModel and posts the result as a
     * ControlDialogEvent.
     */
    override fun getClickAction(): (View) -> Unit = {
            trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
            val stopWatchViewModel = StopWatchViewModel(homeApplianceModel, dao, resourceHelper, userSettings, context, stopWatchTime())
                .apply { initialize() }
            val simpleDialogViewModel =
                SimpleDialogViewModel(resourceHelper, eventBus, stopWatchViewModel)
            eventBus.post(ControlDialogEvent(simpleDialogViewModel))
        }

    override fun observeIcon(): Observable<Drawable?> =
        homeApplianceModel.applianceInformation.observeFeatureIcon("BSH.Common.Status.StopWatchState").map { it }

    override fun observeEnabled(): Observable<Boolean> =
        homeApplianceModel.base.observeEnabled("BSH.Common.Command.StopWatchStartPauseResume")

    /**
     * Shown for every state except Off, and a null state counts as Off, so it also hides the
     * indicator.
     */
    override fun observeBottomIndicatorVisible(): Observable<Boolean> =
        stopWatchStateOff().not()

    override fun observeStateText(): Observable<String> =
        stopWatchTime().map { integer ->
            when {
                // Zero shows a single space instead of a formatted time: for example, 0 gives " "
                // while 75 goes through formatElapsedTime.
                integer == null || integer != 0 -> integer.formatElapsedTime(resourceHelper)
                else -> " "
            }
        }

    /**
     * Off uses the onSurfaceColor1 theme attribute and any other state uses primaryColor, both
     * resolved through resourceHelper.getColorInt.
     */
    override fun observeContentColor(): Observable<Int> {
        return stopWatchStateOff()
            .map { stopWatchStateOff ->
                resourceHelper.getColorInt(if (stopWatchStateOff) R.attr.onSurfaceColor1 else R.attr.primaryColor)
            }
    }
}
