/*
 * Shows a static instruction screen whose description is an HTML-formatted string resolved through
 * resourceHelper, plus a back button that hands the press to the hosting activity. As a StepHost
 * it exposes a step source that never emits, so no pairing step transition starts here and
 * onStepChanged has nothing to react to.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.utils.ResourceHelper


import rx.Observable
import android.widget.TextView

class SetupInvitationFromAnotherUserInstructionFragment(private val resourceHelper: ResourceHelper) :
    BaseFragment(), StepHost<PairingSteps> {
    /**
     * Both views are looked up through requireView on each access, so they are valid only while
     * the fragment's view exists.
     */
    private val setupInvitationInstructionBackButton: View get() = requireView().findViewById(R.id.setupInvitationInstructionBackButton)
    private val setupInvitationInstructionDescription: TextView get() = requireView().findViewById(R.id.setupInvitationInstructionDescription)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_setup_invitation_from_another_user_instruction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the fragment is no longer attached, activity is null and the click does nothing.
        setupInvitationInstructionBackButton.setOnClickListener {
            activity?.onBackPressed()
        }

        val instructionDescription = setupInvitationInstructionDescription
        instructionDescription.text =
            resourceHelper.getHtmlString(
                R.string.pairing_invitation_from_another_user_instruction
            )

    }

    override fun shouldShowNavigation(): Boolean {
        return false
    }

    /**
     * A single instance is kept, so every read of stepEvents returns the same source.
     */
    private val stepSource = NeverStepSource()

    override val stepEvents: StepEvents<PairingSteps> get() {
        return stepSource
    }

    override fun onStepChanged(nextStep: PairingSteps?) {
        // Nothing to do: this fragment never emits steps.
    }

    /**
     * Observable.never neither emits, completes nor errors, so subscribers simply wait until they
     * unsubscribe.
     */
    class NeverStepSource : StepEvents<PairingSteps> {
        private val steps: Observable<PairingSteps> = Observable.never()

        override fun observeSteps(): Observable<PairingSteps> {
            return steps
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
