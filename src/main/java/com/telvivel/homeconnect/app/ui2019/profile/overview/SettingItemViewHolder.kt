/*
 * Binds one overview row for either of the adapter's two layouts. `bind` branches on the model's
 * type, so it relies on the adapter having inflated the layout for that type. A log-out row only
 * sets the button's enabled state and its listener. A navigation row sets the title, a themed
 * arrow icon and a click handler for the whole row. Both listener classes just pass the captured
 * model to the adapter's callback.
 */
package com.telvivel.homeconnect.app.ui2019.profile.overview

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as ViewIds
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.utils.extensions.getThemedColor

class SettingItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(model: ProfileSettingsOverviewItemModel, clickListener: (ProfileSettingsOverviewItemModel) -> Unit) {
        with(itemView) {
            if (model.type == ProfileSettingsType.LOG_OUT_BUTTON) {
                // In presentation mode the button is disabled, and a disabled Android view does
                // not deliver clicks, so the listener set below cannot fire.
                findViewById<AppCompatButton>(ViewIds.profileSettingsLogoutButton).isEnabled = !model.isPresentationMode
                findViewById<AppCompatButton>(ViewIds.profileSettingsLogoutButton)
                    .setOnClickListener(LogoutClickListener(clickListener, model))
            } else {
                findViewById<TextView>(ViewIds.widgetNavigationViewItemTitle).also { textView ->
                    textView.text = model.title
                }
                // The listener goes on the whole row view, not only the title, and each bind
                // replaces the one left by an earlier item when the holder is recycled.
                setOnClickListener(NavigationClickListener(clickListener, model))
                findViewById<AppCompatImageView>(ViewIds.widgetNavigationViewItemIcon).also { iconImageView ->
                    iconImageView.setImageResource(R.drawable.navigation_right_arrow)
                    // The tint comes from a theme attribute, so the arrow follows the colour of
                    // the current theme.
                    iconImageView.setColorFilter(context.getThemedColor(R.attr.onBackgroundColor2))
                }
            }
        }
    }

    /**
     * Captures the model at bind time, so a click reports the item that was bound most recently,
     * not whatever item sits at that position when the click happens.
     */
    private class NavigationClickListener(
        private val clickListener: (ProfileSettingsOverviewItemModel) -> Unit,
        private val model: ProfileSettingsOverviewItemModel
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            clickListener.invoke(model)
        }
    }

    /**
     * Behaves the same as `NavigationClickListener`; the only difference is that it is attached to
     * the log-out button instead of the row.
     */
    private class LogoutClickListener(
        private val clickListener: (ProfileSettingsOverviewItemModel) -> Unit,
        private val model: ProfileSettingsOverviewItemModel
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            clickListener.invoke(model)
        }
    }
}
