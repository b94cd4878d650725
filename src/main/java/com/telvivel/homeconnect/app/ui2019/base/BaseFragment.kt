/*
 * Base for the app's fragments: it keeps the shared view model of a hosting
 * BottomNavigationActivity in step with the fragment's flags and reports screens to tracking over
 * the lifecycle. onCreate registers a back callback when the fragment is a BackPressHandler.
 * onViewCreated pushes back-navigation and pairing-progress state. onResume pushes bar, menu,
 * hint, fullscreen and pairing flags and subscribes to busy state and step events, and onPause
 * unbinds every subscription. onStart sets the tracking page and state, and onStop clears the
 * page. Subclasses adjust behaviour by overriding the open flags and by implementing the marker
 * interfaces.
 */
package com.telvivel.homeconnect.app.ui2019.base

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivityVM
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.pairing.PairingProgressProvider
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

open class BaseFragment : Fragment() {
    /**
     * Subscriptions / Bindings
     */
    protected val subscriptions = LoggingBinder()

    /**
     * Runs from onViewCreated, so navigation bar visibility follows hasBackNavigation each time a
     * view is created; it does nothing outside BottomNavigationActivity.
     */
    private fun updateViewModelFlags() {
        val activityVM = viewModel
        activityVM?.setNavigationBarVisible(hasBackNavigation())
    }

