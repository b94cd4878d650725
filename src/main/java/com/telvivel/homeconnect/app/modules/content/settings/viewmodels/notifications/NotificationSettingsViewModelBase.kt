/*
 * Supplies the shared parts of the notification settings screens: a fixed subtitle and
 * description, and a status message that warns when the remote notification service is not
 * available or outdated. Subclasses combine these with the filter state from BaseSettingFilter and
 * use the two protected managers passed in.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.notifications

import android.content.Context
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.settings.BaseSettingFilter
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationManager
import com.telvivel.homeconnect.app.services.notifications.remote.RemoteNotificationServiceStatus
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable
import rx.Scheduler
import rx.schedulers.Schedulers

abstract class NotificationSettingsViewModelBase(dao: DatabaseManager,
                                                 resourceHelper: ResourceHelper,
                                                 userSettings: AppSettings,
                                                 context: Context,
                                                 backendService: HubBackendProvider,
                                                 protected val remoteNotificationManager: RemoteNotificationManager,
                                                 protected val moduleManager: ApplianceModuleRegistry,
                                                 backgroundScheduler: Scheduler = Schedulers.computation()) :
        BaseSettingFilter(dao, resourceHelper, userSettings, context, backendService, backgroundScheduler) {

    /**
     * The string is resolved once per call and emitted as a single value.
     */
    override fun getSubtitle(): Observable<String> = Observable.just(resourceHelper.getString(R.string.profile_section_notification_settings))

    override fun getDescription(): Observable<String> = Observable.just(resourceHelper.getString(R.string.settings_overview_notifications_description))

    /**
     * Each read asks the manager for the current status again, so the message reflects the status
     * at the moment of access.
     */
    protected val serviceStatusMessage: Observable<String?>
        get() {
            var result: String? = null
            // Only the NOT_AVAILABLE and OUTDATED statuses produce a message; any other status
            // leaves the result null.
            when (remoteNotificationManager.getServiceStatus(context)) {
                RemoteNotificationServiceStatus.NOT_AVAILABLE -> result = resourceHelper.getString(
                        R.string.settings_push_notifications_installgoogleplayservice_label)
                RemoteNotificationServiceStatus.OUTDATED -> result = resourceHelper.getString(
                        R.string.settings_push_notifications_updategoogleplayservice_label)
                else -> {}
            }
            // Emits null when the service is usable, and the subclass's visibility check treats
            // null as having no problem.
            return Observable.just(result)
        }

}
