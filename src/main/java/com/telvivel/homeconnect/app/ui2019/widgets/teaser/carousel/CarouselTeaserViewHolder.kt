/*
 * Wraps a CarouselTeaserView for a RecyclerView adapter; the cast in bind holds because the
 * constructor accepts only that type.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel

import androidx.recyclerview.widget.RecyclerView

class CarouselTeaserViewHolder(itemView: CarouselTeaserView) : RecyclerView.ViewHolder(itemView) {
   fun bind(carouselTeaserModel: CarouselTeaserModel){
       (itemView as CarouselTeaserView).bind(carouselTeaserModel)
   }
}
