package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import kotlin.jvm.JvmOverloads

/**
 * Control to display quick actions, either as a vertical grid with two columns or as a horizontal list.
 * The tile size depends on the grid size and on the screen width.
 */
class QuickActionsControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    isGridLayout: Boolean = false
) : RecyclerView(context, attrs, defStyleAttr) {

    init {
        // The grid layout is used if either the styled attribute or the constructor parameter requests it
        val isGrid = context.theme.obtainStyledAttributes(attrs, R.styleable.QuickActionsControl, 0, 0)
            .getBoolean(0, false) || isGridLayout
        // The adapter gets 2 columns for the grid and -1 for the horizontal list, which makes it
        // size tiles from the screen width instead of a column split.
        adapter = QuickActionTileAdapter(if (isGrid) 2 else -1)
        layoutManager = if (isGrid) {
            object : GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false) {
                /**
                 * Both layout managers override supportsPredictiveItemAnimations to return true; the same override is kept in
                 * the grid and the list so they behave alike.
                 */
                override fun supportsPredictiveItemAnimations() = true
            }
        } else {
            object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun supportsPredictiveItemAnimations() = true
            }
        }
        if (isGrid) {
            // Grid spacing: space_xs on both sides of every tile, space_m above the first row only
            // and space_m below every tile; the last argument must match the span of 2.
            addItemDecoration(GridSpacingItemDecoration(
                resources.getDimension(R.dimen.space_xs).toInt(),
                resources.getDimension(R.dimen.space_m).toInt(),
                resources.getDimension(R.dimen.space_m).toInt(),
                2
            ))
        } else {
            addItemDecoration(LinearSpacingItemDecoration(
                resources.getDimension(R.dimen.space_m).toInt(),
                resources.getDimension(R.dimen.space_s).toInt(),
                resources.getDimension(R.dimen.space_xs).toInt(),
                resources.getDimension(R.dimen.space_m).toInt()
            ))
        }

        // Item change animations are turned off here, so updates from submitted lists show without
        // a transition.
        itemAnimator = androidx.recyclerview.widget.DefaultItemAnimator().apply { setSupportsChangeAnimations(false) }
        // Nested scrolling is disabled, so this list does not pass its scroll on to an enclosing
        // scrolling parent.
        isNestedScrollingEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        setPadding(0, context.resources.getDimension(R.dimen.space_xs).toInt(), 0, 0)
    }

    /**
     * Hands the list to the ListAdapter, which diffs it against the current items on its own; the
     * cast holds because init always installs a QuickActionTileAdapter.
     */
    fun setItemModels(quickActionItemModels: List<QuickActionItemModel>) {
        (adapter as QuickActionTileAdapter).submitList(quickActionItemModels)
    }
}
