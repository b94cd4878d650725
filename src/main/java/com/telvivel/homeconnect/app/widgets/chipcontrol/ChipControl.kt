/*
 * Shows selectable chips placed by a ConstraintLayout Flow and reports the chosen position to one
 * callback. setItems builds a ChipTile per item, adds it as a child and to the Flow, and routes
 * its clicks to toggleChip. toggleChip clears every child's selection, then selects or deselects
 * the tapped chip. notifySelection turns that into a list index, or -1, for the action from
 * setItemSelectedAction, which must be set before setItems for a preselection to be reported.
 */
package com.telvivel.homeconnect.app.widgets.chipcontrol

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

/**
 * Index sent to the callback and stored when no chip is selected.
 */
private const val NO_SELECTION = -1

class ChipControl @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var itemSelectedAction: ((Int) -> Unit)? = null
    /**
     * Last index reported; stops repeat reports for the same chip.
     */
    private var selectedIndex = NO_SELECTION
    private var chipFlow: Flow? = null
    private var profileMode: Boolean = false

    init {
        chipFlow = LayoutInflater.from(context).inflate(R.layout.widgets_chip_control, this)
            .findViewById(R.id.chipControlFlowLayout)
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.chipControl, 0, 0)
        // Only the first chipControl attribute is read, defaulting to false.
        profileMode = typedArray.getBoolean(0, false)
    }

    fun setItemSelectedAction(action: (Int) -> Unit) {
        itemSelectedAction = action
    }

    /**
     * Appends chips without removing earlier ones, so a second call shows both sets.
     */
    fun setItems(items: List<ChipTileData>, preselectedIndex: Int = NO_SELECTION) {
        items.forEach { item ->
            val chipTile = ChipTile(context)
            chipTile.id = generateViewId()
            chipTile.isEnabled = item.enabled
            chipTile.setChipIcon(item.drawable)
            chipTile.setChipText(item.text, shouldShowIcon(item))
            chipTile.setProfileMode(profileMode)

            chipTile.setOnClickListener { view -> toggleChip(items, item, view) }
            addView(chipTile)
            chipFlow?.addView(chipTile)
        }

        if (preselectedIndex != NO_SELECTION) {
            preselectChip(items, preselectedIndex)
        }
    }

    private fun toggleChip(items: List<ChipTileData>, item: ChipTileData, view: View) {
        // Read before the loop clears it; otherwise tapping a selected chip could never deselect
        // it.
        val isSelected = view.isSelected
        children.forEach { it.isSelected = false }
        // In profile mode a tapped chip always stays selected
        if (profileMode) {
            notifySelection(items, item)
            view.isSelected = true
        } else {
            if (isSelected) {
                notifySelection(items, null)
                view.isSelected = false
            } else {
                notifySelection(items, item)
                view.isSelected = true
            }
        }
    }

    private fun notifySelection(items: List<ChipTileData>, item: ChipTileData?) {
        if (item != null) {
            // indexOf uses data class equality, so items with equal fields all report the first
            // one's index.
            val index = items.indexOf(item)
            if (index != selectedIndex) {
                selectedIndex = index
                itemSelectedAction?.invoke(index)
            }
        } else {
            selectedIndex = NO_SELECTION
            itemSelectedAction?.invoke(NO_SELECTION)
        }
    }

    private fun preselectChip(items: List<ChipTileData>, preselectedIndex: Int) {
        if (preselectedIndex >= 0 && preselectedIndex < items.size) {
            chipFlow?.let { chipFlow ->
                // The chips for these items were appended last, after any earlier chips.
                val chipIndex = chipFlow.referencedIds.size - items.size + preselectedIndex
                if (chipIndex >= 0 && chipIndex < chipFlow.referencedIds.size) {
                    val item = items[preselectedIndex]
                    val chipView = getViewById(chipFlow.referencedIds[chipIndex])
                    // Goes through the tap path, so the callback fires if already set.
                    toggleChip(items, item, chipView)
                } else {
                    getLoggerFor(this).warn("Failed to preselect Chip, because there is no Chip at index %s", preselectedIndex)
                }
            } ?: getLoggerFor(this).warn("Failed to preselect Chip item at index %s because chipFlow is null", preselectedIndex)
        } else {
            getLoggerFor(this).warn("Failed to preselect item at index %s", preselectedIndex)
        }
    }

    /**
     * Profile chips always get label padding, even without a drawable.
     */
    private fun shouldShowIcon(item: ChipTileData): Boolean = profileMode || item.drawable != null
}
