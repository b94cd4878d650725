/*
 * Hosts the app's bottom-navigation screen: it wires the bottom bar and toolbar to one navigation
 * controller, routes launch Uris or onboarding, and mirrors view-model state onto overlays, the
 * action bar and a three-bar pairing progress strip. The view model is created lazily by its
 * factory and is first used in onCreate; after that, every observable is bound in onResume. Each
 * resume runs initBindings, restoreNavigation and routeOnStartup in that order. Intent data is
 * consumed once and then cleared, and onNewIntent swaps in the new intent so the next resume
 * routes it.
 */
package com.telvivel.homeconnect.app.ui2019.navigation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.base.BaseActivity
import com.telvivel.homeconnect.app.reminder.RegistrationReminder
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.appshortcut.initializeAllDynamicShortcuts
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PAIRING_STEPS_GROUP_RANGES
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCard
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardModel
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Activity to hold the bottom navigation.
 */
class BottomNavigationActivity : BaseActivity() {
    /**
     * Lazily built on first access, so every dependency handed to the factory must already be
     * available from the activity at that point.
     */
    private val bottomNavigationActivityVM: BottomNavigationActivityVM by viewModels {
        BottomNavigationViewModelFactory(
            application,
            accountStore,
            restClient,
            appComponent.getPreferenceStore(),
            appComponent.getAssetReader(),
            eventBus,
            trackingService,
            multihubConfig,
            discoveryCallbacks
        )
    }

    private val uriHandlerManager = appComponent.uriHandlerManager
    /**
     * Holds the toolbar's navigation icon while the navigation-bar property hides it, so the same
     * drawable can be put back later.
     */
    private var savedNavigationIcon: Drawable? = null

    /**
     * Runs the app compatibility check only when the view model reports it is due, so repeated
     * resumes do not repeat the check.
     */
    private fun restoreNavigation() {
        if (bottomNavigationActivityVM.isAppSupportCheckDue()) {
            bottomNavigationActivityVM.checkAppCompatibility()
        }
    }

    /**
     * Three outcomes: onboarding is due and the controller is at its start destination, so
     * onboarding starts; onboarding is not due, so the intent's Uri is handled now; or onboarding
     * is due elsewhere in the graph, so nothing happens and the intent data stays for a later
     * resume.
     */
    private fun routeOnStartup() {
        if (isAtStartDestination()) {
            handleOnBoarding()
        } else if (!bottomNavigationActivityVM.shouldShowOnboarding()) {
            handleIntentData()
        }
    }

    /**
     * Handling the intent's Uri is deferred until the user comes back to the start destination
     * with onboarding finished, so a launch Uri is not acted on in the middle of onboarding.
     */
    private fun handleOnBoarding() {
        bottomNavigationActivityVM.navigateToWelcome(navController)

        // handle the intent data once the start destination is reached after onboarding
        val navDestinationChangeListener =
            object : NavController.OnDestinationChangedListener {
                override fun onDestinationChanged(
                    controller: NavController,
                    destination: NavDestination,
                    arguments: Bundle?
                ) {
                    // Both conditions are needed: passing through the start destination while
                    // onboarding is still due must not release the deferred work.
                    if (controller.graph.startDestination == destination.id && !bottomNavigationActivityVM.shouldShowOnboarding()) {
                        // ShortcutManager exists only from API level 25, hence the version guard
                        // before creating dynamic shortcuts.
                        if (Build.VERSION.SDK_INT >= 25) {
                            getSystemService(ShortcutManager::class.java)?.let { shortcutManager ->
                                shortcutManager.initializeAllDynamicShortcuts(
                                    this@BottomNavigationActivity
                                )
                            }
                        }

                        handleIntentData()
                        // The listener removes itself after its first successful run, so the
                        // shortcuts and the Uri are handled once per onboarding pass.
                        controller.removeOnDestinationChangedListener(this)
                    }
                }
            }

        navController.addOnDestinationChangedListener(navDestinationChangeListener)
    }

