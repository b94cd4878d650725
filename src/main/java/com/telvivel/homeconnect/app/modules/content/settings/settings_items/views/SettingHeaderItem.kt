/*
 * Shows a settings section header: one `IconTextView` whose text and icon follow the view-model's
 * title and icon. `initialize` creates that view and its bindings, so it must run before measure
 * or layout touch the lateinit `titleView`. `onMeasure` records the parent width and sizes the
 * title to at least the control height. `onLayout` then places the title at the top-left using
 * that stored width.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemContentViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.IconTextView
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
internal class SettingHeaderItem(
    context: Context?,
    itemViewModel: SettingItemContentViewModel,
    resourceHelper: ResourceHelper
) : SettingItem<SettingItemContentViewModel>(context, itemViewModel, resourceHelper) {

    /**
     * Minimum row height; a shorter title is stretched to this value in `onMeasure`.
     */
    private var controlHeight: Int = resourceHelper.getDimensionPixels(R.dimen.control_height)
    private var titleFontStyle: Int = R.style.font_title2
    private var titleColor: Int = resourceHelper.getColorInt(R.attr.onBackgroundColor1)
    /**
     * Written by `onMeasure` and read by `onLayout`; it stays 0 until the first measure pass.
     */
    private var viewWidth: Int = 0
    /**
     * Assigned only in `createTitleView`, so any access before `initialize` throws.
     */
    private lateinit var titleView: IconTextView

    override val settingItemViewModel: SettingItemContentViewModel
        get() = itemViewModel

    private fun createTitleView() {
        titleView = IconTextView(context).apply {
            setTextColor(titleColor)
            setTextFont(titleFontStyle)
            gravity = Gravity.CENTER_VERTICAL
            setFirstLineAligned(true)
            // The same margin dimension is applied to top and bottom, with zero left and right.
            with(resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin)) {
                setTextMargins(0, this, 0, this)
            }
        }

        // The title and icon are tracked on the computation scheduler and delivered through
        // AndroidSchedulers.mainThread(), where the view is updated.
        bindings.trackOn(
            itemViewModel.title,
            Action1<String?> { titleView.text = it },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        bindings.trackOn(
            itemViewModel.icon,
            Action1<Drawable?> { titleView.setIcon(it) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        addView(titleView)
    }

    override fun initialize() {
        createTitleView()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Title
        val titleBottom = titleView.measuredHeight
        // Uses the width stored during measuring rather than `r - l`, and spans the row from its
        // top edge down to the measured title height.
        titleView.layout(0, 0, viewWidth, titleBottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Get parent width
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)

        // Pre-measure
        val height = MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY)
        val width = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY)
        // An unspecified height lets the title report its natural wrapped height before the
        // minimum is applied.
        val noConstraint = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        // Title
        titleView.measure(width, noConstraint)

        // If title height is less than the minimal height, grow title view
        if (titleView.measuredHeight < controlHeight) {
            // Re-measures at exactly `controlHeight`; for example, with a 48px control height a
            // 30px title grows to 48px, while a 70px title keeps 70px.
            titleView.measure(width, height)
        }

        // View size
        setMeasuredDimension(width, titleView.measuredHeight)
    }
}
