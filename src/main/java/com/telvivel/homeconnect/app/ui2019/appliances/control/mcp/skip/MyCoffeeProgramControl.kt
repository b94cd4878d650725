/*
 * Builds the add-to-playlist button for a MyCoffee program. Running its command reads the
 * DisplayName option's length limit from the currently selected program. It binds the given coffee
 * name to a validated writable value and posts an edit-text dialog whose OK action saves the
 * entered name as a playlist entry. The command's enabled state is a live combination of three
 * appliance values (slot used, local control, operation state) with lookups in the cleaning and
 * MyCoffee program groups. The button label is also live: it appends the playlist entry count
 * while playlist mode is on.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.skip

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextDialogViewModel
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerPlaylistViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.InputValidators
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isTrue
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.StringValueDescription
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import ma.bindings.validation.BindingValidators
import ma.bindings.validation.PropertyBinding
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3

class MyCoffeeProgramControl(
        private val homeApplianceModel: HomeApplianceModel,
        private val homeApplianceViewModel: CoffeeMakerViewModel,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val chosenProgram: ProgramDescription,
        private val chosenProgramCoffeeName: String
) : ButtonFactory {

    /**
     * These are the two group keys searched by containsProgramKey. Programs from both groups are
     * merged before matching.
     */
    private val coffeeNameGroups = listOf("ConsumerProducts.CoffeeMaker.Group.MyCoffee", "ConsumerProducts.CoffeeMaker.ProgramGroup.MyCoffee")

    /**
     * Matches programs by key. A null on either side counts as no match.
     */
    private class SelectedProgramMatcher(
            private val selectedProgram: ProgramDescription?
    ) : Func1<ProgramDescription?, Boolean?> {
        override fun call(listProgram: ProgramDescription?): Boolean {
            if (listProgram != null && selectedProgram != null) {
                return listProgram.key == selectedProgram.key
            }

            return false
        }
    }

    /**
     * Performs the same key comparison as SelectedProgramMatcher and is used for the cleaning
     * program-group lookup.
     */
    private class SelectedProgramGroupMatcher(
            private val selectedProgram: ProgramDescription?
    ) : Func1<ProgramDescription?, Boolean?> {
        override fun call(listProgram: ProgramDescription?): Boolean {
            if (listProgram != null && selectedProgram != null) {
                return listProgram.key == selectedProgram.key
            }

            return false
        }
    }

    /**
     * Matches a non-null program whose key equals the given key.
     */
    private class ProgramKeyMatcher(
            private val programKey: String

    ) : Func1<ProgramDescription, Boolean> {
        override fun call(program: ProgramDescription): Boolean {
            return program.key == programKey
        }
    }

    override fun createCommand(): Command? {
        val functionCommand = FunctionCommand(Func1<Any?, Observable<*>> { _ ->
            val selectedProgramOpt = homeApplianceModel.base.getValue<ProgramDescription>("BSH.Common.Root.SelectedProgram")
            if (selectedProgramOpt != null) {
                // The default limit of 40 applies when the DisplayName option is missing or not a
                // StringValueDescription. Otherwise the option's maximum length replaces it.
                var displayNameSize = 40

                val selectedOption = selectedProgramOpt.options["ConsumerProducts.CoffeeMaker.Option.DisplayName"]
                selectedOption?.valueDescription?.let {
                    if (it is StringValueDescription) {
                        displayNameSize = it.maxLength().get().toInt()
                    }
                }
                val dialogTitle = resourceHelper.getString(R.string.playlist_alertview_title)

                val dialogDescription = resourceHelper.getString(R.string.playlist_alertview_description)

                // The dialog edits this value, starting from chosenProgramCoffeeName, and the
                // binding below validates it.
                val chosenProgramCoffeeNameWritable = Value2.create(chosenProgramCoffeeName)
                // The same displayNameSize limit goes both to this validator chain and to the edit
                // text model as its input cap.
                val chosenProgramCoffeeNameValidator = PropertyBinding.create(
                        chosenProgramCoffeeNameWritable,
                        BindingValidators.required(),
                        BindingValidators.maxLength(displayNameSize),
                        InputValidators.validCharacters(),
                        InputValidators.noLeadingWhitespace(),
                        InputValidators.noTrailingWhitespace()
                )

                showNameEditorDialog(
                        chosenProgramCoffeeNameValidator,
                        displayNameSize,
                        chosenProgramCoffeeNameWritable,
                        dialogTitle,
                        dialogDescription
                )
            }

            // The returned observable emits nothing. The command's work is posting the dialog.
            Observable.empty<Any>()
        }, createEnabledState())

        return functionCommand
    }

    override fun createAction(style: Int): SectionItem? {
        // createCommand always returns a FunctionCommand, so this branch always builds an action.
        createCommand()?.let {
            return ControlAction(createPlaylistLabel(), it, style)
        }

        return null
    }

    // Hides the badge count while the playlist is not visible.
    private object BadgeVisibilityMapper : Func2<Int?, Boolean, Int?> {
        /**
         * With 3 entries and playlist mode on, this returns 3. With mode off it returns null,
         * which keeps the count out of the label.
         */
        override fun call(size: Int?, visible: Boolean): Int? {
            return if (visible) {
                size
            } else {
                null
            }
        }
    }

    // Disabled while the appliance is busy, for cleaning programs and for MyCoffee programs whose slot is not used.
    private fun createEnabledState(): Observable<Boolean> {
        val isLocalControlActive = homeApplianceModel.base
                .observeValue<Boolean>("BSH.Common.Status.LocalControlActive")
                .isTrue()
        val coffeeMakerState = homeApplianceModel.base.observeValue<String?>("BSH.Common.Status.OperationState")

        // combineLatest emits only after each of the three streams has emitted once, and again
        // whenever any of them changes. Until then the command gets no enabled value from this
        // stream.
        val enabledState = Observable.combineLatest(
                homeApplianceModel.base.observeValue<Boolean>("ConsumerProducts.CoffeeMaker.Option.SlotUsed").isTrue(),
                isLocalControlActive,
                coffeeMakerState,
                Func3<Boolean?, Boolean?, String?, Boolean> { isSlotUsed, isLocalControlActive, opState ->
                    var state = isBlocked(chosenProgram, isLocalControlActive, opState)

                    // Only when not already blocked, a match in either cleaning group key blocks
                    // the button. The non-short-circuit `or` evaluates both lookups.
                    if (!state) {
                        state = hasCleaningModes(chosenProgram) or hasCleaningProgramGroup(chosenProgram)
                    }

                    // Comparing with false means a null isSlotUsed does not block. A program that
                    // is in neither MyCoffee group is never blocked by this check.
                    if (!state) {
                        state = containsProgramKey(chosenProgram.key) && isSlotUsed == false
                    }

                    // state means blocked, so it is inverted to emit the enabled value. Example:
                    // Ready state, local control off, no cleaning match, program in a MyCoffee
                    // group and slot not used gives false, so the button is disabled.
                    !state
                }
        )

        return enabledState
    }

    private fun hasCleaningModes(selectedProgram: ProgramDescription): Boolean {
        return ListUtils.anyMatch(
                homeApplianceModel.programFunctions.getProgramsInGroup("ConsumerProducts.CoffeeMaker.Group.CleaningModes"),
                SelectedProgramMatcher(selectedProgram)
        )
    }

    private fun hasCleaningProgramGroup(selectedProgram: ProgramDescription): Boolean {
        return ListUtils.anyMatch(
                homeApplianceModel.programFunctions.getProgramsInGroup("ConsumerProducts.CoffeeMaker.ProgramGroup.CleaningModes"),
                SelectedProgramGroupMatcher(selectedProgram)
        )
    }

    private fun isBlocked(
            selectedProgram: ProgramDescription?,
            isLocalControlActive: Boolean?,
            opState: String?
    ): Boolean {
        // This blocks unless the operation state is exactly Ready and local control is not active.
        // A null opState also blocks. chosenProgram is non-null where this is called, so the first
        // test never matches there.
        return selectedProgram == null ||
                isLocalControlActive == true ||
                "BSH.Common.EnumType.OperationState.Ready" != opState
    }

    private fun showNameEditorDialog(
            chosenProgramCoffeeNameValidator: PropertyBinding<String>,
            coffeeNameMaxLength: Int,
            chosenProgramCoffeeNameWritable: BaseProperty<String>,
            dialogTitle: String?,
            dialogDescription: String?
    ) {
        val editTextModel = EditTextModelImpl(
                Observable.just<String?>(null),
                Observable.just(resourceHelper.getString(R.string.coffeemaker_character_validation_invalid_characters)),
                chosenProgramCoffeeNameValidator,
                coffeeNameMaxLength,
                chosenProgramCoffeeNameWritable
        )

        // The anonymous subclass only replaces the left and right button labels with Cancel and
        // OK. The save action receives the edited name, typed as nullable, and hands it to
        // savePlaylistEntry.
        val editTextDialogModel = object : EditTextDialogViewModel(
                resourceHelper,
                eventBus,
                Observable.just(dialogTitle),
                Observable.just(dialogDescription),
                editTextModel,
                Action1<String?> { name ->
                    homeApplianceViewModel.savePlaylistEntry(name)
                }
        ) {
            override fun getLeftText(): Observable<String> {
                return Observable.just(resourceHelper.getString(R.string.coffeemaker_alertview_cancel_mycoffee_button_title))
            }

            override fun getRightText(): Observable<String> {
                return Observable.just(resourceHelper.getString(R.string.global_button_ok))
            }
        }

        // This posts a ControlDialogEvent. MyCoffeeApplyControl posts a ShowAlertDialogEvent
        // instead, so the two dialogs go to different handlers.
        eventBus.post(ControlDialogEvent(editTextDialogModel))
    }

    /**
     * Groups that return null are skipped. If neither group yields programs, the list is empty and
     * the result is false.
     */
    fun containsProgramKey(programKey: String): Boolean {
        val programList = ArrayList<ProgramDescription>()

        for (groupKey in coffeeNameGroups) {
            val programs = homeApplianceModel.programFunctions.getProgramsInGroup(groupKey)
            if (programs != null) {
                programList.addAll(programs)
            }
        }

        return ListUtils.anyMatch(programList, ProgramKeyMatcher(programKey))
    }

    fun createPlaylistLabel(): Observable<String> {
        // The cast requires the playlist view model to be a CoffeeMakerPlaylistViewModel; any
        // other type throws ClassCastException here. No label is emitted until both the entry
        // count and the playlist mode have emitted.
        return Observable.combineLatest(
                (homeApplianceViewModel.getPlaylistViewModel() as CoffeeMakerPlaylistViewModel).observeEntries().map { it.size },
                homeApplianceViewModel.playlistMode.observe(),
                BadgeVisibilityMapper
        ).map { size ->
            var label = resourceHelper.getString(R.string.multicontrolpanel_add_to_playlist_button)

            // With 2 entries and playlist mode on, the label becomes the add-to-playlist text
            // followed by " (2)". With mode off the plain text is used.
            if (size != null) {
                label = String.format("%s (%s)", label, size)
            }

            label
        }
    }
}
