/*
 * Shows three TextInputLayout variants from one layout: a plain one, a password one with helper
 * text, and one put in an error state. A floating action button flips the enabled state of all
 * three, reading the current state of each straight from the view on each click.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputLayout

class ControlLibraryEditTextFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.control_library_edit_text,
            container,
            false
        )
    }

    /**
     * Wired after the inflated view exists; the helper and error texts are applied once per view
     * creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<FloatingActionButton>(R.id.controlLibraryEditTextFab).setOnClickListener {
            toggleInputsEnabled()
        }

        view.findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutPassword).helperText =
            "At least 8 characters"

        view.findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutError).error =
            "Something wrong"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each layout is inverted on its own, not set from a shared flag, so if one is enabled and
     * another disabled, a click keeps them opposite. requireView throws when no view exists, but
     * this path is only reached from a button inside that view.
     */
    private fun toggleInputsEnabled() {
        requireView().findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutDefault).isEnabled =
            !requireView().findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutDefault).isEnabled

        requireView().findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutPassword).isEnabled =
            !requireView().findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutPassword).isEnabled

        requireView().findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutError).isEnabled =
            !requireView().findViewById<TextInputLayout>(R.id.controlLibraryEditTextTextInputLayoutError).isEnabled
    }
}
