package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

/**
 * Lets rows be swiped left, but only rows whose model has a swipe model. Drag is off: no drag
 * directions are passed, and onMove returns false. While a row slides, the background is drawn
 * first, as a solid color or a drawable, then an icon. The row itself is drawn last, over both.
 * The item's swipe action callback reports success later; a failure posts notifyDataSetChanged on
 * the main thread, which rebinds the list and brings the swiped row back. Subclasses can override
 * two open hooks to change the bounds of the color background.
 */
open class ListControlSwipeToDeleteCallback(
        private val adapter: ListAdapter<out SwipeableListItem, RecyclerView.ViewHolder>
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
    /**
     * One ColorDrawable is reused for every row; its color changes only at the start of a gesture.
     */
    private val background = ColorDrawable()
    /**
     * Routes the swipe result to the main thread whichever thread the callback reports on.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // NO_POSITION means the row no longer maps to an adapter item, so there is nothing to act
        // on.
        val adapterPosition = viewHolder.adapterPosition
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return
        }
        val swipeActionCallback = adapter.currentList[adapterPosition].swipeModel?.swipeActionCallback
        swipeActionCallback?.invoke { success ->
            handler.post {
                // Only failure is handled here; a full rebind redraws the swiped row in place, and
                // success does nothing in this method.
                if (!success) {
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
    ): Int {
        val adapterPosition = viewHolder.adapterPosition
        if (adapterPosition == RecyclerView.NO_POSITION) {
            return super.getMovementFlags(recyclerView, viewHolder)
        }
        // Returning 0 makes rows without a swipe model impossible to swipe.
        return when (adapter.currentList[adapterPosition].swipeModel) {
            null -> 0
            else -> super.getMovementFlags(recyclerView, viewHolder)
        }
    }

    /**
     * Edge of the color background that follows the finger; dX is negative for a left swipe, e.g.
     * right 1080 and dX -300 give 780.
     */
    open fun getSwipeTranslatedX(itemView: View, dX: Float): Int {
        return itemView.right + dX.toInt()
    }

    /**
     * The other edge stays at the row's right edge whatever dX is.
     */
    open fun getItemRight(itemView: View, dX: Float): Int {
        return itemView.right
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
        val adapterPosition: Int = viewHolder.adapterPosition
        // The size check covers a currentList that has shrunk while the row is still being drawn.
        if (adapterPosition == RecyclerView.NO_POSITION || adapter.currentList.size <= adapterPosition) {
            return super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }
        adapter.currentList[adapterPosition].swipeModel?.let { swipeModel ->
            val itemView = viewHolder.itemView
            val dx = dX.toInt()
            // The color is taken only while the finger is down and the row has not moved, so it
            // stays fixed for the rest of the gesture.
            if (dx == 0 && isCurrentlyActive) {
                background.color = swipeModel.backgroundColor
            }

            // space_m serves both as the drawable's overhang past the right edge and as the icon's
            // inset from it.
            val targetIconPadding = recyclerView.resources.getDimension(R.dimen.space_m)

            // Logs at debug level on every draw pass.
            getLoggerFor(this).debug(
                "onChildDraw actionState:{} isCurrentlyActive:{} dX:{}",
                actionState,
                isCurrentlyActive,
                dX
            )

            if (swipeModel.backgroundDrawable == null) {
                // draw background using background color
                val right = getSwipeTranslatedX(itemView, dX)
                val left = getItemRight(itemView, dX)

                background.setBounds(
                    right, itemView.top,
                    left, itemView.bottom
                )
                background.draw(c)
            } else {
                // draw background using background drawable
                val left = if (itemView.right + dx > 0) dx + targetIconPadding.toInt() else dx
                swipeModel.backgroundDrawable!!.setBounds(
                    itemView.right + left,
                    itemView.top,
                    itemView.right + targetIconPadding.toInt(),
                    itemView.bottom
                )
                swipeModel.backgroundDrawable!!.draw(c)
            }
            // draw icon
            val circleMarginStart = targetIconPadding
            swipeModel.icon?.let { icon ->
                val iconTop = itemView.top + (itemView.height - icon.intrinsicHeight) / 2
                val iconLeft = (itemView.right - circleMarginStart).toInt()
                val iconRight = iconLeft - icon.intrinsicWidth
                val iconBottom = iconTop + icon.intrinsicHeight
                icon.transparentRegion
                icon.setBounds(iconRight, iconTop, iconLeft, iconBottom)
                icon.draw(c)
            }

        }
        // Called after the background and icon so the translated row is drawn over them.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // A row must be dragged past 80 percent of its width before the swipe counts and onSwiped
        // runs.
        return 0.8f
    }
}
