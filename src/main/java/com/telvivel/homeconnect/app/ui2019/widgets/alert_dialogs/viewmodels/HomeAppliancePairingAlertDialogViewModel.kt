/*
 * Turns a HomeAppliancePairingAlertDialogData into the AlertDialogContent that the dialog reads.
 * Each property is a getter, so resourceHelper looks the texts up again on every read. The
 * actions, icon, type text and tracking context are taken from the data object. The only write
 * goes back into that data object, through setPendingAction.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import rx.functions.Action0

class HomeAppliancePairingAlertDialogViewModel(
        private val dialogData: HomeAppliancePairingAlertDialogData,
        private val resourceHelper: ResourceHelper
) : AlertDialogContent {

    override val headline: String? get() = resourceHelper.getString(R.string.setup_pairing_alertview_title)

    /**
     * A fixed literal, returned as it is rather than looked up as a resource.
     */
    override val description: String get() = "Setup.Pairing.FoundAvailableHA"

    override val primaryAction: Action0 get() = dialogData.cancelButtonAction

    override val body: String? get() = resourceHelper.getString(R.string.setup_pairing_alertview_description)

    override val secondaryAction: Action0 get() = dialogData.cancelButtonAction

    override val dismissAction: Action0 get() = dialogData.pairButtonAction

    override val primaryButtonText: String? get() = resourceHelper.getString(R.string.setup_pairing_alertview_cancel_button_text)

    override val secondaryButtonText: String? get() = resourceHelper.getString(R.string.setup_pairing_alertview_confirmation_button_text)

    /**
     * Keeps the interface's default icon. The data's own icon is exposed separately through
     * getIcon.
     */
    override val iconResId: Int get() = super.iconResId

    fun getIcon(): Int = dialogData.icon

    fun getTypeText(): String = dialogData.typeText

    /**
     * Read from the discovery result on each call and may be null.
     */
    fun getVib(): String? = dialogData.discoveryResult.vib

    fun setPendingAction(action: Action0) {
        // Changes the shared data object, so every holder of that same instance sees the new
        // action.
        dialogData.pendingAction = action
    }

    /**
     * Rebuilt from the discovery result each time the property is read.
     */
    override val tracingContext: Map<String, Any> get() = TrackingHelper.getDiscoveryData(dialogData.discoveryResult)
}
