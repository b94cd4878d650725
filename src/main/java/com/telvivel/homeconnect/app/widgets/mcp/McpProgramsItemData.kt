package com.telvivel.homeconnect.app.widgets.mcp

import android.graphics.drawable.Drawable

/**
 * Data of an option displayed in a dialog.
 *
 * @property icon icon for displayed option. Optional.
 * @property text label for displayed option. Optional.
 * @property selected whether the option is selected. Optional.
 * @property enabled whether the option is enabled. Optional.
 * @property id identifier of the option. Optional.
 */
data class McpProgramsItemData(
    val text: String?,
    val icon: Drawable?,
    val selected: Boolean?,
    val enabled: Boolean?,
    val id: Int?
)
