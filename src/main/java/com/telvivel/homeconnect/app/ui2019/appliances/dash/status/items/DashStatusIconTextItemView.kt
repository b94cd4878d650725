/*
 * A centred LinearLayout holding a single IconTextView. The init block styles it with the body
 * font, the themed onBackgroundColor1 for both text and icon, and small spacing, and the two
 * setters pass their values straight through.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.widget.LinearLayout
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.utils.extensions.getThemedColor
import com.telvivel.homeconnect.app.widgets.IconTextView

class DashStatusIconTextItemView : LinearLayout {
    private val iconText: IconTextView

    @Suppress("unused")
    constructor(context: Context?) : super(context)

    /**
     * Runs after the super constructor, so context and resources are already available here.
     */
    init {
        gravity = Gravity.CENTER

        iconText = IconTextView(context)
        iconText.setTextFont(R.style.font_body)
        iconText.setTextColor(context.getThemedColor(R.attr.onBackgroundColor1))
        // A single empty state set matches every view state, so the icon keeps the same colour
        // whether pressed, disabled or in any other state.
        val colorStateList = ColorStateList(
            arrayOf(intArrayOf()),
            intArrayOf(context.getThemedColor(R.attr.onBackgroundColor1))
        )
        iconText.setIconColorStateList(colorStateList)
        iconText.setFirstLineAligned(true)
        // getDimension returns a float that toInt truncates, whereas the bottom padding uses
        // getDimensionPixelSize, which rounds to whole pixels.
        iconText.setSpecialMargin(resources.getDimension(R.dimen.space_s).toInt())
        iconText.setPadding(0, 0, 0, resources.getDimensionPixelSize(R.dimen.space_s))
        addView(iconText)
    }

    fun setIcon(icon: Drawable?) {
        iconText.setIcon(icon)
    }

    fun setText(text: String?) {
        iconText.setText(text)
    }
}
