/*
 * Binds one DashApplianceSelectorItemModel into a tile view and sizes that tile once, at
 * construction, using calculateTileSize. bind sets the click listeners first, then the texts,
 * colours, image, logo and demo badge, and then an accessibility delegate that names the click and
 * long-press actions. A click reports the holder's bindingAdapterPosition as read at click time. A
 * long click reports the identifier captured when the item was bound.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import android.view.HapticFeedbackConstants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class DashApplianceSelectorViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Zero means the size has not been measured yet; every new holder starts at zero, so each one
     * computes its size once.
     */
    private var tileWidth: Int = 0
    private var tileHeight: Int = 0

    /**
     * Runs before any bind, so the tile size depends only on the display metrics at creation; the
     * view must already have layoutParams, which inflating with a parent provides.
     */
    init {
        applyTileSize(itemView)
    }

    private class LongClickListener(
        private val itemLongClick: ((String) -> Unit)?,
        private val itemModel: DashApplianceSelectorItemModel
    ) : View.OnLongClickListener {
        override fun onLongClick(view: View): Boolean {
            itemLongClick?.invoke(itemModel.identifier)
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            // Returning true consumes the long press, so no ordinary click follows it.
            return true
        }
    }

    private class AccessibilityDelegate : View.AccessibilityDelegate() {
        /**
         * Adds labelled click and long-click actions so accessibility services read tile-specific
         * descriptions; with a null host, the labels are null.
         */
        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val clickAction = AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_CLICK,
                host?.resources?.getString(R.string.dash_appliance_tile_click_action_accessibility_info)
            )
            val longClickAction = AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_LONG_CLICK,
                host?.resources?.getString(R.string.dash_appliance_tile_long_press_action_accessibility_info)
            )
            info?.addAction(clickAction)
            info?.addAction(longClickAction)
        }
    }

    private fun installAccessibilityDelegate() {
        itemView.accessibilityDelegate = AccessibilityDelegate()
    }

    private fun bindContent(itemModel: DashApplianceSelectorItemModel) {
        itemView.findViewById<TextView>(AppR.id.haSelectorItemTopText).text = itemModel.title
        // When a colour is null, the text keeps whatever colour the view already has.
        itemModel.titleColor?.let { itemView.findViewById<TextView>(AppR.id.haSelectorItemTopText).setTextColor(it) }
        itemView.findViewById<TextView>(AppR.id.haSelectorItemBottomText).text = itemModel.subtitle
        itemModel.subtitleColor?.let { itemView.findViewById<TextView>(AppR.id.haSelectorItemBottomText).setTextColor(it) }
        // DiskCacheStrategy.NONE keeps the loaded image out of Glide's disk cache; its memory
        // cache still applies.
        Glide.with(itemView.context)
            .load(itemModel.image)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(itemView.findViewById<AppCompatImageView>(AppR.id.haSelectorItemImage))
        // ImageView's default SRC_ATOP mode paints the colour over the image, so only the colour's
        // alpha lets the picture show through.
        itemView.findViewById<AppCompatImageView>(AppR.id.haSelectorItemImage)
            .setColorFilter(itemModel.imageOverlayColor)
        itemView.findViewById<AppCompatImageView>(AppR.id.haSelectorItemLogo).setImageResource(itemModel.brandLogo)
        itemView.findViewById<TextView>(AppR.id.haSelectorItemDemoBadge).visibility =
            if (itemModel.isDemoAppliance) View.VISIBLE else View.GONE
        // A fresh delegate is installed on every bind.
        installAccessibilityDelegate()
    }

    private fun measureTileSize() {
        val (width, height) = calculateTileSize(itemView.context)
        tileWidth = width
        tileHeight = height
    }

    private fun bindClickListeners(
        itemModel: DashApplianceSelectorItemModel,
        itemClick: ((Int) -> Unit),
        itemLongClick: ((String) -> Unit)?
    ) {
        // Reading the position inside the listener keeps it correct after moves; it can be -1 if
        // the holder is being removed.
        itemView.setOnClickListener { itemClick.invoke(bindingAdapterPosition) }
        itemView.setOnLongClickListener(LongClickListener(itemLongClick, itemModel))
    }

    /**
     * Writes into the existing layoutParams without requesting a layout, which works because this
     * runs before the view is first laid out.
     */
    private fun applyTileSize(itemView: View) {
        if (tileWidth == 0 || tileHeight == 0) {
            measureTileSize()
        }

        itemView.layoutParams.apply {
            width = tileWidth
            height = tileHeight
        }
    }

    fun bind(
        itemModel: DashApplianceSelectorItemModel,
        itemClick: ((Int) -> Unit),
        itemLongClick: ((String) -> Unit)? = null
    ) {
        bindClickListeners(itemModel, itemClick, itemLongClick)
        bindContent(itemModel)
    }
}
