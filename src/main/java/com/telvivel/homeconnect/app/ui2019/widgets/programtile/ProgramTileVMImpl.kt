/*
 * Keeps the tile list and the expanded flag in Value2 holders and exposes both as observables.
 * setProgramTiles feeds programTiles, observeHasMoreTiles maps the list's size, and
 * toggleMoreLessAction flips what observeExpanded emits. A shared subscription counter decides
 * when the observable cache is cleared.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.programtile

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import java.util.concurrent.atomic.AtomicInteger
import ma.bindings.property.Value2
import rx.Observable

open class ProgramTileVMImpl(private val resourceHelper: ResourceHelper, private val itemsWithoutMore: Int = 2) : ProgramTileVM {
    private val programTilesSubject = Value2(emptyList<ProgramTileEntryModel>())
    private val expandedSubject = Value2(false)
    /**
     * Counts live subscriptions across every observable that programTiles returns, whatever its
     * cache key.
     */
    private val loadCounter = AtomicInteger(0)

    private val observableCache = ObservableCache()

    override val programTiles: Observable<List<ProgramTileEntryModel>>
        get() = observableCache
            .getOrCreate("ProgramTileVM.getProgramTiles${programTilesSubject.get().hashCode()}") {
                programTilesSubject.observe().distinctUntilChanged()
            }.doOnSubscribe { loadCounter.incrementAndGet() }.doOnUnsubscribe {
                // the last subscriber is gone, so the cached observables are released
                if (loadCounter.decrementAndGet() == 0) {
                    observableCache.unsubscribeAll()
                }
            }

    /**
     * With the default itemsWithoutMore of 2, a three-entry list emits true and a two-entry list
     * emits false.
     */
    override fun observeHasMoreTiles() = programTiles.map { it.size > itemsWithoutMore }

    override fun observeCanExpand(): Observable<Boolean> = Observable.just(true)

    override fun observeExpanded() = expandedSubject.observe()

    override val subtitle: String? get() = null

    override val moreButtonText: String get() = resourceHelper.getString(R.string.last_used_program_more_title)!!

    override val lessButtonText: String get() = resourceHelper.getString(R.string.last_used_program_less_title)!!

    override fun setProgramTiles(listOfProgramTiles: List<ProgramTileEntryModel>) {
        programTilesSubject.set(listOfProgramTiles)
    }

    override val toggleMoreLessAction: () -> Unit
        get() = { expandedSubject.set(!expandedSubject.get()) }
}
