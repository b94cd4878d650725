/*
 * Shows the connected-dry section for one appliance. The view model is created lazily, either by
 * an injected factory or from the constructor's services plus the navigation argument's
 * haIdentifier. The fragment inflates a fixed layout and action-bar menu, and on each resume
 * subscribes the view model's streams to views. Each stream is computed on the computation
 * scheduler, delivered on the main thread and registered in the view model's subscriptions. Most
 * views are looked up at emission time and skipped if the fragment has no view, while the two
 * section headers use a non-null assertion.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.connecteddry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.easy.ApplianceEasyFragmentArgs
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * The services are held only so they can be passed to the default view-model factory; a non-null
 * viewModelProviderFactory replaces that factory entirely.
 */
class ConnectedDryFragment(
    private val daoImpl: DatabaseManager,
    private val resourceHelper: ResourceHelper,
    private val userSettings: AppSettings,
    private val restClient: RestClient,
    override val trackingManager: TrackingManager,
    private val moduleManager: ApplianceModuleRegistry,
    private val eventBus: EventBus,
    private val backendService: HubBackendProvider,
    viewModelProviderFactory: ConnectedDryViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    /**
     * Read lazily, so the fragment arguments are only needed when the view model is first built
     * and its haIdentifier is read.
     */
    private val args by navArgs<ApplianceEasyFragmentArgs>()

    /**
     * The factory lambda runs once, on first access to viewModel, and calls requireActivity(), so
     * the first access must happen while the fragment is attached.
     */
    private val viewModel: ConnectedDrySectionViewModel by viewModels {
        viewModelProviderFactory ?: ConnectedDryViewModelFactory(
            requireActivity().application, daoImpl, resourceHelper, userSettings, restClient, trackingManager,
            moduleManager, backendService, args.haIdentifier, eventBus
        )
    }

    /**
     * Stays null until the view model has a homeApplianceModel.
     */
    override val appliance: ApplianceInfoProvider?
        get() = viewModel.homeApplianceModel?.applianceTracking

    /**
     * If type() returns "Washer", the result is "Appliances.Washer.ConnectedDry"; without a model
     * it is the empty string.
     */
    override val screenName: String
        get() = viewModel.homeApplianceModel?.let { "Appliances.${it.applianceInformation.type()}.ConnectedDry" }
            ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu is not called and the action-bar menu never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflated before calling super, so the menu already holds this fragment's items when the
        // superclass sees it.
        inflater.inflate(R.menu.appliances_connected_dry_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_connected_dry, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreateView, so the findViewById lookups below find the inflated layout.
        bindViewModel()
    }

    private fun bindViewModel() {
        // run makes connectedDryViewModel the receiver, so subscriptions and the getters below
        // belong to it.
        viewModel.connectedDryViewModel.run {
            // In each trackOn call, the third argument is the scheduler the work runs on and the
            // fourth is where the action runs; views are touched only on the main thread.
            subscriptions.trackOn(getConnectedDryStateIcon(), Action1 {
                view?.findViewById<ImageView>(R.id.connectedDryStateImage)?.setImageDrawable(it)
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getConnectedDryStateText(), Action1 {
                view?.findViewById<TextView>(R.id.connectedDryStateLabel)?.text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            // Unlike bindVisibility, the false case uses GONE here, so the group frees its space.
            subscriptions.trackOn(isProgramCheckMissing(), Action1 {
                view?.findViewById<Group>(R.id.programCheckMissingGroup)?.visibility =
                    if (it) View.VISIBLE else View.GONE
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            // true shows the view, false hides it but keeps its space, null removes it from the layout
            fun bindVisibility(flag: Observable<out Boolean?>?, view: View?) {
                // A null stream binds nothing, so the view keeps the visibility set in the layout.
                if (flag != null) {
                    subscriptions.trackOn(flag, Action1<Boolean?> {
                        view?.visibility = when (it) {
                            true -> View.VISIBLE
                            false -> View.INVISIBLE
                            else -> View.GONE
                        }
                    }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())
                }
            }

            // Each view is looked up once, when the binding is made, and captured by the action;
            // other bindings look the view up again on every emission.
            bindVisibility(isNoRecommendationVisible(), view?.findViewById<ProgressBar>(R.id.noRecommendationProgressBar))
            bindVisibility(isErrorVisible(), view?.findViewById<TextView>(R.id.errorTextView))
            bindVisibility(isAnalyzingVisible(), view?.findViewById<ProgressBar>(R.id.analyzingProgressBar))
            bindVisibility(isResultVisible(), view?.findViewById<TextView>(R.id.resultTextView))
            bindVisibility(isDeactivatedVisible(), view?.findViewById<ProgressBar>(R.id.deactivatedProgressBar))
            bindVisibility(isNoDataVisible(), view?.findViewById<TextView>(R.id.noDataTextView))
            bindVisibility(isNoDataVisible(), view?.findViewById<TextView>(R.id.noDataTextView))

            // The triple holds visibility, button text and an optional click handler, in that
            // order. The listener is replaced on each emission, and a null handler makes clicks do
            // nothing.
            subscriptions.trackOn(selectProgramWasherVisibleAndTextAndCommand, Action1 {
                view?.findViewById<AppCompatButton>(R.id.selectWasherProgramButton)?.visibility =
                    if (it.first) View.VISIBLE else View.GONE
                // The text is set even when the button is hidden, so it is already correct once it
                // is shown again.
                view?.findViewById<AppCompatButton>(R.id.selectWasherProgramButton)?.text = it.second

                view?.findViewById<AppCompatButton>(R.id.selectWasherProgramButton)?.setOnClickListener { view ->
                    it.third?.invoke(view)
                }
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            // Both groups follow the same flag: true shows both, false hides both.
            subscriptions.trackOn(isConnectedDryReady(), Action1 {
                view?.findViewById<Group>(R.id.readyContentGroup)?.visibility = if (it) View.VISIBLE else View.GONE
                view?.findViewById<Group>(R.id.readyActionGroup)?.visibility = if (!it) View.GONE else View.VISIBLE
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(isConnectedDryNavigable(), Action1 {
                view?.findViewById<Group>(R.id.navigableGroup)?.visibility = if (it) View.VISIBLE else View.GONE
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getWasherProgramHeader(), Action1 {
                // Uses the non-null assertion, so it throws if this emission arrives after the
                // view is gone.
                view!!.findViewById<TextView>(R.id.washerProgramSectionLabel).text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getWasherProgramIcon(), Action1 {
                view?.findViewById<ImageView>(R.id.washerProgramImage)?.setImageDrawable(it)
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getSourceProgramFeatureText(), Action1 {
                view?.findViewById<TextView>(R.id.sourceProgramFeatureLabel)?.text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getWasherProgramDescription(), Action1 {
                view?.findViewById<TextView>(R.id.washerProgramDescriptionLabel)?.text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getSuggestedProgramHeader(), Action1 {
                // Uses the same non-null assertion as the washer header and so has the same
                // requirement.
                view!!.findViewById<TextView>(R.id.recommendedProgramSectionLabel).text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getTimeBenefitDescription(), Action1 {
                view?.findViewById<TextView>(R.id.timeBenefitLabel)?.text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getRecommendedProgramFeatureIcon(), Action1 {
                view?.findViewById<ImageView>(R.id.recommendedProgramFeatureImage)?.setImageDrawable(it)
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getRecommendedProgramFeatureText(), Action1 {
                view?.findViewById<TextView>(R.id.recommendedProgramFeatureLabel)?.text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            subscriptions.trackOn(getRecommendedProgramDescription(), Action1 {
                view?.findViewById<TextView>(R.id.recommendedProgramDescriptionLabel)?.text = it
            }, Schedulers.computation(), rx.android.schedulers.AndroidSchedulers.mainThread())

            // Only the subscription matters here; emitted values are ignored
            subscriptions.trackOn(bindProgramSelection(), Action1 {
            }, Schedulers.computation(), Schedulers.computation())

            // The click listener is set directly and is not managed by the subscriptions.
            view?.findViewById<AppCompatButton>(R.id.startEvaluationButton)?.setOnClickListener {
                // Calls startEvaluation on the view-model receiver set up by run, not on the
                // fragment.
                startEvaluation()
            }

            view?.findViewById<AppCompatButton>(R.id.adjustProgramButton)?.let {
                // The button is passed both to build the binding and to bindCommand, which
                // attaches the command to it under subscriptions.
                subscriptions.bindCommand(this.createAdjustProgramBinding(it), it)
            }

            view?.findViewById<AppCompatButton>(R.id.startCommandButton)?.let {
                // Wired the same way as the adjust button, using the start-command binding.
                subscriptions.bindCommand(this.createStartCommandBinding(it), it)
            }
        }
    }
}
