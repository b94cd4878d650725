/*
 * Shows one step of the pairing flow: a demo appliance section, an error hint and a list of
 * appliance tiles, all driven by a view model. The view model comes from the injected factory when
 * one is given, otherwise from a factory built from the constructor's dependencies. Card clicks
 * call view model actions, and the same view model is exposed as the step event source, so the
 * step changes it emits come back through onStepChanged and turn into navigation. The view model
 * streams are subscribed in onResume, each paired with the computation and main-thread schedulers,
 * and their handlers change view visibility or data.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileControl
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.google.android.material.card.MaterialCardView
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers.mainThread
import rx.schedulers.Schedulers

/**
 * Screen within the pairing flow, displaying available appliances to the user and offering
 * them various options how to continue
 */
class SetupDemoApplianceSelectionFragment(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: BaseProperty<Account>,
    private val restClient: RestClient,
    override val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider,
    viewModelProviderFactory: SetupDemoApplianceSelectionViewModelFactory? = null
) : BaseFragment(), StepHost<PairingSteps>, TrackedScreen {

    /**
     * Created lazily on first access, so the factory producer runs only then; it calls
     * requireActivity, which throws if the fragment is not attached at that moment.
     */
    private val viewModel: SetupDemoApplianceSelectionViewModel by viewModels(
        factoryProducer = { viewModelProviderFactory ?: SetupDemoApplianceSelectionViewModelFactory(requireActivity().application, resourceHelper, eventBus, account, restClient, trackingManager, featureToggleProvider) }
    )

    /**
     * Does nothing when no nav controller is found or the step is null. Only three steps lead
     * anywhere, and every other step is ignored.
     */
    override fun onStepChanged(nextStep: PairingSteps?) {
        findNavControllerSafely()?.run {
            if (nextStep != null) {
                when (nextStep) {
                    PairingSteps.BEFORE_YOU_START_GUIDE -> navigateSafe(PairingNavDirections2.createBeforeStartGuideAction())
                    PairingSteps.INVITATION_FROM_ANOTHER_USER -> navigateSafe(PairingNavDirections2.createInvitationFromAnotherUserAction())
                    // The true flag makes the pop inclusive, so the pairing graph itself is
                    // removed from the back stack and the whole flow is left.
                    PairingSteps.EXIT_PAIRING -> popBackStack(R.id.pairingNavGraph, true)
                    else -> {
                    }
                }
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with attachToRoot false, so the fragment manager adds the view to the container
        // later.
        return inflater.inflate(R.layout.fragment_setup_add_appliance, container, false)
    }

    override fun onResume() {
        super.onResume()
        // These subscriptions are made on every resume, after onViewCreated, so requireView
        // returns the inflated layout here.
        subscriptions.trackOn(
            viewModel.observeSectionVisible(),
            {
                // show/hide demo appliance
                requireView().findViewById<Group>(R.id.demoApplianceSection).visibility = if (it) VISIBLE else GONE
                // The description follows the section: it is visible only while the section is
                // visible.
                requireView().findViewById<AppCompatTextView>(R.id.demoDescription).visibility = if (!it) GONE else VISIBLE
            },
            Schedulers.computation(), mainThread()
        )
        subscriptions.trackOn(
            viewModel.observeFailedHint(),
            {
                requireView().findViewById<ActivityHintView>(R.id.demoApplianceErrorScreen).setData(it)
            },
            Schedulers.computation(), mainThread()
        )

        // This handler also sets the description's visibility, so whichever of the two streams
        // emits last decides it. For example, section visible true followed by true here leaves
        // the description hidden and the error screen shown.
        subscriptions.trackOn(
            viewModel.observeLoadingFailed(),
            { isLoading ->
                requireView().findViewById<AppCompatTextView>(R.id.demoDescription).visibility = if (isLoading) GONE else VISIBLE
                requireView().findViewById<ViewGroup>(R.id.demoApplianceErrorScreen).visibility = if (isLoading) VISIBLE else GONE
            },
            Schedulers.computation(), mainThread()
        )
        // The tile control is looked up once at subscription time, and every tile emission goes to
        // that same instance.
        subscriptions.trackOn(
            viewModel.observeTiles(),
            requireView().findViewById<ApplianceTileControl>(R.id.applianceTiles)::setItemModels,
            Schedulers.computation(), mainThread()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The demo card starts real device pairing, and the other card emits the invitation step,
        // which onStepChanged maps to the invitation navigation.
        requireView().findViewById<MaterialCardView>(R.id.demoApplianceCard).setOnClickListener { viewModel.startRealDevicePairing() }
        requireView().findViewById<MaterialCardView>(R.id.otherApplianceCard).setOnClickListener { viewModel.emitInvitationFromAnotherUser() }
        requireView().findViewById<ApplianceTileControl>(R.id.applianceTiles).detachItemTouchHelper()
    }

    /**
     * Hides navigation while this step is on screen.
     */
    override fun shouldShowNavigation() = false

    /**
     * Exposes the same view model instance that the card clicks drive.
     */
    override val stepEvents: SetupDemoApplianceSelectionViewModel get() {
        return viewModel
    }

    /**
     * Fixed name reported for this screen to tracking.
     */
    override val screenName get() = "Setup.DemoApplianceSelection"

    /**
     * Only delegates to the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
