package com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Makes the view holders of one kind of [ControlsRecyclerItem]; [getViewTypeId] is the view type
 * the items of that kind report.
 */
interface ViewTypeFactory {
    fun getViewTypeId(): Int

    fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
}
