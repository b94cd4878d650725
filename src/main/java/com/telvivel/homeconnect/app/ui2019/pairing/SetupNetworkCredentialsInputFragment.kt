/*
 * Runs the Wi-Fi credential input step of appliance pairing. The settings list, the buttons and
 * the error views are driven by the view model, and the fragment navigates whenever that view
 * model reports a new pairing step. The view model is created lazily from the navigation arguments
 * unless a factory is injected. In onResume the fragment subscribes to the view model's
 * observables before calling handleOnResume. In onPause it disconnects the SAP connection. Back
 * handling depends on whether the session uses Bluetooth.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import android.widget.TextView
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView

class SetupNetworkCredentialsInputFragment(private val resourceHelper: ResourceHelper,
                                           private val eventBus: EventBus,
                                           override val trackingManager: TrackingManager,
                                           private val homeApplianceManager: HomeApplianceManager,
                                           private val featureToggleProvider: FeatureToggleProvider,
                                           private val viewModelProviderFactory: ViewModelProviderFactory? = null) :
        BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost, BackPressHandler {
  /**
   * These getters look the view up again on every access through requireView, so they only work
   * between onCreateView and onDestroyView; outside that window requireView throws
   * IllegalStateException.
   */
  private val fragmentSetupCredentialInputCancelButton: View get() = requireView().findViewById(R.id.fragmentSetupCredentialInputCancelButton)
  private val fragmentSetupCredentialInputContinueButton: View get() = requireView().findViewById(R.id.fragmentSetupCredentialInputContinueButton)
  private val fragmentSetupCredentialInputDescription: View get() = requireView().findViewById(R.id.fragmentSetupCredentialInputDescription)
  private val fragmentSetupCredentialInputErrorSolutionLayout: View get() = requireView().findViewById(R.id.fragmentSetupCredentialInputErrorSolutionLayout)
  private val fragmentSetupCredentialInputErrorSolutionTitle: TextView get() = requireView().findViewById(R.id.fragmentSetupCredentialInputErrorSolutionTitle)
  private val fragmentSetupCredentialInputErrorSolutionView: ErrorSolutionView get() = requireView().findViewById(R.id.fragmentSetupCredentialInputErrorSolutionView)
  private val fragmentSetupCredentialInputProgressGroup: View get() = requireView().findViewById(R.id.fragmentSetupCredentialInputProgressGroup)
  private val fragmentSetupCredentialInputSettingsItemsView: SettingsItemsView get() = requireView().findViewById(R.id.fragmentSetupCredentialInputSettingsItemsView)

  /**
   * The tracking map is fetched from the view model on every getInfo call rather than captured
   * when the fragment is built, so the view model is created at its first use, not at
   * construction.
   */
  override val appliance: ApplianceInfoProvider = object : ApplianceInfoProvider {
    override fun getInfo(): Map<String, Any> = viewModel.getTrackingParameters()
  }

  private val args: SetupNetworkCredentialsInputFragmentArgs by navArgs()

  /**
   * Exposes the view model itself as this host's step event source, which is why onStepChanged
   * reads the SSID, password and addresses back from it.
   */
  override val stepEvents get() = viewModel

  /**
   * If a factory was passed in, it takes precedence. Otherwise a factory is built from the
   * activity, the injected managers and the navigation arguments; because this runs inside the
   * lazy block, args and requireActivity are only read on first access, when the fragment must
   * already be attached.
   */
  private val viewModel: SetupNetworkCredentialsInputViewModel by viewModels {
    viewModelProviderFactory ?: ViewModelProviderFactory(
        requireActivity(),
        resourceHelper,
        eventBus,
        trackingManager,
        homeApplianceManager,
        featureToggleProvider,
        args.discoveryResult,
        args.isBluetooth,
        args.previousConnectedSSID)
  }

  override fun shouldShowNavigation(): Boolean {
    return false
  }

  /**
   * Does nothing when there is no nav controller or the step is null, and steps without a branch
   * are ignored.
   */
  override fun onStepChanged(step: PairingSteps?) {
    val navController = findNavControllerSafely()

    if (navController != null && step != null) {
      when (step) {
        PairingSteps.SAP_CONNECTION_METHOD -> {
          // popBackStack returns false when the branching fragment is not on the back stack; in
          // that case the whole pairing graph is popped inclusively, which leaves pairing
          // altogether.
          if (navController.popBackStack(R.id.setupBranchingManualFragment, false).not()) {
            navController.popBackStack(R.id.pairingNavGraph, true)
          }
        }
        PairingSteps.SAP_CHANGE_NETWORK -> {
          navController.popBackStack(R.id.setupSAPChangeNetworkFragment, false)
        }
        // SSID, password and IPv4/IPv6 addresses are read from the view model at the moment of
        // navigation, so they carry whatever the user has entered by then.
        PairingSteps.SHARE_CREDENTIALS -> navController.navigateSafe(
              SetupNetworkCredentialsInputFragmentDirections.actionToSetupShareCredentials(
                  args.discoveryResult,
                  args.isBluetooth,
                  viewModel.getSelectedSsid(),
                  viewModel.getPassword(),
                  viewModel.ipv4Address,
                  viewModel.ipv6Address))
        // Takes the same arguments as SHARE_CREDENTIALS but leads to a different destination.
        PairingSteps.SHARE_CREDENTIALS_NEW -> navController.navigateSafe(
            SetupNetworkCredentialsInputFragmentDirections.actionToSetupShareCredentialsNew(
                args.discoveryResult,
                args.isBluetooth,
                viewModel.getSelectedSsid(),
                viewModel.getPassword(),
                viewModel.ipv4Address,
                viewModel.ipv6Address))
        PairingSteps.EXIT_PAIRING ->
          navController.popBackStack(R.id.pairingNavGraph, true)
        // The Bluetooth fallback is always opened with REASON_BT_LOST, regardless of what caused
        // the step.
        PairingSteps.BT_CONNECT_FALLBACK ->
          navController.navigateSafe(SetupNetworkCredentialsInputFragmentDirections.actionToSetupBTConnectionFallback(Reason.REASON_BT_LOST))

        else -> {}
      }
    }
  }

  override val screenName: String
    get() = "Setup.CredentialInput"

  /**
   * This method bypasses the view model's step flow and pops the back stack directly; with no nav
   * controller nothing happens.
   */
  override fun onBackPressed() {
    val navController = findNavControllerSafely()
    if (navController != null) {
      if (args.isBluetooth) {
        // The inclusive pop removes the Bluetooth connect fragment too, and `also` runs
        // shutdownAppliance whether or not the pop succeeded.
        navController.popBackStack(R.id.setupBTConnectToApplianceFragment, true).also {
          viewModel.shutdownAppliance()
        }
      } else {
        // In the non-Bluetooth flow the fallback guidance screen is tried first; only if it is
        // absent does the feature toggle choose between the scrollable and the plain guidance
        // screen, and the result of that second pop is ignored.
        if (navController.popBackStack(R.id.setupSAPGuidanceFallbackFragment, false).not()) {
          if (featureToggleProvider.getToggleProperty("FeatureToggle.Setup.Guidance.Scrollable").get()) {
            navController.popBackStack(R.id.setupSAPGuidanceScrollableFragment, false)
          } else {
            navController.popBackStack(R.id.setupSAPGuidanceFragment, false)
          }
        }
      }
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_setup_network_credentials_input, container, false)
  }

  override fun onPause() {
    // Always disconnect SAP connection object
    viewModel.disconnectSapConnection()

    // The disconnect runs before super.onPause, while the view model is still reachable from this
    // fragment.
    super.onPause()
  }

  /**
   * Only wiring happens here: the list callbacks and both buttons hand off to the view model,
   * which decides on the next step.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    fragmentSetupCredentialInputSettingsItemsView
        .setSettingsItemsViewViewModel(viewModel.settingItemListCallbacks)
    fragmentSetupCredentialInputCancelButton.setOnClickListener {
      viewModel.onCancel()
    }
    fragmentSetupCredentialInputContinueButton.setOnClickListener {
      viewModel.onContinue()
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onResume() {
    super.onResume()

    // Each subscription is registered with the computation scheduler and the main-thread
    // scheduler, because the callbacks change widgets, which must happen on the main thread.
    subscriptions.trackOn(
        viewModel.continueEnabledObservable,
        Action1<Boolean> {
          fragmentSetupCredentialInputContinueButton.isEnabled = it
        },
        Schedulers.computation(),
        AndroidSchedulers.mainThread())

    subscriptions.trackOn(
        viewModel.createCancelEnabledObservable(),
        Action1<Boolean> {
          // A true value shows the settings list; false sets it to GONE, so it also gives up its
          // layout space.
          fragmentSetupCredentialInputSettingsItemsView
              .apply { visibility = when (it) { true -> View.VISIBLE else -> View.GONE } }
        },
        Schedulers.computation(),
        AndroidSchedulers.mainThread())

    subscriptions.trackOn(
        viewModel.createBackEnabledObservable(),
        Action1<Boolean> {
          // The back-enabled value controls the progress group the same way: true shows it, false
          // sets it to GONE.
          fragmentSetupCredentialInputProgressGroup
              .apply { visibility = when (it) { true -> View.VISIBLE else -> View.GONE } }
        },
        Schedulers.computation(),
        AndroidSchedulers.mainThread())

    subscriptions.trackOn(
        viewModel.errorTitle,
        Action1<String?> {
          // A null title sets the text to null, which clears the previous error title.
          fragmentSetupCredentialInputErrorSolutionTitle.apply { text = it }
        },
        Schedulers.computation(),
        AndroidSchedulers.mainThread())

    // Inside this lambda, `viewModel` is the emitted ItemDetailsViewModel and shadows the
    // fragment's view model. A non-null value swaps the description for the error layout and binds
    // the model; null restores the description.
    subscriptions.trackOn(
        viewModel.errorPresentation,
        Action1<ItemDetailsViewModel?> { viewModel ->
          if (viewModel != null) {
            fragmentSetupCredentialInputErrorSolutionLayout.apply { visibility = View.VISIBLE }
            fragmentSetupCredentialInputDescription.apply { visibility = View.GONE }
            fragmentSetupCredentialInputErrorSolutionView.apply { this.viewModel = viewModel }
          } else {
            fragmentSetupCredentialInputErrorSolutionLayout.apply { visibility = View.GONE }
            fragmentSetupCredentialInputDescription.apply { visibility = View.VISIBLE }
          }
        },
        Schedulers.computation(),
        AndroidSchedulers.mainThread())

    // Called only after all subscriptions are registered, so state pushed by handleOnResume
    // through these observables reaches the subscribers above.
    viewModel.handleOnResume()
  }
}
