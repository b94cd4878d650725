/*
 * Shows three hint views in a vertical column: plain text, text with an action link that shows a
 * toast, and text with a spinner.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.widgets.HintView
import rx.functions.Action0

/**
 * Control-library demo screen for hint views: a plain hint, a hint with an action link and a hint
 * with a spinner.
 */
class ControlLibraryHintViewFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // Inside this apply block, context is the LinearLayout's, which is the inflater's
            // context, so every hint gets the same theme.
            addView(HintView(context).apply { setText("A hint with some explaining text") })
            addView(HintView(context).apply {
                setText("A hint with an action")
                setActionText("Action")
                // Within the hint's own apply block, context is the hint view's, so the toast
                // needs no fragment context.
                setAction(Action0 { Toast.makeText(context, "Hint action", Toast.LENGTH_SHORT).show() })
            })
            addView(HintView(context).apply {
                setText("A hint that is loading")
                setSpinner(true)
            })
        }
}
