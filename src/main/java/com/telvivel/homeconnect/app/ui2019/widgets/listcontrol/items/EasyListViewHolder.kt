/*
 * Binds one list item model to a row holding a checkable title: the title's color and check state
 * follow the item's enabled and checked flags, the check mark is a checkbox or a single-selection
 * mark, and row clicks run the item's action.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items

import android.view.View
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.extensions.getThemedColor

class EasyListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
  private val titleView = itemView.findViewById<CheckedTextView>(R.id.easyListControlItemTitle)

  open fun bind(item: ListControlEasyListItemModel) {
    titleView?.run {
      text = item.title
      // Disabled wins over checked: a disabled item always gets onSurfaceColor3, an enabled
      // checked item gets primaryColor, and an enabled unchecked item gets onSurfaceColor1.
      setTextColor(itemView.context.getThemedColor(if (item.enabled) if (item.checked) R.attr.primaryColor else R.attr.onSurfaceColor1 else R.attr.onSurfaceColor3))
      // A checked but disabled item is shown unchecked.
      isChecked = item.checked && item.enabled
      isEnabled = item.enabled
      setCheckMarkDrawable(if (item.multipleSelectionEnabled) R.drawable.check_box_selector_dark else R.drawable.check_box_selector_dark_single_selection)
    }

    itemView.apply {
      isEnabled = item.enabled
      setOnClickListener { item.itemClickAction.invoke() }
    }
  }
}
