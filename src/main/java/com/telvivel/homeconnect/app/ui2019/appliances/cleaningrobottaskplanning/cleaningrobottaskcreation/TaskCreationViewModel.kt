/*
 * Supplies the task-creation screen's state on top of ApplianceBaseViewModel. It reports the
 * cleaning robot's task-programming program group as its section id and looks up that group's
 * feature name in the appliance model. It also keeps the MCP item source the factory builds, which
 * is null when no model was found.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobottaskplanning.cleaningrobottaskcreation

import android.app.Activity
import com.telvivel.homeconnect.app.appliancebase.ApplianceBaseViewModel
import com.telvivel.homeconnect.app.commandvalidation.text.McpItemsSource
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class TaskCreationViewModel(
    activity: Activity,
    homeApplianceModel: HomeApplianceModel?,
    val homeApplianceMcpControlAdapter: McpItemsSource?
) : ApplianceBaseViewModel(activity.application, homeApplianceModel) {

    override fun getSectionId(): String? = "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming"

    /**
     * The result is null if the model, its applianceInformation or the feature name is absent; the
     * lookup key is the same string getSectionId returns.
     */
    fun getTaskProgramGroup(): String? = homeApplianceModel?.applianceInformation?.getFeatureName(
        "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming"
    )
}
