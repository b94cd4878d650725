/*
 * Vertical layout that inflates the program tile list and a more/less button, which bind then
 * fills from a ProgramTileModel. When expanded the list shows every entry, and otherwise at most
 * two. The button shows the label that matches the state and runs the model's toggle callback.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.programtile.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.ProgramTileModel

class ProgramTileView @JvmOverloads constructor(
	context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
	init {
		LayoutInflater.from(context).inflate(R.layout.widgets_program_tiles_view, this)
		orientation = VERTICAL
		// Lets child views draw outside this layout's bounds.
		clipChildren = false
	}

	fun bind(programTileModel: ProgramTileModel) {
		findViewById<ListControl>(AppR.id.widgetsProgramTileListControl).apply {
			when {
				programTileModel.isExpanded -> setItemModels(programTileModel.programTileEntries)
				else -> {
					// collapsed: only the first two entries are shown
					setItemModels(
						when {
							programTileModel.programTileEntries.size == 1 -> listOf(programTileModel.programTileEntries[0])
							// subList returns a view over the model's list rather than a new list.
							programTileModel.programTileEntries.size >= 2 -> programTileModel.programTileEntries.subList(0, 2)
							else -> listOf()
						}
					)
				}
			}
		}

		findViewById<AppCompatButton>(AppR.id.widgetsProgramTileCommandButton).apply {
			text = when {
				programTileModel.isExpanded -> programTileModel.lessButtonText
				else -> programTileModel.moreButtonText
			}
			visibility = if (!programTileModel.shouldBeMoreLessShown) GONE else VISIBLE
			setOnClickListener {
				// A null toggleMoreLessAction makes the click do nothing, and each bind replaces
				// the previous listener.
				programTileModel.toggleMoreLessAction?.invoke()
			}
		}
	}
}
