/*
 * Works out once, when the view model is built, which partner offers to show after an appliance is
 * paired, and exposes them as observable properties the screen binds to. The init block finds the
 * appliance's module by the discovery identifier and sets the integrated-services and
 * shopping-services flags from it. It then loads a stored partner list for the account's OAuth key
 * and shows the list only when its data is non-empty. Button handlers push navigation steps onto a
 * publish subject that observeSteps hands out.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.isPromotionPageEnabled
import com.telvivel.homeconnect.app.utils.FeatureAssets
import com.telvivel.homeconnect.app.utils.OtherAssetUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.subjects.PublishSubject

class PairingPartnersViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val moduleManager: ApplianceModuleRegistry,
    private val account: Account?,
    private val dao: DatabaseManager,
    private val featureToggleProvider: FeatureToggleProvider,
    homeApplianceDiscoveryResult: HomeApplianceDiscoveryResult
) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * A PublishSubject replays nothing, so a step emitted before the screen subscribes is lost.
     */
    private val nextStepTrigger = PublishSubject.create<PairingSteps>()
    private val partnersListVisible = Value2.create(false)
    private val partnersListExpanded = Value2.create(false)
    private val shoppingServicesAvailable: BaseProperty<Boolean> = Value2.create(false)
    private val integratedServicesAvailable: BaseProperty<Boolean> = Value2.create(false)
    private val partnerListString = Value2.create("")

    override fun observeSteps() = nextStep
    private val nextStep: Observable<PairingSteps> = nextStepTrigger

    init {
        loadAppliance(homeApplianceDiscoveryResult.getIdentifier())
    }

    /**
     * Returns true only when the module and its data exist, the account is assigned to the
     * appliance and at least one consumable qualifies. For example, a consumable with a partner
     * counts when one-step reorder is on. Dishwasher tabs without a partner count only when both
     * the ADRS toggle and an ADRS-enabled device are present.
     */
    private fun hasReorderableConsumables(homeApplianceModule: HomeApplianceController<*>?): Boolean {
        if (homeApplianceModule == null) {
            return false
        }
        val homeApplianceData = homeApplianceModule.homeApplianceData ?: return false
        // A null account treats both one-step reorder and ADRS as disabled.
        val oneStepServiceEnabled = account?.hasOneStepReorderEnabled() ?: false
        val adrsServiceEnabled = account?.let { OtherAssetUtils.hasAdrsEnabledDevice(resourceHelper, account) } ?: false
        // The toggle is read once here, so a later change to it does not update
        // shoppingServicesAvailable.
        val adrsEasyReorderingIntegration = featureToggleProvider.getToggleProperty("FeatureToggle.Easy_Reorder_Service.ADRS.Integration").get()

        if (FeatureAssets.isAccountAssigned(homeApplianceData, account)) {
            // a consumable counts if it can be reordered in one step or, for dishwasher tabs, via ADRS
            return homeApplianceData.consumables.any { consumable ->
                val connected = consumable.consumablePartner != null
                val dishwasherTabs = "DISHWASHER_TABS" == consumable.iconName
                val hasReorderConnection =
                        oneStepServiceEnabled &&
                        connected

                hasReorderConnection ||
                        (adrsEasyReorderingIntegration && dishwasherTabs && adrsServiceEnabled)
            }
        }
        return false
    }

    /**
     * If no module matches the identifier, both service flags keep their initial false.
     */
    private fun loadAppliance(homeApplianceIdentifier: String) {
        val homeApplianceModule = moduleManager.getModuleByHaIdentifier(homeApplianceIdentifier)
        homeApplianceModule?.let {
            integratedServicesAvailable.set(isPromotionPageEnabled(it))
            shoppingServicesAvailable.set(hasReorderableConsumables(it))
        }
        // With no account, providerList is null and the partner list stays hidden with an empty
        // string.
        val providerList = account?.let {
            dao.daoSession.otherAssetDao.load(
                OtherAsset.buildPrimaryKey(
                    "IntegratedServices.Promotion.List",
                    null,
                    account.oauthKey
                )
            )
        }

        // A null row, or a row whose data is null or empty, leaves partnersListVisible false.
        providerList?.takeIf {
            !it.data.isNullOrEmpty()
        }?.let {
            partnersListVisible.set(true)
            partnerListString.set(it.data)
        }
    }

    fun exitPairing() = nextStepTrigger.onNext(PairingSteps.EXIT_PAIRING)

    fun requestShoppingServicesSetup() = nextStepTrigger.onNext(PairingSteps.PARTNER_SETUP_SHOPPING_SERVICES)

    fun requestIntegratedServicesSetup() = nextStepTrigger.onNext(PairingSteps.PARTNER_SETUP_INTEGRATED_SERVICES)

    /**
     * Flips the current value, so two calls return the list to its previous state.
     */
    fun togglePartnersListExpanded() = partnersListExpanded.set(!partnersListExpanded.get())

    fun getPartnersListVisible(): Observable<Boolean?> = partnersListVisible.observe()

    fun getPartnersListExpanded(): Observable<Boolean?> = partnersListExpanded.observe()

    fun getShoppingServicesAvailable(): Observable<Boolean?> = shoppingServicesAvailable.observe()

    fun getIntegratedServicesAvailable(): Observable<Boolean?> = integratedServicesAvailable.observe()

    fun getPartnerListString(): Observable<String?> = partnerListString.observe()

}
