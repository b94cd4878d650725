/*
 * Holds the placeholder tile view, whose only job once bound is to turn on its activity spinner;
 * the adapter calls startSpinning on each bind.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.widgets.ActivitySpinner

class ApplianceTileLoadingViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    private val spinner: ActivitySpinner =
        itemView.findViewById(R.id.widgetApplianceLoadingTileSpinner)

    fun startSpinning() {
        spinner.setSpinning(true)
    }
}
