/*
 * RecyclerView subclass whose look is chosen by two values of its ListControl style attributes.
 * Index 1 picks both the view holder class handed to the adapter and the layout variant, and index
 * 0 set to true turns dividers off. The adapter is built in a property initializer before the init
 * block, which installs it and then adds the layout manager, animator, decorations and a
 * left-swipe ItemTouchHelper sharing the same adapter. Callers then push rows through
 * setItemModels and a footer value through setTailingItemText, both on the UI thread.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.UiThread
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.easy_start.EasyStartItemDecoration
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceDividerItemDecoration
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.EasyListViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.InventoryListItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlApplianceListItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListItemBase
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.TaskPlanningListItemViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.VideoTileViewHolder
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.view.ProgramTileSpacingDecoration
import kotlin.reflect.KClass

/**
 * Reusable recyclerview component.
 */
class ListControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    /**
     * Keys are the integer values read from style attribute index 1; a value not listed here gives
     * the adapter a null class.
     */
    private val itemTypes: Map<Int, KClass<out RecyclerView.ViewHolder>> = hashMapOf(
        0 to InventoryListItemViewHolder::class,
        1 to EasyListViewHolder::class,
        2 to ListControlItemViewHolder::class,
        3 to TaskPlanningListItemViewHolder::class,
        4 to ListControlApplianceListItemViewHolder::class,
        5 to ProgramTileViewHolder::class,
        6 to VideoTileViewHolder::class,
    )

    /**
     * Runs before the init block; with the attribute absent the default 0 selects
     * InventoryListItemViewHolder.
     */
    private val adapter = ListControlAdapter(
        itemTypes[context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ListControl, 0, 0
        ).getInteger(1, 0)]) // Default

    init {
        setAdapter(adapter)
        // Value 5 selects the tile layout, 1 the easy start style and 6 the media style; every
        // other value uses the default divider below.
        val isTileLayout = (context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ListControl, 0, 0
        ).getInteger(1, 0)) == 5
        val isEasyStart = (context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ListControl, 0, 0
        ).getInteger(1, 0)) == 1
        val isMediaStyle = (context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ListControl, 0, 0
        ).getInteger(1, 0)) == 6

        layoutManager = object : LinearLayoutManager(context) {
            // Layout manager flag that is turned off for the tile layout
            override fun supportsPredictiveItemAnimations() = !isTileLayout
        }
        itemAnimator = DefaultItemAnimator().apply {
            // With change animations off, item updates rebind in place instead of cross-fading.
            supportsChangeAnimations = false
        }

        // Dividers are drawn unless attribute index 0 is true; if the divider drawable cannot be
        // loaded, no divider is added.
        if (!context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.ListControl, 0, 0
        ).getBoolean(0, false)) {
            // Easy start takes precedence over media style, and any other type gets the plain list
            // divider.
            ResourcesCompat.getDrawable(context.resources, R.drawable.medium_grey_divider, context.theme)
                ?.let {
                    if (isEasyStart) {
                        addItemDecoration(EasyStartItemDecoration(it))
                    } else if (isMediaStyle) {
                        addItemDecoration(ApplianceDividerItemDecoration(it))
                    } else {
                        addItemDecoration(ListControlDividerDecoration(it))
                    }
                }
        }

        if (isTileLayout) {
            // Tile spacing is added on top of any divider, using the small spacing dimension for
            // the first two arguments and the medium one for the last two.
            addItemDecoration(
                ProgramTileSpacingDecoration(
                    resources.getDimension(R.dimen.space_s).toInt(),
                    resources.getDimension(R.dimen.space_s).toInt(),
                    resources.getDimension(R.dimen.space_m).toInt(),
                    resources.getDimension(R.dimen.space_m).toInt()
                )
            )
        }

        // The swipe callback gets the same adapter, so the positions it reads from currentList
        // match the rows on screen.
        ItemTouchHelper(
            ListControlSwipeToDeleteCallback(
                adapter = adapter
            )
        ).attachToRecyclerView(this)

        isEnabled = false
    }

    @UiThread
    fun setItemModels(listControlListItemModel: List<ListItemBase>) {
        // submitList diffs the new list against the current one before updating rows.
        adapter.submitList(listControlListItemModel)
    }

    @UiThread
    fun setTailingItemText(tailingItemTextId: Int?) {
        adapter.footerValue = tailingItemTextId
    }
}
