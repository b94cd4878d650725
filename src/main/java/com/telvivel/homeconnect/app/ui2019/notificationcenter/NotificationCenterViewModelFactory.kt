/*
 * Builds NotificationCenterVM instances for ViewModelProvider and holds every dependency they
 * need. On each create call it makes a new notification repository and a new push notification
 * settings view model, then passes both to the NotificationCenterVM constructor together with the
 * shared dependencies. The settings view model gets the account that the observable holds at that
 * moment. Any class that is not assignable from NotificationCenterVM is rejected with an
 * exception.
 */
package com.telvivel.homeconnect.app.ui2019.notificationcenter

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications.PushNotificationSettingsViewModel
import com.telvivel.homeconnect.app.notifications.NotificationHistoryRepository
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.NotificationRepositoryImpl
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper

import ma.bindings.property.ObservableValue

import org.greenrobot.eventbus.EventBus

/**
 * Factory for NotificationCenterViewModel
 */
@Marker
class NotificationCenterViewModelFactory(
    private val application: Application,
    private val dao: DatabaseManager,
    private val backendService: HubBackendProvider,
    private val restClient: RestClient,
    private val remoteNotificationManager: RemoteNotificationManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val notificationHistoryDataSource: NotificationHistoryRepository,
    private val resourceHelper: ResourceHelper,
    private val userSettings: AppSettings,
    private val actionManager: NotificationActionRouter,
    private val trackingManager: TrackingManager,
    private val account: ObservableValue<Account>,
    private val eventBus: EventBus
) : ViewModelProvider.Factory {

    /**
     * Create NotificationViewModel instance
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype of NotificationCenterVM, such as
        // ViewModel itself, so the cast below holds for any such T.
        if (NotificationCenterVM::class.java.isAssignableFrom(modelClass)) {
            // A new repository is made on each create call instead of being taken from the
            // constructor.
            val notificationDataSource = NotificationRepositoryImpl()
            // account.get() takes the value current at creation; later changes to the observable
            // do not reach this settings view model through the factory.
            val settingsVM = PushNotificationSettingsViewModel(
                dao,
                resourceHelper,
                userSettings,
                application,
                backendService,
                remoteNotificationManager,
                moduleManager,
                eventBus,
                account.get(),
                restClient
            )

            // The unchecked cast holds because the check above ensures T is NotificationCenterVM
            // or one of its supertypes.
            return NotificationCenterVM(
                application,
                notificationDataSource,
                resourceHelper,
                actionManager,
                trackingManager,
                notificationHistoryDataSource,
                eventBus,
                settingsVM
            ) as T

        } else {
            // The exception propagates out of ViewModelProvider to the caller that asked for the
            // unsupported class.
            throw RuntimeException("This view model factory can't create the provided class.")
        }
    }
}
