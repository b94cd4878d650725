/*
 * Builds the stop button for the control panel. createCommand wraps the appliance's abort command
 * in a FunctionCommand, and createAction gives it a title and wraps it in a ControlAction. On each
 * click the code reads the current operation state. It then either writes the abort property at
 * once or posts an alert dialog event whose OK callback does the same write. Both methods return
 * null when the appliance has no abort command description, so callers that chain with ?.let leave
 * the button out.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1
import rx.functions.Action0

class AbortProgramButton(private val applianceModel: HomeApplianceModel,
                         private val resourceHelper: ResourceHelper,
                         private val eventBus: EventBus,
                         private val featureToggleProvider: FeatureToggleProvider) : ButtonFactory {
    override fun createCommand(): Command? {
        val abortProgramCommand =
            applianceModel.base.getCommandDescription<Any>("BSH.Common.Command.AbortProgram")
        // The inner return exits createCommand itself, with the same value the let block would
        // yield.
        return abortProgramCommand?.let {
            return FunctionCommand(Func1<Any, Observable<*>> {
                // This is read on every click, not when the command is built, so the choice
                // follows the state at the moment of the tap.
                val operationState = applianceModel.base.getValue<String>("BSH.Common.Status.OperationState")
                // Coffee makers and delayed starts abort without asking for confirmation
                if (applianceModel.applianceInformation.group == HomeApplianceGroup.COFFEE_MAKER || operationState == "BSH.Common.EnumType.OperationState.DelayedStart") {
                    // The second argument to setProperty is passed as true, as in every call
                    // here.
                    applianceModel.base.setProperty("BSH.Common.Command.AbortProgram", true)
                } else {
                    // This only posts the dialog. Nothing is written until the user confirms, and
                    // cancelling runs NoOpCallback.
                    showAbortConfirmation()
                }
                // Completes without items, because the work is done as a side effect above.
                Observable.empty<Any>()
            }, applianceModel.base.observeWritable("BSH.Common.Command.AbortProgram"))
        }
    }

    override fun createAction(style: Int): SectionItem? {
        // Null when createCommand is null, that is, when there is no abort command description.
        return this.createCommand()?.let {
            val abortButtonTitle = resourceHelper.getString(R.string.multicontrolpanel_stop_button)
            ControlAction(
                abortButtonTitle,
                it,
                style
            )
        }
    }

    private fun showAbortConfirmation() {
        val eventData = CustomAlertDialogData(
            resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_title),
            resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_message),
            resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
            Action0 { applianceModel.base.setProperty("BSH.Common.Command.AbortProgram", true) },
            resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
            NoOpCallback)

        eventBus.post(ShowAlertDialogEvent(eventData))
    }

    /**
     * Cancel callback for the dialog. It does nothing, so cancelling writes no property.
     */
    internal object NoOpCallback : Action0 {
        override fun call() {
        }
    }
}
