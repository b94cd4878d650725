/*
 * Shows one carousel teaser. Construction inflates the layout into this view, and bind then fills
 * the title text and hands the entry list to the nested CarouselTeaserRecyclerView.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview.CarouselTeaserRecyclerView

class CarouselTeaserView@JvmOverloads constructor(context : Context, attrs : AttributeSet? = null) : ConstraintLayout(context, attrs){

    init {
        // Attaching the layout to this ConstraintLayout must happen before bind, since bind finds
        // the title and recycler by id inside these inflated views.
        LayoutInflater.from(context).inflate(R.layout.widget_carousel_teaser_view, this, true)
    }

    /**
     * Looks the views up on every call, so rebinding a recycled view overwrites the previous title
     * and list.
     */
    internal fun bind(carouselTeaserModel: CarouselTeaserModel){
        this.findViewById<TextView>(R.id.carousel_teaser_view_title).text = carouselTeaserModel.title
        this.findViewById<CarouselTeaserRecyclerView>(R.id.carousel_teaser_view_recycler).setCarouselTeasers(carouselTeaserModel.getCarouselTeasers())
    }
}
