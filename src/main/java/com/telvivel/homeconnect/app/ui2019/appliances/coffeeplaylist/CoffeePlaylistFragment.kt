/*
 * Drives an appliance's coffee playlist screen, picked by the haIdentifier navigation argument, by
 * keeping its views in step with streams from a view model. The view model is built on first use,
 * from an injected factory or from one assembled out of the constructor's dependencies and the
 * navigation arguments. On each resume the fragment subscribes to notification, control and
 * combined state streams through subscriptions.trackOn, passing the computation and main-thread
 * schedulers, and each handler looks its view up by ID. The handlers dereference view with !!, so
 * binding depends on onCreateView having inflated the layout before onResume runs.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.coffeeplaylist

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.airbnb.paris.extensions.style
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListControlPlayListItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationItemModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.Switch
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry

import kotlin.Triple

import org.greenrobot.eventbus.EventBus

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func3
import rx.schedulers.Schedulers

/**
 * Fragment for the coffee maker playlist screen.
 */
@SuppressLint("ValidFragment")
class CoffeePlaylistFragment(
    private val resourceHelper: ResourceHelper,
    private val actionManager: NotificationActionRouter,
    private val globalNotificationManager: ScopedNotificationFeed,
    private val moduleManager: ApplianceModuleRegistry,
    override val trackingManager: TrackingManager,
    private val eventBus: EventBus,
    viewModelProviderFactory: CoffeePlaylistViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    /**
     * Holds haIdentifier and cameFromDash, read from the fragment's arguments only when first
     * accessed.
     */
    private val navArgs: CoffeePlaylistFragmentArgs by navArgs()

    /**
     * The factory lambda runs only on first access to viewModel, so requireActivity() and navArgs
     * are touched once the fragment is attached, not when it is constructed.
     */
    private val viewModel: CoffeePlaylistViewModel by viewModels {
        // An injected factory takes priority; without one, a factory is built from the
        // application, the constructor dependencies and the target appliance's haIdentifier.
        viewModelProviderFactory ?: CoffeePlaylistViewModelFactory(
                requireActivity().application,
                resourceHelper,
                actionManager,
                globalNotificationManager,
                moduleManager,
                navArgs.haIdentifier,
                eventBus
        )
    }

    /**
     * Read once, on first use in bindControls, and reused by both command bindings.
     */
    private val cameFromDash by lazy { navArgs.cameFromDash }

    /**
     * Called from onResume, so every resume adds another set of subscriptions; notifications bind
     * first, then controls, then the combined beverage state.
     */
    private fun bindObservers() {
        bindNotifications()
        bindControls()
        bindBeverageState()
    }

    /**
     * Drives the notification area from three streams of the notification view model, each
     * delivered on the main thread.
     */
    private fun bindNotifications() {
        val notificationViewModel = viewModel.notificationViewModel

        // The container is VISIBLE while isVisible emits true and GONE on false, so it takes no
        // layout space when hidden.
        subscriptions.trackOn(
                notificationViewModel.isVisible.asObservable(),
                Action1<Boolean> {
                    view!!.findViewById<FrameLayout>(R.id.fragmentCoffeePlaylistNotificationsView).visibility =
                            if (it) View.VISIBLE else View.GONE
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())

        // Each emitted list replaces the notifications shown in the recycler view.
        subscriptions.trackOn(
                notificationViewModel.notifications.asObservable(),
                Action1<List<NotificationItemModel>> {
                    view!!.findViewById<NotificationRecyclerView>(R.id.fragmentCoffeePlaylistNotificationsView)
                            .setNotifications(it)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())

        // The isEmpty value is passed straight to setExpanded.
        subscriptions.trackOn(
                notificationViewModel.isEmpty.asObservable(),
                Action1<Boolean> {
                    view!!.findViewById<NotificationRecyclerView>(R.id.fragmentCoffeePlaylistNotificationsView).setExpanded(it)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
    }

    /**
     * Binds the switch, both buttons, the program texts and icon, and the playlist list, looking
     * the buttons up with view!! so the layout must already be inflated.
     */
    private fun bindControls() {
        val playlistViewModel = viewModel.playlistViewModel

        // Switch
        subscriptions.trackOn(
                playlistViewModel.observeConnected(),
                Action1<Boolean> { view?.findViewById<Switch>(R.id.fragmentCoffeePlaylistSwitch)?.isEnabled = it },
                Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        // "Start/Stop" button
        val actionButton: AppCompatButton = view!!.findViewById(R.id.fragmentCoffeePlaylistStartStopButton)
        // The command is created with the button itself and cameFromDash, and bindCommand ties the
        // two together so the button triggers that command.
        subscriptions.bindCommand(
                playlistViewModel.createActionCommand(actionButton, cameFromDash),
                actionButton
        )

        // Add beverage button
        val toggleButton: AppCompatButton = view!!.findViewById(R.id.fragmentCoffeePlaylistAddBeverageButton)
        // Same wiring as the start/stop button, for the add-beverage button.
        subscriptions.bindCommand(
                playlistViewModel.createToggleCommand(toggleButton, cameFromDash),
                toggleButton
        )

        // start/stop button text
        subscriptions.trackOn(
                playlistViewModel.observeProgramTitle(),
                Action1<String> {
                    // The button label follows every title emitted by observeProgramTitle.
                    view!!.findViewById<Button>(R.id.fragmentCoffeePlaylistStartStopButton).text = it
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
        // icon
        subscriptions.trackOn(
                playlistViewModel.observeProgramIcon(),
                Action1<Drawable> {
                    (view!!.findViewById(R.id.fragmentCoffeePlaylistImage) as ImageView).setImageDrawable(it)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
        // info text
        subscriptions.trackOn(
                playlistViewModel.observeProgramName(),
                Action1<String> {
                    // The info text shows the latest value of observeProgramName.
                    view!!.findViewById<TextView>(R.id.fragmentCoffeePlaylistInfoText).text = it
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())
        // info text color
        subscriptions.trackOn(
                playlistViewModel.observeProgramDuration(),
                Action1<Int> {
                    // The Int emitted by observeProgramDuration is applied as the info text's
                    // colour value.
                    view!!.findViewById<TextView>(R.id.fragmentCoffeePlaylistInfoText).setTextColor(it)
                },
                Schedulers.computation(),
                AndroidSchedulers.mainThread())

        // ListControl
        subscriptions.trackOn(
                viewModel.playlistItems,
                Action1<List<ListControlPlayListItemModel>> {
                    // The list comes from the outer view model's playlistItems, not from
                    // playlistViewModel, and each emission replaces all item models.
                    view!!.findViewById<ListControl>(R.id.fragmentCoffeePlaylistListControl).setItemModels(it)
                },
                Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    /**
     * combineLatest emits nothing until all three sources have emitted once, then re-emits on any
     * change with the latest value of each.
     */
    private fun bindBeverageState() {
        val playlistViewModel = viewModel.playlistViewModel
        val connectedFlowable = playlistViewModel.observeAvailable().observe().asObservable()
        val isRemoteControlFlowable = playlistViewModel.observeProgramTime().asObservable()
        val isPlaylistRunning = playlistViewModel.observeRemoteControl().asObservable()

        // Combines the states and updates the switch, the add button and the start/stop button style
        subscriptions.trackOn(
            Observable.combineLatest(
                connectedFlowable,
                isRemoteControlFlowable,
                isPlaylistRunning,
                PlaylistStateCombiner
            ),
            Action1<Triple<Boolean, Boolean, Int>> { (connected, remoteControlActive, buttonStyle) ->
                view!!.findViewById<Switch>(R.id.fragmentCoffeePlaylistSwitch).checkedState.set(connected)
                // The add button is shown only when the combiner's second value is true, that is,
                // when the Int source emitted a value above zero.
                view!!.findViewById<AppCompatButton>(R.id.fragmentCoffeePlaylistAddBeverageButton).visibility =
                    if (remoteControlActive) View.VISIBLE else View.GONE
                // Apply the style of the start/stop button
                view!!.findViewById<AppCompatButton>(R.id.fragmentCoffeePlaylistStartStopButton).style(buttonStyle)
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
    }

    /**
     * Arguments arrive in the order the sources are given to combineLatest, with the Int second;
     * for example (true, 0, false) gives (true, false, GradientButton) and (false, 45, true) gives
     * (false, true, SecondaryGradientButton).
     */
    private object PlaylistStateCombiner : Func3<Boolean, Int, Boolean, Triple<Boolean, Boolean, Int>> {
        override fun call(connected: Boolean, duration: Int, isPlaylistRunning: Boolean) =
            Triple(connected, duration > 0, if (isPlaylistRunning) R.style.SecondaryGradientButton else R.style.GradientButton)
    }

    /**
     * Null while the view model has no appliance model.
     */
    override val appliance get() = viewModel.homeApplianceModel?.applianceTracking

    /**
     * Falls back to an empty name when there is no model; with a type of CoffeeMaker it would read
     * "Appliances.CoffeeMaker.Playlist".
     */
    override val screenName get() = viewModel.homeApplianceModel?.let { "Appliances.${it.applianceInformation.type()}.Playlist" } ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the framework never invokes onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.coffee_playlist_actionbar_menu, menu)
        // The playlist menu is inflated before the base class adds anything of its own.
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_coffee_playlist, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Binding here rather than in onCreateView ensures view is non-null for the !! lookups in
        // the handlers.
        bindObservers()
    }
}
