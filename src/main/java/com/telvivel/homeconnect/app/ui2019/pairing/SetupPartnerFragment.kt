/*
 * Shows the partner step of device pairing: it inflates a layout, sends four button clicks to a
 * PairingPartnersViewModel, and copies that view model's availability, visibility, text and
 * expansion streams onto the views. The view model also serves as stepEvents. onStepChanged turns
 * the shopping and integrated services steps into navigation to the matching profile settings
 * screen, and turns the exit step into leaving the pairing graph. Click handlers are set in
 * onViewCreated and streams are subscribed in onResume. Both run only once a view exists, because
 * every view accessor goes through requireView().
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import android.widget.TextView
import com.telvivel.homeconnect.app.widgets.buttons.ExpandButton

/**
 * (Shopping) Partner setup step
 */
class SetupPartnerFragment(

    private val resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val account: Account?,
    private val dao: DatabaseManager,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: PairingPartnersViewModelFactory? = null


) : BaseFragment(), StepHost<PairingSteps>, TrackedScreen {
    /**
     * Each accessor runs findViewById on every read and does not cache. requireView() throws
     * IllegalStateException if the view is absent, so these may only be read between onCreateView
     * and onDestroyView.
     */
    private val setupPartnerExitButton: View get() = requireView().findViewById(R.id.setupPartnerExitButton)
    private val setupPartnerInternalLinkButton: View get() = requireView().findViewById(R.id.setupPartnerInternalLinkButton)
    private val setupPartnerPartnersTextView: TextView get() = requireView().findViewById(R.id.setupPartnerPartnersTextView)
    private val setupPartnerShoppingServicesLinkButton: View get() = requireView().findViewById(R.id.setupPartnerShoppingServicesLinkButton)
    private val setupPartnerShowPartnersButton: ExpandButton get() = requireView().findViewById(R.id.setupPartnerShowPartnersButton)

    /**
     * Read lazily. Building the default view model reads discoveryResult from it, so the
     * navigation arguments must be present by then.
     */
    private val stepArgs: SetupPartnerFragmentArgs by navArgs()

    /**
     * The same view model instance backs stepEvents, the subscriptions and the click handlers, so
     * steps requested by clicks come from the object this screen observes.
     */
    override val stepEvents get() = stepBaseViewModel
    /**
     * The factory lambda runs only when this fragment's store has no view model yet. An injected
     * factory wins; otherwise one is built from the constructor dependencies and
     * stepArgs.discoveryResult.
     */
    private val stepBaseViewModel: PairingPartnersViewModel by viewModels {
        viewModelProviderFactory
                ?: PairingPartnersViewModelFactory(requireActivity().application, resourceHelper, moduleManager, account, dao, featureToggleProvider, stepArgs.discoveryResult)
    }

    override val screenName: String
        get() = "Setup.Partner"

    /**
     * Inflated with attachToRoot false; the fragment framework attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setup_partner, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Each trackOn call receives a background scheduler and the main thread. The callbacks
        // change views, which Android allows only on the main thread. A null value counts as
        // false, so the button is GONE.
        subscriptions.trackOn(stepBaseViewModel.getIntegratedServicesAvailable(), Action1<Boolean?> { available ->
            setupPartnerInternalLinkButton.visibility = if (available == true) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        subscriptions.trackOn(stepBaseViewModel.getShoppingServicesAvailable(), Action1<Boolean?> { available ->
            setupPartnerShoppingServicesLinkButton.visibility = if (available == true) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // The show-partners toggle is hidden unless the view model reports the list as visible.
        subscriptions.trackOn(stepBaseViewModel.getPartnersListVisible(), Action1<Boolean?> { visible ->
            setupPartnerShowPartnersButton.visibility = if (visible == true) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // A null string clears the text view.
        subscriptions.trackOn(stepBaseViewModel.getPartnerListString(), Action1<String?> { partnerListString ->
            setupPartnerPartnersTextView.text = partnerListString
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Expansion drives three views at once. For example, true makes the partner text VISIBLE,
        // sets isExpanded and shows the hide-partners title. False or null hides the text and
        // shows the show-partners title.
        subscriptions.trackOn(stepBaseViewModel.getPartnersListExpanded(), Action1<Boolean?> { expanded ->
            setupPartnerPartnersTextView.visibility = if (expanded == true) View.VISIBLE else View.GONE
            setupPartnerShowPartnersButton.isExpanded = expanded == true
            setupPartnerShowPartnersButton.text = if (expanded == true) {
                resourceHelper.getString(R.string.integratedservices_promotion_hidepartners_button_title)
            } else {
                resourceHelper.getString(R.string.integratedservices_promotion_showpartners_button_title)
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks only ask the view model. Any navigation happens later in onStepChanged, once the
        // view model reports a step.
        setupPartnerExitButton.setOnClickListener { stepBaseViewModel.exitPairing() }
        setupPartnerShowPartnersButton.setOnClickListener { stepBaseViewModel.togglePartnersListExpanded() }
        setupPartnerInternalLinkButton.setOnClickListener { stepBaseViewModel.requestIntegratedServicesSetup() }
        setupPartnerShoppingServicesLinkButton.setOnClickListener { stepBaseViewModel.requestShoppingServicesSetup() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hides the app's navigation while this pairing step is shown.
     */
    override fun shouldShowNavigation(): Boolean = false

    /**
     * Does nothing if there is no nav controller or no step. Steps other than the three listed
     * below are ignored here.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        val navController = this.findNavControllerSafely()

        if (navController != null && nextStep != null) {
            when (nextStep) {
                // The settings type is passed as the enum ordinal. Reordering ProfileSettingsType
                // changes the number sent, and so changes which settings screen opens.
                PairingSteps.PARTNER_SETUP_SHOPPING_SERVICES -> navController.navigateSafe(
                        HomeNavDirections.Actions.toProfileDetailedSettings(
                                profileSettingsType = ProfileSettingsType.SHOPPING_SERVICES.ordinal,
                                haIdentifier = null,
                                cameFromNotificationCenter = false
                        ))
                // No appliance identifier is passed, and the screen is marked as not opened from
                // the notification center.
                PairingSteps.PARTNER_SETUP_INTEGRATED_SERVICES -> navController.navigateSafe(
                        HomeNavDirections.Actions.toProfileDetailedSettings(
                                profileSettingsType = ProfileSettingsType.INTEGRATED_SERVICES.ordinal,
                                haIdentifier = null,
                                cameFromNotificationCenter = false
                        ))
                PairingSteps.EXIT_PAIRING -> {
                    // Pop the whole pairing graph off the back stack
                    navController.popBackStack(R.id.pairingNavGraph, true)
                }
                else -> {
                }
            }
        }
    }
}
