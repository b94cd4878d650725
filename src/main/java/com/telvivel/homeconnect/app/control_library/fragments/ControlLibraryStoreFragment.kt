/*
 * Shows a screen with two link buttons that post a PurposeEvent on the event bus from
 * BaseFragment, one carrying Purpose.UPDATE and the other Purpose.REVIEW. The layout is inflated
 * without attaching it to the container, and the buttons are bound in onViewCreated, once the
 * fragment's view exists and can be searched. Whatever listens on the bus decides what each
 * purpose leads to.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.event_bus.Purpose
import com.telvivel.homeconnect.app.event_bus.PurposeEvent
import com.telvivel.homeconnect.app.widgets.buttons.LinkButton

class ControlLibraryStoreFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.control_library_store_fragment,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindLinkButton(R.id.control_library_control_store_fragment_purpose_update,
            "Show Store (Update)",
            Runnable { postUpdatePurpose() })
        bindLinkButton(R.id.control_library_control_store_fragment_purpose_review,
            "Show Store (Review)",
            Runnable { postReviewPurpose() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindLinkButton(viewId: Int, text: String, onClick: Runnable) {
        // If the fragment has no view, the button is left unbound and nothing fails.
        val view = view ?: return
        // The declared non-null type means a missing id throws here instead of failing later.
        val linkButton: LinkButton = view.findViewById(viewId)
        linkButton.setText(text)
        linkButton.setOnClickListener { onClick.run() }
    }

    private fun postUpdatePurpose() {
        eventBus.post(PurposeEvent(Purpose.UPDATE))
    }

    private fun postReviewPurpose() {
        eventBus.post(PurposeEvent(Purpose.REVIEW))
    }
}
