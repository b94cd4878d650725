/*
 * Builds the onboarding-steps view model by handing it the seven dependencies this factory
 * receives in its constructor. The Android ViewModelProvider calls create with the requested
 * class. Only OnboardingStepsVM is supported, and a request for any unrelated class fails.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.steps

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.GlobalAssetDao
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.tracking.TrackingPermissionHandler
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class OnboardingStepsViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val globalAssetDao: GlobalAssetDao,
    private val trackingPermissionHandler: TrackingPermissionHandler,
    private val localization: Localization,
    private val trackingManager: TrackingManager
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for OnboardingStepsVM or any subclass of it. Every other class goes to the else
        // branch and throws a RuntimeException.
        if (OnboardingStepsVM::class.java.isAssignableFrom(modelClass)) {
            // Each call builds a new instance wired to the same injected dependencies. The cast to
            // T is unchecked because of generic erasure.
            return OnboardingStepsVM(
                application, resourceHelper, eventBus, globalAssetDao, trackingPermissionHandler,
                localization, trackingManager
            ) as T
        } else throw RuntimeException("ViewModel not Found")
    }
}
