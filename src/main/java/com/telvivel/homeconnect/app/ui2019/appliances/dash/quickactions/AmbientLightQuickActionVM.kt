/*
 * Specialises the boolean-setting quick action for the ambient light setting. The title comes from
 * the ambient-light-enabled feature name and the icon from the ambient-light-color feature. A tap
 * records tracking and then opens a modal sequence holding a single ambient light view.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence
import com.telvivel.homeconnect.app.modal_views.ambient_light.AmbientLightModalView
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable

/**
 * The base class receives a one-element key list holding the enabled setting, while context is
 * kept here only to build the modal view.
 */
class AmbientLightQuickActionVM(private val resourceHelper: ResourceHelper,
                                private val homeApplianceModel: HomeApplianceModel,
                                private val eventBus: EventBus,
                                private val context: Context,
                                private val trackingManager: TrackingManager,
                                featureToggleProvider: FeatureToggleProvider):
        BoolSettingsQuickActionsVM(resourceHelper, homeApplianceModel, eventBus, listOf("BSH.Common.Setting.AmbientLightEnabled"), trackingManager, featureToggleProvider) {
    override fun observeTitle(): Observable<String> =
            Observable.just(homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.Setting.AmbientLightEnabled").orEmpty())


    /**
     * The icon deliberately uses the color feature, unlike the title, which uses the enabled
     * feature.
     */
    override fun observeIcon(): Observable<Drawable?> = homeApplianceModel.applianceInformation.observeFeatureIcon("BSH.Common.Setting.AmbientLightColor").map { it }

    /**
     * Each tap tracks first, then posts a new modal sequence built around the appliance's view
     * model.
     */
    override fun getClickAction(): (View) -> Unit = {
        trackQuickActionTap(trackingManager, homeApplianceModel.applianceTracking.getInfo())
                eventBus.post(OpenModalViewEvent(
                        ModalViewSequence(
                                listOf(
                                        AmbientLightModalView( context, resourceHelper,homeApplianceModel.homeApplianceViewModel)
                                ))))
    }
}
