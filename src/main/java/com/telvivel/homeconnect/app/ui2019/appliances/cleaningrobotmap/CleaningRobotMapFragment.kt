/*
 * Shows a cleaning robot's map in a WebView and keeps the screen's buttons, tab bar, spinner and
 * back handling in step with view models through RxJava streams. onViewCreated hands the WebView,
 * paired with this fragment as its page listener, to the outer view model. Each onResume
 * subscribes to that view model's streams: the inner map view model it emits drives the image
 * buttons, spinner and navigation, and its map actions drive two text buttons. The inner model is
 * cached in viewModelHolder for the listener callbacks and onPause. Every binding calls
 * requireView, so it must only run while a view exists.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.cleaningrobotmap

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.util.Pair
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotMapViewModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.sectiontabs.SectionTabsItemVMData
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.widgets.tabbar.TabBar
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.alertview.WebPageListener
import com.telvivel.homeconnect.app.widgets.buttons.StyledButtonSource
import com.telvivel.homeconnect.app.widgets.buttons.TransparentButton
import com.telvivel.homeconnect.app.widgets.buttons.TransparentEnumIconButton
import ma.bindings.command.Command
import ma.bindings.event.Event2
import ma.bindings.property.Value2
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Dependencies come in through the constructor; backgroundScheduler is the first scheduler
 * argument of every trackOn call here, and the main-thread scheduler is the second wherever views
 * are touched.
 */
