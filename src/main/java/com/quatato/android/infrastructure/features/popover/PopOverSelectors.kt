/*
 * Builds popover selectors by composing functions over QuatatoState, each starting from its
 * popOverState, so a null state or popover yields null or false. The file-level JvmName exposes
 * them to Java as PopOverSelectors. The plain functions at the end turn nullable Boolean results
 * into false for callers.
 */
@file:JvmName("PopOverSelectors")

package com.quatato.android.infrastructure.features.popover

import com.quatato.android.infrastructure.features.sdkmode.SdkMode
import com.quatato.android.infrastructure.features.sdkmode.sdkModeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.composeSelector
import com.quatato.android.infrastructure.state.selector.composeSelector3
import com.quatato.popover.segmented.PopoverTabs
import com.quatato.utils.ViewNode

private val rootSelector = { state: QuatatoState? -> state?.popOverState }

/**
 * A null popover or a null isOpen gives false, never null.
 */
val popoverOpenSelector = rootSelector.composeSelector { popover: PopOverState? ->
    popover?.isOpen == true
}

val selectedElementItemSelector = rootSelector.composeSelector { popover: PopOverState? ->
    popover?.selectedElementItem
}

val selectedElementItemPathSelector = rootSelector.composeSelector { popover: PopOverState? ->
    popover?.selectedElementItemPath
}

val selectedTabSelector = rootSelector.composeSelector { popover: PopOverState? ->
    popover?.selectedTab
}

// The popover only counts as open in design-time mode with an element selected
val isPopoverOpenSelector = sdkModeSelector.composeSelector3(
    selectedElementItemSelector,
    popoverOpenSelector
) { mode: SdkMode?, item: ViewNode?, isOpen: Boolean? ->
    mode == SdkMode.DESIGN_TIME_ON && item != null && isOpen == true
}

/**
 * True only when an item is selected and its isHighlighted flag is set.
 */
val isSelectedElementAGroupSelector = selectedElementItemSelector.composeSelector { item: ViewNode? ->
    item?.isHighlighted == true
}

/**
 * For example, an open popover with a selected item in any mode other than DESIGN_TIME_ON gives
 * false.
 */
fun isPopoverVisible(state: QuatatoState): Boolean =
    isPopoverOpenSelector(state) ?: false

fun isGroupSelected(state: QuatatoState): Boolean =
    isSelectedElementAGroupSelector(state) ?: false

fun selectedElementItem(state: QuatatoState): ViewNode? =
    selectedElementItemSelector(state)

fun selectedTab(state: QuatatoState): PopoverTabs? =
    selectedTabSelector(state)
