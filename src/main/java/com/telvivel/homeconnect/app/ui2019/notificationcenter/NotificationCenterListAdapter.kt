/*
 * Shows a mixed list of headers, notification items and footers in a RecyclerView, with list
 * changes diffed through NotificationCenterDiffCallback. Each entry's type.type integer becomes
 * the view type, and onCreateViewHolder turns that integer into one of three layouts.
 * onBindViewHolder then checks both the holder class and the entry class, and binds only when the
 * two agree. Item rows fill up to three action buttons and get an accessibility long-click action
 * from their swipe model. Footer rows switch between a button and a spinner depending on their
 * loading flag.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.widgets.ActivitySpinner

class NotificationCenterListAdapter : ListAdapter<NotificationCenterItem, RecyclerView.ViewHolder>(
    NotificationCenterDiffCallback()
) {
    /**
     * Looks up every child view once, when the holder is created, so that later binds only set
     * values on them.
     */
    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val layout: ViewGroup = itemView.findViewById(R.id.notificationCenterGroupListItemLayout)
        val title: TextView = itemView.findViewById(R.id.notificationCenterGroupItemTitle)
        val date: TextView = itemView.findViewById(R.id.notificationCenterGroupItemDate)
        val description: TextView = itemView.findViewById(R.id.notificationCenterGroupItemDescription)
        val icon: ImageView = itemView.findViewById(R.id.notificationCenterGroupItemIcon)
        val levelIcon: ImageView = itemView.findViewById(R.id.notificationCenterGroupItemLevelIcon)
        val action1: AppCompatButton = itemView.findViewById(R.id.notificationCenterGroupItemAction1)
        val action2: AppCompatButton = itemView.findViewById(R.id.notificationCenterGroupItemAction2)
        val action3: AppCompatButton = itemView.findViewById(R.id.notificationCenterGroupItemAction3)
    }
    class HeaderViewHolder(headerView: View) : RecyclerView.ViewHolder(headerView) {
        val date: TextView = headerView.findViewById(R.id.notificationCenterGroupHeaderDate)
    }

    class FooterViewHolder(footerView: View) : RecyclerView.ViewHolder(footerView) {
        val button: AppCompatButton = footerView.findViewById(R.id.notificationCenterGroupFooterButton)
        val spinner: ActivitySpinner = footerView.findViewById(R.id.notificationCenterGroupFooterSpinner)
    }

    /**
     * onCreateViewHolder receives this integer, so a row is a header or footer only when type.type
     * equals TYPE_HEADER.type or TYPE_FOOTER.type.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).type.type
    }

    private fun createHeaderViewHolder(parent: ViewGroup): HeaderViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself. The parent is
        // passed only to supply layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_center_group_list_header_view, parent, false)
        return HeaderViewHolder(view)

    }

    private fun createItemViewHolder(parent: ViewGroup): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_center_group_list_item_view, parent, false)
        return ItemViewHolder(view)
    }

    private fun createFooterViewHolder(parent: ViewGroup): FooterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.notification_center_group_list_footer_view, parent, false)
        return FooterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // If the holder kind and the entry class don't match, the when falls through and the view
        // keeps whatever it showed before.
        when (holder) {
            is HeaderViewHolder -> when (val groupHeader = getItem(position)) {
                is NotificationCenterGroupHeader -> {
                    holder.date.text = groupHeader.header
                }
            }
            is ItemViewHolder -> when(val groupItem = getItem(position)) {
                is NotificationCenterGroupItem -> {
                    holder.title.text = groupItem.title
                    holder.description.text = groupItem.description
                    holder.date.text = groupItem.date
                    // A null icon id falls back to 0, which clears the image, so a recycled row
                    // shows no stale icon.
                    holder.levelIcon.setImageResource(groupItem.levelIconId ?: 0)
                    holder.icon.setImageResource(groupItem.iconId ?: 0)
                    bindActionButtons(groupItem.actions, holder)
                    addAccessibilityDelegate(holder.layout, groupItem.swipeModel)
                }
            }
            is FooterViewHolder -> when (val groupFooter = getItem(position)) {
                is NotificationCenterGroupFooter -> {
                    // The listener is replaced on every bind, so a recycled footer button calls
                    // the current footer's action.
                    holder.button.setOnClickListener { groupFooter.action() }
                    holder.spinner.setSpinning(groupFooter.loading)
                    // While loading, the button is hidden and the spinner runs. Otherwise the
                    // button is shown.
                    holder.button.visibility = if (groupFooter.loading) View.GONE else View.VISIBLE
                }
            }
        }
    }

    /**
     * A new delegate is installed on every bind, and it captures this row's swipeModel.
     */
    private fun addAccessibilityDelegate(layout: ViewGroup, swipeModel: ListControlListItemSwipeModel?) {
        layout.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The long-click action takes its label from the swipe model. A null model gives a
                // null label.
                val action = AccessibilityNodeInfo.AccessibilityAction(
                    AccessibilityNodeInfo.ACTION_LONG_CLICK,
                    swipeModel?.accessibilityDescription
                )
                info?.addAction(action)
                host?.setOnLongClickListener {
                    // The swipe action's result callback is not used here
                    swipeModel?.swipeActionCallback?.invoke { }
                    // Returning true consumes the long click.
                    true
                }
            }
        }

    }

    /**
     * Hands out the buttons in order. For example, two actions fill action1 and action2 and hide
     * action3, and with five actions the last two get no button.
     */
    private fun bindActionButtons(actions: List<NotificationCenterActionData>, itemHolder: ItemViewHolder) {
        val buttons = mutableListOf(itemHolder.action1, itemHolder.action2, itemHolder.action3)
        actions.forEach { action ->
            if (buttons.isNotEmpty()) {
                buttons.first().apply {
                    visibility = View.VISIBLE
                    text = action.title
                    setOnClickListener {
                        // The tracking callback runs before the click action, and either may be
                        // null.
                        action.trackingAction?.invoke()
                        action.clickAction?.invoke()
                    }
                }
                // Removing the used button lets the next action take the following one.
                buttons.removeAt(0)
            }
        }
        // Buttons left unused are hidden, so a recycled row does not keep actions from a previous
        // item.
        buttons.forEach { it.visibility = View.GONE }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any view type other than header or footer gets an item holder.
        return if (viewType == NotificationCenterGroupType.TYPE_HEADER.type) createHeaderViewHolder(parent)
        else if (viewType == NotificationCenterGroupType.TYPE_FOOTER.type) createFooterViewHolder(parent)
        else createItemViewHolder(parent)
    }

}
