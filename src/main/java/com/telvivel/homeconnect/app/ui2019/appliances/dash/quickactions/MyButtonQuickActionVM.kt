/*
 * Builds the "My Button" quick action, offered for every appliance group and shown once the
 * appliance is usable and its favorites report the MY_BUTTON slots type. At construction it asks
 * the REST client for the appliance's favorites and writes the outcome into slotsTypeState, whose
 * observed value feeds observeDashVisibility. A tap records a tracking event and posts a
 * navigation event carrying the appliance key instead of navigating itself. Title, icon, color and
 * enabled state are fixed single-value streams, and refresh does nothing, so the favorites lookup
 * runs once per instance.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.SlotsType
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable

class MyButtonQuickActionVM(
    private val resourceHelper: ResourceHelper,
    private val homeApplianceModel: HomeApplianceModel,
    private val eventBus: EventBus,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager
) : QuickActionItem {

    companion object {
        /**
         * Returned as the quick action name.
         */
        const val MY_BUTTON_QUICK_ACTION_ID = "MY_BUTTON_QUICK_ACTION_ID"
    }

    // Set by the favorites request started in init; declared first, as a request that completes
    // at once sets it from within init
    private val slotsTypeState = Value2.create(false)

    /**
     * The appliance key read here is the one sent to fetchFavorites; since refresh is empty, this
     * is the only place the lookup starts.
     */
    init {
        val haId = homeApplianceModel.applianceInformation.key
        refreshMyButtonState(haId)
    }

    /**
     * Both callbacks write the state: only a result whose slotsType equals MY_BUTTON sets true,
     * while a null slots type, any other type or a failed request sets false, so the tile stays
     * hidden unless a matching result arrives.
     */
    private fun refreshMyButtonState(haId: String) {
        restClient.fetchFavorites(haId)
            .done { result ->
                val slotsType = result.slotsType
                if (slotsType != null && slotsType == SlotsType.MY_BUTTON) {
                    slotsTypeState.set(true)
                } else {
                    slotsTypeState.set(false)
                }
            }.fail {
                slotsTypeState.set(false)
            }
    }

    override fun getQuickActionName(): String = MY_BUTTON_QUICK_ACTION_ID

    override fun getIdentifier(): String = "MyButton"

    override fun observeTitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.my_button_quick_action_title))

    /**
     * Visibility turns true only when usability and the favorites state are combined by
     * RxUtils.andAllOf after a MY_BUTTON result has set the state.
     */
    override fun observeDashVisibility() = RxUtils.andAllOf(homeApplianceModel.applianceOperations.isUsable(), slotsTypeState.observe())

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = true

    override fun observeEnabled() = Observable.just(true)

    /**
     * No bottom indicator is shown for this action.
     */
    override fun observeBottomIndicatorVisible() = Observable.just(false)

    override fun observeQuickActionItem() = super.observeQuickActionItem()

    /**
     * Navigation is requested through the event bus with a NavigateToDirectionEvent built by
     * HomeNavDirections.toMyButton from the appliance key.
     */
    override fun getClickAction(): (View) -> Unit = {
        trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
        val args = HomeNavDirections.toMyButton(homeApplianceModel.applianceInformation.key)
        eventBus.post(NavigateToDirectionEvent(args))
    }

    override fun observeStateText(): Observable<String> = Observable.just(null)

    /**
     * The color is fixed to onSurfaceColor1 because this action has no on/off state.
     */
    override fun observeContentColor(): Observable<Int> = Observable.just(resourceHelper.getColorInt(R.attr.onSurfaceColor1))

    override fun observeIcon(): Observable<Drawable?> = Observable.just(resourceHelper.getDrawableById(R.drawable.set_feature_quickaction_icon))

    override fun trackQuickActionTap(trackingManager: TrackingManager, applianceTrackingContextData: Map<String, Any>) =
        super.trackQuickActionTap(trackingManager, applianceTrackingContextData)

    override fun refresh() {
        // Nothing to do
    }
}
