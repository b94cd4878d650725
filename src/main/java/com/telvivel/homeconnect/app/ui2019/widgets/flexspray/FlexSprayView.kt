/*
 * Shows four tile cards with overlay cards on top, and offers two setters that callers use
 * independently. setType first hides every overlay and then shows the overlays for the given type,
 * so each call replaces the earlier state instead of adding to it. setTileForPosition finds the
 * card and text view for a position and passes them to bindTile. bindTile sets visibility, enabled
 * state, click, dimming, label and top icon from one FlexSprayTileData. Views are looked up by id
 * on every call and are not cached.
 */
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
import com.google.android.material.card.MaterialCardView

class FlexSprayView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // The inflated children attach straight to this layout, so each findViewById below needs
        // these ids to exist in it.
        LayoutInflater.from(context).inflate(R.layout.widget_flex_spray_view, this)
    }

    /**
     * Hides all seven overlays; setType calls this first so overlays from an earlier type never
     * stay visible.
     */
    private fun hideAllOverlays() {
        findViewById<MaterialCardView>(R.id.flexSprayViewBackLeftOverlay).visibility = GONE
        findViewById<MaterialCardView>(R.id.flexSprayViewBackRightOverlay).visibility = GONE
        findViewById<MaterialCardView>(R.id.flexSprayViewFrontLeftOverlay).visibility = GONE
        findViewById<MaterialCardView>(R.id.flexSprayViewFrontRightOverlay).visibility = GONE
        findViewById<MaterialCardView>(R.id.flexSprayViewFrontOverlay).visibility = GONE
        findViewById<MaterialCardView>(R.id.flexSprayViewBackOverlay).visibility = GONE
        findViewById<MaterialCardView>(R.id.flexSprayViewGeneralOverlay).visibility = GONE
    }

    fun setType(type: FlexSprayType?) {

        hideAllOverlays()

        // A null type leaves every overlay hidden; for example, setType(FRONT) followed by
        // setType(null) shows none.
        type?.apply {
            when (this) {
                // INDIVIDUAL alone shows several overlays, one per corner tile, while each other
                // type shows a single overlay.
                FlexSprayType.INDIVIDUAL -> {
                    findViewById<MaterialCardView>(R.id.flexSprayViewBackLeftOverlay).visibility = VISIBLE
                    findViewById<MaterialCardView>(R.id.flexSprayViewBackRightOverlay).visibility = VISIBLE
                    findViewById<MaterialCardView>(R.id.flexSprayViewFrontLeftOverlay).visibility = VISIBLE
                    findViewById<MaterialCardView>(R.id.flexSprayViewFrontRightOverlay).visibility = VISIBLE
                }
                FlexSprayType.FRONT -> findViewById<MaterialCardView>(R.id.flexSprayViewFrontOverlay).visibility = VISIBLE
                FlexSprayType.BACK -> findViewById<MaterialCardView>(R.id.flexSprayViewBackOverlay).visibility = VISIBLE
                FlexSprayType.CUSTOM -> findViewById<MaterialCardView>(R.id.flexSprayViewGeneralOverlay).visibility = VISIBLE
            }
        }

    }

    private fun bindTile(
            tileCardView: View,
            tileTextView: TextView,
            flexSprayTileData: FlexSprayTileData?,
    ) {

        // Comparing with true makes a null tile count as hidden and disabled.
        tileCardView.isVisible = flexSprayTileData?.isVisible == true
        tileCardView.isEnabled = flexSprayTileData?.isEnabled == true
        // The listener is replaced on each bind, and with null data a click does nothing.
        tileCardView.setOnClickListener { flexSprayTileData?.clickAction?.invoke(it) }
        // Enabled text is fully opaque, while disabled or null data dims it; for example,
        // isEnabled=false gives alpha 0.4.
        tileTextView.alpha = if (flexSprayTileData?.isEnabled == true) 1f else 0.4f
        tileTextView.text = flexSprayTileData?.text
        // The icon goes in the top slot above the text, sized to its intrinsic bounds, and null
        // removes any earlier icon.
        tileTextView.setCompoundDrawablesWithIntrinsicBounds(null, flexSprayTileData?.icon, null, null)

    }

    /**
     * TOP positions use the back cards and BOTTOM positions use the front cards; passing null data
     * hides that tile.
     */
    fun setTileForPosition(position: FlexSprayPosition, flexSprayTileData: FlexSprayTileData?) {

        when (position) {

            FlexSprayPosition.TOP_LEFT -> {
                val tileCardView = findViewById<MaterialCardView>(R.id.flexSprayViewBackLeft)
                val tileTextView = findViewById<AppCompatTextView>(R.id.flexSprayTextViewBackLeft)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

            FlexSprayPosition.TOP_RIGHT -> {
                val tileCardView = findViewById<MaterialCardView>(R.id.flexSprayViewBackRight)
                val tileTextView = findViewById<AppCompatTextView>(R.id.flexSprayTextViewBackRight)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

            FlexSprayPosition.BOTTOM_LEFT -> {
                val tileCardView = findViewById<MaterialCardView>(R.id.flexSprayViewFrontLeft)
                val tileTextView = findViewById<AppCompatTextView>(R.id.flexSprayTextViewFrontLeft)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

            FlexSprayPosition.BOTTOM_RIGHT -> {
                val tileCardView = findViewById<MaterialCardView>(R.id.flexSprayViewFrontRight)
                val tileTextView = findViewById<AppCompatTextView>(R.id.flexSprayTextViewFrontRight)
                bindTile(tileCardView, tileTextView, flexSprayTileData)
            }

        }

    }

}
