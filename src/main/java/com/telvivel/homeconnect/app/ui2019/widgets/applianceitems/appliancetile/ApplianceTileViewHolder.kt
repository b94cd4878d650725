/*
 * Fills one appliance tile from an ApplianceTileModel: its texts and colors, brand logo, demo
 * badge, and a key visual loaded through Glide. Binding also installs click and long-click
 * listeners that call the model's actions. The long-click path gives haptic feedback and then
 * checks a feature toggle at click time before running the action. When the model carries
 * accessibility data, a delegate adds custom labels for the click and long-click actions.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import android.net.Uri
import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

internal class ApplianceTileViewHolder(
    itemView: View,
    private val featureToggleProvider: FeatureToggleProvider
) :
    RecyclerView.ViewHolder(itemView) {
    private val titleView: TextView = itemView.findViewById(R.id.widget_appliance_tile_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.widget_appliance_tile_subtitle)
    private val keyVisualView: AppCompatImageView =
        itemView.findViewById(R.id.widget_appliance_tile_key_visual)
    private val brandImageView: AppCompatImageView =
        itemView.findViewById(R.id.widget_appliance_tile_brand_image_view)
    private val demoBadgeView: TextView =
        itemView.findViewById(R.id.widget_appliance_tile_demo_badge)

    /**
     * Listeners are set anew on each bind, replacing those from the model previously bound to this
     * recycled view.
     */
    fun bind(itemModel: ApplianceTileModel) {
        titleView.text = itemModel.title
        titleView.setTextColor(itemModel.titleTextColor)
        subtitleView.text = itemModel.subTitle
        subtitleView.setTextColor(itemModel.subTitleTextColor)
        keyVisualView.setColorFilter(itemModel.imageOverlayColor)
        brandImageView.setImageResource(itemModel.brandLogo)
        demoBadgeView.visibility = if (itemModel.isDemo) View.VISIBLE else View.GONE

        loadKeyVisual(itemModel.image)

        // The model's click action runs before its tracking action.
        itemView.setOnClickListener {
            itemModel.clickAction(itemView)
            itemModel.clickTrackingAction()
        }
        // Haptic feedback happens even when the toggle suppresses the action. Returning true
        // consumes the long press, so the click listener does not also fire.
        itemView.setOnLongClickListener {
            performHaptic(it)
            // the long click action only runs while the sorting feature toggle is off
            if (!featureToggleProvider.getToggleProperty("FeatureToggle.Home.Appliance.Sorting")
                    .get()) {
                itemModel.longClickAction()
            }
            true
        }
        // The delegate is only replaced when the model has accessibility data.
        itemModel.accessibilityData?.let {
            setAccessibilityData(it)
        }
    }

    private fun setAccessibilityData(accessibilityData: ApplianceTileAccessibility) {
        itemView.accessibilityDelegate = ApplianceTileAccessibilityDelegate(accessibilityData)
    }

    internal class ApplianceTileAccessibilityDelegate(private val accessibilityData: ApplianceTileAccessibility) :
        View.AccessibilityDelegate() {
        /**
         * Each label is added only when non-null, attached to the standard click or long-click
         * action id so accessibility services announce it. A null info is skipped.
         */
        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            accessibilityData.clickActionInfo?.let {
                val clickAction = AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, it)
                info?.addAction(clickAction)
            }

            accessibilityData.longClickActionInfo?.let {
                val longClickAction = AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_LONG_CLICK, it)
                info?.addAction(longClickAction)
            }
        }
    }

    /**
     * API 27 and up use KEYBOARD_PRESS, and older versions use VIRTUAL_KEY.
     * FLAG_IGNORE_GLOBAL_SETTING makes the feedback play even when haptics are disabled in system
     * settings.
     */
    private fun performHaptic(view: View) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        } else {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
        }
    }

    /**
     * A non-null uri is loaded by Glide without disk caching. A null uri clears the drawable, so a
     * recycled view does not keep the previous tile's image.
     */
    private fun loadKeyVisual(uri: Uri?) {
        getLoggerFor(this).debug("loadImageToKeyVisualView with uri: $uri")
        if (uri != null) {
            val requestOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(keyVisualView.context)
                .load(uri)
                .apply(requestOptions)
                .into(keyVisualView)
        } else {
            keyVisualView.setImageDrawable(null)
        }
    }
}
