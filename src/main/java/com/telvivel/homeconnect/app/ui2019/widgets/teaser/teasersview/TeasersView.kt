/*
 * A vertical RecyclerView that lays out teaser items with fixed spacing, change animations turned
 * off and no overscroll effect, and passes new item lists to its TeaserAdapter.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import kotlin.jvm.JvmOverloads

class TeasersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // The layout manager overrides supportsPredictiveItemAnimations to return true on every call.
        layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            override fun supportsPredictiveItemAnimations(): Boolean {
                return true
            }
        }

        // The space_m dimension is truncated to whole pixels by toInt before it is used as the gap
        // between teasers.
        addItemDecoration(TeaserSpacingDecoration(resources.getDimension(R.dimen.space_m).toInt()))
        // With change animations off, an updated item is rebound in place instead of cross-fading
        // between its old and new views.
        itemAnimator = DefaultItemAnimator().apply {
            supportsChangeAnimations = false
        }

        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * Requires an adapter of type TeaserAdapter to be set first; otherwise the cast fails.
     */
    fun setItemModels(teaserModel: List<TeaserItem>) {
        (adapter as TeaserAdapter).submitList(teaserModel)
    }
}
