/*
 * Builds one chip from an inflated layout holding a text label, an image icon and a text-based
 * rounded icon, then applies the ChipTile style and makes itself clickable and focusable. Callers
 * set icon, text and mode separately, and setProfileMode picks which icon view shows.
 */
package com.telvivel.homeconnect.app.widgets.chipcontrol

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.paris.extensions.style
import com.telvivel.homeconnect.android.release.na.R

class ChipTile @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var labelView: AppCompatTextView? = null
    private var iconView: AppCompatImageView? = null
    private var roundedIconView: AppCompatTextView? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widgets_chip_tile, this)
        labelView = view.findViewById(R.id.chipTileText)
        iconView = view.findViewById(R.id.chipTileIcon)
        roundedIconView = view.findViewById(R.id.chipTileRoundedIcon)
        style(R.style.ChipTile)
        isClickable = true
        isFocusable = true
        // Only right padding is set here; the left gap comes from the label padding in
        // setChipText.
        setPadding(0, 0, resources.getDimensionPixelSize(R.dimen.space_m), 0)
    }

    fun setProfileMode(shouldShowProfile: Boolean) {
        // Exactly one of the two icon views is visible after this call.
        iconView?.visibility = if (shouldShowProfile) GONE else VISIBLE
        roundedIconView?.visibility = if (shouldShowProfile) VISIBLE else GONE
    }

    fun setChipIcon(icon: Drawable?) {
        iconView?.apply {
            setImageDrawable(icon)
        }
    }

    fun setChipText(label: String?, isIconShown: Boolean = true) {
        labelView?.apply {
            text = label
            // A space_s left pad separates the label from a shown icon; without one it is zero.
            setPadding(if (isIconShown) resources.getDimensionPixelSize(R.dimen.space_s) else 0, 0, 0, 0)
        }
        roundedIconView?.apply {
            // The rounded icon shows the same label text as the label view.
            text = label
        }
    }
}
