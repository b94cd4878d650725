/*
 * Horizontal carousel that builds its own adapter, layout manager and spacing in init. Callers
 * only pass entry lists to setCarouselTeasers, which diffs them against what is shown.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.recyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R

class CarouselTeaserRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    init {

        adapter = CarouselTeaserRecyclerAdapter()

        layoutManager =
            object : LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            ) {
                // Enables predictive item animations, so inserts and removals from list diffs can
                // slide in from off-screen positions.
                override fun supportsPredictiveItemAnimations() = true
            }

        // space_m is used for the outer edges, the gaps between cards and the bottom margin; the
        // top margin is 0.
        val spaceBetweenElements = resources.getDimension(R.dimen.space_m).toInt()

        (SpacingItemDecoration(spaceBetweenElements, spaceBetweenElements, 0, spaceBetweenElements)).let {
            addItemDecoration(it)
        }

        overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    /**
     * Casts the adapter, so this throws if another adapter has replaced the one set in init.
     * ListAdapter diffs the new list on a background thread before updating rows.
     */
    fun setCarouselTeasers(carouselTeaserViewEntryList: List<CarouselTeaserRecyclerEntryModel>) {

        (adapter as CarouselTeaserRecyclerAdapter).submitList(
            carouselTeaserViewEntryList
        )
    }
}
