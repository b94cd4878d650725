/*
 * Shows a full-screen app update prompt with no toolbar, which the user cannot leave with Back.
 * The image, message and button text come from AppUpdateViewModel, and the button runs its update
 * command. The view model uses the injected factory when one is given. Otherwise it uses a new
 * AppUpdateViewModelFactory built from the application, event bus and resource helper.
 * onCreateView only inflates the layout, and the bindings and the back-press block are set up in
 * onResume, once the view exists.
 */
package com.telvivel.homeconnect.app.ui2019.app_update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

/**
 * Fragment displayed by activity to handle application update process
 */
class AppUpdateFragment(private val resourceHelper: ResourceHelper,
                        private val eventBus: EventBus,
                        private val viewModelProviderFactory: AppUpdateViewModelFactory? = null
)
    : BaseFragment() {

    /**
     * The enabled callback takes the back press and does nothing, so the default back navigation
     * never runs.
     */
    class BackPressCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            // it is not possible to back out of update view
        }
    }

    /**
     * The factory lambda runs only on first access, which happens in onResume, when
     * requireActivity() is available.
     */
    private val appUpdateVM by viewModels<AppUpdateViewModel>() {
        viewModelProviderFactory ?: AppUpdateViewModelFactory(requireActivity().application, this.eventBus, this.resourceHelper)
    }

    private fun initBindigns() {
        val subscriptions = subscriptions

        subscriptions.track(appUpdateVM.logoDrawable,
                requireView().findViewById<AppCompatImageView>(com.telvivel.homeconnect.app.R.id.fragmentAppUpdateImage)::setBackground)

        subscriptions.track(appUpdateVM.updateText) { requireView().findViewById<AppCompatTextView>(com.telvivel.homeconnect.app.R.id.fragmentAppUpdateMessage).text = it }

        subscriptions.track(appUpdateVM.storeButtonText) { requireView().findViewById<AppCompatButton>(com.telvivel.homeconnect.app.R.id.fragmentAppUpdateButton).text = it }


        // The same button shows storeButtonText and triggers updateCommand.
        subscriptions.bindCommand(appUpdateVM.updateCommand, requireView().findViewById<AppCompatButton>(com.telvivel.homeconnect.app.R.id.fragmentAppUpdateButton));
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_app_update, container, false)
    }

    override fun onResume() {
        super.onResume()

        // prevent back press
        requireActivity().onBackPressedDispatcher.addCallback(this, BackPressCallback(true))
        // Runs after the view has been created, so requireView() and the findViewById lookups
        // succeed.
        initBindigns()
    }

    override fun showsToolbar(): Boolean = false
}
