/*
 * Shows the change-password screen and wires its view model to the views and to navigation. The
 * view model is built lazily. initBindings is called from onResume, so it runs again on every
 * resume. Each resume it binds the settings list, the change button and several view-model
 * streams. Those streams switch between the idle settings group, the sending progress group and an
 * error panel. When a change completes, the streams either pop the back stack or move to another
 * profile settings screen. Back press clears an error state before it leaves the screen.
 */
package com.telvivel.homeconnect.app.ui2019.profile.settings

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.TrackedScreen
import com.telvivel.homeconnect.app.ui2019.navigation.findNavControllerSafely
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.LoginRegistrationAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.ErrorSolutionView
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action1
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Every dependency is passed into the constructor. The optional factory lets a caller supply its
 * own view model factory. Without it, a PasswordChangeSettingViewModelFactory is built from the
 * same dependencies plus the activity's application.
 */
@SuppressLint("ValidFragment")
class PasswordChangeSettingFragment(
    private val resourceHelper: ResourceHelper,
    featureToggleProvider: FeatureToggleProvider,
    override val trackingManager: TrackingManager,
    private val restClient: RestClient,
    private val account: BaseProperty<Account>,
    private val eventBus: EventBus,
    viewModelProviderFactory: PasswordChangeSettingViewModelFactory? = null
) : BaseFragment(), TrackedScreen, BackPressHandler{

    /**
     * viewModels resolves lazily, so the fallback factory, and its requireActivity() call, runs
     * only on first access. That first access must happen while the fragment is attached.
     */
    private val viewModel: PasswordChangeSettingViewModel by viewModels {
        viewModelProviderFactory ?: PasswordChangeSettingViewModelFactory(
            requireActivity().application,
            resourceHelper,
            restClient,
            trackingManager,
            account,
            eventBus
        )
    }

    /**
     * A fixed name that is reported for this screen through TrackedScreen.
     */
    override val screenName: String
        get() = "Profile.PersonalData.ChangePassword"

    /**
     * While an error is showing, back only resets the view model state and stays on the screen. A
     * second press then pops the back stack. If no nav controller is found, back does nothing.
     */
    override fun onBackPressed() {
        if (viewModel.hasError()){
            viewModel.resetState()
            return
        }
        findNavControllerSafely()?.popBackStack()
    }

    /**
     * Inverts isNotSendingStream, so the base fragment sees true while a change request is being
     * sent.
     */
    protected override val busyState: Observable<Boolean>
        get() = viewModel.isNotSendingStream.not()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.profile_settings_details_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_profile_setting_change_password, container, false)

    override fun onResume() {
        super.onResume()
        // If view is null here, the settings list stays unbound. initBindings would still call
        // requireView() and throw.
        view?.findViewById<SettingsItemsView>(R.id.profileSettingChangePasswordItemsView)
            ?.apply { setSettingsItemsViewViewModel(viewModel.getSettingItemListView()) }

        initBindings()
    }

    private fun initBindings() {
        subscriptions.bindCommand(
            viewModel.createChangeButton(),
            requireView().findViewById<AppCompatButton>(R.id.profileSettingChangePasswordButton)
        )
        // Each subscription is passed Schedulers.computation() and AndroidSchedulers.mainThread(). The view is looked up
        // again on every emission with requireView(), which throws if the view has already been
        // destroyed.
        subscriptions.trackOn(viewModel.isIdleStream, Action1<Boolean> { visible ->
            requireView().findViewById<Group>(R.id.profileSettingChangePasswordSettingsGroup).visibility =
                if (visible) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.isSendingStream, Action1<Boolean> { visible ->
            requireView().findViewById<Group>(R.id.profileSettingChangePasswordProgressGroup).visibility =
                if (visible) View.VISIBLE else View.GONE
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.progressLabelStream, Action1<String?> {
            requireView().findViewById<TextView>(R.id.profileSettingChangePasswordProgressText).text = it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.errorMessageStream, Action1<String?> {
            requireView().findViewById<TextView>(R.id.profileSettingChangePasswordErrorSolutionTitle).text = it
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // A non-null model fills the error solution view and shows its scroll container. Null only
        // hides the container, so the last model stays set on the hidden view.
        subscriptions.trackOn(viewModel.getErrorViewModelStream(), Action1<ItemDetailsViewModel?> {
            if (it != null) {
                requireView().findViewById<ErrorSolutionView>(R.id.profileSettingChangePasswordErrorSolutionView).setViewModel(it)
                requireView().findViewById<ScrollView>(R.id.profileSettingChangePasswordErrorSolutionScrollView).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ScrollView>(R.id.profileSettingChangePasswordErrorSolutionScrollView).visibility = View.GONE
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // If every mobile device is to be logged out, the stack pops back to the profile settings
        // screen. If that screen is not on the back stack, it falls back to home instead. Only
        // when the home pop succeeds is a sticky login dialog event posted, so a subscriber that
        // registers later still receives it. Any error that dialog reports is posted as an
        // ordinary error alert. If devices are not logged out, a single pop returns to the
        // previous screen.
        subscriptions.trackOn(viewModel.logoutAllOnSentStream, Action1<Boolean> { logoutAllMobileDevices ->
            if (logoutAllMobileDevices) {
                // popBackStack returns false when the destination is not on the stack, and a
                // missing controller gives null. Both cases count as "not found" and lead to the
                // home fallback.
                if (findNavControllerSafely()?.popBackStack(R.id.profileSettingsFragment, false) != true) {
                    if (findNavControllerSafely()?.popBackStack(R.id.homeFragment, false) == true) {
                        eventBus.postSticky(ShowAlertDialogEvent(LoginRegistrationAlertDialogData { error ->
                            error?.let {
                                eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(it)))
                            }
                        }))
                    }
                }
            } else {
                findNavControllerSafely()?.popBackStack()
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
        subscriptions.trackOn(viewModel.goToMobileDevicesStream, Action1<Unit> {
            findNavControllerSafely()?.let {
                // The destination receives the enum's ordinal, so it depends on the declaration
                // order of ProfileSettingsType.
                it.navigateSafe(ProfileSettingsDirections.toProfileSettings(ProfileSettingsType.MOBILE_DEVICES.ordinal))
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    /**
     * Only delegates to the base class. The subscriptions are owned and handled by BaseFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
