/*
 * Runs an onboarding flow in which a ViewPager of steps, a page indicator and a next button all
 * stay in step with one view model. The view model is created lazily, either from an injected
 * factory or from one built out of the constructor dependencies. onStart installs the pager
 * adapter and forwards user swipes to the view model. onResume then subscribes the button text,
 * the continue command, the indicator and the current page to the view model's streams. The
 * selected step index is the shared state: swipes write it, and its stream drives both the pager
 * position and the indicator.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.steps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.viewModels
import androidx.viewpager.widget.ViewPager
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.GlobalAssetDao
import com.telvivel.homeconnect.app.services.localization.Localization
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.tracking.TrackingPermissionHandler
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.PageControlIndicator
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class OnboardingStepsFragment(
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val globalAssetDao: GlobalAssetDao,
    private val trackingPermissionHandler: TrackingPermissionHandler,
    private val localization: Localization,
    val trackingManager: TrackingManager,
    // When null, a default factory is built from the dependencies above
    viewModelProviderFactory: OnboardingStepsViewModelFactory? = null
) : BaseFragment(), BackPressHandler {

    /**
     * The lambda runs only on the first access to viewModel, so requireActivity() needs the
     * fragment to be attached by then.
     */
    private val viewModel by viewModels<OnboardingStepsVM> {
        viewModelProviderFactory
            ?: OnboardingStepsViewModelFactory(
                requireActivity().application,
                resourceHelper,
                eventBus,
                globalAssetDao,
                trackingPermissionHandler,
                localization,
                trackingManager
            )
    }

    /**
     * The button label follows the selected step's title, and tapping the button runs the view
     * model's continue command.
     */
    private fun bindNextButton() {
        subscriptions.trackOn(viewModel.observeSelectedStepTitle(),
            Action1 { title ->
                requireView().findViewById<AppCompatButton>(R.id.fragmentOnboardingStepsNextButton).text = title
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread())
        subscriptions.bindCommand(viewModel.createContinueCommand(),
            requireView().findViewById<AppCompatButton>(R.id.fragmentOnboardingStepsNextButton))
    }

    private fun bindPageIndicator() {
        requireView().findViewById<PageControlIndicator>(R.id.fragmentOnboardingStepsPageControlIndicator)
            .apply {
                setActiveColor(R.attr.onPrimaryColor)
                setInactiveColor(R.attr.neutralColor)
                setFillPages(false)
                setPageCount(viewModel.countPagesWithIndicator())
            }

        // Action1 wraps the activePage setter, so each emitted index is written straight into the
        // indicator.
        subscriptions.trackOn(viewModel.observeSelectedStepIndex(),
            Action1<Int>(
                requireView().findViewById<PageControlIndicator>(R.id.fragmentOnboardingStepsPageControlIndicator).activePage::set
            ),
            Schedulers.computation(),
            AndroidSchedulers.mainThread())
        // INVISIBLE rather than GONE keeps the indicator's layout space, so the views around it do
        // not shift when it hides.
        subscriptions.trackOn(viewModel.observeShowPageIndicator(),
            Action1<Boolean> { showPageIndicator ->
                requireView().findViewById<PageControlIndicator>(R.id.fragmentOnboardingStepsPageControlIndicator).visibility =
                    if (showPageIndicator) View.VISIBLE else View.INVISIBLE
            },
            Schedulers.computation(),
            AndroidSchedulers.mainThread())
    }

    private fun bindViewPager() {
        requireView().findViewById<ViewPager>(R.id.fragmentOnboardingStepsViewPager).run {
            adapter = OnboardingStepsAdapter(viewModel.stepModels)
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // This guard stops a loop, because bindCurrentPage sets currentItem from the
                    // index stream and that fires this callback again. For example, a swipe to
                    // page 2 calls selectStep(2), the stream emits 2 and currentItem becomes 2,
                    // and the repeated callback then sees 2 equal to selectedStepIndex and stops.
                    if (position != viewModel.selectedStepIndex) {
                        viewModel.selectStep(position)
                    }
                }
            })
            // Restores the stored step when the view is built, before onResume has set up the
            // index subscriptions.
            currentItem = viewModel.selectedStepIndex
        }
    }

    private fun bindCurrentPage() {
        // The main-thread scheduler is passed because currentItem touches a view, which must
        // happen on the UI thread.
        subscriptions.trackOn(viewModel.observeSelectedStepIndex(),
            Action1 { requireView().findViewById<ViewPager>(R.id.fragmentOnboardingStepsViewPager).currentItem = it },
            Schedulers.computation(),
            AndroidSchedulers.mainThread())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_onboarding_steps, container, false)

    override
    fun onResume() {
        super.onResume()
        bindCurrentPage()
        bindPageIndicator()
        bindNextButton()
    }

    override fun onStart() {
        super.onStart()
        bindViewPager()
    }

    /**
     * The onboarding screen is shown without the toolbar.
     */
    override fun showsToolbar(): Boolean = false

    override fun onBackPressed() {
        // do nothing
    }
}
