/*
 * Backs the appliance setup list by holding the latest filtered list of unpaired discovered
 * appliances in one BehaviorSubject. The list item, searching-indicator and "looking for more"
 * streams are all derived from that subject. startDiscovery pushes a first list, refetches on
 * every discovery found, updated or removed event, and restarts discovery every 60 seconds. Until
 * startDiscovery runs, the subject holds no value, so the derived streams stay silent. Taps on an
 * item's add button or on the setup button emit the next pairing step through the stream that
 * observeSteps returns.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.discovery.HomeApplianceDiscovery
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.filterSetupInstructionCategories
import com.telvivel.homeconnect.app.ui2019.pairing.utils.hasRequiredPermissions
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlApplianceListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListItemBase
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.DevicePermissions
import com.telvivel.homeconnect.app.utils.DrawableUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.hcpservice.CommunicationProxy
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.MappingUtilities
import rx.Observable
import rx.Scheduler
import rx.functions.Action0
import rx.functions.Action1
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SetupAppliancesListViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val account: Account?,
    private val homeApplianceDiscovery: HomeApplianceDiscovery,
    private val realVib: String?,
    private val pseudoVib: String?,
    private val instructionCategories: Array<String>?,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    private val scheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * A PublishSubject keeps nothing, so a step emitted while no one subscribes to observeSteps is
     * lost.
     */
    private val nextStepTrigger = PublishSubject.create<PairingSteps>()
    /**
     * A BehaviorSubject replays its latest list, so each stream built on it starts from the
     * current appliances.
     */
    private val unpairedAppliancesSubject = BehaviorSubject.create<List<HomeApplianceDiscoveryResult>>()

    private val pairingSteps: Observable<PairingSteps> = nextStepTrigger

    /**
     * Set by an add button action before that action emits its step, so the step's handler can
     * read which appliance was chosen.
     */
    var selectedAppliance: HomeApplianceDiscoveryResult? = null

    override fun onCleared() {
        super.onCleared()
        // Tears down the Bluetooth client on the shared CommunicationProxy singleton when this
        // view model is cleared.
        CommunicationProxy.getInstance().destroyBTClient()
    }

    override fun observeSteps(): Observable<PairingSteps> = pairingSteps

    /**
     * Rebuilds the whole item list on every list emission instead of patching single items.
     */
    fun observeListItems(): Observable<List<ListItemBase>> {
        return unpairedAppliancesSubject.map({ unpairedHomeAppliances ->
            unpairedHomeAppliances.map { unpairedAppliance ->
                val homeApplianceGroup: HomeApplianceGroup =
                    MappingUtilities.getHomeApplianceGroup(unpairedAppliance.type)
                // The tinted placeholder stays the icon for unsupported appliances, and also for
                // supported ones whose tinted icon comes back null.
                var icon = DrawableUtils.tintDrawable(
                    resourceHelper.getDrawableById(R.drawable.appliances_placeholder_icon),
                    resourceHelper.getColorInt(R.attr.onBackgroundColor1)
                )
                var name: String?
                var detailText: String? = null

                // Supported means the module registry accepts this group together with the mapped
                // brand; the flag chooses the name and detail text below and is passed to the
                // item.
                val supported = matchesGroup(unpairedAppliance, homeApplianceGroup)
                if (supported) {
                    icon = DrawableUtils.tintDrawable(
                        resourceHelper.getApplianceIconDrawable(
                            MappingUtilities.getHomeApplianceGroup(unpairedAppliance.type)
                        ),
                        resourceHelper.getColorInt(R.attr.onBackgroundColor1)
                    ) ?: icon
                    name = resourceHelper.getApplianceTypeName(unpairedAppliance.type)

                    // The MAC is shown, on a new line and in parentheses, only when the config
                    // does not hide it.
                    if (!AppConfigDefaults.DeviceCapabilities.isMacAddressHidden()) {
                        detailText = resourceHelper.format("\n(%s)", unpairedAppliance.mac)
                    }
                } else {
                    // Unsupported appliances get a generic "unknown" type name plus a
                    // not-supported label on a new line.
                    name = resourceHelper.getString(R.string.appliance_type_unknown)

                    detailText = resourceHelper.format(
                        "\n%s",
                        resourceHelper.getString(R.string.pairing_hasearch_appliance_not_supported_label)
                    )
                }

                ListControlApplianceListItemModel(
                    unpairedAppliance.identifier,
                    name,
                    buildDisplayText(unpairedAppliance, detailText),
                    icon,
                    supported,
                    createAddButtonAction(unpairedAppliance)
                )
            }
        })
    }

    /**
     * Example: an empty list 30 s after the last emission gives true; after 120 s without a new
     * list the timeout flips to true and this gives false; once appliances arrive, noAppliances is
     * false and this gives false.
     */
    fun observeIsSearchingVisible(): Observable<Boolean> {
        return Observable.combineLatest(
            searchingTimeout(),
            noAppliances(),
            Func2 { timeoutReached, noAppliances ->
                noAppliances && !timeoutReached
            })
    }

    /**
     * The RxJava timeout restarts its 120 s window on each list emission. The fallback fires only
     * after two quiet minutes, emits true once and completes.
     */
    fun searchingTimeout(): Observable<Boolean> {
        // takeWhile with an always-true predicate keeps every value, so this stream reports
        // false for each noAppliances value until the timeout fallback switches it to true.
        return noAppliances().takeWhile(Func1 { true }).map { false }
            .timeout(120, TimeUnit.SECONDS, Observable.just<Boolean>(true), scheduler)
    }

    /**
     * True when the current list, after the vib filter, is empty.
     */
    private fun noAppliances(): Observable<Boolean> {
        return unpairedAppliancesSubject.map({ it.isEmpty() })
    }

    /**
     * The delayed true counts 120 s from subscription, so the message shows only while appliances
     * are listed during the first two minutes; example: two appliances at 10 s give the string id,
     * and at 120 s it turns null.
     */
    fun observeMoreAppliancesMessage(): Observable<Int?> {
        return Observable.combineLatest(noAppliances(),
        Observable.just<Boolean>(true).delay(120, TimeUnit.SECONDS, scheduler)
            .startWith(false),
            { noAppliances, timeout ->
                if (noAppliances || timeout) null else R.string.pairing_looking_for_more_appliances
            })
    }

    fun startDiscovery() {
        // Pushes the current list at once, so subscribers don't wait for the first discovery
        // event.
        unpairedAppliancesSubject.onNext(fetchUnpairedAppliances())

        // Any of the three event kinds triggers a full refetch rather than applying the event to
        // the list.
        val discoveryStartedObservable = Observable.merge(
            HomeApplianceDiscovery.foundEvents.asObservable(),
            HomeApplianceDiscovery.updatedEvents.asObservable(),
            HomeApplianceDiscovery.removedEvents.asObservable()
        ).asObservable()
        bindings.track(
            discoveryStartedObservable,
            Action1 {
                unpairedAppliancesSubject.onNext(fetchUnpairedAppliances())
            })


        // distinctUntilChanged limits tracking to transitions between an empty and a non-empty
        // list, not every refresh.
        bindings.track(noAppliances().distinctUntilChanged(), Action1 { showSearchMiniContinuously ->
            if (showSearchMiniContinuously) {
                trackingManager.trackActionByName("Check.HAList.NotVisible")
            } else {
                trackingManager.trackActionByName("Check.HAList.Visible")
            }
        })

        val restartDiscoveryInterval = 60
        // repeat resubscribes after each delayed value completes, giving a restart every 60 s; it
        // runs on Schedulers.computation rather than the injected scheduler.
        bindings.track(
            Observable.just(true).delay(restartDiscoveryInterval.toLong(), TimeUnit.SECONDS)
                .repeat(Schedulers.computation()),
            Action1 {
                homeApplianceDiscovery.restart()
            })

        // Restarts discovery once right away; the timer above handles later restarts.
        homeApplianceDiscovery.restart()
    }

    /**
     * Ends the subscriptions registered through bindings, including the refetch, tracking and
     * restart timer from startDiscovery; startDiscovery binds them again.
     */
    fun stopDiscovery() = bindings.unbindAll()


    /**
     * A null account yields an empty list; a non-empty realVib keeps only results with that exact
     * vib, so three results of which one matches give one.
     */
    private fun fetchUnpairedAppliances(): List<HomeApplianceDiscoveryResult> {
        val unpairedAppliances = account?.let { homeApplianceDiscovery.getUnpairedResults(it) }

        return if (unpairedAppliances == null) {
            emptyList()
        } else {
            val resultSequence = unpairedAppliances.toList()
            if (realVib.isNullOrEmpty()) {
                resultSequence
            } else {
                resultSequence.filter { it.vib == realVib }
            }
        }
    }

    private fun matchesGroup(
        newAppliance: HomeApplianceDiscoveryResult,
        homeApplianceGroup: HomeApplianceGroup
    ): Boolean {
        // Support is decided per group and brand pair, so a known group can still be unsupported
        // for a given brand.
        return ApplianceModuleRegistry.isSupported(
            homeApplianceGroup,
            MappingUtilities.getBrand(newAppliance.brand)
        )
    }

    private fun buildDisplayText(
        item: HomeApplianceDiscoveryResult,
        detailTextExtension: String?
    ): String {
        // Produces the brand name, a space and the vib, then the detail text, for example a
        // newline and the MAC in parentheses; a null extension adds nothing.
        val itemText = resourceHelper.format(
            "%s %s",
            resourceHelper.getApplianceBrandName(item.brand),
            item.vib
        ) + (detailTextExtension ?: "")
        return itemText
    }

    private fun createAddButtonAction(
        applianceItem: HomeApplianceDiscoveryResult
    ): Action0 {
        return Action0 {
            selectedAppliance = applianceItem

            // Bluetooth scan and TLS results must pass the permission check, then the Bluetooth-on
            // check; every other result goes to the web guidance.
            if (applianceItem.isBTScanResult || applianceItem.isTls) {
                // With the required permissions granted and Bluetooth on, move through the flow to the BT connect step
                if (!hasRequiredPermissions(getApplication())) {
                    nextStepTrigger.onNext(PairingSteps.LOCATION_PERMISSION)
                } else {
                    if(DevicePermissions.getBluetoothEnabled() == false) {
                        nextStepTrigger.onNext(PairingSteps.BLUETOOTH_TURN_ON)
                    } else {
                        nextStepTrigger.onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
                    }
                }
            } else {
                // Comparing with true treats a null toggle value the same as false, selecting the
                // plain guidance page.
                if (featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable")
                        .get() == true
                ) {
                    nextStepTrigger.onNext(PairingSteps.PAIRING_GUIDANCE_WEB_SCROLLABLE)
                } else {
                    nextStepTrigger.onNext(PairingSteps.PAIRING_GUIDANCE_WEB)
                }
            }
            // Every tap is tracked with the appliance's discovery data after its step has been
            // emitted.
            trackingManager.trackActionWithData(
                "Tap.Button.AddHA",
                TrackingHelper.getDiscoveryData(applianceItem)
            )
        }

    }

    /**
     * Branches to manual setup when neither vib is set (only null counts, an empty string does
     * not) or when no instruction categories were given.
     */
    fun onSetupClicked() {
        trackingManager.trackActionByName("Tap.Button.SetupHA")
        if (realVib == null && pseudoVib == null) {
            nextStepTrigger.onNext(PairingSteps.BRANCHING_MANUAL)
        } else if (instructionCategories == null) {
            nextStepTrigger.onNext(PairingSteps.BRANCHING_MANUAL)
        } else {
            val sortedInstructions =
                filterSetupInstructionCategories(instructionCategories.toList())

            // A Bluetooth category runs the same permission and Bluetooth chain as the add button;
            // any other category set leads to choosing the connection method.
            if (sortedInstructions.contains(ContentTypes.SetupInstructionCategory.BT)) {

                if (!hasRequiredPermissions(this.getApplication())) {
                    nextStepTrigger.onNext(PairingSteps.LOCATION_PERMISSION)
                } else {
                    if(DevicePermissions.getBluetoothEnabled() == false) {
                        nextStepTrigger.onNext(PairingSteps.BLUETOOTH_TURN_ON)
                    } else {
                        nextStepTrigger.onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
                    }
                }
            } else {
                nextStepTrigger.onNext(
                    PairingSteps.SAP_CONNECTION_METHOD
                )
            }
        }
    }


}
