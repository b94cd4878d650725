/*
 * Builds the start button, which starts the locally chosen program with its chosen options.
 * createCommand yields null when the appliance has no active-program property. Otherwise the
 * command's condition comes from activeCondition, which applies a different rule to cleaning
 * robots. When run, the command starts the program, logs the outcome, may post an app-review event
 * on the event bus and tracks a Start.Program event.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.app_review.HappyMomentType
import com.telvivel.homeconnect.app.event_bus.PublishHappyMomentEvent
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1
import rx.functions.Func4

class StartProgramAction(private val applianceModel: HomeApplianceModel,
                         private val eventBus: EventBus,
                         private val resourceHelper: ResourceHelper,
                         private val analytics: TrackingManager) : ButtonFactory {

    override fun createCommand() : Command? {
        val startAction = applianceModel.base.getProperty<Any>("BSH.Common.Root.ActiveProgram")
        // No active-program property means no start command and, through createAction, no start
        // button.
        if (startAction == null) {
            return null
        }
        //condition under which the start program is enabled
        val actionCondition = activeCondition()

        val command = FunctionCommand({ _: Any? ->
            val program = applianceModel.programFunctions.chosenProgram ?: return@FunctionCommand Observable.empty<Any>()
            val programOptions = applianceModel.programFunctions.chosenProgramOptionValues
            // The Boolean result feeds only the log and the happy-moment check. Tracking below
            // runs on both success and failure.
            val result = applianceModel.programFunctions.startProgram(program.key, programOptions)

            getLoggerFor(this).debug("Starting Program: {} | {}", program.key, if (result) "Success" else "Failed")

            // only publish an app-review happy moment if the start was a success and the appliance is not happy moment eligible
            if (result && !applianceModel.applianceInformation.isPaired) {
                eventBus.post(PublishHappyMomentEvent(HappyMomentType.PROGRAM_STARTED, ""))
            }

            // Both the active- and selected-program keys are set to the started program,
            // overwriting any option value of the same name.
            val trackingAttributes = applianceModel.applianceTracking.getInfo().toMutableMap()
            trackingAttributes.putAll(programOptions)
            trackingAttributes["BSH.Common.Root.ActiveProgram"] = program.key
            trackingAttributes["BSH.Common.Root.SelectedProgram"] = program.key
            val trackingEvent = TrackingEvent("Start.Program", trackingAttributes)
            analytics.trackAction(trackingEvent)

            Observable.empty<Any>()
        }, actionCondition)
        return command
    }

    override fun createAction(style: Int) : SectionItem? {
        val command = createCommand()
        return if (command != null) {
            ControlAction(resourceHelper.getString(R.string.multicontrolpanel_start_button), command, style)
        } else null
    }

    /**
     * Enabled when a program is chosen and the active-program port is writable, except for cleaning
     * robots, which go through the target-areas rule.
     */
    private fun activeCondition() : Observable<Boolean> {
        // This stream is shared by both branches, so neither branch enables start without a chosen
        // program.
        val selectedProgramSet = applianceModel.programFunctions.observeChosenProgram().isNotNullValue()
        val activeProgramSet = applianceModel.base.observeWriteable("BSH.Common.Root.ActiveProgram")
        // The group is read once, when the condition is built, so the branch stays fixed for the
        // lifetime of this command.
        return if (applianceModel.applianceInformation.group == HomeApplianceGroup.CLEANING_ROBOT) {
            // for cleaning robots a selected program that has the target areas option can only be started
            // if target areas are set; otherwise the active program value decides
            Observable.combineLatest(
                    activeProgramSet,
                    applianceModel.programFunctions.observeChosenProgram().map(CleaningRobotOptionCheck),
                    applianceModel.base.observeValue<List<String>?>("ConsumerProducts.CleaningRobot.Option.TargetAreas"),
                    selectedProgramSet,
                    CleaningRobotTargetAreasCombiner)
        }
        else RxUtils.andAllOf(
                activeProgramSet,
                selectedProgramSet
        )
    }

    /**
     * Maps a chosen program to whether its options include target areas. A null program or null
     * options give false.
     */
    private object CleaningRobotOptionCheck : Func1<ProgramDescription?, Boolean> {
        override fun call(t: ProgramDescription?): Boolean {
            return t?.options?.containsKey("ConsumerProducts.CleaningRobot.Option.TargetAreas") ?: false
        }
    }

    private object CleaningRobotTargetAreasCombiner : Func4<Boolean, Boolean, List<String>?, Boolean, Boolean> {
        override fun call(hasActiveProgram: Boolean, targetAreasPresentInProgram: Boolean, targetAreas: List<String>?, hasSelectedProgram: Boolean): Boolean {
            // Worked cases: with no chosen program the result is false. If the program has the
            // target-areas option, a one-element list gives true whatever hasActiveProgram is, and
            // an empty or null list gives false. Without that option, the result is
            // hasActiveProgram.
            if (!hasSelectedProgram)
                return false
            return if (targetAreasPresentInProgram)
                // A null list counts as empty, so only a non-null, non-empty list enables start
                // here.
                !(targetAreas?.isEmpty() ?: true)
            else
                hasActiveProgram
        }
    }

}
