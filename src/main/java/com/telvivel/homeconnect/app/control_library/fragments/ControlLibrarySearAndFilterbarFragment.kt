/*
 * Shows a single search and filter bar built in code with the inflater's context, with no layout
 * and no listeners attached.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.widgets.SearchFilterBar

/**
 * Control-library demo screen for the search and filter bar.
 */
class ControlLibrarySearAndFilterbarFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SearchFilterBar(inflater.context)
}
