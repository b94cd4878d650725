/*
 * Drives a pairing step screen that shows a progress loader until the step view model supplies an
 * error solution, then swaps the loader for that solution. Concrete subclasses provide
 * stepBaseViewModel. Every view update flows from its observables through bindViewModel, and every
 * button press and lifecycle callback flows back to it. Views are looked up on each access through
 * requireView, so they exist only between onCreateView and onDestroyView. In order, onViewCreated
 * wires the buttons and calls onHide, onResume binds and then calls restartIfIdle, onPause calls
 * onShow, and onDestroyView calls onDetach.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel


import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import android.widget.TextView
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView

/**
 * Pairing step that shows a progress loader and switches to an error solution
 * as soon as the step view model provides one.
 */
abstract class SetupHcLoaderWithErrorSolutionFragment(
    override val trackingManager: TrackingManager
) : BaseFragment(), StepHost<PairingSteps>, PairingProgressProvider, ApplianceHost,
    BackPressHandler {
    /**
     * Each getter runs findViewById afresh on every access; requireView throws
     * IllegalStateException if the view is not created yet or is already destroyed.
     */
    private val setupHcLoaderWithErrorSolutionActionButton: TextView get() = requireView().findViewById(R.id.setupHcLoaderWithErrorSolutionActionButton)
    private val setupHcLoaderWithErrorSolutionErrorCloseButton: TextView get() = requireView().findViewById(R.id.setupHcLoaderWithErrorSolutionErrorCloseButton)
    private val setupHcLoaderWithErrorSolutionErrorSolutionScrollView: View get() = requireView().findViewById(R.id.setupHcLoaderWithErrorSolutionErrorSolutionScrollView)
    private val setupHcLoaderWithErrorSolutionErrorSolutionTitle: TextView get() = requireView().findViewById(R.id.setupHcLoaderWithErrorSolutionErrorSolutionTitle)
    private val setupHcLoaderWithErrorSolutionErrorSolutionView: ErrorSolutionView get() = requireView().findViewById(R.id.setupHcLoaderWithErrorSolutionErrorSolutionView)
    private val setupHcLoaderWithErrorSolutionProgressGroup: View get() = requireView().findViewById(R.id.setupHcLoaderWithErrorSolutionProgressGroup)
    private val setupHcLoaderWithErrorSolutionProgressLabel: TextView get() = requireView().findViewById(R.id.setupHcLoaderWithErrorSolutionProgressLabel)
    /**
     * getInfo reads stepBaseViewModel only when it is called, so the subclass's abstract property
     * is resolved at call time rather than while this class is being constructed.
     */
    private val applianceModelProvider: ApplianceInfoProvider? = object :
        ApplianceInfoProvider {

        override fun getInfo(): Map<String, Any> = stepBaseViewModel.getTrackingParams()
    }

    abstract val stepBaseViewModel: StepBaseViewModel

    /**
     * Each binding passes the computation and main-thread schedulers to trackOn, together with an
     * action that writes to views.
     */
    private fun bindViewModel() {
        subscriptions.trackOn(stepBaseViewModel.observeProgressLabel(),
            Action1 { s: String? -> setupHcLoaderWithErrorSolutionProgressLabel.text = s },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(stepBaseViewModel.observeStepTitle(), { s: String? ->
            val errorSolutionTitle = setupHcLoaderWithErrorSolutionErrorSolutionTitle
            errorSolutionTitle.text = s
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // The loader and the error solution are mutually exclusive: a non-null model fills the
        // solution view and shows it in place of the progress group, while null brings the loader
        // back.
        subscriptions.trackOn(stepBaseViewModel.observeActionButtons(),
            Action1<ItemDetailsViewModel?> { it: ItemDetailsViewModel? ->
        if (it != null) {
            setupHcLoaderWithErrorSolutionErrorSolutionView.setViewModel(it)
            setupHcLoaderWithErrorSolutionErrorSolutionScrollView.visibility = View.VISIBLE
            setupHcLoaderWithErrorSolutionProgressGroup.visibility = View.GONE
        } else {
            setupHcLoaderWithErrorSolutionErrorSolutionScrollView.visibility = View.GONE
            setupHcLoaderWithErrorSolutionProgressGroup.visibility = View.VISIBLE
        }
    }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // A null text hides the action button; any non-null text, even an empty one, shows it.
        subscriptions.trackOn(stepBaseViewModel.getActionButtonText(), { s: String? ->
        setupHcLoaderWithErrorSolutionActionButton.visibility = if (s != null) View.VISIBLE else View.GONE
        setupHcLoaderWithErrorSolutionActionButton.setText(s)
    }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Emissions are cast to Boolean: true shows the close button and false hides it.
        subscriptions.trackOn(stepBaseViewModel.observeEnabled(), Action1<Any?> { enabled: Any? ->
        setupHcLoaderWithErrorSolutionErrorCloseButton.visibility = if (enabled as Boolean) View.VISIBLE else View.GONE
    }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    /**
     * distinctUntilChanged drops repeated not-running values before the not extension is applied.
     */
    override val busyState: Observable<Boolean>
        get() = (stepBaseViewModel.observeNotRunning().distinctUntilChanged()).not()

    override val appliance: ApplianceInfoProvider? get() {
        return applianceModelProvider
    }

    /**
     * A back press is routed to cancelStep on the view model.
     */
    override fun onBackPressed() {
        stepBaseViewModel.cancelStep()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_setup_hc_loader_with_error_solution, container, false)

    /**
     * The view model is told onDetach before the base class tears down the view.
     */
    override fun onDestroyView() {
        stepBaseViewModel.onDetach()
        super.onDestroyView()
    }

    override fun onPause() {
        stepBaseViewModel.onShow()
        super.onPause()
    }

    /**
     * bindViewModel runs on each resume, before restartIfIdle, so the view bindings are in place
     * when the step is restarted.
     */
    override fun onResume() {
        super.onResume()
        bindViewModel()
        stepBaseViewModel.restartIfIdle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close button's label comes from getTitleOverride and is set once, when the view is
        // created.
        val closeButton = setupHcLoaderWithErrorSolutionErrorCloseButton
        closeButton.text = stepBaseViewModel.getTitleOverride()

        setupHcLoaderWithErrorSolutionActionButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                stepBaseViewModel.onStart()
            }
        })

        setupHcLoaderWithErrorSolutionErrorCloseButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                stepBaseViewModel.onStop()
            }
        })
        // onHide is called only after both click listeners are set.
        stepBaseViewModel.onHide()
    }

    /**
     * Navigation is always hidden on this screen.
     */
    override fun shouldShowNavigation(): Boolean {
        return false
    }
}
