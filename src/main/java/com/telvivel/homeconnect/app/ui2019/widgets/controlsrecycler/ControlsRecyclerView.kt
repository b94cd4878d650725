package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Recycler that shows a [ControlsAdapter]'s items; without a layout manager from XML it lists them
 * vertically.
 */
class ControlsRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // The superclass constructor has already applied any layout manager named in XML, so only
        // a missing one is filled in.
        if (layoutManager == null) {
            layoutManager = LinearLayoutManager(context)
        }
    }
}
