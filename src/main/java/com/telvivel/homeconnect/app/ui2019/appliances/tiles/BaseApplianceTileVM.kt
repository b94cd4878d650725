/*
 * Adapts an installed appliance to the tile view model by forwarding its display streams to an
 * ApplianceTileProvider. By default that provider is built from the same model, image source and
 * resource helper. Binding to a view navigates to the appliance dashboard. The action handler
 * posts a deregistration dialog request on the EventBus rather than removing anything directly.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.tiles

import android.net.Uri
import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.DeregisterHomeApplianceAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileAccessibility
import com.telvivel.homeconnect.app.livingimage.LivingImageSource
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable

class BaseApplianceTileVM(
        private val homeApplianceModel: HomeApplianceModel,
        haImageProvider: LivingImageSource,
        resourceHelper: ResourceHelper,
        private val trackingAction: () -> Unit = {},
        private val applianceTileProvider: ApplianceTileProvider = ApplianceTileProviderImpl(homeApplianceModel, haImageProvider, resourceHelper),
        private val eventBus: EventBus,
        private val account: Account?,
        private val accessibilityData: ApplianceTileAccessibility?
) : ApplianceTileViewModel {

    // Holds subscriptions that refresh() drops all at once.
    private val cache = ObservableCache()

    override val title
        get() = applianceTileProvider.title

    // The title color is taken from the provider's backgroundColor stream.
    override val titleColor
        get() = applianceTileProvider.backgroundColor

    override val applianceId: String
        get() = applianceTileProvider.vib
    override val iconRes
        get() = applianceTileProvider.brandLogoResId

    // Tapping only runs the injected tracking callback; navigation is done by onBind.
    override val onClick: () -> Unit get() = trackingAction

    override fun refresh() {
        cache.unsubscribeAll()
    }

    override val subTitleColor
        get() = applianceTileProvider.accentColor
    override val subTitle
        get() = applianceTileProvider.statusText

    override val isEnabled: Boolean get() = applianceTileProvider.isAvailable()

    override val iconUri: Observable<Uri?>
        get() = applianceTileProvider.imageUri
    override val overlayColor: Observable<Int>
        get() = applianceTileProvider.overlayColor

    // Navigates to the appliance dashboard for the model's key, using the NavController found from
    // the passed view. The view must therefore sit inside a navigation host hierarchy.
    override val onBind: (View) -> Unit
        get() = {
            val navDirections = HomeNavDirections.toApplianceDash(
                homeApplianceModel.applianceInformation.key
            )
            val navController = it.findNavController()
            navController.navigateSafe(navDirections)
        }

    // Built once at construction but reads applianceInformation on each call. hasNormalUsers is
    // true when at least one featureList entry is not a super user. isAccountSuperUser comes from
    // isOwnedBy on the given account, which may be null.
    override val onAction: () -> Unit = {
        val applianceInfo = homeApplianceModel.applianceInformation
        val isUserSuperuser = applianceInfo.isOwnedBy(account)
        val isSubusers = applianceInfo.featureList.filter {
            !it.isSuperUser
        }.isNotEmpty()
        val data = DeregisterHomeApplianceAlertDialogData(
            isAccountSuperUser = isUserSuperuser,
            hasNormalUsers = isSubusers,
            applianceIdentifier = applianceId,
            trackingAction = "Tap.RemoveAppliance",
            tracingContext = homeApplianceModel.applianceTracking.getInfo(),
            homeApplianceName = applianceInfo.model)
        eventBus.post(ShowAlertDialogEvent(data))
    }

    override val accessibilityInfo: ApplianceTileAccessibility? get() = accessibilityData
}
