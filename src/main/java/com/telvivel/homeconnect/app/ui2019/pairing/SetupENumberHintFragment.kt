/*
 * Shows the E-number hint layout. Its only action is a back button that triggers the activity's
 * back handling. It implements StepHost like the other pairing screens, but its step source is a
 * NoStepSource whose stream never emits, so no step navigation ever comes from this screen.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.R.id as AppIds
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import rx.Observable

class SetupENumberHintFragment(
    override val trackingManager: TrackingManager
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, TrackedScreen {

    override val stepEvents get() = stepBaseViewModel
    /**
     * Backed by NoStepSource, so stepEvents produces no steps and onStepChanged is never driven by
     * a step.
     */
    private val stepBaseViewModel: StepEvents<PairingSteps> = NoStepSource()

    override val screenName: String = "Setup.ENumber.Hint"

    override fun shouldShowNavigation() = false
    override val isFullScreen = true

    /**
     * Empty on purpose: the step source emits nothing, so there is nothing to route.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_setup_e_number_hint, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The back button calls activity?.onBackPressed(), which does nothing if the fragment is
        // no longer attached.
        super.onViewCreated(view, savedInstanceState)

        // Setup UI
        requireView().findViewById<AppCompatButton>(AppIds.setupENumberHintBackButton).setOnClickListener { activity?.onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class NoStepSource : StepEvents<PairingSteps> {
        /**
         * Observable.never() neither emits nor completes, so anyone subscribing just waits.
         */
        override fun observeSteps(): Observable<PairingSteps> = Observable.never()
    }
}
