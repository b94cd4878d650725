/*
 * Subclasses ApplianceViewController and keeps no state of its own. Its one override reports
 * VACUUM_CLEANER_HANDSTICK as the sole handled group. The constructor forwards all twelve
 * arguments to the base, in order and untouched. featureToggleProvider and userSettings are
 * required. The other ten accept null, and a null is passed through without any checks here.
 */
package com.telvivel.homeconnect.app.appliances.types.vacuumhandstick

import android.content.Context
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliancecontrol.ApplianceViewController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus

/**
 * Appliance group support for vacuum handstick appliances
 */
class VacuumHandstickGroupSupport(
    resourceHelper: ResourceHelper?,
    dao: DatabaseManager?,
    restClient: RestClient?,
    context: Context?,
    bootstrapper: Bootstrapper?,
    fileManager: FileManager?,
    trackingManager: TrackingManager?,
    eventBus: EventBus?,
    featureToggleProvider: FeatureToggleProvider,
    userSettings: AppSettings,
    globalNotificationManager: ScopedNotificationFeed?,
    actionManager: NotificationActionRouter?
) : ApplianceViewController(
    resourceHelper,
    dao,
    restClient,
    context,
    bootstrapper,
    fileManager,
    trackingManager,
    eventBus,
    featureToggleProvider,
    userSettings,
    globalNotificationManager,
    actionManager
) {
    /**
     * A new one-element array is created each time this is called, because it is a function rather
     * than a stored property. Mutating a returned array therefore cannot change later results.
     * Extra HomeApplianceGroup values added here widen the groups this controller covers.
     */
    override fun supportedGroups() = arrayOf(HomeApplianceGroup.VACUUM_CLEANER_HANDSTICK)
}
