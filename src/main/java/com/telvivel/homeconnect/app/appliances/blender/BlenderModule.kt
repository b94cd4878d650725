/*
 * Declares the blender controller by subclassing ApplianceViewController and passing each of its
 * twelve dependencies on unchanged. All state and behaviour come from the base class. The only
 * override reports BLENDER as the group this controller handles. Unlike the cook processor module,
 * it builds no view model of its own and declares no option key list.
 */
package com.telvivel.homeconnect.app.appliances.blender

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
 * Nothing is stored here; the base constructor receives every argument in declaration order. Most
 * parameters accept null, but featureToggleProvider and userSettings are non-null types, so a
 * caller must always supply those two.
 */
class BlenderModule(resourceHelper: ResourceHelper?,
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
                    actionManager: NotificationActionRouter?) : ApplianceViewController(resourceHelper,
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
                                                                                        actionManager) {

    // Builds a new one-element array on each call, so BLENDER is the only group this controller
    // claims; covering another group means adding it to this array.
    override fun supportedGroups() = arrayOf(HomeApplianceGroup.BLENDER)
}
