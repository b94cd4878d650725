/*
 * Offers a dashboard tile, only for cook processors, that opens the QR scanner. Title, icon,
 * colour and the hidden bottom indicator are fixed values. Visibility and enabled state both
 * follow the appliance's usability. A tap records tracking and then posts a navigation event on
 * the EventBus. No state is cached, so refresh has nothing to clear.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable

internal class QrScannerQuickActionItemVM (
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager
) : QuickActionItem {

    override fun observeTitle(): Observable<String> {
        return Observable.just(resourceHelper.getString(R.string.qrscanner_title_label))
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        return homeApplianceModel.applianceOperations.isUsable()
    }

    override fun supportsGroup(group: HomeApplianceGroup): Boolean {
        // The tile is offered only for the COOK_PROCESSOR group.
        return group in listOf(HomeApplianceGroup.COOK_PROCESSOR)
    }

    override fun observeEnabled(): Observable<Boolean> {
        return homeApplianceModel.applianceOperations.isUsable()
    }

    override fun observeBottomIndicatorVisible(): Observable<Boolean> {
        return Observable.just(false)
    }

    override fun observeQuickActionItem(): Observable<QuickActionItemModel> {
        return super.observeQuickActionItem()
    }

    /**
     * The navigation event is built first, but tracking is recorded before the event is posted.
     */
    override fun getClickAction(): (View) -> Unit = {
        NavigateToDirectionEvent(HomeNavDirections.toQrScanner())
            .also { navigateEvent ->
                trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
                eventBus.post(navigateEvent)
            }
    }

    override fun observeStateText(): Observable<String> {
        // Emits a single null, so the tile has no state text.
        return Observable.just(null)
    }

    override fun observeContentColor(): Observable<Int> {
        return Observable.just(resourceHelper.getColorInt(R.attr.onSurfaceColor1))
    }

    override fun observeIcon(): Observable<Drawable?> {
        return Observable.just(resourceHelper.getDrawableById(R.drawable.qr_scan_icon))
    }

    override fun trackQuickActionTap(trackingManager: TrackingManager, applianceTrackingContextData: Map<String, Any>) {
        super.trackQuickActionTap(trackingManager, applianceTrackingContextData)
    }

    override fun getQuickActionName(): String {
        return "QR_SCANNER_QUICK_ACTION_ID"
    }

    /**
     * Empty because this item holds no subscriptions or cached observables.
     */
    override fun refresh() {
    }

    override fun getIdentifier(): String {
        return "QR Scanner"
    }
}
