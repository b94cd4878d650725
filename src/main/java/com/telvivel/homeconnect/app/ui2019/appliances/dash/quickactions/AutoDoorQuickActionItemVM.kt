/*
 * Merges the partly-open-door and open-door command quick actions of an oven into one auto-door
 * quick action for the dash. Each supported command contributes its item while visible, and these
 * merge into a list. With exactly one visible item, title, enabled state, icon and click come from
 * it; otherwise defaults apply and a tap opens a dialog fed the whole list. A subscription made at
 * construction caches the single item for clicks and identifiers until refresh unbinds it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.control_dialogs.listdialog.AutoDoorControlDialogViewModel
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.schedulers.Schedulers

class AutoDoorQuickActionItemVM(
        private val resourceHelper: ResourceHelper,
        private val homeApplianceModel: HomeApplianceModel,
        private val eventBus: EventBus,
        private val trackingManager: TrackingManager,
        scheduler: Scheduler = Schedulers.computation()) : QuickActionItem {

    /**
     * The order here sets the order of items in the combined list.
     */
    private val actionCommandIds = listOf("BSH.Common.Command.PartlyOpenDoor", "BSH.Common.Command.OpenDoor")
    private var activeQuickActionId: String? = null
    private val subscriptionHolder = LoggingBinder()
    private var currentQuickAction: QuickActionItemModel? = null

    private val quickActions: Observable<List<QuickActionItemModel>>

    init {
        val commandQuickActions = actionCommandIds.map { commandId ->
            CommandQuickActionItemVM(resourceHelper, homeApplianceModel, eventBus, trackingManager, commandId)
        }

        // Only commands whose supportsGroup accepts this appliance's group are observed, but all
        // of them are refreshed on unsubscribe.
        val supportedQuickActions = commandQuickActions
                .filter { it.supportsGroup(homeApplianceModel.applianceInformation.group) }

        // A quick action contributes its item only while it is visible on the dash, otherwise null
        val quickActionObservables = if (supportedQuickActions.isEmpty()) {
            emptyList()
        } else {
            supportedQuickActions.map { quickAction ->
                quickAction.observeDashVisibility()
                        .distinctUntilChanged()
                        .switchMap { if (it) quickAction.observeQuickActionItem() else Observable.just(null) }
            }
        }
        // Hidden commands emit null and are dropped, so two visible commands give a list of two,
        // which singleQuickAction turns into null.
        quickActions = Observable.combineLatest(quickActionObservables) { quickActionArray ->
            quickActionArray.mapNotNull { it as QuickActionItemModel? }
        }
                .doOnUnsubscribe { commandQuickActions.forEach { it.refresh() } }

        // Both fields are read synchronously by getClickAction and getIdentifier, so they hold the
        // last value seen here.
        subscriptionHolder.trackOn(singleQuickAction(), Action1 { quickAction ->
            currentQuickAction = quickAction
            // Looks up the command whose name equals the item's identifier; with no single item
            // this is null and getIdentifier falls back.
            activeQuickActionId = supportedQuickActions.find { it.getQuickActionName() == quickAction?.identifier }?.getIdentifier()
        }, scheduler, scheduler)
    }

    // Emits the quick action when exactly one is available, otherwise null
    private fun singleQuickAction() = quickActions
            .map { if (it.size == 1) it.first() else null }

    /**
     * Unbinding stops updates, but the cached item and identifier keep their last values.
     */
    override fun refresh() = subscriptionHolder.unbindAll()

    override fun observeTitle(): Observable<String> = singleQuickAction().map {
        (it?.title ?: resourceHelper.getString(R.string.auto_door_control_dialog_title)).orEmpty()
    }

    /**
     * Visible while at least one command item is visible.
     */
    override fun observeDashVisibility() = quickActions.map { it.isNotEmpty() }
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = homeApplianceGroup == HomeApplianceGroup.OVEN

    /**
     * Zero or several items count as enabled, so the dialog path stays reachable.
     */
    override fun observeEnabled() = singleQuickAction().map { it?.enabled ?: true }
    override fun observeBottomIndicatorVisible() = Observable.just(false)
    /**
     * With a cached item the tap is delegated to it; otherwise a tap is tracked and the dialog is
     * posted on the event bus.
     */
    override fun getClickAction(): (View) -> Unit = { view ->
        currentQuickAction
                ?.run { clickAction(view) }
                ?: run {
                    trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
                    eventBus.post(ControlDialogEvent(AutoDoorControlDialogViewModel(resourceHelper, eventBus, quickActions)))
                }
    }

    override fun observeStateText(): Observable<String> = Observable.just(null)
    override fun getIdentifier() = activeQuickActionId ?: "QuickAction.AutoDoor"
    override fun getQuickActionName() = "QuickAction.AutoDoor"
    override fun observeContentColor() = Observable.just(resourceHelper.getColorInt(R.attr.onSurfaceColor1))

    /**
     * Falls back to the open-door feature icon whenever there is no single item or it has no icon.
     */
    override fun observeIcon(): Observable<Drawable?> = Observable.combineLatest(singleQuickAction(),
            homeApplianceModel.applianceInformation.observeFeatureIcon("BSH.Common.Command.OpenDoor")) { quickAction, openDoorCommandIcon ->
        quickAction?.icon ?: openDoorCommandIcon
    }
}
