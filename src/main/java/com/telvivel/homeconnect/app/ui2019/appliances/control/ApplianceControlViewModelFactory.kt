/*
 * Builds the appliance control screen's ViewModel for ViewModelProvider from the services held by
 * the constructor. create looks up the appliance model by haIdentifier and wraps it in a
 * notification provider. Only when a model is found does it also build an mcp provider and a
 * LivingImageProvider. Favorite programs and media providers come from the account stream.
 * Everything goes into one ApplianceControlViewModel, so a missing model reaches it as null,
 * together with null mcp and living image providers.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProviderImpl
import com.telvivel.homeconnect.app.livingimage.LivingImageProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlProvider
import com.telvivel.homeconnect.app.ui2019.appliances.media.MediaProviderImpl
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.AccountFavoriteProgramsProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * Keeps all dependencies for the factory's lifetime, and each create call builds new provider
 * instances from them, so separate calls do not share providers; sectionId and favoriteId may be
 * null and are passed through unchanged.
 */
@Marker
class ApplianceControlViewModelFactory(
        private val activity: Activity,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val account: ObservableValue<Account>,
        private val fileManager: FileManager,
        private val dao: DatabaseManager,
        private val homeApplianceModelRepo: HomeApplianceModelRepo,
        private val restClient: RestClient,
        private val haIdentifier: String,
        private val sectionId: String?,
        private val actionManager: NotificationActionRouter,
        private val globalNotificationManager: ScopedNotificationFeed,
        private val featureToggleProvider: FeatureToggleProvider,
        private val cameFromDash: Boolean,
        private val favoriteId: String?,
        val trackingManager: TrackingManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes only when modelClass is ApplianceControlViewModel or a subtype of it; any other
        // ViewModel class ends in a RuntimeException instead of a model.
        if (!ApplianceControlViewModel::class.java.isAssignableFrom(modelClass)) {
            throw RuntimeException("ViewModel not Found")
        }

        // The lookup can yield null, and that null decides below which optional providers get
        // built.
        val applianceModel = homeApplianceModelRepo.findModel(haIdentifier)

        // Built even when the model is null, since Value2 takes the nullable model as its
        // value.
        val applianceNotificationProvider = ApplianceNotificationProviderImpl(
                globalNotificationManager,
                resourceHelper,
                selectedAppliance = Value2.create(applianceModel)
        )

        // Declared without initializers so both branches must assign both values, which the
        // compiler checks before they are used.
        val mcpProvider: ApplianceMcpControlProvider?
        val livingImageProvider: LivingImageProvider?
        if (applianceModel != null) {
            mcpProvider = ApplianceMcpControlProvider(activity, resourceHelper, applianceModel, eventBus, trackingManager, featureToggleProvider)
            livingImageProvider = LivingImageProvider(
                    resourceHelper,
                    account,
                    fileManager,
                    dao.daoSession.otherAssetDao,
                    applianceModel
            )
        } else {
            mcpProvider = null
            livingImageProvider = null
        }

        // Both providers receive the account as a stream from observe() rather than its current
        // value; the media provider also gets haIdentifier as a one-item Observable.
        val favoriteProgramsProvider = AccountFavoriteProgramsProvider(account.observe())
        val mediaProvider = MediaProviderImpl(account.observe(), Observable.just(haIdentifier))


        // The unchecked cast to T relies on the assignability check at the top of create.
        @Suppress("UNCHECKED_CAST")
        return ApplianceControlViewModel(activity,
                applianceModel,
                livingImageProvider,
                mcpProvider,
                sectionId,
                resourceHelper,
                eventBus,
                actionManager,
                applianceNotificationProvider,
                restClient,
                featureToggleProvider,
                favoriteProgramsProvider,
                mediaProvider,
                trackingManager = trackingManager,
                cameFromDash = cameFromDash,
                favoriteId = favoriteId) as T
    }
}
