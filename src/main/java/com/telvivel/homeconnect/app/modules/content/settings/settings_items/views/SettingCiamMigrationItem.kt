/*
 * Setting row that hosts one CiamMigrationCard fed by the view model's migration stream.
 * initialize creates the card and bindings bind it while the row is attached. onMeasure sizes the
 * card against a control-height minimum, and onLayout places it at the top-left with spacing left
 * below it.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CiamMigrationCardItemViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCard
import com.telvivel.homeconnect.app.utils.ResourceHelper

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
internal class SettingCiamMigrationItem constructor(context: Context,
                                           settingItemViewModel: CiamMigrationCardItemViewModel,
                                           resourceHelper: ResourceHelper) : SettingItem<CiamMigrationCardItemViewModel>(context, settingItemViewModel, resourceHelper) {
    /**
     * Minimum row height in pixels, read from R.dimen.control_height.
     */
    private val controlHeight: Int
    private val spacing: Int
    /**
     * Null until initialize runs; the layout and measure passes check it.
     */
    private var ciamCard: CiamMigrationCard? = null
    /**
     * Width from the last onMeasure, reused by onLayout.
     */
    private var widthSize = 0
    override fun initialize() {
        ciamCard = CiamMigrationCard(context)
        addView(ciamCard)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Null models are skipped, so the card keeps the last state it was bound to.
        bindings.trackOn(itemViewModel.ciamMigrationCardViewModel.migrationObservable, { ciamCardModel ->
            if (ciamCardModel != null && ciamCard != null) {
                ciamCard!!.bind(ciamCardModel)
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (ciamCard != null) {
            val cardHeight: Int = ciamCard!!.measuredHeight
            ciamCard!!.layout(0, 0, widthSize, cardHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpec: Int = MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY)
        val widthSpec: Int = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
        val heightUnspecified: Int = MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.UNSPECIFIED)
        // Uses the card's height from the previous pass. With controlHeight 48, a card of 30 is
        // forced to exactly 48. A card of 0 (not yet measured) or of 60 is measured with no height
        // limit.
        if (ciamCard != null) {
            val cardHeight: Int = ciamCard!!.measuredHeight
            if (cardHeight != 0 && cardHeight < controlHeight) {
                ciamCard!!.measure(widthSpec, heightSpec)
            } else {
                ciamCard!!.measure(widthSpec, heightUnspecified)
            }
            // Row height is the card height plus spacing, e.g. 48 + 24 = 72.
            super.setMeasuredDimension(widthSpec, ciamCard!!.measuredHeight + spacing)
        } else {
            super.setMeasuredDimension(widthSpec, heightSpec)
        }
    }

    init {
        controlHeight = resourceHelper.getDimensionPixels(R.dimen.control_height)
        spacing = resourceHelper.getDimensionPixels(R.dimen.space_l)
        id = R.id.setting_personal_data_ciam_container
    }
}
