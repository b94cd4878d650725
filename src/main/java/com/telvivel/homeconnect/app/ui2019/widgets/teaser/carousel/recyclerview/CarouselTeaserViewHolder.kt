/*
 * Fills one recycled carousel card from an entry model: title text, click handler, and two
 * optional images loaded with Glide. Each image is hidden when its URL is null or empty. Because
 * views are reused, every bind sets visibility, text and listener again, so no state from a
 * previous entry is left behind.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class CarouselTeaserViewHolder constructor(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    fun bind(carouselTeaserEntryModel: CarouselTeaserRecyclerEntryModel) {

        // Text
        val textViewTitle = itemView.findViewById<TextView>(R.id.widget_carousel_item_title)
        textViewTitle.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        textViewTitle.text = carouselTeaserEntryModel.title
        // The listener is replaced on every bind, so a click always runs the action of the entry
        // currently shown.
        itemView.setOnClickListener { carouselTeaserEntryModel.mainClickAction.invoke() }

        // Main Image URL
        itemView.findViewById<ImageView>(R.id.widget_carousel_item_main_image).also { view ->

            val text: String? = carouselTeaserEntryModel.mainImageUrl

            // An empty string counts as missing, so no Glide request is made and the image takes
            // no space.
            if (text.isNullOrEmpty())
                view.visibility = View.GONE
            else {
                // Disk caching is turned off, so the image is fetched again whenever memory
                // caching misses.
                Glide.with(itemView)
                    .load(text)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(view)

                // Needed because a recycled view may still be GONE from an earlier entry that had
                // no image.
                view.visibility = View.VISIBLE
            }
        }

        // Brand Image URL
        itemView.findViewById<ImageView>(R.id.widget_carousel_item_brand_image).also { view ->

            val text: String? = carouselTeaserEntryModel.brandImageUrl

            // Same rules as the main image.
            if (text.isNullOrEmpty())
                view.visibility = View.GONE
            else {
                Glide.with(itemView)
                    .load(text)
                    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(view)

                view.visibility = View.VISIBLE
            }
        }
    }
}
