/*
 * Immutable popover snapshot kept inside QuatatoState; its defaults (closed, element tab, nothing
 * selected) serve as the reset value.
 */
package com.quatato.android.infrastructure.features.popover

import com.quatato.popover.segmented.PopoverTabs
import com.quatato.utils.ViewNode

data class PopOverState(
    val selectedElementItem: ViewNode? = null,
    val selectedTab: PopoverTabs = PopoverTabs.ELEMENT_TAB,
    val processPopOverChangeTab: Boolean = false,
    val isOpen: Boolean = false,
    val selectedElementItemPath: String? = null,
)
