/*
 * Contract for a program tile view model: callers push entries with setProgramTiles and observe
 * them, along with whether there are more tiles, whether expansion is possible and the expanded
 * state, which toggleMoreLessAction flips.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.programtile

import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import rx.Observable

interface ProgramTileVM {

    fun setProgramTiles(listOfProgramTiles: List<ProgramTileEntryModel>)
    val programTiles: Observable<List<ProgramTileEntryModel>>

    val subtitle: String?

    fun observeHasMoreTiles(): Observable<Boolean>

    fun observeCanExpand(): Observable<Boolean>

    fun observeExpanded(): Observable<Boolean>

    val lessButtonText: String

    val moreButtonText: String

    val toggleMoreLessAction: () -> Unit
}
