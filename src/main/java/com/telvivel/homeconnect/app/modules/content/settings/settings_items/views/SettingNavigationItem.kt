/*
 * Renders a tappable settings row: a title with an optional icon, a tinted right arrow at the end,
 * and a thin separator along the bottom. `initialize` creates the three child views, binds title
 * and icon, and attaches the view-model's command to the whole row. It also mirrors the command's
 * `canExecute` state onto the row and every descendant. `onLayout` reuses the width and sizes
 * stored by `onMeasure`, so measuring must come first. The title leaves `controlHeight` pixels at
 * the right for the arrow.
 */
package com.telvivel.homeconnect.app.modules.content.settings.settings_items.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CommandItemViewModel
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.IconTextView
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
internal class SettingNavigationItem(
    context: Context,
    itemViewModel: CommandItemViewModel,
    resourceHelper: ResourceHelper
) : SettingItem<CommandItemViewModel>(context, itemViewModel, resourceHelper) {

    /**
     * Serves both as the minimum row height and as the width reserved for the arrow column.
     */
    private val controlHeight: Int = resourceHelper.getDimensionPixels(R.dimen.control_height)
    private val separatorHeight: Int = resourceHelper.getDimensionPixels(R.dimen.standard_divider_height)
    private val titleFontStyle: Int = R.style.font_status
    private val titleColor: Int = resourceHelper.getColorInt(R.attr.onBackgroundColor1)
    private val separatorColor: Int = resourceHelper.getColorInt(R.attr.onBackgroundColor3)
    /**
     * Set in `onMeasure` and reused in `onLayout`; it is 0 before the first measure.
     */
    private var viewWidth: Int = 0

    private lateinit var titleView: IconTextView
    private lateinit var arrowIconView: ImageView
    private lateinit var separatorView: View

    override val settingItemViewModel: CommandItemViewModel
        get() = itemViewModel

    /**
     * Enable and disable the view and all child views recursively.
     *
     * @param view The view that should be enabled or disabled.
     * @param enabled The indicator and the enabled state of the view.
     */
    private fun setEnabledRecursively(view: View?, enabled: Boolean) {
        // A null view is skipped, and because `is ViewGroup` is false for null, no recursion
        // follows.
        if (view != null) {
            view.isEnabled = enabled
        }

        if (view is ViewGroup) {
            val group = view as ViewGroup

            // Walks depth-first, so nested groups such as the title view get the same state as the
            // row.
            for (i in 0 until group.childCount) {
                setEnabledRecursively(group.getChildAt(i), enabled)
            }
        }
    }

    private fun createTitleView() {
        titleView = IconTextView(context).apply {
            setTextColor(titleColor)
            setTextFont(titleFontStyle)
            gravity = Gravity.CENTER_VERTICAL
            setFirstLineAligned(true)
            with(resourceHelper.getDimensionPixels(R.dimen.setting_item_text_margin)) {
                setTextMargins(0, this, 0, this)
            }
        }
        addView(titleView)
    }

    private fun createArrowIcon() {
        arrowIconView = ImageView(context).apply {
            val color = resourceHelper.getColorInt(R.attr.onBackgroundColor2)
            val drawable = resourceHelper.getDrawableById(R.drawable.navigation_right_arrow)
            val tintedDrawable = DrawableUtils.tintDrawable(drawable, color)
            setImageDrawable(tintedDrawable)
            // Inside `apply`, `this` is the `ImageView`; since `ImageView` has no `addView`, the
            // call resolves to the enclosing row and adds the arrow as its child.
            addView(this)
        }
    }

    private fun createSeparator() {
        separatorView = View(context).apply {
            setBackgroundColor(separatorColor)
            addView(this)
        }
    }

    /**
     * Child views are created before any binding, because the binding callbacks dereference the
     * lateinit `titleView`.
     */
    override fun initialize() {
        createTitleView()
        createArrowIcon()
        createSeparator()

        // Bind ViewModel and view
        bindings.trackOn(
            itemViewModel.title,
            titleView::setText,
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        bindings.trackOn(
            itemViewModel.icon,
            Action1<Drawable?> { titleView.setIcon(DrawableUtils.tintDrawable(it, titleColor)) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // Bind command to the item
        bindings.bindCommand(itemViewModel.command, this)

        // To make the control disabled, an additional binding must be set
        //  to see if command execution is enabled.
        bindings.trackOn(
            itemViewModel.command.canExecute(),
            Action1<Boolean?> { enabled -> setEnabledRecursively(this, enabled!!) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Title
        val titleBottom = titleView.measuredHeight
        // The title ends `controlHeight` pixels before the right edge; for example, a 400px width
        // with a 48px control height gives a title spanning 0..352.
        titleView.layout(0, 0, viewWidth - controlHeight, titleBottom)

        // Arrow icon
        val arrowTop = (controlHeight - arrowIconView.measuredHeight) / 2
        val arrowBottom = arrowTop + arrowIconView.measuredHeight
        // Right-aligned against the stored width.
        arrowIconView.layout(viewWidth - arrowIconView.measuredWidth, arrowTop, viewWidth, arrowBottom)

        // Separator
        val separatorTop = titleBottom - separatorView.measuredHeight
        val separatorBottom = separatorTop + separatorView.measuredHeight
        separatorView.layout(0, separatorTop, viewWidth, separatorBottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Get parent width
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)

        // Predefined measures
        val height = MeasureSpec.makeMeasureSpec(controlHeight, MeasureSpec.EXACTLY)
        val width = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY)
        val separatorBar = MeasureSpec.makeMeasureSpec(separatorHeight, MeasureSpec.EXACTLY)
        val noConstraint = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

        // Title
        val titleWidth = MeasureSpec.makeMeasureSpec(viewWidth - controlHeight, MeasureSpec.EXACTLY)
        titleView.measure(titleWidth, noConstraint)

        // If title height is less than the minimal height, grow title view
        if (titleView.measuredHeight < controlHeight) {
            titleView.measure(titleWidth, height)
        }

        // Arrow
        arrowIconView.measure(noConstraint, noConstraint)

        // If icon height is bigger than the minimal height, grow icon view
        if (arrowIconView.measuredHeight > controlHeight) {
            // An oversized arrow is forced to a `controlHeight` square; for example, a 60px
            // drawable becomes 48x48, which makes `arrowTop` 0 in `onLayout`.
            arrowIconView.measure(height, height)
        }

        // Separator
        separatorView.measure(width, separatorBar)

        // View size
        setMeasuredDimension(width, titleView.measuredHeight + separatorView.measuredHeight)
    }
}