    /**
     * Locks on the activity instance, so two callers cannot both read the same Uri before it is
     * cleared.
     */
    @Synchronized
    private fun handleIntentData() {
        val intent = intent
        if (intent != null) {
            val uri = intent.data
            // If reading the extras throws, the intent is treated as having no extras, and the
            // app-shortcut flag then defaults to false.
            val extras = try {
                intent.extras
            } catch (e: Exception) {
                getLoggerFor().debug("Could not access extras bundle on intent. Will ignore the call.")
                null
            }
            // we might get a bundled extra saying that the intent originates from an app shortcut
            val onColdStartFromAppShortcut: Boolean =
                extras?.getBoolean("app_shortcut_intent_extra") ?: false
            // A null Uri is still passed on, together with the shortcut flag; what happens then is
            // up to the handler manager.
            uriHandlerManager.handleUri(
                uri,
                onColdStartFromAppShortcut
            )

            // make sure we do not handle the Uri twice
            intent.data = null
        }
    }

    /**
     * Runs on every resume and connects each view-model observable to the view it drives; each
     * binding receives the computation and main-thread schedulers, and its actions change views.
     */
    private fun initBindings() {
        val overlayView: ActivityHintView = findViewById(R.id.bottom_navigation_overlay_view)
        dataBindings.trackOn(
            bottomNavigationActivityVM.getOverlayData(),
            Action1<ActivityHintData?> { data: ActivityHintData? ->
                overlayView.setData(
                    data
                )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // Looks the overlay up again as a ViewGroup, so only its visibility changes here; its
        // content comes from the previous binding.
        dataBindings.trackOn(
            bottomNavigationActivityVM.getHintDataPresentObservable(),
            Action1<Boolean> { hintVisibility: Boolean ->
                val viewGroup = findViewById<ViewGroup>(R.id.bottom_navigation_overlay_view)
                viewGroup.visibility = if (hintVisibility) View.VISIBLE else View.GONE
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        dataBindings.trackOn(
            bottomNavigationActivityVM.getHintBlockingObservable(),
            Action1<Boolean> { closeButtonVisible: Boolean ->
                overlayView.setCloseButtonVisible(
                    closeButtonVisible
                )
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // The emitted value is ignored; any change only invalidates the menu, so
        // onPrepareOptionsMenu recomputes the notification item.
        dataBindings.trackOn(
            bottomNavigationActivityVM.getCombinedNavigationStateObservable(),
            Action1<Any?> {
                // note: will cause calling onPrepareOptionsMenu
                invalidateOptionsMenu()
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        dataBindings.trackOn(
            bottomNavigationActivityVM.getFullScreenObservable(),
            Action1<Boolean> { showActionBar: Boolean ->
                if (showActionBar) {
                    supportActionBar?.show()
                } else {
                    supportActionBar?.hide()
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // A true value saves the toolbar's current navigation icon and removes it, and a false
        // value restores the saved icon; false before any true leaves the toolbar as it is,
        // because nothing is saved yet.
        dataBindings.trackOn(
            bottomNavigationActivityVM.getNavigationBarProperty().observe(),
            Action1<Boolean> { clearNavigation: Boolean ->
                if (clearNavigation) {
                    val appBar = findViewById<Toolbar>(R.id.main_toolbar)
                    savedNavigationIcon = appBar.navigationIcon
                    appBar.navigationIcon = null
                } else {
                    savedNavigationIcon?.let { icon ->
                        findViewById<Toolbar>(R.id.main_toolbar).navigationIcon = icon
                    }
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        dataBindings.trackOn(
            bottomNavigationActivityVM.getFullScreenAndVisibleObservable(),
            Action1<Boolean> { shouldShow: Boolean -> shouldShowNavigation(shouldShow) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        dataBindings.trackOn(
            bottomNavigationActivityVM.getPairingProgressObservable(),
            Action1<PairingProgress?> { pairingProgress: PairingProgress? -> setupPairingProgressControls(pairingProgress) },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )
        // A non-null model binds the card and shows its container, and null hides the container
        // without clearing the card.
        dataBindings.trackOn(
            bottomNavigationActivityVM.getCiamMigrationCardObservable(),
            Action1 { model: CiamMigrationCardModel? ->
                findViewById<FrameLayout>(R.id.bottom_navigation_ciam_migration_overlay).let { container ->
                    if (model != null) {
                        val card =
                            findViewById<CiamMigrationCard>(R.id.ciamMigrationCard)
                        card.bind(model)
                        container.visibility = View.VISIBLE
                    } else {
                        container.visibility = View.GONE
                    }
                }
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread()
        )

        // take(1).first() reads only the toggle's first value, so a later change of the toggle
        // during this resume does not start or stop the gateway client again.
        dataBindings.track(
            discoveryCallbacks.getToggleProperty(
                "FeatureToggle.BTM.Gateway"
            ).observe().take(1).first(),
            Action1 { enableFlag: Boolean ->
                if (enableFlag) {
                    bottomNavigationActivityVM.getGatewayClient().start(
                        application, multihubConfig.backend.heimdallGatewayWsHost
                    )
                } else {
                    bottomNavigationActivityVM.getGatewayClient().stopGateway()
                    bottomNavigationActivityVM.getGatewayClient().shutdown(application)
                }
            }
        )
    }

    /**
     * Removes the padding from each bottom-bar item's large label; the range includes childCount,
     * and getChildAt returns null for that index, which the safe calls turn into no work.
     */
    private fun reduceNavigationLabelPadding() {
        val bottomNav = findViewById<BottomNavigationView>(R.id.navigationView).getChildAt(0) as BottomNavigationMenuView
        (0..bottomNav.childCount).forEach {
            bottomNav.getChildAt(it)?.findViewById<TextView>(R.id.largeLabel)?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The bottom bar and the toolbar are both attached to the controller of the main nav host
     * fragment, so selecting a tab and the up arrow share one back stack.
     */
    private fun setupNavigationAndRelatedControls() {
        val navController =
            Navigation.findNavController(this, R.id.main_nav_host_fragment)
        navController.also { controller ->
            val bottomNav: BottomNavigationView = findViewById(R.id.navigationView)
            NavigationUI.setupWithNavController(bottomNav, controller)

            // reselecting an item does nothing instead of popping back to the initial state of the graph
            bottomNav.setOnNavigationItemReselectedListener { }

            // Destinations in this set are top level, so the toolbar shows no up arrow on them.
            val topLevelDestinations = setOf(
                R.id.homeFragment,
                R.id.applianceDashFragment,
                R.id.discoverFragment,
                R.id.assistFragment
            )
            // No drawer is attached, and when navigating up cannot leave the graph the fallback
            // returns false, so nothing else happens.
            val appBarConfiguration: AppBarConfiguration =
                AppBarConfiguration.Builder(topLevelDestinations)
                    .setOpenableLayout(null)
                    .setFallbackOnNavigateUpListener { false }
                    .build()
            setSupportActionBar(findViewById<Toolbar>(R.id.main_toolbar))
            NavigationUI.setupWithNavController(
                findViewById<Toolbar>(R.id.main_toolbar),
                navController,
                appBarConfiguration
            )
            // Replaces the click listener installed by NavigationUI, so the toolbar arrow behaves
            // like the system back button instead of calling navigateUp.
            findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener {
                onBackPressed()
            }

        }

        reduceNavigationLabelPadding()
    }

    /**
     * The running pairing animation, kept so a new progress value or a hide can cancel it before
     * anything else changes the bars.
     */
    private var progressAnimator: AnimatorSet? = null
    private val pairingProgressBarList by lazy {
        listOf<ProgressBar>(
                findViewById(R.id.progressStep1),
                findViewById(R.id.progressStep2),
                findViewById(R.id.progressStep3)
        )
    }
    /**
     * Each bar spans an equal share of the screen width, and that width in pixels is its maximum;
     * with 1080 pixels and three bars the maximum is 360.
     */
    private val pairingProgressBarMax by lazy { resources.displayMetrics.widthPixels / pairingProgressBarList.size }

    /**
     * A null progress, or a steps group without an entry in PAIRING_STEPS_GROUP_RANGES, hides the
     * strip and resets all bars to zero; otherwise bars before the active group are full, bars
     * after it are empty, and the active bar is filled in proportion to its group's range.
     */
    private fun setupPairingProgressControls(pairingProgress: PairingProgress?) {
        if (pairingProgress != null) {
            val (activeStepsGroup, currentProgress) = pairingProgress
            val progressStepsGroupRange = PAIRING_STEPS_GROUP_RANGES[activeStepsGroup]
            if (progressStepsGroupRange != null) {
                val pairingProgressView = findViewById<Group>(R.id.mainViewProgressBarGroup)
                pairingProgressView.visibility = View.VISIBLE

                progressAnimator?.cancel()
                progressAnimator = AnimatorSet()

                // the last bar whose progress changes decides whether the sequence is played reversed
                var isGoingReverse = false
                // only animations that change a bar's progress are part of the sequence
                val animations = pairingProgressBarList.mapIndexedNotNull { index, progressBar ->
                    progressBar.max = pairingProgressBarMax
                    // Worked example with max 360, active group ordinal 1, currentProgress 2 and
                    // range 4: bar 0 gets 360, bar 1 gets 360 * 2 / 4 = 180, and bar 2 gets 0.
                    // Multiplying before the integer division keeps the fraction from truncating
                    // to zero.
                    val newProgress = when {
                        index < activeStepsGroup.ordinal -> pairingProgressBarMax
                        index > activeStepsGroup.ordinal -> 0
                        else -> pairingProgressBarMax * currentProgress / progressStepsGroupRange
                    }

                    // Bars that already show their target produce no animator and drop out of the
                    // sequence; each animator that remains runs linearly for 300 ms, because a
                    // null interpolator means linear on an ObjectAnimator.
                    if (progressBar.progress != newProgress) {
                        isGoingReverse = newProgress < progressBar.progress
                        ObjectAnimator.ofInt(progressBar, "progress", progressBar.progress, newProgress).apply {
                            duration = 300
                            interpolator = null
                        }
                    } else {
                        null
                    }
                }

                // Played in reverse when the last changed bar shrinks, so going back from group 2
                // to group 0 empties bar 2 before bar 1 and the strip drains from its right end.
                progressAnimator?.playSequentially(if (isGoingReverse) animations.reversed() else animations)
                progressAnimator?.start()
                return
            }
        }

        val pairingProgressView = findViewById<Group>(R.id.mainViewProgressBarGroup)
        pairingProgressView.visibility = View.GONE

        // Cancels any running animation before resetting, so a pending animator cannot move a bar
        // away from zero afterwards.
        progressAnimator?.cancel()
        pairingProgressBarList.forEach { progressBar ->
            progressBar.clearAnimation()
            progressBar.progress = 0
        }
    }

    /**
     * Changes something only when the current visibility differs from the wanted state; repeated
     * emissions of the same value do nothing.
     */
    private fun shouldShowNavigation(shouldShow : Boolean){
        val duration = appComponent.getAssetReader().getIntegerResource(R.integer.short_animation_duration).toLong()
        val navigationView = findViewById<BottomNavigationView>(R.id.navigationView)
        when {
            navigationView.visibility == View.GONE && shouldShow -> {
                navigationView.visibility = View.VISIBLE
                // The empty listener replaces the hide branch's listener on the shared view
                // animator; without it, a slide-in started after a slide-out would set the bar to
                // GONE when it ends.
                navigationView.animate()
                    .translationX(0f)
                    .translationY(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                        }
                    })
                    .setDuration(duration)
            }
            navigationView.visibility == View.VISIBLE && !shouldShow -> {
                val viewContainer = findViewById<ConstraintLayout>(R.id.container)
                // Slides the bar down by the container's measured height and sets it to GONE only
                // once the animation ends, so it stays visible while moving.
                navigationView.animate()
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            navigationView.visibility = View.GONE
                        }
                    })
                    .translationY(viewContainer.measuredHeight.toFloat())
                    .setDuration(duration)
            }
        }
    }

    /**
     * True only when onboarding is still due and the current destination is the graph's start
     * destination; once onboarding is done it always returns false.
     */
    private fun isAtStartDestination(): Boolean {
        if (bottomNavigationActivityVM.shouldShowOnboarding()) {
            val currentDestination = navController.currentDestination
            if (currentDestination != null && currentDestination.id == navController.graph.startDestination) {
                return true
            }
        }
        return false
    }

    /**
     * Sets the view model's full-screen state to true, which clearFullScreen undoes.
     */
    fun getNavigationState() = bottomNavigationActivityVM.setFullScreen(true)

    override fun getNavController(): NavController {
        return findNavController(R.id.main_nav_host_fragment)
    }

    override fun isBluetoothPairingAllowed(): Boolean {
        return bottomNavigationActivityVM.isBluetoothPairingAllowed.get()
    }

    override fun isPairingAllowed(): Boolean {
        return bottomNavigationActivityVM.isPairingAllowed.get()
    }

    fun clearFullScreen() = bottomNavigationActivityVM.setFullScreen(false)

    /**
     * The fragment factory is set before super.onCreate, because fragments restored from saved
     * state are created inside that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.fragmentFactory = appComponent.getFragmentFactory()

        super.onCreate(savedInstanceState)

        // First use of the view model, through its factory: the layout's fragments look it up
        // in the activity's store while they are inflated.
        bottomNavigationActivityVM.refreshAccount()

        setContentView(R.layout.activity_bottom_navigation)

        setupNavigationAndRelatedControls()

        // A user who has not signed in is reminded once to register; scheduling fetches the reminder's interval with
        // the other global assets.
        if (!bottomNavigationActivityVM.isLoggedIn()) {
            RegistrationReminder(this, appComponent.getAssetReader(), bottomNavigationActivityVM.getRestClient(), getSystemService(AlarmManager::class.java))
                .takeIf { it.needsScheduling() }?.scheduleReminder()
        }

        // Shortcuts are created here only when onboarding is not due; otherwise the onboarding
        // listener creates them once the user reaches the start destination.
        if (bottomNavigationActivityVM.shouldShowOnboarding().not() && Build.VERSION.SDK_INT >= 25) {
            getSystemService(ShortcutManager::class.java)?.let { shortcutManager ->
                shortcutManager.initializeAllDynamicShortcuts(
                    this
                )
            }
        }

        // Reads the gateway toggle's current value once; initBindings later acts on the toggle's
        // first emitted value when the activity resumes.
        if(discoveryCallbacks.getToggleProperty("FeatureToggle.BTM.Gateway").get()) {
            bottomNavigationActivityVM.getGatewayClient().start(
                application, multihubConfig.backend.heimdallGatewayWsHost
            )
        }
    }

    override fun onDestroy() {
        // Shuts down the gateway client only if the toggle is still on when the activity is
        // destroyed.
        if(discoveryCallbacks.getToggleProperty("FeatureToggle.BTM.Gateway").get()) {
            bottomNavigationActivityVM.getGatewayClient().shutdown(application)
        }
        super.onDestroy()
        // Clearing the listener drops the toolbar's reference to the lambda, which captures this
        // activity.
        findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener(null)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Replacing the stored intent lets the onResume that follows route the new Uri through
        // handleIntentData.
        setIntent(intent)
    }

    /**
     * While the hint overlay is visible, every item gets the default handling, so the notification
     * center cannot be opened behind the hint.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (bottomNavigationActivityVM.getHintVisibilityProperty().get()) {
            super.onOptionsItemSelected(item)
        } else if (item.itemId == R.id.notificationCenterAppBarAction) {
            findNavController(R.id.main_nav_host_fragment)
                .navigateSafe(HomeNavDirections.toNotificationCenter())
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onPrepareOptionsMenu(menu: Menu?) : Boolean {
        val ret = super.onPrepareOptionsMenu(menu)
        // Signed-out users never see the notification action; the icon lookup after this finds
        // nothing and skips the update.
        if (!bottomNavigationActivityVM.isLoggedIn()) {
            menu?.removeItem(R.id.notificationCenterAppBarAction)
        }
        menu?.findItem(R.id.notificationCenterAppBarAction)?.apply {
            icon = bottomNavigationActivityVM.getNotificationIcon()
        }

        return ret
    }

    /**
     * The order matters: bindings are attached first, then the compatibility check runs, and
     * routing comes last, so routing sees current view-model state.
     */
    override fun onResume() {
        super.onResume()

        initBindings()

        restoreNavigation()

        routeOnStartup()
    }

    /**
     * Up navigation handed over from the support action bar is resolved by the same controller the
     * toolbar and bottom bar use.
     */
    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.main_nav_host_fragment)
            .navigateUp()
    }

    companion object {
        /**
         * Creates an intent to launch the [BottomNavigationActivity].
         *
         * @param context the context to start the intent from
         * @return the intent to launch the [BottomNavigationActivity]
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, BottomNavigationActivity::class.java)
        }

        /**
         * Creates an intent to launch the [BottomNavigationActivity].
         *
         * @param context the context to start the intent from
         * @param uri     a Uri that should get handled by the activity
         * @return the intent to launch the [BottomNavigationActivity]
         */
        @JvmStatic
        fun createIntentWithUri(context: Context, uri: Uri?): Intent {
            val intent = createIntent(context)
            // With a null Uri the intent is the same as the one createIntent returns, and the
            // activity finds no data to route.
            if (uri != null) {
                intent.data = uri
            }
            return intent
        }
    }
}
