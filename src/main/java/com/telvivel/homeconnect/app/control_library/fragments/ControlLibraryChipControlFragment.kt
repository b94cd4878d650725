package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.widgets.chipcontrol.ChipControl
import com.telvivel.homeconnect.app.widgets.chipcontrol.ChipTileData

/**
 * Control-library demo screen for the chip control: a few chips, the second preselected, and a
 * toast naming each selected index (-1 when the selection is cleared).
 */
class ControlLibraryChipControlFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ChipControl(inflater.context).apply {
            // The toast shows whatever index the control reports, including -1.
            setItemSelectedAction { index ->
                Toast.makeText(context, "Selected chip $index", Toast.LENGTH_SHORT).show()
            }
            // The second argument is the preselected index: 1 selects "Cappuccino". The disabled
            // chip sits at index 3.
            setItems(listOf(ChipTileData("Espresso"), ChipTileData("Cappuccino"), ChipTileData("Latte macchiato"),
                ChipTileData("Disabled", enabled = false)), 1)
        }
}
