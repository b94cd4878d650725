/*
 * Renders one list-control row from a ListControlPlayListItemModel. Each child view is shown or
 * hidden depending on whether its optional model field is present, and disabled items dim their
 * icons. Click callbacks arrive as Action0 values and are wrapped in small OnClickListener
 * adapters. The end icon's action may be null and is tolerated, while the action button's action
 * is required.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import rx.functions.Action0

/**
 * Binds one ListControlPlayListItemModel row; every view is reset on each bind, because recycled holders
 * otherwise keep values from the previous item.
 */
class ListControlItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  fun bind(item: ListControlPlayListItemModel) {

    itemView.findViewById<ImageView>(R.id.listControlItemIcon).apply {
      // Disabled rows show the icon at half opacity. The text views below only get isEnabled, so
      // their dimmed look depends on their color state lists.
      alpha = if (item.enabled) 1.0f else 0.5f
      setImageDrawable(item.beverageIcon)
    }

    itemView.findViewById<TextView>(R.id.listControlItemName).apply {
      isEnabled = item.enabled
      text = item.nameLabel
    }
    itemView.findViewById<TextView>(R.id.listControlItemOptions).apply {
      isEnabled = item.enabled
      text = item.optionsLabel
    }

    itemView.findViewById<AppCompatImageView>(R.id.listControlItemEndIcon).apply {
      isEnabled = item.enabled
      alpha = if (item.enabled) 1f else 0.5f
      // endIcon bundles drawable, content description and an optional action. When it is null the
      // icon is set to GONE and takes no layout space.
      item.endIcon?.let {
        setImageDrawable(it.first)
        contentDescription = it.second
        setOnClickListener(OptionalClickListener(it.third))
        visibility = View.VISIBLE
      } ?: run { visibility = View.GONE }
    }

    itemView.findViewById<TextView>(R.id.listControlItemStatus).apply {
      isEnabled = item.enabled
      item.statusLabel?.let {
        text = it
        visibility = View.VISIBLE
      } ?: run { visibility = View.GONE }
    }

    itemView.findViewById<ProgressBar>(R.id.listControlItemProgress).apply {
      item.progressValue?.let {
        progress = it.toInt()
        visibility = View.VISIBLE
      } ?: run { visibility = View.INVISIBLE }
    }

    itemView.findViewById<AppCompatButton>(R.id.listControlItemActionButton).apply {
      item.actionButton?.let {
        text = it.first
        // The button's enabled state comes from the pair's second value, independent of
        // item.enabled.
        isEnabled = it.second
        setOnClickListener(ClickListener(it.third))
        visibility = View.VISIBLE
      } ?: run { visibility = View.GONE }
    }
  }

  /**
   * A click does nothing when no action was supplied.
   */
  private class OptionalClickListener(private val action: Action0?) : View.OnClickListener {
    override fun onClick(v: View?) {
      action?.call()
    }
  }

  private class ClickListener(private val action: Action0) : View.OnClickListener {
    override fun onClick(v: View?) {
      action.call()
    }
  }
}