    /**
     * The callback starts enabled and is registered with the fragment as lifecycle owner, so the
     * dispatcher uses it only while the fragment is started and removes it once the fragment is
     * destroyed.
     */
    private fun createBackCallback(backPressHandler: BackPressHandler): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                backPressHandler.onBackPressed()
            }
        }
    }

    /**
     * Makes the view fully opaque while an enter animation runs, then restores the alpha read at
     * start 100 ms after the end; a view at alpha 0.5 shows at 1.0 during the slide and then
     * returns to 0.5.
     */
    private inner class AlphaAnimationListener : Animation.AnimationListener {

        private var savedAlpha: Float = 0.0f

        override fun onAnimationEnd(animation: Animation) {
            val view = view
            view?.postDelayed({ ViewCompat.setAlpha(view, savedAlpha) }, 100)
        }

        override fun onAnimationRepeat(animation: Animation) {}

        override fun onAnimationStart(animation: Animation) {
            val view = view
            if (view != null) {
                savedAlpha = ViewCompat.getAlpha(view)
                ViewCompat.setAlpha(view, 1.0f)
            }
        }
    }

    /**
     * Fetched from the activity's ViewModelProvider, so all fragments in one
     * BottomNavigationActivity share the same instance; requireActivity throws if the fragment is
     * not attached.
     */
    private val viewModel: BottomNavigationActivityVM?
        get() {
            val activity = requireActivity()
            if (activity !is BottomNavigationActivity) {
                // No viewmodels for unmanaged activities (deeplink, tests, chromecast).
                return null
            }
            return ViewModelProvider(activity).get(BottomNavigationActivityVM::class.java)
        }

    open fun setTitle(title: String?) {
        val activity = activity
        if (activity is AppCompatActivity) {
            activity.supportActionBar?.setTitle(title)
        }
    }

    protected open val isFullScreen: Boolean
        get() = false

    protected open val busyState: Observable<Boolean>
        get() = Observable.empty()

    /*
     * Lifecycle management
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (this is BackPressHandler) {
            val callback = createBackCallback(this)
            val activity = requireActivity()
            activity.onBackPressedDispatcher.addCallback(this, callback)
        }
    }

    /**
     * Only the three slide-in animations get the alpha listener; for any other nextAnim, 0
     * included, returning null leaves the choice of animation to the framework.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {

        when (nextAnim) {
            R.anim.slide_in_from_bottom, R.anim.slide_in_from_right, R.anim.slide_in_right -> {
                val animation = AnimationUtils.loadAnimation(context, nextAnim)
                animation.setAnimationListener(AlphaAnimationListener())
                return animation
            }
            else -> return null
        }
    }

    override fun onPause() {
        super.onPause()
        subscriptions.unbindAll()
    }

    override fun onResume() {
        super.onResume()

        // Every flag is pushed again on each resume, because the view model is shared and another
        // fragment may have changed it meanwhile.
        val activityVM = viewModel

        if (activityVM != null) {
            activityVM.setBottomBarVisible(showsToolbar())

            activityVM.getHintVisibilityProperty().set(isModalMode())

            // Navigation menu
            activityVM.getMenuEnabledProperty().set(shouldShowNavigation())

            // Fullscreen mode
            activityVM.getNavigationBarProperty().set(isFullScreen)

            // A discovered appliance offers its pairing only while no pairing graph is shown
            activityVM.isPairingAllowed.set(findNavControllerSafely()?.currentDestination?.parent?.id != R.id.pairingNavGraph)

            // Busy state is observed and delivered on computation threads; the default empty
            // observable completes at once and sends nothing.
            subscriptions.trackOn(
                busyState,
                Action1<Boolean> { activityVM.getVisibilitySubject().onNext(it) },
                Schedulers.computation(), Schedulers.computation()
            )

            // The cast to Enum<*> is unchecked; steps are observed on a computation thread and
            // onStepChanged runs on the main thread.
            if (this is StepHost<*>) {
                val rawHost = this as StepHost<Enum<*>>

                subscriptions.trackOn(
                    rawHost.stepEvents.observeSteps().asObservable(),
                    Action1<Enum<*>> { rawHost.onStepChanged(it) },
                    Schedulers.computation(), AndroidSchedulers.mainThread()
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Tracking runs only for a TrackedScreen whose screenName is not empty.
        if (this is TrackedScreen) {
            if (screenName.isNotEmpty()) {
                val trackedScreen = this as TrackedScreen
                trackedScreen.trackingManager.setPage(screenName)

                if (this is ApplianceHost) {
                    // With an id provider, the appliance screen is tracked for every id it emits
                    if (this is TrackingIdProvider) {
                        // Repeated ids in a row are dropped, so ids A, A, B give two tracking
                        // rounds, each setting the page and state under the id instead of
                        // screenName.
                        subscriptions.trackOn(
                            getIdObservable().distinctUntilChanged(),
                            Action1<String?> { s ->
                                if (s != null) {
                                    val trackedLocal = this as TrackedScreen
                                    trackedLocal.trackingManager.setPage(s)

                                    trackedLocal.trackingManager.trackStateWithData(
                                        s,
                                        (this as ApplianceHost).appliance?.getInfo()
                                    )
                                }
                            },
                            Schedulers.computation(), Schedulers.computation()
                        )
                    } else {
                        // Without an id provider the state is tracked once under screenName, with
                        // the appliance info or null when there is no appliance.
                        trackedScreen.trackingManager.trackStateWithData(
                            trackedScreen.screenName,
                            (this as ApplianceHost).appliance?.getInfo()
                        )
                    }
                } else {
                    trackedScreen.trackingManager.trackStateByName(trackedScreen.screenName)
                }
            }
        }
    }

    /**
     * Clears the page for every TrackedScreen, even one whose empty screenName skipped tracking in
     * onStart, and does so before super.onStop.
     */
    override fun onStop() {
        if (this is TrackedScreen) {
            trackingManager.clearPage(screenName)
        }

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateViewModelFlags()

        val activityVM = viewModel
        // Fragments that are not PairingProgressProvider set the progress to null, so the value a
        // previous fragment left is replaced.
        activityVM?.getPairingProgressProperty()?.set(if (this is PairingProgressProvider) this.pairingProgress else null)
    }

    /**
     * Default flags are: navigation menu shown, not modal, no back navigation and toolbar shown;
     * onResume and onViewCreated read them.
     */
    protected open fun shouldShowNavigation(): Boolean {
        return true
    }

    protected open fun isModalMode(): Boolean {
        return false
    }

    protected open fun hasBackNavigation(): Boolean {
        return false
    }

    protected open fun showsToolbar(): Boolean {
        return true
    }

    /**
     * Only calls super; subscriptions are already unbound by onPause.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
