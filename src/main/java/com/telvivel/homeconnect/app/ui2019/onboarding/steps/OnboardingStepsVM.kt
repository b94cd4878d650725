/*
 * A view model drives a four-step onboarding pager. It builds the step models once and keeps the
 * selected step in a bindable property. It exposes observables for the continue-button title, the
 * selected index and whether the page indicator shows. The continue command moves to the next
 * step; past the last step it saves the tracking choice and posts a dismiss event. Swipes through
 * selectStep also change the selection, and continue, swipe and switch actions each send a
 * tracking event tagged "Onboarding".
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.steps

import android.app.Application
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.DismissEvent
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent
import com.telvivel.homeconnect.app.model.dao.GlobalAssetDao
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.tracking.TrackingPermissionHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func0
import rx.functions.Func1

class OnboardingStepsVM(application: Application,
                        resourceHelper: ResourceHelper,
                        private val eventBus: EventBus,
                        private val globalAssetDao: GlobalAssetDao,
                        private val trackingPermissionHandler: TrackingPermissionHandler,
                        private val localization: Localization,
                        private val trackingManager: TrackingManager) : BaseViewModel(application) {

    /**
     * Holds the user's tracking choice. It is seeded when stepModels is built, changed by the
     * switch, and handed to trackingPermissionHandler only when continue passes the last step.
     */
    private var trackingEnabled = false

    /**
     * True only when the country's asset value equals "false" in any case, so "FALSE" gives true
     * while null or any other text gives false. It is looked up once per instance.
     */
    private val globalAssetTrackingOptIn: Boolean by lazy {
        "false".equals(resourceHelper.getGlobalAssetValue("Configuration.Registration.TrackingConfirmation.OptIn",
                localization.currentCountry,
                globalAssetDao), ignoreCase = true)
    }

    val stepModels: List<OnboardingStepsModel> by lazy {
        // This side effect runs at construction, because selectedStep's initializer forces this
        // lazy block, so trackingEnabled is seeded before any switch event.
        trackingEnabled = globalAssetTrackingOptIn

        // The link is posted only when it is non-null and non-blank. A blank link does nothing,
        // not even tracking. wasTracked alone decides whether the tap is reported.
        val openDptWebPageAction: ((View, Boolean) -> Unit) = { _: View, wasTracked: Boolean ->
            val dptLink = resourceHelper.getGlobalAssetValue("Legal.Global.Link", globalAssetDao)
            if (dptLink != null && !dptLink.isBlank()) {
                eventBus.post(OpenWebPageEvent(dptLink))

                if (wasTracked) {
                    val action = TrackingEvent("Tap.Show.DPT", mapOf(Pair("APP_SECTION1", "Onboarding")))
                    trackingManager.trackAction(action)
                }
            }
        }

        // Uses the same guard as the DPT action and differs only in its event name.
        val openTosWebPageAction: ((View, Boolean) -> Unit) = {_: View, wasTracked: Boolean ->
            val tosLink = resourceHelper.getGlobalAssetValue("Legal.Global.Link", globalAssetDao)
            if (tosLink != null && !tosLink.isBlank()) {
                eventBus.post(OpenWebPageEvent(tosLink))

                if (wasTracked) {
                    val action = TrackingEvent("Tap.Show.TOS", mapOf(Pair("APP_SECTION1", "Onboarding")))
                    trackingManager.trackAction(action)
                }
            }
        }

        // These two link items are attached only to the last step.
        val dptLinkModel = NavigationItemModel(resourceHelper.getString(R.string.onboarding_step_4_dpt_title),
                enabled = true,
                clickAction = openDptWebPageAction)
        val tosLinkModel = NavigationItemModel(resourceHelper.getString(R.string.onboarding_step_4_tos_title),
                enabled = true,
                clickAction = openTosWebPageAction)

        // Only updates the in-memory choice. Nothing is persisted until the continue command runs
        // on the last step.
        val trackingSwitchAction = { newState: Boolean ->
            trackingEnabled = newState

            val trackingEvent = if (newState) "Tap.Tracking.Enable" else "Tap.Tracking.Disable"
            val action = TrackingEvent(trackingEvent, mapOf(Pair("APP_SECTION1", "Onboarding")))
            trackingManager.trackAction(action)
        }

        // The last step turns off showPageIndicator, so countPagesWithIndicator returns 3 for this
        // list. Its switchState and hideTracking both come from the opt-in flag.
        val viewModels = listOf(
                OnboardingStepsModel(0,
                        resourceHelper.getDrawableById(R.drawable.asset_app_intro_001),
                        resourceHelper.getString(R.string.onboarding_step_1_description),
                        resourceHelper.getString(R.string.onboarding_step_1_button_title),
                        true),
                OnboardingStepsModel(1,
                        resourceHelper.getDrawableById(R.drawable.asset_app_intro_002),
                        resourceHelper.getString(R.string.onboarding_step_2_description),
                        resourceHelper.getString(R.string.onboarding_step_2_button_title),
                        true),
                OnboardingStepsModel(2,
                        resourceHelper.getDrawableById(R.drawable.asset_app_intro_003),
                        resourceHelper.getString(R.string.onboarding_step_3_description),
                        resourceHelper.getString(R.string.onboarding_step_3_button_title),
                        true),
                OnboardingStepsModel(3,
                        resourceHelper.getDrawableById(R.drawable.asset_app_intro_004),
                        resourceHelper.getString(R.string.onboarding_step_4_activate_tracking_description),
                        resourceHelper.getString(R.string.onboarding_step_4_button_title),
                        showPageIndicator = false,
                        navigationItemModels = listOf(dptLinkModel, tosLinkModel),
                        switchState = globalAssetTrackingOptIn,
                        hideTracking = globalAssetTrackingOptIn,
                        switchSelected = trackingSwitchAction))
        // Sorting makes each step's list position equal its index. The continue and select
        // logic index the list by that value.
        viewModels.sortedWith(StepOrderComparator)
    }

    /**
     * This must stay below stepModels. Kotlin runs initializers in order, so reading stepModels
     * before its lazy delegate is assigned would throw. first() also forces the lazy build here.
     */
    private val selectedStep: BaseProperty<OnboardingStepsModel> = Value2.create<OnboardingStepsModel>(stepModels.first())

    val selectedStepIndex: Int
        get() = selectedStep.get().index

    /**
     * Creates a command for the continue button. When the continue button is clicked, the next step is selected
     * or the view is dismissed (based on the current selected step). On the last step the tracking checkbox state
     * is saved as well.
     */
    fun createContinueCommand(): Command = FunctionCommand(
            Func0<Observable<*>> {
                // This is the index of the next step and is also sent as APP_SECTION2. On step 3
                // it is 4, which equals size 4, so the else branch saves the choice, dismisses and
                // reports "4".
                val currentIndex = selectedStep.get().index + 1
                if (currentIndex < stepModels.size) {
                    // Focus next screen
                    val step = stepModels[currentIndex]
                    // Relies on index matching the list position.
                    selectedStep.set(step)
                } else {
                    // This is the last page. Persist the opt in of the user before dismissing the onboarding steps.
                    trackingPermissionHandler.setTrackingEnabled(trackingEnabled)

                    // Posted only after the choice is saved, so the opt-in is stored before the
                    // screen goes away.
                    eventBus.post(DismissEvent())
                }

                // Sent on both branches, including the final one that dismisses.
                val action = TrackingEvent("Tap.Continue", mapOf(Pair("APP_SECTION1", "Onboarding"), Pair("APP_SECTION2", currentIndex.toString())))
                trackingManager.trackAction(action)
                // All the work runs synchronously in this body, which yields null rather than an
                // Observable.
                null
            },
            Observable.just(true))

    /**
     * The title of the continue button.
     *
     * @return Observable for the button title of the selected step
     */
    fun observeSelectedStepTitle(): Observable<String?> {
        // Consecutive steps with equal button titles produce a single emission.
        return selectedStep.observe().map(StepTitleFunc).distinctUntilChanged()
    }

    fun countPagesWithIndicator(): Int {
        // Counts the steps flagged to show the indicator rather than all steps.
        return stepModels.count { it.showPageIndicator }
    }

    fun selectStep(position: Int) {
        // position is used directly as a list index and must be in 0..3, otherwise this throws
        // IndexOutOfBoundsException. It matches a step's index only because the list is sorted.
        val step = stepModels[position]
        selectedStep.set(step)

        // Reported on every call, even when position is already the selected step.
        val action = TrackingEvent("Scroll.Horizontal", mapOf(Pair("APP_SECTION1", "Onboarding"), Pair("APP_SECTION2", position.toString())))
        trackingManager.trackAction(action)
    }

    /**
     * Obtains the Observable for `selectedStepIndex`.
     *
     * @return Observable for `selectedStepIndex`
     */
    fun observeSelectedStepIndex(): Observable<Int> {
        // Both continue and selectStep feed this. Consecutive equal indexes are emitted once.
        return selectedStep.observe().map(StepIndexFunc).distinctUntilChanged()
    }

    /**
     * Defines whether the page indicator is shown for the selected step.
     *
     * @return Observable for `showPageIndicator`
     */
    fun observeShowPageIndicator(): Observable<Boolean> {
        // Unlike the title and index observables, repeats are not filtered, so each emission of
        // selectedStep passes through.
        return selectedStep.observe().map(ShowPageIndicatorFunc)
    }

    /**
     * Stateless singleton mappers like this one are reused by every observe call instead of
     * allocating a lambda each time.
     */
    private object StepTitleFunc : Func1<OnboardingStepsModel, String?> {
        override fun call(model: OnboardingStepsModel): String? = model.buttonTitle
    }

    private object StepIndexFunc : Func1<OnboardingStepsModel, Int> {
        override fun call(model: OnboardingStepsModel): Int = model.index
    }

    private object ShowPageIndicatorFunc : Func1<OnboardingStepsModel, Boolean> {
        override fun call(model: OnboardingStepsModel): Boolean = model.showPageIndicator
    }

    /**
     * Orders steps by ascending index.
     */
    private object StepOrderComparator : Comparator<OnboardingStepsModel> {
        /**
         * A null element would throw here through !!. The list built above contains none.
         */
        override fun compare(first: OnboardingStepsModel?, second: OnboardingStepsModel?): Int {
            return first!!.index.compareTo(second!!.index)
        }
    }
}
