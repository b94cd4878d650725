/*
 * Builds AutomaticProgramViewModel for the lifecycle ViewModelProvider. It looks up the appliance
 * model by the stored identifier and derives the image source and tracking info from that model.
 * When the repo has no model, the view model is still created with a null model, image provider
 * and tracking, and it relies on its own fallbacks.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.livingimage.LivingImageProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue

class AutomaticProgramViewModelFactory(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val modelRepo: HomeApplianceModelRepo,
    private val trackingManager: TrackingManager,
    private val haIdentifier: String,
    private val account: ObservableValue<Account>,
    private val fileManager: FileManager,
    private val dao: DatabaseManager,
    private val actionManager: NotificationActionRouter
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only AutomaticProgramViewModel or a subtype of it passes this check. Any other requested
        // class reaches the exception below.
        if (AutomaticProgramViewModel::class.java.isAssignableFrom(modelClass)) {
            // The lookup runs on every create call rather than in the constructor, so the model
            // reflects the repo at the moment the view model is made.
            val model = modelRepo.findModel(haIdentifier)
            val imageProvider = model?.let {
                // The provider is built only around a non-null model, using the other-asset DAO
                // from the database session.
                LivingImageProvider(resourceHelper, account, fileManager, dao.daoSession.otherAssetDao, it)
            }

            val applianceTracking = model?.applianceTracking

            @Suppress("UNCHECKED_CAST")
            return AutomaticProgramViewModel(
                application,
                resourceHelper,
                trackingManager,
                applianceTracking,
                model,
                imageProvider,
                account,
                actionManager
            ) as T
        }
        throw RuntimeException("ViewModel not Found")
    }
}
