/*
 * Shows appliance tiles in a RecyclerView, using an AsyncListDiffer that compares
 * ApplianceTileModel lists on a background thread and reports the changes through
 * listUpdateCallback. Each model's tile type decides the holder: demo-type tiles get the full
 * ApplianceTileViewHolder, and every other type gets a spinning loading tile. Every new holder's
 * width is set from a value that is computed once and cached in tileWidth. The position-based
 * helpers performItemAction and getAccessibilityLabel read the differ's current list, so they
 * reflect the last committed submitList result, not a list still being diffed.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider

/**
 * Runnable implementation for the commit callbacks handed to the [AsyncListDiffer].
 */
private class InvokeRunnable(private val function: () -> Unit) : Runnable {
    override fun run() {
        function.invoke()
    }
}

class ApplianceTileAdapter(
    private val featureToggleProvider: FeatureToggleProvider,
    private val preventUpdates: (() -> Boolean)? = null
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cached tile width in pixels; 0 means it has not been computed yet.
     */
    private var tileWidth = 0

    /**
     * Computes the width once per adapter instance, because the early return skips all later
     * calls, even if the resources change. The width is half the screen minus four card spacings,
     * clamped to 158–184dp. Example: 1080px wide at density 3 with space_m at 48px gives (1080 −
     * 192) / 2 = 444, below the 474px minimum, so tileWidth becomes 474.
     */
    private fun updateTileWidth(resources: Resources) {
        if (tileWidth != 0) return
        val displayMetrics = resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val playgroundCardSpacing = resources.getDimension(R.dimen.space_m)
        val minTileWidth = 158 * displayMetrics.density
        val maxTileWidth = 184 * displayMetrics.density
        val actualWidth = (screenWidth - 4 * playgroundCardSpacing) / 2
        val finalWidth = when {
            actualWidth < minTileWidth -> minTileWidth
            actualWidth > maxTileWidth -> maxTileWidth
            else -> actualWidth
        }
        tileWidth = finalWidth.toInt()
    }

    private fun createLoadingViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(
            R.layout.widget_appliance_loading_tile_item,
            parent,
            false
        )
        return ApplianceTileLoadingViewHolder(
            view
        )
    }

    private fun createTileViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(
            R.layout.widget_appliance_tile_item,
            parent,
            false
        )
        return ApplianceTileViewHolder(
            view,
            featureToggleProvider
        )
    }

    /**
     * The view type comes from getItemViewType. Only TYPE_DEMO gets a full tile, and every other
     * value falls back to the loading tile.
     */
    private fun createViewHolder(
        viewType: Int,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return if (viewType == ApplianceTileType.TYPE_DEMO.type) {
            createTileViewHolder(parent)
        } else {
            createLoadingViewHolder(parent)
        }
    }

    /**
     * Forwards the differ's change events to the adapter's notify methods unless preventUpdates
     * returns true. When it is null, updates are always forwarded. Skipped events still change the
     * differ's list, and only the notify call is left out.
     */
    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            if (preventUpdates?.invoke() != true) {
                notifyItemRangeInserted(position, count)
            }
        }

        override fun onRemoved(position: Int, count: Int) {
            if (preventUpdates?.invoke() != true) {
                notifyItemRangeRemoved(position, count)
            }
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            if (preventUpdates?.invoke() != true) {
                notifyItemRangeChanged(position, count, payload)
            }
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            if (preventUpdates?.invoke() != true) {
                notifyItemMoved(fromPosition, toPosition)
            }
        }
    }

    private val differ: AsyncListDiffer<ApplianceTileModel> =
        AsyncListDiffer(listUpdateCallback, AsyncDifferConfig.Builder(ApplianceTileDiffCallback()).build())

    val currentList: List<ApplianceTileModel>
        get() = differ.currentList

    private fun getItem(position: Int): ApplianceTileModel {
        return differ.currentList[position]
    }

    /**
     * A null list clears the tiles. The optional callback is wrapped as a Runnable, which the
     * differ runs once this list has been committed.
     */
    fun submitList(list: List<ApplianceTileModel>?, commitCallback: (() -> Unit)? = null) {
        differ.submitList(list, commitCallback?.let { InvokeRunnable(it) })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = createViewHolder(viewType, parent)
        applyTileWidth(parent, viewHolder)
        return viewHolder
    }

    /**
     * Overrides the inflated layout width only when a positive width was computed.
     */
    private fun applyTileWidth(parent: ViewGroup, viewHolder: RecyclerView.ViewHolder) {
        with(parent.context) {
            updateTileWidth(resources)
            val itemView = viewHolder.itemView
            if (tileWidth > 0) {
                itemView.layoutParams.width = tileWidth
            }
        }
    }

    /**
     * An empty list gives the range 0..-1, so every position returns false. This path calls
     * longClickAction directly, without the sorting-toggle check that the view holder's long-click
     * listener applies.
     */
    fun performItemAction(position: Int): Boolean {
        val size = differ.currentList.size
        if (position !in 0..(size - 1)) {
            return false
        }
        getItem(position).longClickAction()
        return true
    }

    fun getAccessibilityLabel(position: Int): String? {
        val size = differ.currentList.size
        if (position !in 0..(size - 1)) {
            return null
        }
        return getItem(position).identifier
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    /**
     * Must produce the values that createViewHolder compares against ApplianceTileType.TYPE_DEMO.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).applianceTileType.type
    }

    /**
     * Loading holders only start their spinner, so the model is unused for them. Holders of any
     * other class are left untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val applianceTileModel = getItem(position)
        when (holder) {
            is ApplianceTileLoadingViewHolder -> {
                holder.startSpinning()
            }
            is ApplianceTileViewHolder -> {
                holder.bind(applianceTileModel)
            }
        }
    }
}
