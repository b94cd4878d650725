package com.telvivel.homeconnect.app.ui2019.discover

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem

/**
 * Sets the RecyclerView item offsets by overriding [RecyclerView.ItemDecoration.getItemOffsets].
 *
 * The first item gets a top offset and the last item of a run of navigation items gets a bottom offset.
 */
class ItemOffsetDecoration(private val outerItemOffset: Int, private val featureToggleProvider: FeatureToggleProvider) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound has no adapter position; its offsets
        // are left as passed in.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }
        val itemCount = parent.adapter?.itemCount ?: 0
        val navigationItemType = SettingsNavigationItem.factory.getViewTypeId()

        // Only position 0 can get a top offset. The cast throws if the toggle property is not a
        // Boolean.
        outRect.top = if (featureToggleProvider.getToggleProperty("FeatureToggle.Optimized.Navigation.For.Discover").get() as Boolean || itemPosition != 0) {
            // only use the offsets for the first element if the feature toggle "Optimized Navigation for Discover" is off
            0
        } else {
            outerItemOffset
        }

        // The itemPosition < itemCount - 1 check keeps itemPosition + 1 in range, so the last item
        // never gets a bottom offset. With view types [nav, nav, other], only position 1 gets it.
        outRect.bottom =
            if (itemPosition < itemCount - 1
                && parent.adapter?.getItemViewType(itemPosition) == navigationItemType
                && parent.adapter?.getItemViewType(itemPosition + 1) != navigationItemType
            ) {
                outerItemOffset
            } else {
                0
            }
    }
}
