/*
 * Turns one command feature of an appliance, keyed by commandFeatureKey, into a dashboard quick
 * action. Title, visibility, enabled state and icon come from the appliance model. The colour is
 * fixed, the state text is null and the bottom indicator is hidden. A tap tracks the action, sets
 * the command property to true and posts success or error feedback on the event bus, depending on
 * whether the set call returned true.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowFeedbackViewEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.FeedbackType
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import rx.Observable

class CommandQuickActionItemVM(
        private val resourceHelper: ResourceHelper,
        private val homeApplianceModel: HomeApplianceModel,
        private val eventBus: EventBus,
        private val trackingManager: TrackingManager,
        private val commandFeatureKey: String) : QuickActionItem {

    /**
     * orEmpty keeps the title non-null when the feature has no name.
     */
    override fun observeTitle(): Observable<String> = Observable.just(homeApplianceModel.applianceInformation.getFeatureName(commandFeatureKey).orEmpty())

    /**
     * Visibility depends on two streams: the appliance being usable and the command being allowed.
     */
    override fun observeDashVisibility(): Observable<Boolean>
        = RxUtils.andAllOf(homeApplianceModel.applianceOperations.isUsable(), homeApplianceModel.base.observeAllowed(commandFeatureKey))

    /**
     * The name and the identifier are both the command key.
     */
    override fun getQuickActionName(): String = commandFeatureKey

    override fun observeEnabled(): Observable<Boolean> = homeApplianceModel.base.observeEnabled(commandFeatureKey)

    override fun observeBottomIndicatorVisible() = Observable.just(false)

    /**
     * Left empty because every value is read through observables.
     */
    override fun refresh() {
    }

    // Sends the command and reports the outcome as a feedback event
    override fun getClickAction(): (View) -> Unit = {
            trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
            if (homeApplianceModel.base.setProperty(commandFeatureKey, true)) {
                // Taken only when setProperty returned true.
                eventBus.post(
                        ShowFeedbackViewEvent(
                                resourceHelper.getString(R.string.command_quick_action_sent_success),
                                FeedbackType.SUCCESS_ADDED))
            } else {
                // Taken when setProperty returned false.
                eventBus.post(
                        ShowFeedbackViewEvent(
                                resourceHelper.getString(R.string.command_quick_action_sent_error),
                                FeedbackType.ERROR))
            }
        }

    override fun observeQuickActionItem() = super.observeQuickActionItem()

    /**
     * Emits a single null, so subscribers must accept a null state text.
     */
    override fun observeStateText(): Observable<String> = Observable.just(null)

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = true

    override fun getIdentifier() = commandFeatureKey

    /**
     * Taken from a theme attribute and not from the command's state.
     */
    override fun observeContentColor(): Observable<Int> = Observable.just(resourceHelper.getColorInt(R.attr.onSurfaceColor1))

    /**
     * map { it } passes each icon through unchanged.
     */
    override fun observeIcon(): Observable<Drawable?> = homeApplianceModel.applianceInformation.observeFeatureIcon(commandFeatureKey).map { it }

    override fun trackQuickActionTap(trackingManager: TrackingManager, applianceTrackingContextData: Map<String, Any>) {
        super.trackQuickActionTap(trackingManager, applianceTrackingContextData)
    }
}
