/*
 * Offers one button per feedback toast variant, each calling showFeedbackToast on the hosting
 * activity with a fixed message and a FeedbackType. Listeners are attached in onResume, after the
 * view from onCreateView exists. Reassigning them on each resume replaces the previous listener
 * rather than adding another.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.utils.extensions.FeedbackType
import com.telvivel.homeconnect.app.utils.extensions.showFeedbackToast

class ControlLibraryFeedbackViewFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.control_library_feedbackview_fragment,
            container,
            false
        )
    }

    override fun onResume() {
        super.onResume()

        // The success-added, success-removed, error and info types map one-to-one to these first
        // four buttons.
        requireView().findViewById<AppCompatButton>(R.id.feedbackStoredButton).setOnClickListener {
            activity.showFeedbackToast(
                "Stored on appliance", FeedbackType.SUCCESS_ADDED
            )
        }
        requireView().findViewById<AppCompatButton>(R.id.feedbackRemovedButton).setOnClickListener {
            activity.showFeedbackToast(
                "Removed favorite", FeedbackType.SUCCESS_REMOVED
            )
        }
        requireView().findViewById<AppCompatButton>(R.id.feedbackErrorButton).setOnClickListener {
            activity.showFeedbackToast(
                "Unable to select favorite on home appliance", FeedbackType.ERROR
            )
        }
        requireView().findViewById<AppCompatButton>(R.id.feedbackInfoButton).setOnClickListener {
            activity.showFeedbackToast(
                "Info about something", FeedbackType.INFO
            )
        }
        // Same message as the first button but with no FeedbackType argument, so the type comes
        // from showFeedbackToast's own signature.
        requireView().findViewById<AppCompatButton>(R.id.feedbackStoredSimpleButton).setOnClickListener {
            activity.showFeedbackToast(
                "Stored on appliance"
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
