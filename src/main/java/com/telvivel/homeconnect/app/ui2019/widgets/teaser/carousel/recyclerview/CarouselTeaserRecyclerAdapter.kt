/*
 * Turns a list of carousel entry models into square teaser cards for a horizontal RecyclerView.
 * ListAdapter diffs each submitted list with CarouselTeaserDiffCallback. onCreateViewHolder
 * inflates a card, then setupViewHolder sizes it and places its guideline. The card size and the
 * guideline offset are worked out from the first inflated card, cached in two fields, and reused
 * for every later card. onBindViewHolder passes the entry at each position to the holder's bind.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R

class CarouselTeaserRecyclerAdapter :
    ListAdapter<CarouselTeaserRecyclerEntryModel, RecyclerView.ViewHolder>(CarouselTeaserDiffCallback()) {

    /**
     * Card side length in pixels, shared by all cards; 0 means not yet computed.
     */
    private var itemWidth = 0

    /**
     * Guideline begin offset in pixels; 0 means not yet computed.
     */
    private var guidelineOffset = 0

    /**
     * Room for two title lines plus two space_s gaps, in pixels. The larger of this and a
     * quarter of itemWidth is used.
     */
    private fun calculateGuidelineOffset(resources: Resources, viewHolder: View) {
        // Computed once, so every card uses the line height measured on the first inflated title.
        if (guidelineOffset != 0) return

        val metrics = resources.displayMetrics
        val density = metrics.density

        val title = viewHolder.findViewById<TextView>(R.id.widget_carousel_item_title)
        val guidelineOffsetInDp = title.lineHeight * 2 + resources.getDimension(R.dimen.space_s) * 2
        val guidelineOffsetinDpToInt = guidelineOffsetInDp.toInt()

        val spaceAvailable = itemWidth / 4
        // Uses itemWidth, so it must run after calculateItemWidth. For example, a 669 px card
        // gives 167; if two lines plus gaps need 142 px, 167 wins.
        guidelineOffset = if (spaceAvailable > guidelineOffsetInDp) spaceAvailable else guidelineOffsetinDpToInt
    }

    private fun calculateItemWidth(resources: Resources) {
        if (itemWidth != 0) return

        val metrics = resources.displayMetrics
        val density = metrics.density
        // Takes 62% of the screen width in dp, then clamps it to between 180 and 280 dp. For
        // example, 1080 px at density 2.625 gives about 255 dp, which is about 669 px.
        val itemWidthDp = metrics.widthPixels / density * 0.62

        itemWidth = when {
            // For example, 480 px at density 2 gives 148.8 dp, which is raised to 180 dp, or 360
            // px.
            itemWidthDp < 180 -> (180 * density).toInt()
            itemWidthDp > 280 -> (280 * density).toInt()
            else -> (itemWidthDp * density).toInt()
        }
    }

    private fun setupViewHolder(itemView: View): CarouselTeaserViewHolder {
        val viewHolder = CarouselTeaserViewHolder(itemView)

        val itemRootView: View = viewHolder.itemView

        // Only the first holder triggers the measurement; later holders reuse the cached values.
        if (itemWidth == 0) {
            calculateItemWidth(itemRootView.resources)
            calculateGuidelineOffset(itemRootView.resources, itemRootView)
        }

        // Width and height are both set to itemWidth, so every card is square.
        itemRootView.layoutParams.width = itemWidth
        itemRootView.layoutParams.height = itemWidth

        itemView.findViewById<Guideline>(R.id.widget_carousel_item_guideline)
            .setGuidelineBegin(guidelineOffset)

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val carouselTeaserEntryModel = getItem(position)

        // Holders of any other type are left unbound.
        if (holder is CarouselTeaserViewHolder) {
            holder.bind(carouselTeaserEntryModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.widget_carousel_teaser_entry, parent, false)

        return setupViewHolder(view)
    }
}
