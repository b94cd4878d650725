/*
 * Receives drag events: onItemDragged on each accepted move, and onInteractionEnded once per
 * gesture with accumulated positions and the sideways flag.
 */
package com.telvivel.homeconnect.app.dragdrop

import androidx.recyclerview.widget.RecyclerView

interface DragAndDropListener {

    fun onInteractionEnded(recyclerView: RecyclerView, lastInteractedViewHolder: RecyclerView.ViewHolder, fromPosition: Int, toPosition: Int, moved: Boolean)
    fun onItemDragged(fromViewHolder: RecyclerView.ViewHolder, toViewHolder: RecyclerView.ViewHolder, recyclerView: RecyclerView): Boolean

}
