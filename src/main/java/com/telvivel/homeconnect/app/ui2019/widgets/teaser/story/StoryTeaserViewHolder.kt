/*
 * Binds a StoryTeaserModel onto a story teaser row. It sets the title, makes the whole row run the
 * model's click action, then handles the main and brand images separately: each is hidden when its
 * URL is null or empty, otherwise shown and loaded with Glide.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.story

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvivel.homeconnect.android.release.na.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class StoryTeaserViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Keeps the model it was built with; because bind installs a new listener each time, a click
     * always runs the action of the last bound model.
     */
    private class ClickListener (private val itemModel: StoryTeaserModel): View.OnClickListener {
        override fun onClick(v: View?) {
            itemModel.getMainClickAction().invoke()
        }
    }

    fun bind(itemModel: StoryTeaserModel){
        val storyTeaserTitle = itemView.findViewById<TextView>(R.id.widgetStoryTeaserTitle)
        storyTeaserTitle.text = itemModel.title
        itemView.setOnClickListener(ClickListener(itemModel))

        val storyTeaserImage = itemView.findViewById<ImageView>(R.id.widgetStoryTeaserMainImage)
        val imageUrl = itemModel.getMainImageUrl()
        // GONE rather than INVISIBLE removes the image from the layout when there is no URL.
        val imageVisibility:Int = if(imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        storyTeaserImage.visibility = imageVisibility
        if(imageUrl.isNullOrEmpty().not()) {
            val options =
                    RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)

            // Glide.with(itemView) ties the request to the view's lifecycle, and into() replaces
            // any earlier request on this ImageView.
            Glide.with(itemView).load(imageUrl).apply(options).into(storyTeaserImage)
        }

        val brandImage = itemView.findViewById<ImageView>(R.id.widgetStoryTeaserBrandImage)
        val brandUrl = itemModel.getBrandImageUrl()
        val brandVisibility:Int = if(brandUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
        brandImage.visibility = brandVisibility
        // Same rules as the main image: the brand image is shown and loaded only for a non-empty
        // URL.
        if(brandUrl.isNullOrEmpty().not()) {
            val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
            Glide.with(itemView).load(brandUrl).apply(options).into(brandImage)
        }
    }
}