class CleaningRobotMapFragment(
    homeApplianceModelRepo: HomeApplianceModelRepo,
    private val resourceHelper: ResourceHelper,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: CleaningRobotMapViewModelFactory? = null,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseFragment(),
    WebPageListener,
    ApplianceHost {
    /**
     * The factory lambda runs only when the view model is first needed. An injected factory wins;
     * otherwise one is built from the haIdentifier argument, and an empty identifier is used when
     * there are no arguments.
     */
    private val viewModel: CleaningRobotMapVM by viewModels {
        val args: CleaningRobotMapFragmentArgs? = arguments?.let { CleaningRobotMapFragmentArgs.fromBundle(it) }
        val haIdentifier: String = args?.haIdentifier ?: ""
        viewModelProviderFactory ?: CleaningRobotMapViewModelFactory(
            requireActivity().application,
            homeApplianceModelRepo,
            resourceHelper,
            haIdentifier
        )
    }

    /**
     * Holds only the subscriptions made in subscribeButtonsAndActions, so a later resume can
     * cancel them before subscribing again.
     */
    private val resumeSubscriptions: MutableList<Subscription> = ListUtils.listOf()
    /**
     * Filled by ViewModelReadyListener once the map view model arrives; until then onMapLoaded and
     * onPause do nothing.
     */
    private val viewModelHolder = Value2<CleaningRobotMapViewModel>(null)

    /**
     * These keep the command bindings of the right and left text buttons, so a new set of map
     * actions can release the old binding before binding a new command.
     */
    private var primaryActionSubscription: Subscription? = null
    private var secondaryActionSubscription: Subscription? = null

    /**
     * WebPageListener callback: it switches the map back to NORMAL screen mode before reporting
     * that loading finished.
     */
    override fun onMapLoaded() {
        viewModelHolder.get()?.setMapScreenMode(CleaningRobotMapViewModel.ScreenMode.NORMAL)
        viewModelHolder.get()?.mapLoaded()
    }

    override fun onPageFinished() {}

    override fun onReceivedSslError(handler: SslErrorHandler) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.cleaning_robot_map_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_cleaning_robot_map, container, false)
    }

    override fun onDestroyView() {
        // Emits null in place of the WebView/listener pair sent in onViewCreated, before the map
        // view model is cleared and the view goes away.
        viewModel.webViewSubject.onNext(null)
        viewModel.clearMapViewModel()
        super.onDestroyView()
    }

    override fun onPause() {
        viewModelHolder.get()?.handleOnPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Bindings are made on every resume, after the view from onViewCreated exists.
        bindViewModel()
        subscribeButtonsAndActions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment travels with the WebView as its WebPageListener, which is how onMapLoaded
        // gets called.
        viewModel.webViewSubject.onNext(requireView().findViewById<WebView>(R.id.cleaningrobotMapFragmentWebView) to this)
        viewModel.selectFirstMapIfTemp()
    }

    override val appliance: ApplianceInfoProvider?
        get() = viewModel.homeApplianceModel?.applianceTracking

    override val screenName: String
        get() = viewModel.homeApplianceModel?.let { "Appliances.${it.applianceInformation.type()}.Map" } ?: ""

    private fun navigateUp() {
        findNavControllerSafely()?.navigateUp()
    }

    /**
     * Maps the list of (label, command) pairs onto two buttons: the first pair goes to the right
     * button and the second to the left one, and only when there are exactly two. For example, one
     * pair shows the right button and hides the left; three pairs also hide the left, because size
     * is not 2; null or empty hides both. A pair whose command is null hides its button even
     * though its label was set.
     */
    private fun updateActionButtons(actions: List<Pair<String, Command>>?) {

        if (actions.isNullOrEmpty()) {
            requireView()
                .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonRight).visibility =
                View.GONE
            requireView()
                .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonLeft).visibility =
                View.GONE
        } else {
            // The previous right-button binding is released first, so the old command is not still
            // bound when the new one is attached.
            primaryActionSubscription?.unsubscribe()
            val savePair: Pair<String, Command> = actions[0]
            requireView()
                .findViewById<TransparentButton>(
                    R.id.cleaningrobotMapFragmentWebViewButtonRight
                ).visibility = View.VISIBLE

            requireView()
                .findViewById<TransparentButton>(
                    R.id.cleaningrobotMapFragmentWebViewButtonRight
                ).setText(savePair.first)
            if (savePair.second != null) {
                primaryActionSubscription =
                    subscriptions.bindCommand(
                        savePair.second!!,
                        requireView()
                            .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonRight)
                    )
            } else {
                requireView()
                    .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonRight).visibility =
                    View.GONE
            }

            if (actions.size == 2) {
                // Same release step for the left button; it only runs when a second pair exists.
                secondaryActionSubscription?.unsubscribe()
                val cancelPair: Pair<String, Command> = actions[1]
                requireView()
                    .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonLeft).visibility =
                    View.VISIBLE
                requireView()
                    .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonLeft).setText(
                        cancelPair.first
                    )

                if (cancelPair.second != null) {
                    secondaryActionSubscription =
                        subscriptions.bindCommand(
                            cancelPair.second!!,
                            requireView()
                                .findViewById<TransparentButton>(
                                    R.id.cleaningrobotMapFragmentWebViewButtonLeft
                                )
                        )
                } else {
                    requireView()
                        .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonLeft).visibility =
                        View.GONE
                }
            } else {
                requireView()
                    .findViewById<TransparentButton>(R.id.cleaningrobotMapFragmentWebViewButtonLeft).visibility =
                    View.GONE
            }
        }
    }

    /**
     * All five map image buttons follow one pattern: the map view model stream, moved to the
     * computation scheduler, is mapped to one button source and handed to bindMapButton. A null
     * model maps to a null source.
     */
    private fun bindAddAreaButton() {
        val addAreaButtonVMO: Observable<StyledButtonSource?> =
            viewModel.getMapViewModel()
                .observeOn(Schedulers.computation())
                .map(AddAreaButtonSelector)

        val addAreaButtonView =
            requireView().findViewById<AppCompatImageButton>(R.id.cleaningrobotMapFragmentWebViewAddAreaButton)

        bindMapButton(addAreaButtonVMO, addAreaButtonView)
    }

    private fun bindRemoveAreaEdgeButton() {
        val addRemoveAreaEdgeButtonVMO: Observable<StyledButtonSource?> =
            viewModel.getMapViewModel()
                .observeOn(Schedulers.computation())
                .map(RemoveAreaEdgeButtonSelector)

        val addRemoveAreaEdgeButtonView =
            requireView().findViewById<AppCompatImageButton>(R.id.cleaningrobotMapFragmentWebViewAddRemoveAreaEdgeButton)

        bindMapButton(addRemoveAreaEdgeButtonVMO, addRemoveAreaEdgeButtonView)
    }

    /**
     * Subscribes the close event, the map view model, the saving state, the go-back event and the
     * tab bar, then binds the image buttons. All of these read views through requireView.
     */
    private fun bindViewModel() {
        subscriptions.trackOn(
            viewModel.getCloseMapEvent(),
            Action1 { navigateUp() }, backgroundScheduler, AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            viewModel.getMapViewModel(), ViewModelReadyListener(),
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.getMapViewModel().switchMap(MapSavingInProgressSelector),
            Action1 { saving ->
                requireView().findViewById<ProgressBar>(R.id.cleaningrobotMapFragmentSpinner).visibility =
                    if (saving) View.VISIBLE else View.GONE
                requireView().findViewById<WebView>(R.id.cleaningrobotMapFragmentWebView).alpha =
                    if (saving) .4f else 1f
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            viewModel.getMapViewModel().switchMap(GoBackEventSelector),
            Action1 { navigateUp() }, backgroundScheduler, AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(viewModel.getSectionTabs(),
            Action1<List<SectionTabsItemVMData>> { sectionTabsItems ->
                requireView()
                    .findViewById<TabBar>(R.id.fragmentRobotMapSelectionTabBar)
                    .setSectionItems(sectionTabsItems)
            },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(viewModel.getSelectedSectionTab(),
            Action1<String?> { selectedSectionId ->
                requireView()
                    .findViewById<TabBar>(R.id.fragmentRobotMapSelectionTabBar)
                    .selectSection(selectedSectionId)
            },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
        // skip(1) drops the first id the tab bar emits, so only later selections reach
        // changeCurrentMap. Both scheduler arguments here are backgroundScheduler, where the other
        // bindings pass the main thread, and this handler touches no views.
        subscriptions.trackOn(
            requireView()
                .findViewById<TabBar>(R.id.fragmentRobotMapSelectionTabBar)
                .observeSelectedSectionId().skip(1),
            Action1<String?> { sectionId ->
                sectionId?.let {
                    viewModel.changeCurrentMap(it)
                }
            },
            backgroundScheduler,
            backgroundScheduler
        )
        // The tab bar is only shown when the view model reports more than one section tab.
        subscriptions.trackOn(viewModel.hasMultipleSectionTabs(),
            Action1<Boolean> { hasSectionItems ->
                requireView().findViewById<TabBar>(R.id.fragmentRobotMapSelectionTabBar).visibility =
                    if (hasSectionItems) View.VISIBLE else View.GONE
            }, backgroundScheduler, AndroidSchedulers.mainThread()
        )

        bindEditSaveButton()
        bindDetailsButton()
        bindAddAreaButton()
        bindCenterMapButton()
        bindRemoveAreaEdgeButton()
    }

    private fun bindCenterMapButton() {
        val centerMapButtonVMO: Observable<StyledButtonSource?> =
            viewModel.getMapViewModel()
                .observeOn(Schedulers.computation())
                .map(CenterMapButtonSelector)

        val centerMapButtonView =
            requireView().findViewById<AppCompatImageButton>(R.id.cleaningrobotMapFragmentCenterWebViewButton)

        bindMapButton(centerMapButtonVMO, centerMapButtonView)
    }

    /**
     * Cancels and forgets the previous resume's subscriptions before adding new ones, so repeated
     * resumes do not stack duplicate handlers. distinctUntilChanged keeps equal values from
     * reapplying a view model or rebuilding the action buttons.
     */
    private fun subscribeButtonsAndActions() {
        resumeSubscriptions.forEach { it.unsubscribe() }
        resumeSubscriptions.clear()
        resumeSubscriptions.add(
            subscriptions.trackOn(
                viewModel.getProgramsButtonViewModel().distinctUntilChanged(),
                Action1 { vm ->
                    vm?.let {
                        requireView()
                            .findViewById<TransparentEnumIconButton>(
                                R.id.cleaningrobotMapFragmentWebViewIconButton
                            )
                            .setViewModel(it)
                    }
                },
                backgroundScheduler, AndroidSchedulers.mainThread()
            )
        )

        resumeSubscriptions.add(
            subscriptions.trackOn(
                viewModel.getMapActions().distinctUntilChanged(),
                Action1 { actions -> updateActionButtons(actions) }, backgroundScheduler, AndroidSchedulers.mainThread()
            )
        )
    }

    private fun bindDetailsButton() {
        val detailsButtonVMO: Observable<StyledButtonSource?> =
            viewModel.getMapViewModel()
                .observeOn(Schedulers.computation())
                .map(DetailsButtonSelector)

        val detailsButtonView =
            requireView().findViewById<AppCompatImageButton>(R.id.cleaningrobotMapFragmentWebViewDetailsButton)

        bindMapButton(detailsButtonVMO, detailsButtonView)
    }

    private fun bindEditSaveButton() {
        val editSaveMapButtonVMO: Observable<StyledButtonSource?> =
            viewModel.getMapViewModel()
                .observeOn(Schedulers.computation())
                .map(EditSaveMapButtonSelector)

        val editSaveMapButtonView =
            requireView().findViewById<AppCompatImageButton>(R.id.cleaningrobotMapFragmentWebViewEditSaveButton)

        bindMapButton(editSaveMapButtonVMO, editSaveMapButtonView)
    }

    /**
     * Derives four independent streams from one button source: icon, click command, enabled state
     * and visibility. switchMap ties each to the latest source only. With a null source the
     * selectors give no icon, a no-op click, a disabled button and GONE visibility.
     */
    private fun bindMapButton(
        buttonVMObservable: Observable<StyledButtonSource?>,
        buttonView: AppCompatImageButton
    ) {
        subscriptions.trackOn(
            buttonVMObservable.switchMap(IconSelector),
            Action1 { iconDrawable -> buttonView.setImageDrawable(iconDrawable) },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            buttonVMObservable.switchMap(CommandSelector),
            Action1 { command ->
                buttonView.setOnClickListener {
                    command?.execute()
                }
            },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )

        // Enabled state follows canExecute of the source's current command, and is false when
        // there is no command.
        subscriptions.trackOn(
            buttonVMObservable
                .switchMap(PrimaryCommandSelector)
                .switchMap(CommandExecutableSelector),
            Action1 { isEnabled -> buttonView.isEnabled = isEnabled },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
        subscriptions.trackOn(
            buttonVMObservable.switchMap(VisibleSelector),
            Action1 { visible -> buttonView.visibility = if (visible) View.VISIBLE else View.GONE },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
    }

    /**
     * A null model gives an empty stream, so no go-back navigation is triggered.
     */
    private object GoBackEventSelector : Func1<CleaningRobotMapViewModel?, Observable<Event2<Void?>?>> {
        override fun call(model: CleaningRobotMapViewModel?): Observable<Event2<Void?>?> {
            return model?.goBackEvent?.asObservable() ?: Observable.empty()
        }
    }

    private object MapSavingInProgressSelector :
        Func1<CleaningRobotMapViewModel?, Observable<Boolean>?> {
        override fun call(model: CleaningRobotMapViewModel?): Observable<Boolean>? {
            // A null model counts as not saving, which hides the spinner and restores full
            // opacity.
            return model?.mapSavingInProgress()?.observe() ?: Observable.just(false)
        }
    }

    /**
     * This selector and the four like it (details, center, add area, remove area edge) pick one
     * button view model out of the map view model, or null when there is none.
     */
    private object EditSaveMapButtonSelector :
        Func1<CleaningRobotMapViewModel?, StyledButtonSource?> {
        override fun call(model: CleaningRobotMapViewModel?): StyledButtonSource? {
            return model?.editSaveMapButtonVM
        }
    }

    private object DetailsButtonSelector : Func1<CleaningRobotMapViewModel?, StyledButtonSource?> {
        override fun call(model: CleaningRobotMapViewModel?): StyledButtonSource? {
            return model?.detailsButtonVM
        }
    }

    private object CenterMapButtonSelector :
        Func1<CleaningRobotMapViewModel?, StyledButtonSource?> {
        override fun call(model: CleaningRobotMapViewModel?): StyledButtonSource? {
            return model?.centerMapButtonVM
        }
    }

    private object IconSelector : Func1<StyledButtonSource?, Observable<out Drawable>?> {
        override fun call(buttonSource: StyledButtonSource?): Observable<out Drawable>? {
            // Emits null for a missing source, which clears the button image.
            return buttonSource?.icon ?: Observable.just(null)
        }
    }

    private object CommandSelector : Func1<StyledButtonSource?, Observable<out Command?>?> {
        override fun call(buttonSource: StyledButtonSource?): Observable<out Command?>? {
            return buttonSource?.command() ?: Observable.just(null)
        }
    }

    /**
     * Same lookup as CommandSelector; its output feeds CommandExecutableSelector for the enabled
     * state.
     */
    private object PrimaryCommandSelector : Func1<StyledButtonSource?, Observable<out Command?>?> {
        override fun call(buttonSource: StyledButtonSource?): Observable<out Command?>? {
            return buttonSource?.command() ?: Observable.just(null)
        }
    }

    /**
     * A missing command counts as not executable.
     */
    private object CommandExecutableSelector : Func1<Command?, Observable<out Boolean>?> {
        override fun call(command: Command?): Observable<out Boolean>? {
            return command?.canExecute() ?: Observable.just(false)
        }
    }

    /**
     * A missing source counts as hidden.
     */
    private object VisibleSelector : Func1<StyledButtonSource?, Observable<out Boolean>?> {
        override fun call(buttonSource: StyledButtonSource?): Observable<out Boolean>? {
            return buttonSource?.isVisible() ?: Observable.just(false)
        }
    }

    private object AddAreaButtonSelector : Func1<CleaningRobotMapViewModel?, StyledButtonSource?> {
        override fun call(model: CleaningRobotMapViewModel?): StyledButtonSource? {
            return model?.addAreaButtonVM
        }
    }

    private object RemoveAreaEdgeButtonSelector : Func1<CleaningRobotMapViewModel?, StyledButtonSource?> {
        override fun call(model: CleaningRobotMapViewModel?): StyledButtonSource? {
            return model?.addRemoveAreaEdgeButtonVM
        }
    }

    /**
     * Handles each map view model emission: null is skipped; a non-null model is cached, told it
     * resumed, and gets a back-press callback tied to this fragment's lifecycle. Each non-null
     * emission registers one more callback, and the dispatcher gives back presses to the most
     * recently added enabled one.
     */
    private inner class ViewModelReadyListener : Action1<CleaningRobotMapViewModel?> {
        override fun call(model: CleaningRobotMapViewModel?) {
            model?.let {
                viewModelHolder.set(it)
                it.handleOnResume()
                val activity = requireActivity()
                activity.onBackPressedDispatcher.addCallback(
                    this@CleaningRobotMapFragment,
                    BackPressCallback(true, it)
                )
            }
        }

        private inner class BackPressCallback(
            enabled: Boolean,
            private val model: CleaningRobotMapViewModel
        ) : OnBackPressedCallback(enabled) {
            override fun handleOnBackPressed() {
                // The view model's back command is used only when no map save is known to be running
                if (model.mapSavingInProgress().get() == false)
                    model.backCommand.execute()
                else {
                    // A running save, or a null result from get(), leaves the screen through
                    // navigateUp instead of the back command.
                    navigateUp()
                }
            }
        }
    }
}
