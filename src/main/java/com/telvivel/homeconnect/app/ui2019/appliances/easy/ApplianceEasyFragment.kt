/*
 * Runs a step-by-step easy-start screen for one appliance. Each time the fragment resumes, it
 * subscribes the views to the reactive streams of an ApplianceEasyViewModel and its nested
 * EasyStartViewModel. Every binding goes through `subscriptions.trackOn`, which gets a source
 * stream, a UI callback, a scheduler for the work and a scheduler for the callback. Most callbacks
 * are delivered on the Android main thread, because they write to views. The view model resolves
 * the appliance from the navigation argument `haIdentifier`. The options-menu info action opens an
 * alert through the EventBus that summarises the current selection and can reset it.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.easy

import com.telvivel.homeconnect.app.widgets.easy_start.EasyStartSelectionImage
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import com.telvivel.homeconnect.app.widgets.SearchFilterBar
import android.widget.TextView
import android.widget.ImageView
import android.widget.Button
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.EasyStartViewModel
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.TrackingIdProvider
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The fragment has a constructor with arguments, so the framework can only recreate it through a
 * FragmentFactory that supplies these dependencies. The lint warning about that is suppressed
 * here.
 */
@SuppressLint("ValidFragment")
class ApplianceEasyFragment(private val eventBus: EventBus,
                            private val daoImpl: DatabaseManager,
                            private val resourceHelper: ResourceHelper,
                            private val userSettings: AppSettings,
                            private val restClient: RestClient,
                            override val trackingManager: TrackingManager,
                            private val moduleManager: ApplianceModuleRegistry,
                            private val actionManager: NotificationActionRouter,
                            private val globalNotificationManager: ScopedNotificationFeed,
                            viewModelProviderFactory: ApplianceEasyViewModelFactory? = null) : BaseFragment(),
        ApplianceHost,
        TrackingIdProvider {

    /**
     * This is read lazily, so the fragment arguments must be set before the view model is first
     * created.
     */
    private val navArgs by navArgs<ApplianceEasyFragmentArgs>()

    /**
     * The factory lambda runs only on the first access to `viewModel`, and the view model store
     * keeps the instance after that. `requireActivity()` therefore needs the fragment to be
     * attached at that moment.
     */
    private val viewModel by viewModels<ApplianceEasyViewModel> {
        // An injected factory takes precedence. Without one, a factory is built from the
        // constructor dependencies and the appliance id from the navigation arguments.
        viewModelProviderFactory ?: ApplianceEasyViewModelFactory(requireActivity().application,
                daoImpl,
                resourceHelper,
                userSettings,
                restClient,
                trackingManager,
                moduleManager,
                actionManager,
                globalNotificationManager,
                navArgs.haIdentifier)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the fragment's menu callbacks below would not be invoked.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_appliance_easy, container, false)

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_easy_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // The info action is hidden when there is no easy-start model. It is also hidden while
        // nothing has been selected. `bindOptionsMenu` invalidates the menu on each selection
        // change, so this visibility is computed again.
        menu.findItem(R.id.easyInfoAppBarAction).isVisible =
                viewModel.easyStartViewModel?.hasSelectedKeys() ?: false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == R.id.easyInfoAppBarAction) {
                // Consumes the click so the event is not passed on to other handlers.
                showInfoAlert()
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    override fun onResume() {
        super.onResume()
        // Binding happens on every resume rather than once in `onCreateView`, so each resume
        // registers the bindings again through `trackOn`.
        bindViewModel()
    }

    /**
     * Binds the final-step buttons. Both buttons use INVISIBLE rather than GONE, so they keep
     * their layout space before the last step. On the last step both become visible.
     */
    private fun bindEasyStart(easyStart: EasyStartViewModel) {
        with(subscriptions) {
            trackOn(easyStart.observeIsLastStep(),
                    { visible ->
                        requireView().findViewById<Button>(R.id.fragmentApplianceEasyAdjustButton).visibility =
                                if (visible) View.VISIBLE else View.INVISIBLE
                        requireView().findViewById<Button>(R.id.fragmentApplianceEasyStartButton).visibility =
                                if (!visible) View.INVISIBLE else View.VISIBLE
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
            // The command factories get the button instances, while `bindCommand` connects each
            // command to the same button's clicks and state.
            bindCommand(easyStart.getSendCommand(requireView().findViewById<Button>(R.id.fragmentApplianceEasyAdjustButton)),
                    requireView().findViewById<Button>(R.id.fragmentApplianceEasyAdjustButton))
            bindCommand(easyStart.getStartCommand(requireView().findViewById<Button>(R.id.fragmentApplianceEasyStartButton)),
                    requireView().findViewById<Button>(R.id.fragmentApplianceEasyStartButton))
            // The start button's label follows the easy-start model, so the same button can show a
            // different title as the flow moves on.
            trackOn(easyStart.observeNextButtonTitle(),
                    { title ->
                        requireView().findViewById<Button>(R.id.fragmentApplianceEasyStartButton).text = title
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
        }
    }

    /**
     * When `easyStartViewModel` is null, only the notification list gets bound and the rest of the
     * screen stays as inflated.
     */
    private fun bindViewModel() {
        with(viewModel) {
            bindNotifications()
            easyStartViewModel?.apply {
                bindTitle(this)
                bindSelectionImage(this)
                bindListControl()
                bindEasyStart(this)
                bindStepCounter(this)
                bindSuggestion(this)
                bindFilterBar(this)
                bindOptionsMenu(this)
            }
        }
    }

    /**
     * Binds the filter bar as a plain category switcher, with its search field hidden.
     */
    private fun bindFilterBar(easyStart: EasyStartViewModel) {
        with(subscriptions) {
            with(requireView().findViewById<SearchFilterBar>(R.id.fragmentApplianceEasyFilterBar)) {
                setSearchFieldHidden(true)
                // The bar is removed from the layout (GONE) when there are not multiple categories
                // to choose from.
                trackOn(easyStart.observeHasMultipleCategories(),
                        { visible ->
                            requireView().findViewById<SearchFilterBar>(R.id.fragmentApplianceEasyFilterBar).visibility = if (visible) View.VISIBLE else View.GONE
                        },
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread())
                // `onBackpressureLatest` keeps only the newest filter list when the UI lags
                // behind. Focus is cleared after the filters are replaced.
                trackOn(viewModel.selectionValues.onBackpressureLatest(),
                        { filters ->
                            with(requireView().findViewById<SearchFilterBar>(R.id.fragmentApplianceEasyFilterBar)) {
                                allFilters.set(filters)
                                clearFocus()
                            }
                        },
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread())
                // A null current value clears the selection. Any other value becomes a
                // single-element list, so at most one filter is ever selected.
                trackOn(viewModel.currentValue.onBackpressureLatest(),
                        { filter ->
                            requireView().findViewById<SearchFilterBar>(R.id.fragmentApplianceEasyFilterBar).selectedFilters.set(if (filter ==
                                    null)
                                mutableListOf()
                            else
                                listOf(filter))
                        },
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread())
                // Category to select: the one matching the chosen filter, else the step's stored one, else the first (none on the result page, which has no step).
                trackOn(Observable.combineLatest(easyStart.observeCategories(),
                        selectedFilters.observe().observeOn(Schedulers.computation())) { categoryItems,
                                                                                  selectedFilter ->
                    selectedFilter?.firstOrNull()?.let { filter ->
                        categoryItems.entries.find { it.value == filter }?.key
                    } ?: easyStart.currentStep.get()?.selectedCategoryKey?.let { key ->
                        categoryItems.keys.find { it == key }
                    } ?: categoryItems.keys.firstOrNull()
                }
                        .onBackpressureLatest(),
                        { category ->
                            easyStart.selectCategory(category)
                        },
                        Schedulers.computation(),
                        Schedulers.computation())
            }
        }
    }

    /**
     * The callback ignores the emitted keys. It only asks the activity to rebuild the menu, which
     * re-runs `onPrepareOptionsMenu`.
     */
    private fun bindOptionsMenu(easyStart: EasyStartViewModel) {
        subscriptions.trackOn(easyStart.observeSelectedKeys(),
                { activity?.invalidateOptionsMenu() },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
    }

    /**
     * Each notification stream is filtered with `distinctUntilChanged`, so the recycler view is
     * only updated when the value actually differs from the previous one.
     */
    private fun bindNotifications() {
        with(viewModel.notificationViewModel) {
            with(subscriptions) {
                trackOn(isVisible.distinctUntilChanged(),
                        {
                            requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesEasyNotificationsView).visibility =
                                    if (it) View.VISIBLE else View.GONE
                        },
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread())
                trackOn(notifications.distinctUntilChanged(),
                        {
                            requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesEasyNotificationsView).setNotifications(
                                    it)
                        },
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread())
                trackOn(isEmpty.distinctUntilChanged(),
                        {
                            // The emitted `isEmpty` flag is passed straight to `setExpanded` as
                            // the expanded state.
                            requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesEasyNotificationsView).setExpanded(it)
                        },
                        Schedulers.computation(),
                        AndroidSchedulers.mainThread())
            }
        }
    }

    /**
     * On the last step the suggestion container replaces the list control and the back/next
     * buttons. These use GONE, so the hidden parts free their space.
     */
    private fun bindSuggestion(easyStart: EasyStartViewModel) {
        with(subscriptions) {
            trackOn(easyStart.observeIsLastStep(),
                    { visible ->
                        requireView().findViewById<View>(R.id.fragmentApplianceEasySuggestionContainer).visibility =
                                if (visible) View.VISIBLE else View.GONE
                        requireView().findViewById<ListControl>(R.id.fragmentAppliancesEasyListControl).visibility =
                                if (visible) View.GONE else View.VISIBLE
                        requireView().findViewById<Button>(R.id.fragmentApplianceEasyLeftButton).visibility =
                                if (visible) View.GONE else View.VISIBLE
                        requireView().findViewById<Button>(R.id.fragmentApplianceEasyRightButton).visibility =
                                if (visible) View.GONE else View.VISIBLE
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
            // The program image is only passed on while on the last step. For example, if a
            // drawable is emitted while on step 2 of 4, the combined value is null and the image
            // is hidden. Reaching the last step re-emits the latest drawable and shows it.
            trackOn(Observable.combineLatest(easyStart.observeProgramDrawable(),
                    easyStart.observeIsLastStep()) { drawable,
                                                     visible ->
                if (visible) drawable else null
            },
                    { drawable ->
                        val image = requireView().findViewById<ImageView>(R.id.fragmentApplianceEasySuggestedProgramImage)
                        // A non-null drawable both sets the image and makes it visible. The `?:
                        // run` branch handles null by hiding the view.
                        drawable?.apply {
                            image.setImageDrawable(this)
                            image.visibility = View.VISIBLE
                        } ?: run {
                            image.visibility = View.GONE
                        }
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
            trackOn(easyStart.observeProgramName(),
                    { name -> requireView().findViewById<TextView>(R.id.fragmentApplianceEasySuggestedProgramTitle).text = name },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
            trackOn(easyStart.getOptionsSummary(),
                    { summary -> requireView().findViewById<TextView>(R.id.fragmentApplianceEasySuggestedOptions).text = summary },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
        }
    }

    /**
     * The base icon is set once, synchronously on the calling thread. Only the overlay layers are
     * updated as the easy-start selections change.
     */
    private fun bindSelectionImage(easyStart: EasyStartViewModel) {
        with(subscriptions) {
            // `applianceIcon` is read directly here, not observed, so later changes to it do not
            // reach the view until the next bind.
            requireView().findViewById<EasyStartSelectionImage>(R.id.fragmentApplianceEasySelectionImage).setBaseImage(easyStart.applianceIcon)
            trackOn(easyStart.observeImages(),
                    { images ->
                        requireView().findViewById<EasyStartSelectionImage>(R.id.fragmentApplianceEasySelectionImage).setLayers(images)
                    },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
        }
    }

    private fun bindListControl() {
        // `distinctUntilChanged` avoids handing an equal item list to the list control again.
        subscriptions.trackOn(viewModel.listItems.distinctUntilChanged(),
                { requireView().findViewById<ListControl>(R.id.fragmentAppliancesEasyListControl).setItemModels(it) },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
    }

    /**
     * Binds the step counter text and wires the back and next commands to the left and right
     * buttons. `bindSuggestion` hides these buttons on the last step.
     */
    private fun bindStepCounter(easyStart: EasyStartViewModel) {
        with(subscriptions) {
            trackOn(easyStart.observeStepCounterTitle(),
                    { title -> requireView().findViewById<TextView>(R.id.fragmentApplianceEasyStepCountTitle).text = title },
                    Schedulers.computation(),
                    AndroidSchedulers.mainThread())
            bindCommand(easyStart.backCommand, requireView().findViewById<Button>(R.id.fragmentApplianceEasyLeftButton))
            bindCommand(easyStart.nextCommand, requireView().findViewById<Button>(R.id.fragmentApplianceEasyRightButton))
        }
    }

    private fun bindTitle(easyStart: EasyStartViewModel) {
        subscriptions.trackOn(easyStart.title,
                { title -> requireView().findViewById<TextView>(R.id.fragmentApplianceEasyTitle).text = title },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
    }

    /**
     * Does nothing when there is no easy-start model. Otherwise it posts a dialog request on the
     * EventBus with the selection summary as its message.
     */
    private fun showInfoAlert() {
        viewModel.easyStartViewModel?.apply {
            // The close button's action is empty. The delete button calls `reset()`, which clears
            // the collected selection.
            eventBus.post(ShowAlertDialogEvent(CustomAlertDialogData(resourceHelper.getString(R.string.appliance_easystart_show_contents_alert_title),
                    buildSummaryText(),
                    resourceHelper.getString(R.string.global_button_close),
                    { },
                    resourceHelper.getString(R.string.appliance_easystart_show_contents_alert_delete_content_button_title),
                    { reset() })))
        }
    }

    /**
     * The value is null when the view model has no home appliance model.
     */
    override val appliance: ApplianceInfoProvider? get() = viewModel.homeApplianceModel?.applianceTracking

    /**
     * The screen name used for tracking is the current step key, so it changes as the user moves
     * through the steps.
     */
    override val screenName get() = viewModel.stepKey

    /**
     * `map { it }` only widens the stream's element type to `String?` so that it matches the
     * `TrackingIdProvider` signature.
     */
    override fun getIdObservable(): Observable<String?> = viewModel.stepTitle.map { it }
}
