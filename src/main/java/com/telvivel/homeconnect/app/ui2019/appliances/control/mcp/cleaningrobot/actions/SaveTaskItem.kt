/*
 * Builds the save-task button. No command and no item are produced unless the appliance has a
 * SaveTask command description. Otherwise the command sets SaveTask to true and posts a
 * DismissEvent. observeWritable on the same SaveTask key supplies the Boolean stream passed along
 * with the command.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.DismissEvent
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

class SaveTaskItem(private val homeApplianceModel: HomeApplianceModel,
                   private val resourceHelper: ResourceHelper,
                   private val eventBus: EventBus) : ButtonFactory {
    override fun createCommand(): Command? {
        // Without a SaveTask description, null is returned, and createAction returns no item.
        if(homeApplianceModel.base.getCommandDescription<Any>("ConsumerProducts.CleaningRobot.Command.SaveTask") == null) {
            return null;
        }
        return FunctionCommand(
            Func1<Any, Observable<*>> {
                // true is sent before DismissEvent is posted. The function then returns
                // Observable.empty, so the command's result emits nothing.
                homeApplianceModel.base.setProperty("ConsumerProducts.CleaningRobot.Command.SaveTask", true)
                eventBus.post(DismissEvent())
                Observable.empty<Any>()
            }, homeApplianceModel.base.observeWritable("ConsumerProducts.CleaningRobot.Command.SaveTask")
        )
    }

    override fun createAction(buttonStyle: Int): SectionItem? {
        // A null command from the missing-description check becomes a null SectionItem here.
        val command = createCommand() ?: return null

        return ControlAction(
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_mcp_save),
            command,
            buttonStyle
        )
    }

}
