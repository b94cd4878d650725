/*
 * Defines a closed set of popover messages: the data classes carry a payload (selected node, tab
 * or change-tab flag), while the objects are payload-free signals, so a `when` over PopOverAction
 * can be exhaustive.
 */
package com.quatato.android.infrastructure.features.popover

import com.quatato.popover.segmented.PopoverTabs
import com.quatato.utils.ViewNode

sealed class PopOverAction {

    /**
     * The node is nullable, so this action can also carry an absent selection.
     */
    data class UpdateSelectedElement(val selectedElementItem: ViewNode?) : PopOverAction()

    data class UpdateSelectedTab(val selectedTab: PopoverTabs) : PopOverAction()

    data class UpdateProcessPopOverChangeTab(val processPopOverChangeTab: Boolean) : PopOverAction()

    object UnselectElement : PopOverAction()

    object ClosePopOver : PopOverAction()

    object OpenPopOver : PopOverAction()

    object SelectDisplayTab : PopOverAction()

    object PopOverDisplayed : PopOverAction()

    object PopOverHidden : PopOverAction()

    /**
     * A tracking point of the selected element, or of its group, was deleted.
     */
    object PointDeleted : PopOverAction()

    object GroupPointDeleted : PopOverAction()


}
