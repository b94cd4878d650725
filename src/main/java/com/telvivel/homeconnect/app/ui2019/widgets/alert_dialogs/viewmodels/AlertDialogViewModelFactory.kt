/*
 * Turns an AlertDialogData into a matching view model by switching on its type and handing it to
 * one private builder per dialog kind. Each builder checks that the data has the concrete class it
 * needs; if not, it logs an error and returns null. Otherwise it builds the view model from the
 * data and the injected event bus, resource helper, REST client or tracking manager. createDialog
 * logs a warning for a null result and passes it on, so callers must handle null.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.app.app_review.RequestReviewDialogType
import com.telvivel.homeconnect.app.app_review.ReviewDialogViewModel
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionAlertViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionViewModelImpl
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialogType
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

/** Implementation of AlertDialogFactory. */
class AlertDialogViewModelFactory(
    private val eventBus: EventBus,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager
) : AlertDialogFactory {

    /**
     * Only the class of the data is checked here; the view model is built from the resource helper
     * alone, so nothing from the data reaches it.
     */
    private fun createBurnProtectionDialog(data: AlertDialogData): BurnProtectionViewModel? {
        // Data whose type tag names one kind but whose class belongs to another lands here;
        // returning null instead of throwing lets createDialog log it and report null.
        if (data !is BurnProtectionAlertViewModel) {
            getLoggerFor(this).error(
                "Tried to create a BurnProtectionAlertDialog " +
                    "without passing an object of BurnProtectionAlertDialogData."
            )
            return null
        }
        return BurnProtectionViewModelImpl(resourceHelper)
    }

    private fun createCustomDialog(data: AlertDialogData): CustomAlertDialogViewModel? {
        if (data !is CustomAlertDialogData) {
            getLoggerFor(this).error(
                "Tried to create a CustomAlertDialog " +
                    "without passing an object of CustomAlertDialogData."
            )
            return null
        }
        return CustomAlertDialogViewModel(data, resourceHelper)
    }

    private fun createDeregisterDialog(data: AlertDialogData): DeregisterHomeApplianceViewModel? {
        if (data !is DeregisterHomeApplianceAlertDialogData) {
            getLoggerFor(this).error(
                "Tried to create a DeregisterHomeApplianceAlertDialog " +
                    "without passing an object of DeregisterHomeApplianceAlertDialogData."
            )
            return null
        }
        // This builder takes the widest set of collaborators: the data, then the resource helper,
        // REST client, event bus and tracking manager, in this constructor order.
        return DeregisterHomeApplianceViewModel(
            data, resourceHelper, restClient, eventBus, trackingManager
        )
    }

    private fun createEditTextDialog(data: AlertDialogData): EditTextAlertDialogViewModel? {
        if (data !is EditTextAlertDialogData) {
            getLoggerFor(this).error(
                "Tried to create a EditTextAlertDialog " +
                    "without passing an object of EditTextAlertDialogData."
            )
            return null
        }
        return EditTextAlertDialogViewModel(data, resourceHelper)
    }

    private fun createErrorDialog(data: AlertDialogData): ErrorAlertDialogViewModel? {
        if (data !is ErrorAlertDialogData) {
            getLoggerFor(this).error(
                "Tried to create a ErrorAlertDialog " +
                    "without passing an object of ErrorAlertDialogData."
            )
            return null
        }
        return ErrorAlertDialogViewModel(data, resourceHelper)
    }

    private fun createPairingDialog(
        data: AlertDialogData
    ): HomeAppliancePairingAlertDialogViewModel? {
        if (data !is HomeAppliancePairingAlertDialogData) {
            getLoggerFor(this).error(
                "Tried to create a EditTextAlertDialog " +
                    "without passing an object of EditTextAlertDialogData."
            )
            return null
        }
        return HomeAppliancePairingAlertDialogViewModel(data, resourceHelper)
    }

    private fun createLoginRegistrationDialog(data: AlertDialogData): LoginRegistrationAlertDialogViewModel? {
        if (data !is LoginRegistrationAlertDialogData) {
            getLoggerFor(this).error(
                "Tried to create a LoginRegistrationAlertDialog " +
                    "without passing an object of LoginRegistrationAlertDialogData."
            )
            return null
        }
        // Only the resume action is taken from the data; every other input comes from the injected
        // services.
        return LoginRegistrationAlertDialogViewModel(
            trackingManager, eventBus, resourceHelper, data.resumeAction
        )
    }

    private fun createAppReviewDialog(data: AlertDialogData): ReviewDialogViewModel? {
        // This check is against RequestReviewDialogType, and, as in the burn protection builder,
        // the data is not passed to the view model.
        if (data !is RequestReviewDialogType) {
            getLoggerFor(this).error(
                "Tried to create a RequestAppReviewAlertDialog " +
                    "without passing an object of RequestAppReviewAlertDialogData."
            )
            return null
        }
        return ReviewDialogViewModel(eventBus, resourceHelper)
    }

    /**
     * For example, data whose type is ERROR but which is a CustomAlertDialogData goes to
     * createErrorDialog. It fails the class check there, which logs an error; this method then
     * logs a warning and returns null.
     */
    override fun createDialog(dialogData: AlertDialogData): AlertDialogModel? {
        // Because this when is used as an expression, it must cover every AlertDialogType value,
        // so a new enum value needs a branch and a builder here.
        val dialog = when (dialogData.type) {
            AlertDialogType.LOGIN_REGISTRATION -> createLoginRegistrationDialog(dialogData)
            AlertDialogType.ERROR -> createErrorDialog(dialogData)
            AlertDialogType.CUSTOM -> createCustomDialog(dialogData)
            AlertDialogType.DEREGISTER_HOME_APPLIANCE -> createDeregisterDialog(dialogData)
            AlertDialogType.REQUEST_APP_REVIEW -> createAppReviewDialog(dialogData)
            AlertDialogType.EDIT_TEXT -> createEditTextDialog(dialogData)
            AlertDialogType.HA_PAIRING -> createPairingDialog(dialogData)
            AlertDialogType.BURN_PROTECTION -> createBurnProtectionDialog(dialogData)
        }
        // A null here can only come from a failed class check in a builder, so this warning
        // follows that builder's error log.
        if (dialog == null) {
            getLoggerFor(this).warn("Dialog data of type ${dialogData.type} is not supported by this factory.")
        }
        return dialog
    }
}
