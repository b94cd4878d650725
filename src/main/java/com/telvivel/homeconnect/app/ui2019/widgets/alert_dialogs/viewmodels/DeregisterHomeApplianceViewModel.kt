/*
 * Builds the confirmation dialog for removing a home appliance, with its texts taken from string
 * resources. Cancel is the primary button, and the confirm button does nothing on its own. The
 * removal runs in dismissAction, which tracks the event, calls the server, and then either runs
 * finalAction or posts an error dialog on the event bus.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0

class DeregisterHomeApplianceViewModel(
        private val dialogData: DeregisterHomeApplianceAlertDialogData,
        private val resourceHelper: ResourceHelper,
        private val restClient: RestClient,
        private val eventBus: EventBus,
        private val trackingManager: TrackingManager
) : AlertDialogContent {
    override val headline: String?
        get() = resourceHelper.formatResString(R.string.settings_modal_remove_appliance_title, dialogData.homeApplianceName)
    /**
     * The superuser message is used only when both flags hold; a superuser with no normal users
     * gets the plain message.
     */
    override val body: String?
        get() = if (dialogData.hasNormalUsers && dialogData.isAccountSuperUser) {
            resourceHelper.getString(R.string.settings_superuser_modal_remove_appliance_message_superuser)
        } else {
            resourceHelper.getString(R.string.settings_superuser_modal_remove_appliance_message)
        }
    override val primaryButtonText: String?
        get() = resourceHelper.getString(R.string.settings_superuser_modal_remove_appliance_cancel)

    override val secondaryButtonText: String?
        get() = resourceHelper.getString(R.string.settings_superuser_modal_remove_appliance_ok)
    /**
     * Returns a non-null action that does nothing, so the confirm slot has an action of its own
     * that has no effect.
     */
    override val secondaryAction: Action0?
        get() = EmptyAction
    object EmptyAction : Action0 {
        override fun call() {
            // do nothing
        }
    }

    /**
     * Removal runs on dismiss: it tracks the event, deregisters the appliance on the server, and
     * on success runs finalAction.
     */
    override val dismissAction: Action0?
        get() = object : Action0 {
            override fun call() {
                // Tracking runs before the request, so it is recorded whether the removal succeeds
                // or fails.
                trackingManager.trackActionWithData(dialogData.trackingAction, dialogData.tracingContext)
                // The request carries a new HomeApplianceData with only productTypeName set, taken
                // from applianceIdentifier.
                restClient.removeRegistration(HomeApplianceData().apply { productTypeName = dialogData.applianceIdentifier }).done({
                    dialogData.finalAction.invoke()
                }).fail({ e ->
                    if (ErrorUtils.matchesAnyErrorCode(e, HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.value)) {
                        // Only ICORE_UNEXPECTED_ERROR gets the removal-specific title and message;
                        // other errors keep their own.
                        e.setMessageResource(R.string.settings_appliances_remove_icore_error_message)
                        e.setTitleResource(R.string.settings_appliances_remove_icore_error_title)
                    }
                    // Every failure, whether rewritten or not, is shown through an
                    // ErrorAlertDialogData posted on the event bus.
                    eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(e)))
                })
            }
        }
}
