/*
 * Immutable snapshot that ProgramTileView.bind renders: the tile entries, the two button labels
 * with isExpanded choosing between them, the click callback, and whether the button is visible.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.programtile

import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class ProgramTileModel(val programTileEntries: List<ProgramTileEntryModel>,
                            val moreButtonText: String? = null, val lessButtonText: String? = null,
                            val isExpanded: Boolean = false, val toggleMoreLessAction: (() -> Unit)? = null,
                            val shouldBeMoreLessShown: Boolean = true
)
