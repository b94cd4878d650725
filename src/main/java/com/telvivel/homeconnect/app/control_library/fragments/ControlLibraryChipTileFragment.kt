/*
 * Shows three standalone chip tiles stacked vertically: a plain one, one in profile mode and a
 * disabled one. Each click flips the tile's selected state, so the selection lives only in the
 * view.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.widgets.chipcontrol.ChipTile

/**
 * Control-library demo screen for single chip tiles: a plain chip, a profile chip and a disabled
 * chip; tapping a chip toggles its selection.
 */
class ControlLibraryChipTileFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(createChip("Chip", profileMode = false, enabled = true))
            addView(createChip("Profile", profileMode = true, enabled = true))
            addView(createChip("Disabled", profileMode = false, enabled = false))
        }

    /**
     * Uses requireContext, so it must be called only while the fragment is attached, as it is
     * during onCreateView. profileMode goes both to the chip text and to the tile's mode.
     */
    private fun createChip(text: String, profileMode: Boolean, enabled: Boolean) = ChipTile(requireContext()).apply {
        setChipText(text, profileMode)
        setProfileMode(profileMode)
        isEnabled = enabled
        setOnClickListener { it.isSelected = !it.isSelected }
    }
}
