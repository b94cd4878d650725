/*
 * Fills a notification row from its model each time bind runs, finding every view by id: icon,
 * title, accessibility text, a rotating chevron, the collapsible body and up to three action
 * buttons. The list size from the adapter decides the body padding, the body height and whether
 * unused button slots collapse or keep their space. The holder keeps no state of its own, so any
 * change shows only when bind is called again.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.notifications

import com.airbnb.paris.extensions.setPaddingBottom
import android.animation.ObjectAnimator
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.notifications.NotificationLevel

class NotificationItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(itemModel: NotificationItemModel, itemCount: Int) {

        itemView.findViewById<ImageView>(R.id.NOTIFICATION_ITEM_ICON_ID)?.setImageDrawable(itemModel.icon)

        itemView.findViewById<TextView>(R.id.NOTIFICATION_ITEM_TITLE_ID)?.text = itemModel.title

        // The row's accessibility text comes from the level alone, not from the title.
        itemView.contentDescription = NotificationLevel.getVoiceOverText(itemModel.level, itemView.context)

        val chevronAngle = if (itemModel.isExpanded) 180f else 0f

        itemView.findViewById<ImageView>(R.id.NOTIFICATION_ITEM_TOGGLE_ID)?.apply {
            // Animating only when the angle differs stops an unchanged rebind from replaying the
            // turn; a row at 0° bound to an expanded model turns to 180° over 150 ms.
            if (rotation != chevronAngle) {
                ObjectAnimator.ofFloat(this, View.ROTATION, rotation, chevronAngle).setDuration(150).start()
            }
        }

        val dimens = itemView.resources

        itemView.findViewById<ConstraintLayout>(R.id.NOTIFICATION_ITEM_BODY_WRAPPER_ID)?.apply {
            visibility = if (itemModel.isExpanded) View.VISIBLE else View.GONE
            // With several items the bottom space sits on the body wrapper; with one item it moves
            // to the scroll view further down.
            setPaddingBottom(if (itemCount > 1) dimens.getDimensionPixelSize(R.dimen.space_m) else 0)
        }

        // Clicks anywhere on the row call the model's toggle; isExpanded is never flipped here.
        itemView.setOnClickListener {
            itemModel.toggleViewAction()
        }

        // A single notification without actions uses the smaller body height.
        val isConstrained = itemCount < 2 && itemModel.actions.isEmpty()

        // This lookup has no safe call, so a layout without the body wrapper throws here.
        itemView.findViewById<ConstraintLayout>(R.id.NOTIFICATION_ITEM_BODY_WRAPPER_ID).apply {
            layoutParams.height = resources.getDimensionPixelSize(
                if (isConstrained) R.dimen.notification_item_expand_view_height_small
                else R.dimen.notification_item_expand_view_height
            )
        }
        itemView.findViewById<NestedScrollView>(R.id.NOTIFICATION_ITEM_BODY_SCROLL_VIEW_ID)?.apply {
            // For a single item, itemCount < 2 gives the scroll view the space_m padding that the
            // wrapper drops.
            setPaddingBottom(if (itemCount < 2) dimens.getDimensionPixelSize(R.dimen.space_m) else 0)
        }

        itemView.findViewById<TextView>(R.id.NOTIFICATION_ITEM_DESCRIPTION_ID)?.apply {
            // A null description falls back to the title, so the body still shows text.
            text = itemModel.description ?: itemModel.title
        }

        bindActionButtons(
            itemModel, isConstrained
        )
    }

    /**
     * Fills three fixed slots in list order, and actions past the third are not shown. makeGone is
     * true only for a lone notification with no actions; then the first two slots collapse, and
     * otherwise they stay INVISIBLE and keep their space. For example, three items and one action
     * give slot 1 visible, slot 2 invisible and slot 3 gone.
     */
    private fun bindActionButtons(itemModel: NotificationItemModel, makeGone: Boolean) {
        itemView.findViewById<AppCompatButton>(R.id.NOTIFICATION_ITEM_ACTION_ICON_ID)?.let { actionZero ->
            if (itemModel.actions.isNotEmpty()) {
                val (title, action) = itemModel.actions.first()
                actionZero.text = title
                // The handler's Boolean result is ignored; setting the listener on each bind
                // replaces whatever a recycled row held before.
                actionZero.setOnClickListener { action() }
                actionZero.visibility = View.VISIBLE
            } else {
                actionZero.visibility = if (makeGone) View.GONE else View.INVISIBLE
            }
        }
        itemView.findViewById<AppCompatButton>(R.id.NOTIFICATION_ITEM_SECOND_ACTION_ICON_ID)?.let { actionOne ->
            if (itemModel.actions.size > 1) {
                val (title, action) = itemModel.actions[1]
                actionOne.text = title
                actionOne.setOnClickListener { action() }
                actionOne.visibility = View.VISIBLE
            } else {
                actionOne.visibility = if (makeGone) View.GONE else View.INVISIBLE
            }
        }
        itemView.findViewById<AppCompatButton>(R.id.NOTIFICATION_ITEM_THIRD_ACTION_ICON_ID)?.let { actionTwo ->
            if (itemModel.actions.size > 2) {
                val (title, action) = itemModel.actions[2]
                actionTwo.text = title
                actionTwo.setOnClickListener { action() }
                actionTwo.visibility = View.VISIBLE
            } else {
                // Unlike the first two slots, the third collapses whenever it is unused, whatever
                // makeGone is.
                actionTwo.visibility = View.GONE
            }
        }
    }
}
