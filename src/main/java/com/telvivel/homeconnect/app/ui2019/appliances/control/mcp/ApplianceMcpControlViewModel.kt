/*
 * Drives a step-by-step walk through a list of MCP program and option items that comes from an
 * McpItemsSource. The list, the selected index and the selected identifier are held in observable
 * values. When the list changes, the index is found again from the stored identifier, and a
 * derived stream keeps track of the next item the user can step to. onNextClicked moves to that
 * item, or fires closeEvent when there is none. closeEvent also fires as soon as the appliance
 * reports a selected section.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control.mcp

import android.app.Activity
import android.text.TextUtils
import androidx.core.util.Pair
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.commandvalidation.text.McpItemsSource
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.widgets.mcp.CommandGridItem
import com.telvivel.homeconnect.app.widgets.mcp.ListItem
import ma.bindings.event.EventSource
import ma.bindings.property.BaseProperty
import ma.bindings.property.Value2
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers

class ApplianceMcpControlViewModel(
    activity: Activity,
    homeApplianceMcpControlAdapter: McpItemsSource?,
    mcpItemIdentifier: String?,
    val homeApplianceModel: HomeApplianceModel?,
    private val resourceHelper: ResourceHelper,
    backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(activity.application) {

    private val selectedItemIdentifier = Value2.create(mcpItemIdentifier)
    /**
     * The value -1 means nothing is selected. With -1, nextItemIndex drops no items, so the first
     * eligible item counts as next.
     */
    private val selectedIndex = Value2.create<Int>(-1)

    private val mcpItems = Value2.create<List<ListItem<*>>>(ListUtils.listOf())

    // Index of the next selectable item, used when next is clicked
    private var currentIndex: Int? = null

    /**
     * This is an empty string when there is no appliance model, so buildFullItemPath then starts
     * with "." whenever itemSection is set.
     */
    private val controlPath =
        homeApplianceModel?.let { "Appliances.${it.applianceInformation.type()}.Control.Mcp" } ?: ""

    /**
     * This is written only as a side effect of observeItemSection, so buildFullItemPath reflects
     * the last item that stream emitted.
     */
    private var itemSection: String? = null

    val closeEvent: EventSource<Any> = EventSource.create()

    private object SelectedSectionMapper : Func1<HomeApplianceViewModel?, Observable<out String?>> {
        override fun call(viewModel: HomeApplianceViewModel?): Observable<out String?> {
            // A null view model becomes a null emission, which NonNullStringFilter then drops.
            // take(1) reads only the section that is current for each emitted view model.
            return if (viewModel == null) Observable.just(null)
            else viewModel.selectedSectionId().observe().take(1)
        }
    }

    private object NonNullStringFilter : Func1<String?, Boolean> {
        override fun call(itemSection: String?): Boolean {
            return itemSection != null
        }
    }

    private object IndexedItemZipper : Func2<Int?, ListItem<*>?, Pair<Int?, ListItem<*>?>> {
        override fun call(userOptionIndex: Int?, item: ListItem<*>?): Pair<Int?, ListItem<*>?> {
            return Pair(userOptionIndex, item)
        }
    }

    private object NonNullItemFilter : Func1<ListItem<*>?, Boolean> {
        override fun call(selectedItem: ListItem<*>?): Boolean {
            return selectedItem != null
        }
    }

    private object NonNullIndexFilter : Func1<Int?, Boolean> {
        override fun call(hasNext: Int?): Boolean {
            return hasNext != null
        }
    }

    /**
     * Picks the nearest qualifying index, not the highest one. For qualifying indexes 2 and 5 it
     * returns 2; with no candidates it returns null.
     */
    private object MaxIndexSelector : Func1<List<Int?>, Int?> {
        override fun call(indexes: List<Int?>): Int? {
            // If there are still predicates that evaluate to true, we have a
            // next user option index
            return if (indexes.isEmpty()) null else indexes.filterNotNull().minOrNull()
        }
    }

    private object SelectedItemResolver : Func2<Int, List<ListItem<*>>, ListItem<*>?> {
        override fun call(currentIndex: Int, items: List<ListItem<*>>): ListItem<*>? {
            // An index of -1, or an index left out of range after the list shrinks, resolves to
            // null instead of throwing.
            if (currentIndex < 0 || currentIndex >= items.size) return null
            return items[currentIndex]
        }
    }

    private class IndexIfNotLocked(private val indexedItem: Pair<Int?, ListItem<*>?>) :
        Func1<Boolean?, Int?> {
        override fun call(isAvailable: Boolean?): Int? {
            // Yields the item's index only when the flag is exactly true and the item is not a
            // CommandGridItem. Otherwise it yields null, which MaxIndexSelector ignores.
            return indexedItem.takeIf { isAvailable == true && it.second !is CommandGridItem }?.first
        }
    }

    /**
     * The list tracker is registered before the adapter's items start arriving, so every new list
     * re-derives selectedIndex from the stored identifier.
     */
    init {
        // Reset index if list changes
        bindings.trackOn(
            mcpItems.observe().distinctUntilChanged(),
            Action1 { selectedIndex.set(indexOfIdentifier(selectedItemIdentifier.get())) },
            backgroundScheduler,
            backgroundScheduler
        )

        // This caches the latest next index for onNextClicked, which reads it synchronously.
        bindings.trackOn(
            nextItemIndex(),
            Action1 { nextIndex -> currentIndex = nextIndex },
            backgroundScheduler,
            backgroundScheduler
        )

        homeApplianceMcpControlAdapter?.let {
            // Subscribe to changes to the MCP items
            bindings.trackOn(
                it.programAndOptionItems,
                Action1 { items ->
                    mcpItems.set(ListUtils.cloneToList(items))
                },
                backgroundScheduler,
                backgroundScheduler
            )
        }
        // Get the selected section from appliance
        if (homeApplianceModel != null) {
            // Close this screen if a selected section is set
            bindings.trackOn(
                homeApplianceModel.homeApplianceViewModelObservable
                    .flatMap(SelectedSectionMapper)
                    .filter(NonNullStringFilter),
                Action1 { closeEvent.fire(this@ApplianceMcpControlViewModel) },
                backgroundScheduler,
                backgroundScheduler
            )
        }
    }


    private fun indexItems(items: List<ListItem<*>?>): List<Pair<Int?, ListItem<*>?>> {
        return ListUtils.mapIndexedToList(items, IndexedItemZipper)
    }

    private fun indexOfIdentifier(identifier: String?): Int {
        // A null or empty identifier gives -1, and so does an identifier that is not in the list,
        // because indexOfFirst returns -1 there too.
        return if (!TextUtils.isEmpty(identifier)) mcpItems
            .get()
            .indexOfFirst { i: ListItem<*> -> i.identifier == identifier }
        else -1
    }

    /**
     * switchOnNext drops the previous inner zip whenever the list or the selection changes, so
     * availability streams from older items stop counting. For example, with selectedIndex 2 and
     * six items, drop(3) leaves indexes 3, 4 and 5. If only 4 and 5 are unlocked, the result is 4.
     */
    private fun nextItemIndex(): Observable<Int?> = Observable.switchOnNext(
        Observable.combineLatest(
            mcpItems.observe(), selectedIndex.observe()
        ) { items: List<ListItem<*>>, selectedIndex: Int ->
            RxUtils.zipList(
                indexItems(items)
                    .drop(selectedIndex + 1)
                    .map { item ->
                        RxUtils.andAllOf(item.second?.isAvailable(), item.second?.isEnabled())
                            .map(IndexIfNotLocked(item))
                    },
                MaxIndexSelector
            )
        }
    )

    /**
     * The identifier is updated alongside the index so that the selection survives a later list
     * replacement through indexOfIdentifier.
     */
    private fun updateSelectedIdentifier(currentIndex: Int?) {
        val items = mcpItems.get()
        if (currentIndex == null || currentIndex < 0 || currentIndex >= items.size) return
        items[currentIndex].identifier?.let { selectedItemIdentifier.set(it) }
    }

    fun observeItemSection(): Observable<String> {
        return selectedMcpItem().filter(NonNullItemFilter).map { selectedItem ->
            itemSection = selectedItem?.identifier?.substringBeforeLast('.')
            buildFullItemPath()
        } ?: Observable.just<String>(null)
    }

    fun buildFullItemPath(): String {
        return if (itemSection != null) "$controlPath.$itemSection" else controlPath
    }

    /**
     * Each call builds its own nextItemIndex chain rather than sharing the tracked one. The mapper
     * turns the index into true when it is non-null.
     */
    fun hasNextItem(): Observable<Boolean> {
        return nextItemIndex()
            .map(NonNullIndexFilter)
            .distinctUntilChanged()
    }

    fun nextButtonTitle(): Observable<String> {
        return hasNextItem().map { hasNext: Boolean ->
            if (hasNext) resourceHelper.getString(R.string.multicontrolpanel_complexview_next_button_title)
            else resourceHelper.getString(R.string.multicontrolpanel_complexview_done_button_title)
        }
    }

    fun selectedMcpItem(): Observable<ListItem<*>?> {
        // The stream is cached under a fixed key, so repeated calls share one combined stream.
        return observableCache.getOrCreate("ApplianceMcpControlViewModel.selectedMcpItem") {
            Observable.combineLatest(
                selectedIndex.observe(), mcpItems.observe(), SelectedItemResolver
            ).distinctUntilChanged()
        }
    }

    fun onNextClicked() {
        val nextIndex = currentIndex
        // If we have a next element to select, update the selected index to this element
        if (nextIndex != null && nextIndex < mcpItems.get().size) {
            selectedIndex.set(nextIndex)
            updateSelectedIdentifier(nextIndex)
        } else {
            // If there is not enough to select close the screen
            closeEvent.fire(this)
        }
    }
}
