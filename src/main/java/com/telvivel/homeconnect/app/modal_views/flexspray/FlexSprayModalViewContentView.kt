/*
 * Displays the content of a FlexSpray modal: a description text above a FlexSprayView that shows
 * four position tiles and a spray type. getContentView inflates the layout and keeps references to
 * the two child views. On attach to the window, observeViewModel subscribes to the view model's
 * streams through the binder, doing the work on the computation scheduler and applying updates on
 * the Android main thread. Both view references are nullable, so an update that arrives while a
 * reference is still null is skipped.
 */
package com.telvivel.homeconnect.app.modal_views.flexspray

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayPosition
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class FlexSprayModalViewContentView(
    context: Context, resourceHelper: ResourceHelper, viewModel: FlexSprayModalViewContentViewModel
) : ModalViewContentView<FlexSprayModalViewContentViewModel>(context, resourceHelper, viewModel) {

    private var descriptionView: TextView? = null
    private var flexSprayView: FlexSprayView? = null

    private fun observeViewModel() {
        viewModel?.run {
            // distinctUntilChanged stops the text or visibility from being set again when the same
            // value is emitted twice in a row.
            binder.trackOn(description.distinctUntilChanged(), {
                descriptionView?.text = it
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            binder.trackOn(hasDescription.distinctUntilChanged(), {
                // GONE is used rather than INVISIBLE, so a missing description takes no layout
                // space.
                descriptionView?.visibility = if (it) VISIBLE else GONE
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            binder.trackOn(topLeftTile(), {
                flexSprayView?.setTileForPosition(FlexSprayPosition.TOP_LEFT, it)
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            binder.trackOn(topRightTile(), {
                flexSprayView?.setTileForPosition(FlexSprayPosition.TOP_RIGHT, it)
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            binder.trackOn(bottomLeftTile(), {
                flexSprayView?.setTileForPosition(FlexSprayPosition.BOTTOM_LEFT, it)
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            binder.trackOn(bottomRightTile(), {
                flexSprayView?.setTileForPosition(FlexSprayPosition.BOTTOM_RIGHT, it)
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
            binder.trackOn(flexSprayType(), {
                flexSprayView?.setType(it)
            }, Schedulers.computation(), AndroidSchedulers.mainThread())
        }
    }

    /**
     * The layout is inflated without a parent, and the two lookups fill the fields that the
     * subscriptions in observeViewModel update.
     */
    override fun getContentView() = View.inflate(context, R.layout.flex_spray_custom_modal_content_view, null).apply {
        descriptionView = findViewById(R.id.flexSprayModalContentViewDescription)
        flexSprayView = findViewById(R.id.flexSprayModalContentViewFlexSprayView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscriptions start when the view is attached, not when it is constructed.
        observeViewModel()
    }
}
