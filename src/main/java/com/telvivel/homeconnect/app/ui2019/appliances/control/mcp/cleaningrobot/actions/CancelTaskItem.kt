/*
 * Builds the button that cancels the cleaning robot's task selection. Its command writes 0 to the
 * SelectedTask option and posts a DismissEvent. The Boolean stream passed with the command is
 * derived from that option's availability and write access. createAction wraps the command in a
 * ControlAction labelled with the cancel string.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.cleaningrobot.actions

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.DismissEvent
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ButtonFactory
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.actions.ControlAction
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.commandlists.SectionItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.Access
import com.telvivel.homeconnect.hcpservice.GenericProperty
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1

class CancelTaskItem(
    private val homeApplianceModel: HomeApplianceModel,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus
) : ButtonFactory {
    override fun createCommand(): Command {
        return FunctionCommand(
            Func1<Any, Observable<*>> {
                // Writes 0 to reset the selected task. The return value of changeProperty is not
                // used, and the function returns Observable.empty, so the command's result stream
                // emits nothing.
                homeApplianceModel.base.changeProperty("ConsumerProducts.CleaningRobot.Option.SelectedTask", 0)
                // Posted only after the reset has been requested, for subscribers of DismissEvent
                // on this bus.
                eventBus.post(DismissEvent())
                Observable.empty<Any>()
            },
            observeTaskSelectable())
    }

    override fun createAction(buttonStyle: Int): SectionItem? {
        val command = createCommand() ?: return null

        return ControlAction(
            resourceHelper.getString(R.string.appliance_cleaningrobot_task_mcp_cancel),
            command,
            buttonStyle
        )
    }

    /**
     * switchMap drops the access and availability streams of the previous property emission each
     * time observeProperty emits again, so the result always follows the latest property object.
     */
    private fun observeTaskSelectable(): Observable<Boolean> {
        return this.homeApplianceModel.base.observeProperty<Any>("ConsumerProducts.CleaningRobot.Option.SelectedTask").switchMap(SelectedTaskAvailability)
    }

    private object SelectedTaskAvailability : Func1<GenericProperty<Any>?, Observable<out Boolean>> {
        override fun call(option: GenericProperty<Any>?): Observable<out Boolean> {
            // If option is null, or access() or observe() returns null, the safe-call chain yields
            // null and the elvis falls back to a single false.
            val writeAccessEvent: Observable<Boolean> = option?.access()?.observe()?.map(WriteAccessFilter)
                ?: Observable.just(false)
            val setAvailableEvent: Observable<Boolean> =
                option?.available()?.observe() ?: Observable.just(false)
            // Availability and write access go to RxUtils.andAllOf together. With a null option,
            // both inputs are just(false).
            return RxUtils.andAllOf(setAvailableEvent, writeAccessEvent)
        }

        private object WriteAccessFilter : Func1<Access, Boolean> {
            override fun call(access: Access): Boolean {
                // Only WRITE and READWRITE map to true; any other Access value maps to false.
                return access == Access.WRITE || access == Access.READWRITE
            }
        }
    }
}
