package com.quatato.popover.segmented

/**
 * The tabs of the admin popover.
 */
enum class PopoverTabs {
    /**
     * values() and ordinal() follow this declaration order.
     */
    ELEMENT_TAB,
    REGION_TAB,
    GROUP_TAB
}
