/*
 * Turns off pager-style snapping whenever canSnap reports false; otherwise PagerSnapHelper picks
 * the view to snap to.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.dashapplianceselector

import android.view.View
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class ConditionalSnapHelper : PagerSnapHelper() {
    var canSnap: (() -> Boolean)? = null

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
        // A null canSnap never blocks snapping; returning null tells the helper there is no view
        // to snap to.
        if (canSnap?.invoke() == false) return null
        return super.findSnapView(layoutManager)
    }

}
