/*
 * Fills one standard teaser row from a StandardTeaserModel. Each bind sets every view again,
 * visibility included, so a recycled row shows nothing from its previous model. An empty category,
 * image URL or button text hides its view. Images load through Glide with disk caching turned off.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

class TeaserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindItemModel(itemModel: StandardTeaserModel) {
        itemView.findViewById<TextView>(R.id.widgetStandardTeaserCategory).also { categoryText ->
            categoryText.visibility = if (itemModel.category.isNotEmpty()) View.VISIBLE else View.GONE
            categoryText.text = itemModel.category
        }
        itemView.findViewById<TextView>(R.id.widgetStandardTeaserTitle).also { textView ->
            textView.text = itemModel.title
        }
        // Replaces the listener from any earlier bind, so a recycled row runs only the current
        // model's action.
        itemView.setOnClickListener(View.OnClickListener {
            itemModel.mainClickAction()
        })
        // The title also serves as the row's accessibility description.
        itemView.contentDescription = itemModel.title
        itemView.findViewById<ImageView>(R.id.widgetStandardTeaserMainImage).also { imageView ->
            val mainUrl = itemModel.mainImageUrl
            // A null or empty URL hides the view and starts no load.
            if (mainUrl.isNullOrEmpty()) {
                imageView.visibility = View.GONE
            } else {
                // With no disk cache, the image is fetched again whenever Glide does not hold it
                // in memory.
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                Glide.with(itemView)
                    .load(mainUrl)
                    .apply(options)
                    .into(imageView)
                imageView.visibility = View.VISIBLE
            }
        }
        itemView.findViewById<ImageView>(R.id.widgetStandardTeaserBrandImage).also { brandImageView ->
            val brandUrl = itemModel.brandImageUrl
            if (brandUrl.isNullOrEmpty()) {
                brandImageView.visibility = View.GONE
            } else {
                val options = RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                Glide.with(itemView)
                    .load(brandUrl)
                    .apply(options)
                    .into(brandImageView)
                brandImageView.visibility = View.VISIBLE
            }
        }
        itemView.findViewById<AppCompatButton>(R.id.widgetStandardTeaserButton).also { button ->
            button.visibility = if (itemModel.buttonText.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            button.text = itemModel.buttonText
            button.setOnClickListener {
                itemModel.buttonClickAction?.invoke()
            }
        }

    }
}
