/*
 * Shows notification cards as a horizontal carousel that snaps to one card per page, with a page
 * indicator and a timed auto-advance. The indicator's active page is the shared state: the adapter
 * data observer and the scroll listener both write it, and the auto-advance callback reads it to
 * pick the next page. Each of these paths calls scheduleAutoAdvance, which replaces any pending
 * 5-second timer. The timer is only set while there is more than one item and expanded is false.
 * setExpanded updates the flag, then shows or hides the indicator and reschedules the timer.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.notifications

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.widgets.PageControlIndicator

class NotificationRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val adapter = NotificationAdapter()
    private val pageIndicator: PageControlIndicator
    /**
     * Assigned inside init before the scroll listener that reads it is registered, so it is always
     * initialised by the time onScrolled runs.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Kept so each reschedule can remove the pending callback first, leaving at most one
     * auto-advance queued.
     */
    private var autoAdvanceRunnable: Runnable? = null
    private var collapseRunnable: Runnable? = null
    /**
     * While true, no new auto-advance is scheduled, and a fade already running does not change the
     * page.
     */
    private var expanded = false

    init {
        LayoutInflater.from(context).inflate(R.layout.widgets_appliances_notifications_view, this)

        pageIndicator = findViewById<PageControlIndicator>(R.id.notificationRecyclerViewIndicator).apply {
            setFillPages(false)
        }
        findViewById<RecyclerView>(R.id.notificationRecyclerView).apply {
            this.adapter = this@NotificationRecyclerView.adapter

            val passThroughScrollRecyclerView = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                override fun supportsPredictiveItemAnimations() = true
            }
            this@NotificationRecyclerView.layoutManager = passThroughScrollRecyclerView
            setLayoutManager(passThroughScrollRecyclerView)

            itemAnimator = null
            overScrollMode = View.OVER_SCROLL_NEVER

            val pagerSnapHelper = PagerSnapHelper()
            // Makes each fling settle on a single item, so the snapped view's position can serve
            // as the page number.
            pagerSnapHelper.attachToRecyclerView(this)
            // keep the page indicator in sync with the snapped item
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // onScrolled fires many times during one swipe. Comparing with the active page
                    // means the indicator and timer change only when the snapped item actually
                    // changes.
                    pagerSnapHelper.findSnapView(this@NotificationRecyclerView.layoutManager)?.also { view ->
                        val newIndex = this@NotificationRecyclerView.layoutManager.getPosition(view)
                        if (newIndex != pageIndicator.activePage?.get()) {
                            pageIndicator.activePage?.set(newIndex)
                            scheduleAutoAdvance()
                        }
                    }
                }
            })

            this@NotificationRecyclerView.adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    // jump to the first item of the range
                    pageIndicator.activePage?.set(positionStart)
                    updateIndicator()
                    scheduleAutoAdvance()
                    // Example: three items are inserted at position 2, so the active page becomes
                    // 2 and the list scrolls there.
                    scrollToPosition(positionStart)

                }

                override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                    // if the range starts at or before the current page, step back one page
                    val index = pageIndicator.activePage?.get() ?: 0
                    updateIndicator()
                    scheduleAutoAdvance()
                    // Example: with the active page at 3, a removal starting at 2 moves to page 1,
                    // a removal starting at 0 moves to page 0, and a removal starting at 5 leaves
                    // page 3 alone.
                    if (positionStart <= index) {
                        val newIndex = if (positionStart > 0) positionStart - 1 else 0
                        pageIndicator.activePage?.set(newIndex)
                        scrollToPosition(newIndex)
                    }
                }
            })
        }
    }

    // fade out, move to the next page (or back to the first one) and fade in again
    private fun scheduleAutoAdvance() {
        // Cancelled even when nothing new is scheduled below, so a shrink to one item or a switch
        // to expanded stops the pending advance.
        autoAdvanceRunnable?.let { removeCallbacks(it) }
        if (adapter.itemCount > 1 && !expanded) {
            autoAdvanceRunnable = Runnable {
                // Each cycle waits 5000 ms, fades out for 500 ms, changes the page while the list
                // is invisible, then fades in for 500 ms.
                val fadeOut = ObjectAnimator.ofFloat(findViewById<RecyclerView>(R.id.notificationRecyclerView), View.ALPHA, 1F, 0f)
                    .setDuration(500)
                val fadeIn = ObjectAnimator.ofFloat(findViewById<RecyclerView>(R.id.notificationRecyclerView), View.ALPHA, 0f, 1f)
                    .setDuration(500)
                fadeOut.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationEnd(animator: Animator) {
                        if (!expanded) {
                            val currentIndex = pageIndicator.activePage?.get()
                            // Wraps to the start: with 3 items, page 2 goes to 0 and page 0 goes
                            // to 1. A missing active page also gives 0.
                            val newIndex = if (currentIndex != null && currentIndex < adapter.itemCount -1)  currentIndex + 1 else 0
                            // This runnable does not reschedule itself. The next cycle relies on
                            // the scroll listener seeing the new page and calling
                            // scheduleAutoAdvance.
                            findViewById<RecyclerView>(R.id.notificationRecyclerView).scrollToPosition(newIndex)
                        }
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {}
                })
                AnimatorSet().apply {
                    playSequentially(fadeOut, fadeIn)
                    start()
                }
            }
            postDelayed(autoAdvanceRunnable, 5000)
        }
    }

    private fun updateIndicator() {
        // A single item or no items gives a count of 0, so no dots are drawn. Four items give 4.
        val pageCount = adapter.itemCount.let { count -> if (count > 1) count else null } ?: 0
        pageIndicator.setPageCount(pageCount)
        // The indicator only appears when expanded and there are at least two pages.
        pageIndicator.setVisibility(
            if (expanded && pageCount != 0) {
                View.VISIBLE
            } else View.GONE
        )
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        collapseRunnable?.let { removeCallbacks(it) }
        collapseRunnable = Runnable {
            // Collapse with no delay, expand after a short delay so the indicator
            // is not visible initially and appears while expanding
            pageIndicator.setVisibility(
                if (expanded && adapter.itemCount > 1) {
                    View.VISIBLE
                } else View.GONE
            )
            scheduleAutoAdvance()
        }
        // Collapsing applies at once, while expanding waits 50 ms. A newer call cancels the older
        // pending runnable, so only the last requested state is applied. The runnable uses the
        // parameter captured at call time.
        postDelayed(collapseRunnable, if (expanded) 50 else 0)
    }

    fun setNotifications(notificationItems: List<NotificationItemModel>) {
        adapter.submitList(notificationItems)
    }

}
