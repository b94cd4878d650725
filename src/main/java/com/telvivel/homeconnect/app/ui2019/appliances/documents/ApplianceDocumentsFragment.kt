/*
 * Shows an appliance's documents as a list of settings items. The view model is created lazily by
 * viewModels, either from an injected factory or from a default factory built from the document
 * array in the navigation arguments. onCreateView binds settingsItemsView, and each onResume
 * rebuilds the list through the view model. The view must therefore exist before
 * updateSettingsItems runs.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import org.greenrobot.eventbus.EventBus

class ApplianceDocumentsFragment(
    private val pdfDownloadHelper: DocumentManager,
    private val resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    eventBus: EventBus,
    viewModelProviderFactory: DocumentsViewModelFactory? = null
) : BaseFragment(), TrackedScreen {

    private val navArgs: ApplianceDocumentsFragmentArgs by navArgs()
    private val applianceDocumentsVM: DocumentsViewModel by viewModels {
        // The injected factory takes precedence. The default one is built only on first access to
        // the view model, which is when requireActivity and navArgs are read, so that access needs
        // an attached fragment.
        viewModelProviderFactory ?: DocumentsViewModelFactory(
            requireActivity().application,
            eventBus,
            pdfDownloadHelper,
            resourceHelper,
            navArgs.applianceDocumentsArray.toList()
        )
    }
    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var settingsItemsView: SettingsItemsView

    override val screenName: String
        get() = "ApplianceDocuments"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called, so the documents menu would not be
        // inflated.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliance_documents_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_appliance_documents, container, false)
        settingsItemsView = rootView.findViewById(R.id.fragment_appliance_documents_documents_view)
        // Passing null removes the layout transition, so swapping in new items does not animate.
        settingsItemsView.setLayoutTransition(null)
        return rootView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        super.onOptionsItemSelected(item)
        // Returns true for every item whatever super returned, so every selection is reported as
        // handled.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is rebuilt each time the screen returns to the
        // foreground.
        updateSettingsItems()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun updateSettingsItems() {
        // The view model builds the items against the view itself. The result is wrapped with
        // resourceHelper in a new data source on each call.
        val items = applianceDocumentsVM.buildSettingItems(settingsItemsView)
        settingsItemsView.setSettingsItemsViewViewModel(SettingItemsDataSource(items, resourceHelper))
    }
}
