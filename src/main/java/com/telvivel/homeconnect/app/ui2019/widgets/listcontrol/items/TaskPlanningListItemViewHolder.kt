/*
 * Fills one task planning row from its model: an optional power mode icon, a title, an optional
 * description, a click action for the whole row and an optional context menu button. bind runs
 * again each time the RecyclerView reuses the holder, and each optional part is shown or hidden
 * according to whether the model's value is null. The two listener classes forward taps to the
 * model's rx Action0 callbacks.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import rx.functions.Action0

/**
 * Binds a TaskPlanningListItemModel onto a recycled row, so every bind must set each view's state
 * again rather than relying on defaults.
 */
class TaskPlanningListItemViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {

    fun bind(item: TaskPlanningListItemModel) {
        // The drawable is replaced only when one is present. Views are looked up by id on every
        // bind rather than being cached in the holder.
        item.powerModeIcon?.let {
            itemView.findViewById<ImageView>(R.id.LaundryEndSignalVolume).setImageDrawable(item.powerModeIcon)
        }
        // INVISIBLE keeps the icon's space when there is no icon, so titles stay aligned across
        // rows; a recycled row can keep an old drawable, but it stays hidden.
        itemView.findViewById<ImageView>(R.id.LaundryEndSignalVolume).visibility =
            if (item.powerModeIcon == null) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        // The title is assigned on every bind, so a recycled row never shows the previous item's
        // title.
        itemView.findViewById<TextView>(R.id.taskPlanningListControlItemTitle).text = item.title

        itemView.findViewById<TextView>(R.id.taskPlanningListControlItemDescription).also { view ->
            item.description?.let { description ->
                itemView.findViewById<TextView>(R.id.taskPlanningListControlItemDescription).text = description
            }
            // GONE collapses the description row when it is null; the text is left as it was,
            // since the view is hidden.
            view.visibility = if (item.description == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        // A listener is set on every bind; when itemClickAction is null, a tap does nothing.
        itemView.setOnClickListener(ModelActionClickListener(item))

        itemView.findViewById<ImageView>(R.id.taskPlanningListControlItemAction).also { view ->
            item.contextMenuClickAction?.let { callback ->
                view.setOnClickListener(CallbackClickListener(callback))
            }
            // The previous listener stays on a recycled row when there is no action, but the view
            // is GONE, so it can't be tapped.
            view.visibility = if (item.contextMenuClickAction == null) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    /**
     * Reads itemClickAction at tap time, not at bind time, so a later change to the model's action
     * is picked up by the same listener.
     */
    class ModelActionClickListener(private val item: TaskPlanningListItemModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            item.itemClickAction?.call()
        }
    }

    /**
     * Captures the callback at bind time, unlike ModelActionClickListener, which reads the model
     * on each tap.
     */
    class CallbackClickListener(private val callback: Action0) : View.OnClickListener {
        override fun onClick(v: View?) {
            callback.call()
        }
    }
}
