/*
 * Hosts a horizontal strip of color circles and keeps its selection in step with a
 * ColorSelectorViewModel. After setViewModel, item lists from the view model are submitted to the
 * adapter and a given or default item is picked. Picks made by tapping or by the view model go
 * through setSelectedItemId and setSelectedPosition, which update the checkmark, scroll to the row
 * and push the color back to the view model. selectedPosition and selectedItemId hold the last
 * accepted pick, so the view model's echo of that pick is ignored.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R as AppR
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ColorSelectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var viewModel: ColorSelectorViewModel? = null
    private var selectedItemId: String? = null
    private val subscriptions = LoggingBinder()
    private var selectedPosition = -1
    private val viewAdapter: ColorSelectorItemViewAdapter
    private val layoutManager: LinearLayoutManager

    init {
        LayoutInflater.from(context).inflate(R.layout.widgets_color_selector_tab_view, this)
        val recyclerView = findViewById<RecyclerView>(AppR.id.colorSelectorRecyclerView).apply {
            viewAdapter = ColorSelectorItemViewAdapter { setSelectedPosition(it) }
            // Predictive item animations are reported as supported, so the layout manager can lay
            // out appearing and disappearing rows ahead of list changes.
            this@ColorSelectorView.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                override fun supportsPredictiveItemAnimations(): Boolean {
                    return true
                }
            }
            adapter = viewAdapter
            // Puts space_s to the right of every row except the last, with no outer or vertical
            // margins.
            addItemDecoration(
                SpaceItemDecoration(
                    0,
                    resources.getDimension(R.dimen.space_s).toInt(),
                    0,
                    0
                )
            )
            this.layoutManager = this@ColorSelectorView.layoutManager
            // With no item animator, the notifyItemChanged calls that move the checkmark rebind
            // rows without a change animation.
            itemAnimator = null
            overScrollMode = OVER_SCROLL_NEVER
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Subscriptions are only created in setViewModel, so after a detach the view gets no
        // further updates until setViewModel is called again.
        subscriptions.unbindAll()
    }

    fun setViewModel(colorSelectorVM: ColorSelectorViewModel) {
        this.viewModel = colorSelectorVM
        bindViewModel()
    }

    private fun bindViewModel() {
        viewModel?.let { vm ->
            subscriptions.trackOn(
                vm.observeSelectedColor().distinctUntilChanged(),
                { selectedColor ->
                    getLoggerFor(this).debug("selectedColor: $selectedColor")
                    setSelectedItemId(selectedColor?.identifier)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )

            subscriptions.trackOn(
                vm.observeItems(),
                { (items, id) ->
                    applyItems(items, id)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread()
            )
        }
    }

    private fun applyItems(items: List<ColorSelectorItemModel>?, itemId: String?) {
        // The commit callback runs once the new list is applied, so currentList already holds the
        // new items when the id is looked up.
        viewAdapter.submitList(items) {
            items?.let { notNullItems ->
                if (notNullItems.isNotEmpty()) {
                    // Clearing the position lets the same index be picked again in the new list;
                    // an empty list leaves the selection as it was.
                    selectedPosition = -1

                    // With no id given, the last item is picked, e.g. items a, b, c select c at
                    // index 2; if the id equals selectedItemId nothing is reselected.
                    itemId?.let {
                        setSelectedItemId(itemId)
                    } ?: setSelectedItemId(notNullItems.last().identifier)
                }

            }
        }
    }

    /**
     * Notifying both rows makes the old one drop its checkmark and the new one show it.
     */
    private fun refreshSelection(position: Int) {
        val previousSelected = viewAdapter.selectedPosition
        viewAdapter.selectedPosition = position

        viewAdapter.notifyItemChanged(previousSelected)
        viewAdapter.notifyItemChanged(position)

    }

    private fun setSelectedItemId(itemId: String?) {
        if (itemId != selectedItemId) {
            // indexOfFirst gives -1 when the id is absent; setSelectedPosition ignores that value,
            // so refreshSelection then clears the checkmark while selectedItemId keeps its old
            // value.
            val position =
                viewAdapter.currentList.indexOfFirst { it.identifier == itemId }

            setSelectedPosition(position)
            if (position == -1) {
                refreshSelection(position)
            }
        } else {
            getLoggerFor(this).debug("Color with id $itemId already selected")
        }
    }

    private fun setSelectedPosition(position: Int) {
        // Only an in-range index that differs from the current one is accepted.
        if ((position in viewAdapter.currentList.indices) && (selectedPosition != position)) {
            getLoggerFor(this).debug("Color selected at position : $position")
            refreshSelection(position)
            selectedPosition = position
            val colorSelected = viewAdapter.currentList[selectedPosition]
            // selectedItemId is stored before the view model is told, so when it emits this color
            // back, setSelectedItemId finds the same id and stops.
            selectedItemId = colorSelected.identifier
            layoutManager.scrollToPosition(selectedPosition)
            viewModel?.selectColor(colorSelected)
        }
    }
}
