package com.telvivel.homeconnect.app.ui2019.widgets.flexspray

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.AppIds
import com.google.android.material.card.MaterialCardView

/**
 * Widget showing four spray tiles and overlays; content comes only from setType and
 * setTileForPosition calls.
 */
class FlexSprayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_flex_spray_view, this)
    }

    /**
     * Resets every overlay so switching types never leaves a previous type's overlay visible.
     */
    private fun hideAllOverlays() {
        findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackLeftOverlay).visibility = GONE
        findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackRightOverlay).visibility = GONE
        findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontLeftOverlay).visibility = GONE
        findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontRightOverlay).visibility = GONE
        findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontOverlay).visibility = GONE
        findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackOverlay).visibility = GONE
        findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewGeneralOverlay).visibility = GONE
    }

    fun setType(type: FlexSprayType?) {

        // Must run before showing the new overlays; a null type therefore leaves all overlays
        // hidden.
        hideAllOverlays()

        type?.apply {
            when (this) {
                FlexSprayType.INDIVIDUAL -> {
                    findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackLeftOverlay).visibility = VISIBLE
                    findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackRightOverlay).visibility = VISIBLE
                    findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontLeftOverlay).visibility = VISIBLE
                    findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontRightOverlay).visibility = VISIBLE
                }
                FlexSprayType.FRONT -> findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontOverlay).visibility = VISIBLE
                FlexSprayType.BACK -> findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackOverlay).visibility = VISIBLE
                FlexSprayType.CUSTOM -> findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewGeneralOverlay).visibility = VISIBLE
            }
        }

    }

    /**
     * Null data hides and disables the tile, clears text and icon, and makes clicks do nothing.
     */
    private fun bindTile(
            tileCardView: View,
            tileTextView: TextView,
            flexSprayTileData: FlexSprayTileData?,
    ) {

        // Comparing with true maps null data to false instead of failing.
        tileCardView.isVisible = flexSprayTileData?.isVisible == true
        tileCardView.isEnabled = flexSprayTileData?.isEnabled == true
        // The listener reads the data captured at this bind; rebinding replaces it with the new
        // data.
        tileCardView.setOnClickListener { flexSprayTileData?.clickAction?.invoke(it) }
        // Disabled or null tiles draw their text at 40% opacity; enabled tiles at full opacity.
        tileTextView.alpha = if (flexSprayTileData?.isEnabled == true) 1f else 0.4f
        tileTextView.text = flexSprayTileData?.text
        // Icon is placed above the text; null removes any previously set icon.
        tileTextView.setCompoundDrawablesWithIntrinsicBounds(null, flexSprayTileData?.icon, null, null)

    }

    /**
     * TOP positions bind to the back views and BOTTOM to the front views, so each call touches
     * exactly one tile.
     */
    fun setTileForPosition(position: FlexSprayPosition, flexSprayTileData: FlexSprayTileData?) {

        when (position) {

            FlexSprayPosition.TOP_LEFT -> {
                val tileCardView = findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackLeft)
                val tileTextView = findViewById<AppCompatTextView>(AppIds.ViewIds.flexSprayTextViewBackLeft)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

            FlexSprayPosition.TOP_RIGHT -> {
                val tileCardView = findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewBackRight)
                val tileTextView = findViewById<AppCompatTextView>(AppIds.ViewIds.flexSprayTextViewBackRight)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

            FlexSprayPosition.BOTTOM_LEFT -> {
                val tileCardView = findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontLeft)
                val tileTextView = findViewById<AppCompatTextView>(AppIds.ViewIds.flexSprayTextViewFrontLeft)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

            FlexSprayPosition.BOTTOM_RIGHT -> {
                val tileCardView = findViewById<MaterialCardView>(AppIds.ViewIds.flexSprayViewFrontRight)
                val tileTextView = findViewById<AppCompatTextView>(AppIds.ViewIds.flexSprayTextViewFrontRight)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

        }

    }

}
