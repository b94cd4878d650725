/*
 * Binds a ProgramTileEntryModel to a program tile. The enabled flag dims every child to 40%
 * opacity and decides whether the tile reacts to clicks. The selected flag picks the theme color
 * attribute used for the title, alias text and main icon tint. The right-hand slot shows a profile
 * badge, otherwise a right icon, otherwise nothing, in that priority. Last, an accessibility
 * delegate is installed that builds the spoken text from a string template.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.content.res.ColorStateList
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.extensions.getThemedColor
import com.telvivel.homeconnect.app.utils.DrawableUtils

class ProgramTileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

  private fun bindAccessibilityLabel(itemModel: ProgramTileEntryModel) {
    // The delegate captures itemModel, so replacing it on every bind keeps the spoken text in step
    // with the currently bound model.
    itemView.findViewById<ConstraintLayout>(R.id.widgetsProgramTileLayout).accessibilityDelegate = object : View.AccessibilityDelegate() {
      override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info?.let {
          val template = itemView.context.resources.getString(R.string.favorite_item_format_accessibility_label)
          // The template's placeholders are filled with the title first and the accessibility
          // description second, replacing the node text.
          it.text = String.format(template, itemModel.title, itemModel.accessibilityDescription)
        }
      }
    }
  }

  fun bind(itemModel: ProgramTileEntryModel) {
    // Selected tiles use the primaryColor attribute and others use onBackgroundColor1. Each use
    // resolves the attribute to a concrete color through getThemedColor.
    val colorAttribute =
      if (itemModel.selected) R.attr.primaryColor
      else R.attr.onBackgroundColor1

    itemView.findViewById<TextView>(R.id.widgetsProgramTileMainTitle).apply {
      // Alpha is written in both cases, so a recycled holder that last showed a disabled tile
      // returns to full opacity.
      alpha = if (itemModel.enabled) 1.0f else 0.4f
    }

    itemView.findViewById<TextView>(R.id.widgetsProgramTileAliasName).apply {
      alpha = if (itemModel.enabled) 1.0f else 0.4f
    }

    itemView.findViewById<AppCompatImageView>(R.id.widgetsProgramTileImage).apply {
      alpha = if (itemModel.enabled) 1.0f else 0.4f
    }

    itemView.findViewById<TextView>(R.id.widgetsProgramTileTimestamp).apply {
      alpha = if (itemModel.enabled) 1.0f else 0.4f
    }

    itemView.findViewById<View>(R.id.widgetsProgramTileColorIndicator).apply {
      alpha = if (itemModel.enabled) 1.0f else 0.4f
    }

    itemView.findViewById<AppCompatImageView>(R.id.widgetsProgramTileRightImage).apply {
      alpha = if (itemModel.enabled) 1.0f else 0.4f
    }

    // Fill tile
    itemView.findViewById<TextView>(R.id.widgetsProgramTileMainTitle).apply {
      text = itemModel.title
      setTextColor(itemView.context.getThemedColor(colorAttribute))
    }

    itemView.findViewById<TextView>(R.id.widgetsProgramTileAliasName).apply {
      text = itemModel.description
      setTextColor(itemView.context.getThemedColor(colorAttribute))
    }

    if (itemModel.programTimestamp != null) {
      itemView.findViewById<TextView>(R.id.widgetsProgramTileTimestamp).apply {
        text = itemModel.programTimestamp
        visibility = View.VISIBLE
      }
    } else {
      itemView.findViewById<TextView>(R.id.widgetsProgramTileTimestamp).apply {
        // Without a timestamp the view is GONE and its space collapses.
        visibility = View.GONE
      }
    }

    itemView.findViewById<AppCompatImageView>(R.id.widgetsProgramTileImage).apply {
      setImageDrawable(DrawableUtils.tintDrawable(itemModel.drawableIcon, itemView.context.getThemedColor(colorAttribute)))
    }

    itemView.findViewById<View>(R.id.widgetsProgramTileColorIndicator).apply {
      // The indicator always uses the model's own tintColor, regardless of selection.
      setBackgroundColor(itemModel.tintColor)
    }

    // Setup click feature for item if enabled
    if (itemModel.enabled) {
      itemView.setOnClickListener(
        ProgramTileClickListener(itemModel)
      )
    } else {
      // Clearing the listener keeps a recycled holder from firing the previous item's action.
      itemView.setOnClickListener(null)
    }

    // Handle overlay if profile available
    if (itemModel.profileName != null) {
      // A profile name wins over rightDrawableIcon. The badge is tinted with tintColor and shows
      // the name, while the right image is hidden.
      itemView.findViewById<AppCompatTextView>(R.id.widgetsProgramTileProfileIcon).apply {
        backgroundTintList = ColorStateList.valueOf(itemModel.tintColor)
        text = itemModel.profileName
      }
      itemView.findViewById<AppCompatImageView>(R.id.widgetsProgramTileRightImage).apply {
        visibility = View.GONE
      }
      itemView.findViewById<AppCompatTextView>(R.id.widgetsProgramTileProfileIcon).apply {
        visibility = View.VISIBLE
      }
    } else if (itemModel.rightDrawableIcon != null) {
      // On drawable icon set data and visibility
      val rightDrawableIcon =
        if (itemModel.selected) itemModel.rightDrawableIcon
        else DrawableUtils.tintDrawable(itemModel.rightDrawableIcon, itemModel.tintColor)

      // Selected tiles show the right icon as supplied, and unselected tiles get it tinted with
      // tintColor.
      itemView
        .findViewById<AppCompatImageView>(R.id.widgetsProgramTileRightImage)
        .setImageDrawable(rightDrawableIcon)

      itemView.findViewById<AppCompatTextView>(R.id.widgetsProgramTileProfileIcon).apply {
        visibility = View.GONE
      }
      itemView.findViewById<AppCompatImageView>(R.id.widgetsProgramTileRightImage).apply {
        visibility = View.VISIBLE
      }
    } else {
      // None is given, so set both features to hide
      itemView.findViewById<AppCompatImageView>(R.id.widgetsProgramTileRightImage).apply {
        visibility = View.GONE
      }

      itemView.findViewById<AppCompatTextView>(R.id.widgetsProgramTileProfileIcon).apply {
        visibility = View.GONE
      }
    }

    // Add accessibility support for strings, too.
    bindAccessibilityLabel(itemModel)
  }

  private class ProgramTileClickListener(private val item: ProgramTileEntryModel) : View.OnClickListener {
    override fun onClick(v: View) {
      // Passes the clicked view to the model's clickAction.
      item.clickAction.invoke(v)
    }
  }
}
