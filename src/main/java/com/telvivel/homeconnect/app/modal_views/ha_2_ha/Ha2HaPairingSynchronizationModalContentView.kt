/*
 * Displays a pairing synchronization step inside a modal. When the view is attached to a window,
 * it asks its Ha2HaPairingContract view model to start pairing and then subscribes its widgets to
 * the model's observables. Each subscription goes through subscriptions.trackOn with the
 * computation scheduler and the Android main-thread scheduler, because Android views may only be
 * changed on the main thread. Texts fill the message label, the appliance name label and a hint
 * view; a count sets a progress bar; booleans toggle progress bars, the hint view and a checkmark.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ImageView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as ViewIds
import com.telvivel.homeconnect.app.modal_views.ModalViewContentView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.HintView
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Lint expects a custom view to have the standard XML-inflation constructor; this one takes a view
 * model, so it can only be created in code.
 */
@SuppressLint("ViewConstructor")
class Ha2HaPairingSynchronizationModalContentView(
    context: Context?,
    resourceHelper: ResourceHelper?,
    modalViewContentViewModel: Ha2HaPairingContract?
) :
    ModalViewContentView<Ha2HaPairingContract>(context, resourceHelper, modalViewContentViewModel) {
    /**
     * Runs on every attach: pairing is started first, and the widgets are subscribed after that.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startPairing()
        bindViewModel()
    }

    private fun startPairing() {
        viewModel.startPairing()
    }

    private fun bindViewModel() {
        val messageText =
            findViewById<TextView>(ViewIds.ha_2_ha_pairing_synchronization_message)
        subscriptions.trackOn(
            viewModel.pairingMessage,
            Action1<CharSequence> { text -> messageText.setText(text) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        val endpointPayload = findViewById<TextView>(ViewIds.ha_2_ha_pairing_synchronization_appliance_name)
        subscriptions.trackOn(
            viewModel.applianceName,
            Action1<CharSequence> { text -> endpointPayload.setText(text) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        val pairingProgress = findViewById<ProgressBar>(ViewIds.ha_2_ha_pairing_synchronization_progress_bar)
        // The count is passed straight in as the progress value, so a count of 2 shows as 2
        // against whatever maximum the bar has.
        subscriptions.trackOn(
            viewModel.pairableApplianceCount,
            Action1<Int> { progress ->
                pairingProgress.setProgress(
                    progress
                )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // This flag shows or hides the determinate progress bar; INVISIBLE keeps its space in the
        // layout, so the views around it do not move.
        subscriptions.trackOn(
            viewModel.isErrorVisible,
            Action1<Boolean> { isDescriptionVisible ->
                val errorView =
                    findViewById<ProgressBar>(ViewIds.ha_2_ha_pairing_synchronization_progress_bar)
                errorView.setVisibility(if (isDescriptionVisible) VISIBLE else INVISIBLE)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // GONE removes the indeterminate bar from the layout, so the surrounding views close up
        // while synchronization is inactive.
        subscriptions.trackOn(
            viewModel.isSynchronizationActive,
            Action1<Boolean> { isVisible ->
                val progressBar =
                    findViewById<ProgressBar>(ViewIds.ha_2_ha_pairing_synchronization_indeterminate_progress_bar)
                progressBar.setVisibility(if (isVisible) VISIBLE else GONE)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // The same hint view is made visible by isPairingInProgress here and gets its text from
        // pairingTitle below; both bindings act on one widget.
        subscriptions.trackOn(
            viewModel.isPairingInProgress,
            Action1<Boolean> { inProgress ->
                val linkPress =
                    findViewById<HintView>(ViewIds.ha_2_ha_pairing_synchronization_hintview)
                linkPress.setVisibility(if (inProgress) VISIBLE else GONE)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        val appOffStatus = findViewById<HintView>(ViewIds.ha_2_ha_pairing_synchronization_hintview)
        subscriptions.trackOn(
            viewModel.pairingTitle,
            Action1<String> { text -> appOffStatus.setText(text) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // The checkmark uses GONE, so it takes no space until pairing is reported successful.
        subscriptions.trackOn(
            viewModel.isPairingSuccessful,
            Action1<Boolean> { isVisibleStatus ->
                val isPairingSuccessfulImageView =
                    findViewById<ImageView>(ViewIds.ha_2_ha_pairing_synchronization_checkmark)
                isPairingSuccessfulImageView.setVisibility(if (isVisibleStatus) VISIBLE else GONE)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Inflated with no parent, so the layout's root is returned as is and its layout_ attributes
     * are only applied once it is added to a parent.
     */
    override fun getContentView(): View {
        return inflate(context, R.layout.ha_2_ha_pairing_synchronization_step_modal_view_content_view, null)
    }
}
