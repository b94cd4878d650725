/*
 * Shows the burn protection hint view on its own, built in code rather than from a layout, with
 * content made from the fragment's resource helper.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionHintContentImpl
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionHintView

/**
 * Control-library demo screen for the oven's burn protection hint.
 */
class ControlLibraryBurnProtectionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BurnProtectionHintView(inflater.context).apply {
            // The view model is set inside apply, so it is in place before the fragment hands the
            // view to its container.
            viewModel = BurnProtectionHintContentImpl(resourceHelper)
        }
}
