/*
 * Shows appliance tiles as a horizontal snapping carousel and turns taps, settled scrolls and
 * drags into selection and reorder callbacks. Taps and drags go through selectAppliance, which
 * records the id, fires onTileSelected and scrolls; a settled scroll instead posts a debounced
 * runnable that selects the snapped tile. The dragInProgress flag reaches the adapter and snap
 * helper through lambdas, pausing list updates and snapping during a drag. Drag-and-drop is
 * attached only when the sorting toggle is on, and the long-click action is then left out.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.dragdrop.DragAndDropCallback
import com.telvivel.homeconnect.app.dragdrop.DragAndDropListener
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.extensions.highlight

class DashApplianceSelectorRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr), DragAndDropListener {

    private val featureToggleProvider: FeatureToggleProvider = FeatureToggleProviderImpl(context)

    private val selectorLayoutManager: DashApplianceSelectorLayoutManager
    private val applianceAdapter: DashApplianceSelectorAdapter
    private val snapHelper: ConditionalSnapHelper

    /**
     * Null until the first selection; compared against to tell a tap on the selected tile from a
     * tap on another.
     */
    private var selectedApplianceId: String? = null

    var onTileSelected: ((applianceId: String) -> Unit)? = null
    var onSelectedTilePressed: ((applianceId: String, openTileContextView: View) -> Unit)? = null
    var onLongClick: ((applianceId: String) -> Unit)? = null
    var updateApplianceOrderAction: ((fromApplianceId: String, toApplianceId: String) -> Unit)? = null

    /**
     * Only the latest runnable is kept, so the scroll listener can cancel it when a new scroll
     * begins.
     */
    private var pendingSelectionRunnable: Runnable? = null

    /**
     * Half the screen width left over after one tile, used to pad the first and last items so they
     * can sit centred.
     */
    private var sidePadding = 0
    private var dragInProgress = false

    init {
        applianceAdapter = DashApplianceSelectorAdapter(
            itemClick = createOnItemClickAction(),
            longClick = createOnLongClickAction(),
        ).apply {
            suppressUpdates = { dragInProgress }
        }
        selectorLayoutManager = DashApplianceSelectorLayoutManager(context)
        snapHelper = ConditionalSnapHelper().apply {
            canSnap = { !dragInProgress }
        }

        calculateSidePadding(context)
        setupRecyclerView()
        setupDragAndDrop()
        setupScrollListener()
        setupItemDecoration()
    }

    override fun onInteractionEnded(
        recyclerView: RecyclerView,
        lastInteractedViewHolder: ViewHolder,
        fromPosition: Int,
        toPosition: Int,
        moved: Boolean
    ) {
        // Cleared first so adapter updates and snapping resume before the outcome is handled.
        dragInProgress = false

        // A real move reports the new order; a press that ended where it started, or with a
        // missing position, is handled as a long press or plain drop.
        if (isValidMove(fromPosition, toPosition)) {
            updateOrder(toPosition, fromPosition)
        } else {
            onDragEnded(lastInteractedViewHolder, moved)
        }
    }

    override fun onItemDragged(fromViewHolder: ViewHolder, toViewHolder: ViewHolder, recyclerView: RecyclerView): Boolean {
        dragInProgress = true
        // Each drag step reorders the local list at once; the host hears of the order only when
        // the interaction ends.
        moveItem(fromViewHolder, toViewHolder)
        return true
    }

    fun setElements(list: List<DashApplianceSelectorItemModel>) {
        // Equal lists are ignored so identical data sent again does not re-scroll to the
        // selection.
        if (list == applianceAdapter.currentList) {
            return
        }

        // Whether items were added (true), removed (false) or the count is unchanged (null)
        val refreshItemDecorationsAdded: Boolean? = when {
            list.size > applianceAdapter.itemCount -> true
            list.size < applianceAdapter.itemCount -> false
            else -> null
        }

        applianceAdapter.submitList(list) {
            // Once the diff is applied, the stored selection is re-applied without animation,
            // which also fires onTileSelected again.
            selectedApplianceId?.let {
                selectAppliance(it, animate = false)
            }

            // Refresh the first and last items so their side padding is recalculated
            if (refreshItemDecorationsAdded != null) {
                applianceAdapter.notifyItemChanged(0, null)
                // With one item added, the old last item now sits at itemCount - 2 and must lose
                // its trailing padding; with items removed, the new last item at itemCount - 1
                // must gain it. For example, growing from 3 to 4 items refreshes index 2.
                val offset = if (refreshItemDecorationsAdded) 2 else 1
                if (applianceAdapter.itemCount > offset) {
                    applianceAdapter.notifyItemChanged(applianceAdapter.itemCount - offset, null)
                }
            }
        }
    }

    fun setSelectedApplianceId(applianceId: String) {
        // The same id returns early, so it does not re-fire onTileSelected or reset the scroll.
        if (applianceId == selectedApplianceId) {
            return
        }
        selectAppliance(applianceId, animate = false)
    }

    private fun onDragEnded(lastInteractedViewHolder: ViewHolder, moved: Boolean) {
        // If no id is found for the holder's position, nothing further happens.
        val applianceId = applianceAdapter.getApplianceIdAt(lastInteractedViewHolder.adapterPosition) ?: return
        // An unmoved press counts as a long click: the tile is highlighted and the host is told
        // before it is selected.
        if (!moved) {
            lastInteractedViewHolder.itemView.highlight()
            onLongClick?.invoke(applianceId)
        }
        selectAppliance(applianceId, animate = true)
    }

    private fun isValidMove(fromPosition: Int, toPosition: Int): Boolean {
        return fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION && fromPosition != toPosition
    }

    private fun moveItem(fromViewHolder: ViewHolder, toViewHolder: ViewHolder) {
        val updatedList = ListUtils.cloneToList(applianceAdapter.currentList)
        // Removing at the source and inserting at the target moves the item, e.g. dragging from 1
        // onto 3 turns [A,B,C,D] into [A,C,D,B].
        val item = updatedList.removeAt(fromViewHolder.adapterPosition)
        updatedList.add(toViewHolder.adapterPosition, item)
        applianceAdapter.submitList(updatedList)
        // The move is notified directly because submitList computes its diff asynchronously.
        applianceAdapter.notifyItemMoved(fromViewHolder.adapterPosition, toViewHolder.adapterPosition)
    }

    private fun updateOrder(toPosition: Int, fromPosition: Int) {
        val toApplianceId = applianceAdapter.getApplianceIdAt(toPosition)
        // The reference neighbour lies on the side the dragged item came from: moving from 5 to 2
        // reports the item now at 3, moving from 2 to 5 the item now at 4.
        val otherApplianceAtCurrentPosition = if (fromPosition > toPosition) applianceAdapter.getApplianceIdAt(toPosition + 1) else applianceAdapter.getApplianceIdAt(toPosition - 1)
        if (otherApplianceAtCurrentPosition == null || toApplianceId == null) return

        updateApplianceOrderAction?.let { it(toApplianceId, otherApplianceAtCurrentPosition) }
        selectAppliance(toApplianceId, animate = true)
    }

    private fun selectAppliance(id: String, animate: Boolean) {
        val itemIndex = applianceAdapter.indexOfAppliance(id)

        selectedApplianceId = id
        onTileSelected?.invoke(id)

        if (!animate) {
            // Places the tile's left edge sidePadding from the start, which centres a tile of the
            // computed size.
            selectorLayoutManager.scrollToPositionWithOffset(itemIndex, sidePadding)
            return
        }

        // An animated selection scrolls only if the tile is laid out; otherwise it is recorded and
        // reported but not scrolled to.
        selectorLayoutManager.findViewByPosition(itemIndex)?.let {
            snapHelper.calculateDistanceToFinalSnap(selectorLayoutManager, it)?.run {
                if (this[0] != 0 || this[1] != 0) smoothScrollBy(this[0], this[1])
            }
        }
    }

    private fun createOnLongClickAction(): ((applianceId: String) -> Unit)? {
        val isSortingEnabled = featureToggleProvider.getToggleProperty("FeatureToggle.Home.Appliance.Sorting").get()
        // With sorting on, long press belongs to drag-and-drop, so the adapter gets no long-click
        // action.
        if (isSortingEnabled) return null
        return { applianceId -> onLongClick?.invoke(applianceId) }
    }

    private fun createOnItemClickAction(): (Int) -> Unit = { position: Int ->
        val newSelectedApplianceId = applianceAdapter.getApplianceIdAt(position)
        if (newSelectedApplianceId == selectedApplianceId) {
            selectedApplianceId?.let { onSelectedTilePressed?.invoke(it, this) }
        } else if (!newSelectedApplianceId.isNullOrEmpty()) {
            selectAppliance(newSelectedApplianceId, animate = true)
        } else {
            getLoggerFor(this).warn("Clicked on an item for which not adapter item was found.")
        }
    }

    private fun scheduleSelection(delayed: Boolean) {
        // Nothing is scheduled without a snapped view; otherwise the runnable is posted only when
        // nothing is selected yet or the snapped tile differs from the selection.
        val currentPosition = selectorLayoutManager.getPosition(snapHelper.findSnapView(selectorLayoutManager) ?: return)
        if (selectedApplianceId == null || currentPosition != applianceAdapter.indexOfAppliance(selectedApplianceId ?: return)) {
            createSelectionRunnable(currentPosition)
            // The delay lets a following scroll cancel the selection; when the view has no
            // handler, nothing is posted.
            pendingSelectionRunnable?.let { handler?.postDelayed(it, if (delayed) ScrollDebounceDelayMs else 0) }
        }
    }

    private fun calculateSidePadding(context: Context) {
        // Computed once from the screen width, not this view's width: a 1080 px screen and a 600
        // px tile give 240 px per side.
        if (sidePadding != 0) return
        val screenWidth = context.resources.displayMetrics.widthPixels
        val tileSize = calculateTileSize(context).first
        sidePadding = (screenWidth - tileSize.toInt()) / 2
    }

    private fun createSelectionRunnable(toSelectPosition: Int) {
        pendingSelectionRunnable = Runnable {
            val currentList = applianceAdapter.currentList
            // Checked when it runs, since the list may have changed during the delay.
            if (toSelectPosition < 0 || toSelectPosition >= currentList.size) {
                return@Runnable
            }

            val applianceId = currentList[toSelectPosition].identifier
            // When nothing was selected before, the first scroll-based selection is recorded
            // without a callback.
            selectedApplianceId?.let { onTileSelected?.invoke(applianceId) }
            selectedApplianceId = applianceId
        }
    }

    private fun setupItemDecoration() {
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
                // A single tile gets only left padding, since the trailing check needs more than
                // one item.
                val position = parent.getChildAdapterPosition(view)
                // Add extra space for first item
                outRect.left = if (position == 0) sidePadding else 0
                // Add extra space for last item
                outRect.right = if (applianceAdapter.itemCount > 1 && position == applianceAdapter.itemCount - 1) sidePadding else 0

                outRect.bottom = view.resources.getDimensionPixelSize(R.dimen.space_m)
                outRect.top = view.resources.getDimensionPixelSize(R.dimen.space_m)
            }
        })
    }

    private fun setupRecyclerView() {
        adapter = applianceAdapter
        layoutManager = selectorLayoutManager
        overScrollMode = OVER_SCROLL_NEVER
        setScrollingTouchSlop(TOUCH_SLOP_PAGING)
        setItemViewCacheSize(4)
        snapHelper.attachToRecyclerView(this@DashApplianceSelectorRecyclerView)
    }

    private fun setupScrollListener() {
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // If scroll has ended, trigger the selection
                if (newState == SCROLL_STATE_IDLE) scheduleSelection(true) else pendingSelectionRunnable?.let {
                    handler?.removeCallbacks(it)
                }
            }
        })
    }


    private fun setupDragAndDrop() {
        val isSortingEnabled = featureToggleProvider.getToggleProperty("FeatureToggle.Home.Appliance.Sorting").get()
        if (!isSortingEnabled) {
            return
        }
        val callback = DragAndDropCallback(this)
        ItemTouchHelper(callback).attachToRecyclerView(this@DashApplianceSelectorRecyclerView)
    }

    companion object {
        private const val ScrollDebounceDelayMs = 100L
    }
}
