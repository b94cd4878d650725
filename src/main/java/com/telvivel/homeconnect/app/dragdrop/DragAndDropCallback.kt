/*
 * Lets users reorder list items by long-press drag, with swipe turned off. Each onMove records the
 * gesture's first source position and latest target, raises the item and forwards the move to the
 * listener. onChildDraw enlarges the active item and flags horizontal travel beyond 8 dp.
 * clearView restores the scale, reports the whole gesture once to the listener, then resets the
 * state so the next gesture starts from -1.
 */
package com.telvivel.homeconnect.app.dragdrop

import android.graphics.Canvas

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import androidx.core.view.ViewCompat

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.extensions.dpToPx
import com.telvivel.homeconnect.app.utils.extensions.setDragElevation

class DragAndDropCallback(private val touchHelperListener: DragAndDropListener) : ItemTouchHelper.Callback() {
    /**
     * Becomes true once the active item travels more than 8 dp sideways; it is passed to the
     * listener as moved.
     */
    private var isSwiped = false
    /**
     * -1 means no move has been recorded in the current gesture; the first onMove's source sticks,
     * so dragging from 2 over 3 then over 4 reports from 2 to 4.
     */
    private var fromPosition = -1
    private var toPosition = -1

    private fun recordMove(viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        val viewHolderPosition = viewHolder.adapterPosition
        val targetPosition = target.adapterPosition
        // Only the first move of a gesture sets the source; later moves start from intermediate
        // positions.
        if (fromPosition == -1) {
            fromPosition = viewHolderPosition
        }
        toPosition = targetPosition
    }

    private fun resetState() {
        fromPosition = -1
        toPosition = -1
        isSwiped = false
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        recordMove(viewHolder, target)
        viewHolder.itemView.setDragElevation()
        touchHelperListener.onItemDragged(viewHolder, target, recyclerView)
        // Returning true accepts the move, which lets ItemTouchHelper go on to call onMoved.
        return true
    }

    override fun isLongPressDragEnabled() = true

    override fun isItemViewSwipeEnabled() = false

    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        // Positions are shifted to one-based for the spoken text, so a move from 0 to 1 is
        // announced as 1 and 2.
        val string = recyclerView.resources.getString(
            R.string.appliance_drag_and_drop_item_moved_accessibility_announcement,
            fromPos + 1,
            toPos + 1
        )
        viewHolder.itemView.announceForAccessibility(string)
    }

    @RequiresApi(24)
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int = makeMovementFlags(12, 48)

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Announces only when a drag starts; viewHolder is nullable here, for example for the idle
        // state after release.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            val string = viewHolder?.itemView?.resources
                ?.getString(R.string.appliance_drag_and_drop_long_press_accessibility_announcement)
            viewHolder?.itemView?.announceForAccessibility(string)
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        with(viewHolder.itemView) {
            if (isCurrentlyActive) {
                ViewCompat.setElevation(this, 16.dpToPx().toFloat())
                scaleX = 1.05f
                scaleY = 1.05f
                // The absolute value counts travel in either horizontal direction.
                if (Math.abs(dX) > 8.dpToPx()) {
                    isSwiped = true
                }
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        with(viewHolder.itemView) {
            scaleX = 1f
            scaleY = 1f
        }
        // Without any onMove in the gesture, both positions arrive as -1, as for a long press that
        // never reorders.
        touchHelperListener.onInteractionEnded(recyclerView, viewHolder, fromPosition, toPosition, isSwiped)
        // Must follow the report so the listener sees this gesture's values before they are
        // cleared.
        resetState()
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // no-op
    }
}
