/*
 * Builds an Apply button for a MyCoffee program. The command is created only when the appliance
 * exposes the selected-program property. Running it reads the currently selected program's
 * MyCoffeeName option to get an input length limit, then posts an edit-text alert dialog on the
 * event bus. Confirming the dialog selects the chosen program with SlotUsed set and the entered
 * name, which is upper-cased unless the appliance brand is Bosch. Each createAction call builds a
 * fresh command through createCommand.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.EditTextAlertDialogData
import com.telvivel.homeconnect.app.utils.InputValidators
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ProductBrand
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.StringValueDescription
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.validation.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import java.util.Locale

class MyCoffeeApplyControl(
        private val homeApplianceModel: HomeApplianceModel,
        private val chosenProgram: ProgramDescription,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val chosenProgramCoffeeName: String
) : ButtonFactory {

    override fun createCommand(): Command? {
        // This checks only that the property exists. Its value is read again each time the command
        // runs, so the dialog uses the selection current at that moment.
        val selectedProgramRead = homeApplianceModel.base.getProperty<Any>("BSH.Common.Root.SelectedProgram")
        if (selectedProgramRead == null) {
            return null
        } else {
            val functionCommand = FunctionCommand(Func1<Any?, Observable<*>> { _ ->
                val selectedProgramOpt = homeApplianceModel.base.getValue<ProgramDescription>("BSH.Common.Root.SelectedProgram")
                if (selectedProgramOpt != null) {
                    // This stays 0 when the option is missing or its description is not a
                    // StringValueDescription. That 0 is then passed to the dialog as its maximum
                    // input length.
                    var myCoffeeNameSize = 0

                    val selectedOption = selectedProgramOpt.options.get("ConsumerProducts.CoffeeMaker.Option.MyCoffeeName")
                    selectedOption?.valueDescription?.let {
                        if (it is StringValueDescription) {
                            myCoffeeNameSize = it.maxLength().get().toInt()
                        }
                    }
                    // The dialog is posted only when a program is currently selected. Otherwise
                    // running the command has no effect.
                    showApplyDialog(
                            InputValidators.invalidCharactersValidator(resourceHelper.getString(R.string.coffeemaker_character_validation_invalid_characters)),
                            myCoffeeNameSize
                    )
                }
                // The returned observable emits nothing. The command's only work is the side
                // effect of posting the dialog.
                Observable.empty<Any>()
            })
            return functionCommand
        }
    }

    override fun createAction(style: Int): SectionItem? {
        // A null command, which happens when the selected-program property is absent, means no
        // action is returned.
        val command = createCommand()
        if (command != null) {
            return ControlAction(resourceHelper.getString(R.string.multicontrolpanel_apply_button), command, style)
        }
        return null
    }

    private fun showApplyDialog(
            chosenProgramCoffeeNameValidator: ObservableValue<String>,
            chosenProgramSize: Int
    ) {

        val applyDialogData = EditTextAlertDialogData(
                title = resourceHelper.getString(R.string.coffeemaker_alertview_apply_mycoffee_title),
                description = resourceHelper.getString(R.string.coffeemaker_alertview_apply_mycoffee_message),
                editTextMaxInputLength = chosenProgramSize,
                null,
                2,
                editText = chosenProgramCoffeeName,
                editTextValidator = chosenProgramCoffeeNameValidator,
                primaryButtonName = resourceHelper.getString(R.string.coffeemaker_alertview_save_mycoffee_button_title),
                primaryButtonAction = Action1<String> { placeholder ->
                    val programOptions = HashMap<String, Any?>()
                    // SlotUsed is the same key that MyCoffeeProgramControl observes when it
                    // decides whether its button is enabled.
                    programOptions["ConsumerProducts.CoffeeMaker.Option.SlotUsed"] = true
                    programOptions["ConsumerProducts.CoffeeMaker.Option.MyCoffeeName"] = formatMyCoffeeName(placeholder, isBoschBrand())
                    // This selects chosenProgram, the program given to this control, rather than
                    // the appliance's currently selected program, and passes the options built
                    // above.
                    homeApplianceModel.programActions.selectProgram(chosenProgram.key, programOptions, 5000)
                },
                secondaryButtonName = resourceHelper.getString(R.string.coffeemaker_alertview_cancel_mycoffee_button_title),
                secondaryButtonAction = Action0 {}
        )
        // The dialog appears only through a handler of ShowAlertDialogEvent on this bus. This
        // control never shows it directly.
        eventBus.post(ShowAlertDialogEvent(applyDialogData))
    }

    /**
     * Only Bosch appliances support lower case characters.
     * <p/>
     * For other brands the name is upper-cased.
     */
    private fun formatMyCoffeeName(userInputtedName: String?, supportsLowercasePattern: Boolean): String {
        // A null input yields an empty string. For example, "latte" becomes "LATTE" for non-Bosch
        // brands and stays "latte" for Bosch. Upper-casing uses the device's default locale, so
        // the result can differ between locales.
        return userInputtedName?.let {
            if (!supportsLowercasePattern) {
                userInputtedName.uppercase(Locale.getDefault())
            } else {
                userInputtedName
            }
        } ?: ""
    }

    private fun isBoschBrand(): Boolean {
        // Any brand other than ProductBrand.BOSCH counts as not supporting lower case, so its
        // names are upper-cased.
        return homeApplianceModel.applianceInformation.brand == ProductBrand.BOSCH
    }

}
