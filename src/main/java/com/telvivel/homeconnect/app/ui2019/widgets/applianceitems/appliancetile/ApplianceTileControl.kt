/*
 * Shows appliance tiles in a horizontal RecyclerView and, when the sorting toggle is on, lets the
 * user reorder them by drag and drop. DragAndDropCallback reports each drag step to onItemDragged,
 * which submits a reordered copy of the adapter's list. It reports the end to onInteractionEnded,
 * which either sends the moved tile's id and a neighbour's id to updateApplianceOrderAction or
 * hands the tile to the adapter's item action. The dragging flag is shared with the adapter and is
 * true from the first drag step until the interaction ends.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl
import com.telvivel.homeconnect.app.dragdrop.DragAndDropCallback
import com.telvivel.homeconnect.app.dragdrop.DragAndDropListener
import com.telvivel.homeconnect.app.utils.extensions.resetView

class ApplianceTileControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), DragAndDropListener {

    private var dragging = false
    var updateApplianceOrderAction: ((String, String) -> Unit)? = null

    private val featureToggleProvider: FeatureToggleProvider = FeatureToggleProviderImpl(context)
    /**
     * The lambda reads dragging each time it runs, so the adapter sees the current drag state
     * rather than the value at construction.
     */
    private val adapter = ApplianceTileAdapter(featureToggleProvider) { dragging }
    private val accessibilityHelper = DragAndDropCallback(this)
    private val itemTouchHelper = ItemTouchHelper(accessibilityHelper)

    init {
        setAdapter(adapter)
        layoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
            override fun supportsPredictiveItemAnimations(): Boolean = true
        }
        addItemDecoration(ApplianceTileSpacingDecoration(resources.getDimension(R.dimen.space_m).toInt(),
            resources.getDimension(R.dimen.space_s).toInt(),
            resources.getDimension(R.dimen.space_m).toInt(),
            resources.getDimension(R.dimen.space_m).toInt()))
        val tileAnimator = object : DefaultItemAnimator() {
            override fun animateAdd(holder: RecyclerView.ViewHolder?): Boolean {
                return if (holder is ApplianceTileViewHolder) {
                    // appliance tiles are finished at once instead of being animated
                    dispatchAddFinished(holder)
                    true
                } else {
                    super.animateAdd(holder)
                }
            }
        }
        // With change animations off, a rebind of the same tile updates in place without a
        // cross-fade.
        tileAnimator.setSupportsChangeAnimations(false)
        itemAnimator = tileAnimator
        overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        // When this toggle is off, the touch helper is not attached, so no drag can start.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.Home.Appliance.Sorting").get()) {
            itemTouchHelper.attachToRecyclerView(this)
        }
    }

    private val viewCache: HashMap<Int, View?> by lazy { HashMap<Int, View?>() }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * getOrPut treats a stored null as absent, so an id that was not found is looked up again on
     * the next call; a found view is reused until clearViewCache runs.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            findViewById(id)
        }
    }

    /**
     * Works on a copy of the list; for example, moving position 3 to 1 turns [A,B,C,D] into
     * [A,D,B,C].
     */
    private fun moveItem(fromViewHolder: ViewHolder, toViewHolder: ViewHolder) {
        val applianceList = (adapter as ApplianceTileAdapter).currentList.toMutableList()
        val modelAtOriginalPosition = applianceList.removeAt(fromViewHolder.adapterPosition)
        applianceList.add(toViewHolder.adapterPosition, modelAtOriginalPosition)
        adapter.submitList(applianceList)
        adapter.notifyItemMoved(fromViewHolder.adapterPosition, toViewHolder.adapterPosition)
    }

    fun detachItemTouchHelper() {
        itemTouchHelper.attachToRecyclerView(null)
    }

    private fun isValidMove(fromPosition: Int, toPosition: Int): Boolean {
        // A drop back on the start position does not count as a move, and neither does a holder
        // with no position.
        return fromPosition != RecyclerView.NO_POSITION && toPosition != RecyclerView.NO_POSITION && fromPosition != toPosition
    }

    /**
     * Pairs the moved tile with the tile now beside it: moving 4 to 1 uses position 2, after it,
     * and moving 1 to 4 uses position 3, before it. Nothing is sent if either label is null.
     */
    private fun dispatchOrderUpdate(toPosition: Int, fromPosition: Int) {
        val movedApplianceId = adapter.getAccessibilityLabel(toPosition)
        val neighborId =
            if (fromPosition > toPosition) adapter.getAccessibilityLabel(toPosition + 1) else adapter.getAccessibilityLabel(
                toPosition - 1)
        if (neighborId != null && movedApplianceId != null) {
            updateApplianceOrderAction?.invoke(movedApplianceId, neighborId)
        }
    }

    private fun resetItemState(lastInteractedViewHolder: ViewHolder, moved: Boolean) {
        // Reached when there is no valid move; the view is reset only when performItemAction
        // returns true.
        if (!moved && adapter.performItemAction(lastInteractedViewHolder.adapterPosition)) {
            val view = lastInteractedViewHolder.itemView
            view.resetView()
        }
    }

    override fun onItemDragged(
        fromViewHolder: ViewHolder,
        toViewHolder: ViewHolder,
        recyclerView: RecyclerView
    ): Boolean {
        // Set before the list changes, so the adapter already sees a drag when the moved list is
        // bound.
        dragging = true
        moveItem(fromViewHolder, toViewHolder)
        return true
    }

    override fun onInteractionEnded(
        recyclerView: RecyclerView,
        lastInteractedViewHolder: ViewHolder,
        fromPosition: Int,
        toPosition: Int,
        moved: Boolean
    ) {
        // Cleared first, so the adapter sees no drag while the order update or item action runs.
        dragging = false
        if (isValidMove(fromPosition, toPosition)) {
            dispatchOrderUpdate(toPosition, fromPosition)
        } else {
            resetItemState(lastInteractedViewHolder, moved)
        }
    }

    fun setItemModels(applianceTileModels: List<ApplianceTileModel>) {
        (getAdapter() as ApplianceTileAdapter).submitList(applianceTileModels)
    }
}
