/*
 * Drives a password-change settings screen. Three password fields and a "log out all devices"
 * checkbox are held in observable values, checked by bindings, and exposed to the view as setting
 * items and Rx streams. The change command runs changePassword, which calls the REST client and,
 * on success, can chain logoutAllDevices before it moves the shared sendingState to SENT or ERROR.
 * Failures land in two values, error and logoutAllFailure, which the message, error-view and
 * button builders read together; the Boolean in logoutAllFailure is false when the change itself
 * failed and true when only the follow-up logout failed. resetState returns everything to IDLE
 * before a new attempt.
 */
package com.telvivel.homeconnect.app.ui2019.profile.settings

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.LocalityEvent
import com.telvivel.homeconnect.app.event_bus.ShowFeedbackViewEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CheckBoxItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CheckBoxItemViewModelImpl
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingDetailItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextItemViewModel
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.VisibleSettingsFilter
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.utils.UtilsWrapper
import com.telvivel.homeconnect.app.utils.InputValidators
import com.telvivel.homeconnect.app.utils.extensions.FeedbackType
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import com.telvivel.homeconnect.app.utils.extensions.rejectIfPending
import com.telvivel.homeconnect.app.utils.extensions.resolveIfPending
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import ma.bindings.property.BaseProperty
import ma.bindings.validation.PropertyBinding
import ma.bindings.validation.BindingValidators
import org.greenrobot.eventbus.EventBus
import org.jdeferred.AlwaysCallback
import org.jdeferred.DoneCallback
import org.jdeferred.DonePipe
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject
import rx.Observable
import rx.Scheduler
import rx.Subscription
import rx.functions.Action1
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func3
import rx.schedulers.Schedulers
import rx.subjects.PublishSubject
import rx.subjects.Subject

/**
 * backgroundScheduler defaults to the computation scheduler and is used both for observing the
 * account during logout and for filtering the setting items, so tests can pass their own.
 */
class PasswordChangeSettingViewModel(
    application: Application,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val trackingManager: TrackingManager,
    private val account: BaseProperty<Account>,
    private val eventBus: EventBus,
    private val trackingUtils: UtilsWrapper,
    private val backgroundScheduler: Scheduler = Schedulers.computation()
) : BaseViewModel(application) {
    /**
     * Holds the account observation started by logoutAllDevices; it is only assigned on the
     * logout-all path and is unbound in the final callback of changePassword.
     */
    private var subscription: Subscription? = null
    private val oldPassword = Value2.create("")
    private val newPassword = Value2.create("")
    private val repeatedPassword = Value2.create("")
    /**
     * Starts checked, so by default a successful change is followed by logging out all devices;
     * trackingData reports this value too.
     */
    private val logoutAllMobileDevices = Value2.create(true)
    private val oldPasswordValidation = PropertyBinding.create<String?>(
        oldPassword,
        BindingValidators.required()
    )
    /**
     * Its validity feeds canSubmit, the hint text and the new-password item's valid stream.
     */
    private val newPasswordValidation = InputValidators.passwordValidation(newPassword)
    /**
     * Valid only when the repeat is non-empty and equals the new password; equalTo watches
     * newPassword's stream, so editing the new password re-checks the repeat.
     */
    private val repeatedPasswordValidation = PropertyBinding.create<String?>(
        repeatedPassword,
        BindingValidators.required(),
        BindingValidators.equalTo<String?>(newPassword.observe())
    )
    /**
     * Combined validity of the three bindings; it is the canExecute source of the change command
     * and, through createChangeButton, of the retry command.
     */
    private val canSubmit: Observable<Boolean> = PropertyBinding.combine(
        oldPasswordValidation,
        newPasswordValidation,
        repeatedPasswordValidation
    )
    /**
     * Serves as the old-password field's valid stream: showError sets it to false on a
     * WRONG_PASSWORD error so the field reads invalid, and changePassword sets it back to true at
     * the start of each attempt.
     */
    private val submitEnabled = Value2.create(true)
    /**
     * Null while nothing failed; the first element is false when the password change was rejected
     * and true when only logout-all failed, the second is the failure title used in the message.
     */
    private val logoutAllFailure = Value2.create<Pair<Boolean, String?>?>(null)
    private val error = Value2.create<Error?>(null)
    /**
     * Text shown while sending; logoutAllDevices swaps it for the logging-out label and resetState
     * restores this one.
     */
    private val progressLabel = Value2.create(
        resourceHelper.getString(R.string.password_change_settings_fragment_changing_password_progress_label)
    )
    /**
     * Fed by the go-to-mobile-devices command and exposed as goToMobileDevicesStream, so the
     * screen can react when that solution is picked.
     */
    private val goToMobileDevicesSubject: Subject<Unit, Unit> = PublishSubject.create<Unit>()
    // TextInputItem(widgets, description = the error title, icon, title, visible, enabled, value,
    // style, valid, order)
    private val oldPasswordItem: SettingEditTextItemViewModel = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        repeatPasswordHintStream,
        Observable.just(null),
        Observable.just<String?>(
            resourceHelper.getString(R.string.password_change_modal_view_old_password_title)
        ),
        Observable.just<Boolean?>(true),
        Observable.just<Boolean?>(true),
        oldPassword,
        NewEditTextStyle.PASSWORD,
        submitEnabled.observe(),
        R.id.setting_change_password_old
    )
    // TextInputItem(widgets, description = the error title, icon, title, visible, enabled, value,
    // style, valid, order)
    private val newPasswordItem: SettingEditTextItemViewModel = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        Observable.just<String?>(null),
        Observable.just(null),
        Observable.just<String?>(
            resourceHelper.getString(R.string.password_change_modal_view_new_password_title)
        ),
        Observable.just<Boolean?>(true),
        Observable.just<Boolean?>(true),
        newPassword,
        NewEditTextStyle.PASSWORD,
        this.newPasswordValidityStream,
        R.id.setting_change_password_new
    )
    // TextInputItem(widgets, description = the error title, icon, title, visible, enabled, value,
    // style, valid, order)
    private val repeatPasswordItem: SettingEditTextItemViewModel = TextInputItem(
        ListUtils.listOf<ValueControlViewModel>(),
        Observable.just<String?>(null),
        Observable.just(null),
        Observable.just<String?>(
            resourceHelper.getString(R.string.password_change_modal_view_new_password_confirmation_title)
        ),
        Observable.just<Boolean?>(true),
        Observable.just<Boolean?>(true),
        repeatedPassword,
        NewEditTextStyle.PASSWORD,
        this.repeatPasswordValidityStream,
        R.id.setting_change_password_new_repeat
    )
    /**
     * Binds the checkbox to logoutAllMobileDevices, so ticking it decides whether logoutAllDevices
     * does real work after the next successful change.
     */
    private val logoutAllItem: CheckBoxItemViewModel = CheckBoxItemViewModelImpl(
        sectionItemViewModels = ListUtils.listOf<ValueControlViewModel>(),
        titleObservable = Observable.just<String>(
            resourceHelper.getString(R.string.password_change_settings_fragment_logging_out_checkbox_label).orEmpty()
        ),
        isVisibleObservable = Observable.just<Boolean>(true),
        enabledObservable = Observable.just<Boolean>(true),
        checkBoxState = logoutAllMobileDevices,
        viewIdentifier = R.id.setting_change_password_logout_all
    )
    /**
     * Single source for the isIdle, isNotSending, isSending and logoutAllOnSent streams; it goes
     * from IDLE to SENDING, then to SENT or ERROR, and back to IDLE only through resetState.
     */
    private val sendingState = Value2.create<PasswordSendingState?>(PasswordSendingState.IDLE)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each getter call builds a new mapped stream; distinctUntilChanged means a move from SENDING
     * to ERROR, both not idle, does not emit false a second time.
     */
    val isIdleStream: Observable<Boolean>
        get() = sendingState.observe().map { state: PasswordSendingState? ->
            state == PasswordSendingState.IDLE
        }
            .distinctUntilChanged()

    /**
     * True in IDLE, SENT and ERROR; false only while a request chain is running.
     */
    val isNotSendingStream: Observable<Boolean>
        get() = sendingState.observe().map { state: PasswordSendingState? ->
            state != PasswordSendingState.SENDING
        }
            .distinctUntilChanged()


    val isSendingStream: Observable<Boolean>
        get() = sendingState.observe().map { state: PasswordSendingState? ->
            state == PasswordSendingState.SENDING
        }
            .distinctUntilChanged()

    /**
     * Emits on each SENT state, carrying the checkbox value read at that moment, so the screen
     * learns whether logout-all was part of the change.
     */
    val logoutAllOnSentStream: Observable<Boolean>
        get() = sendingState.observe().filter { state: PasswordSendingState? ->
            state == PasswordSendingState.SENT
        }
            .map { _: PasswordSendingState? -> logoutAllMobileDevices.get() }


    val progressLabelStream: Observable<String?>
        get() = progressLabel.observe()

    /**
     * Clears both failure values and the progress label before returning to IDLE, so
     * getErrorViewModelStream and errorMessageStream emit null.
     */
    fun resetState() {
        error.set(null)
        logoutAllFailure.set(null)
        progressLabel.set(
            resourceHelper.getString(R.string.password_change_settings_fragment_changing_password_progress_label)
        )
        // Setting IDLE last means listeners of the state streams already see cleared error values.
        sendingState.set(PasswordSendingState.IDLE)
    }

    @androidx.annotation.VisibleForTesting
    fun changePassword() {
        // Re-enables the old-password field that an earlier WRONG_PASSWORD error marked invalid.
        submitEnabled.set(true)

        sendingState.set(PasswordSendingState.SENDING)
        // The chain has three steps: an always callback that records a change failure and tracks
        // the call, a pipe that on success runs logoutAllDevices, and a final always callback that
        // reads the outcome of the whole chain. If the change is rejected the pipe is skipped and
        // the final callback sees that same rejection.
        restClient.changePassword(oldPassword.get(), newPassword.get())
            .always(
                object : AlwaysCallback<Any?, Error?> {
                    override fun onAlways(
                        state: Promise.State,
                        result: Any?,
                        rejection: Error?
                    ) {
                        // Marks the failure as a change failure (false), which keeps the retry
                        // button and leaves out the mobile-devices solution.
                        if (state === Promise.State.REJECTED) {
                            logoutAllFailure.set(
                                false to resourceHelper.getString(R.string.password_change_settings_fragment_changing_password_fail_title)
                            )
                        }

                        // Tracks the change call itself; rejection is null on success, so one call
                        // covers both outcomes.
                        trackingManager.trackAction(
                            trackingUtils.getActionSuccessTrackingData(
                                "Check.ChangePassword.ChangePassword",
                                rejection,
                                trackingData
                            )
                        )
                    }
                }
            )
            .then(
                object : DonePipe<Any?, Any?, Error?, Float?> {
                    // The returned promise replaces the change result, so the final callback waits
                    // for the logout step and treats its rejection as the chain's failure.
                    override fun pipeDone(result: Any?): Promise<Any?, Error?, Float?> {
                        getLoggerFor(this@PasswordChangeSettingViewModel).info("changePassword done")
                        return this@PasswordChangeSettingViewModel.logoutAllDevices()
                    }
                }
            )
            .always(
                object : AlwaysCallback<Any?, Error?> {
                    override fun onAlways(
                        state: Promise.State,
                        result: Any?,
                        rejection: Error?
                    ) {
                        // RESOLVED only when the change and, if requested, the logout-all step
                        // both succeeded; any rejection goes to showError with the error of
                        // whichever step failed.
                        if (state === Promise.State.RESOLVED) {
                            showPasswordChanged()
                        } else {
                            showError(rejection)
                        }

                        // Ends the account observation set up by logoutAllDevices once the chain
                        // settles, whatever the outcome.
                        bindings.unbind(subscription)
                    }
                }
            )
    }

    /**
     * Resolves once the observed account is no longer a registered login, or rejects if the
     * logout-all REST call fails. With the checkbox unchecked it returns an already resolved
     * promise, so the chain goes straight to success.
     */
    private fun logoutAllDevices(): Promise<Any?, Error?, Float?> {
        val promise: Promise<Any?, Error?, Float?>
        if (logoutAllMobileDevices.get()) {
            // The progress text switches to the logging-out label for this second phase;
            // progressLabelStream forwards it.
            progressLabel.set(resourceHelper.getString(R.string.password_change_settings_fragment_logging_out_progress_label))
            val logoutDeferred = DeferredObject<Any?, Error?, Float?>()
            // Fallback when the account is not logged out within the timeout
            val logoutTimeout = Runnable {
                getLoggerFor(this).warn("Did not logged out by logoutAllSmartDevices call, try logging out Manually")
                eventBus.post(LocalityEvent(false))
            }
            // If the account still looks logged in after 10 seconds, the fallback logs a warning
            // and posts LocalityEvent(false); the account observation and the failure callback
            // both remove it first.
            mainHandler.postDelayed(logoutTimeout, 10000L)
            // Success is taken from the account state on the background scheduler rather than from
            // the REST result, so the deferred resolves when the stored account stops being a
            // registered login.
            subscription = bindings.trackOn(
                account.observe(),
                Action1<Account?> { currentAccount ->
                    if (!currentAccount.isRegisteredLogin()) {
                        mainHandler.removeCallbacks(logoutTimeout)
                        getLoggerFor(this).info("Current User Logged out successfully")
                        logoutDeferred.resolveIfPending(true)
                    }
                },
                backgroundScheduler,
                backgroundScheduler
            )
            // The done callback only logs; resolution comes from the account observation above.
            restClient.logoutAllSmartDevices()
                .then(
                    object : DoneCallback<Any?> {
                        override fun onDone(result: Any?) {
                            getLoggerFor(this@PasswordChangeSettingViewModel).info("logoutAllSmartDevices done")
                        }
                    }
                )
                .fail(
                    object : FailCallback<Error?> {
                        override fun onFail(failure: Error?) {
                            // Removing the timeout first keeps the fallback event from firing
                            // after a reported failure.
                            mainHandler.removeCallbacks(logoutTimeout)
                            getLoggerFor(this@PasswordChangeSettingViewModel).error(
                                "logoutAllSmartDevices fail : $failure"
                            )
                            // true marks a logout-all failure, which happens only after the change
                            // succeeded; the error view then offers the mobile-devices solution
                            // instead of retry.
                            logoutAllFailure.set(
                                true to resourceHelper.getString(R.string.password_change_settings_fragment_logout_all_fail_title)
                            )
                            logoutDeferred.rejectIfPending(failure)
                        }
                    }
                )
            // Tracks the logout-all outcome on both paths; rejection is null on success.
            promise = logoutDeferred.always(
                object : AlwaysCallback<Any?, Error?> {
                    override fun onAlways(
                        state: Promise.State,
                        result: Any?,
                        rejection: Error?
                    ) {
                        trackingManager.trackAction(
                            trackingUtils.getActionSuccessTrackingData(
                                "Check.ChangePassword.LogoutAll",
                                rejection,
                                trackingData
                            )
                        )
                    }
                }
            )
        } else {
            // Already resolved, so the pipe in changePassword continues at once to the success
            // callback.
            val resolvedDeferred = DeferredObject<Any?, Error?, Float?>()
            promise = resolvedDeferred
            resolvedDeferred.resolve(true)
        }

        return promise
    }

    private fun showError(changeError: Error?) {
        error.set(changeError)
        // A wrong old password marks the old-password field invalid until changePassword runs
        // again.
        if (ErrorUtils.matchesAnyErrorCode(changeError, HCADomainErrorCode.WRONG_PASSWORD.value)) {
            submitEnabled.set(false)
        }

        // error is set before ERROR, so streams that react to the state already find the error.
        sendingState.set(PasswordSendingState.ERROR)
    }

    private fun showPasswordChanged() {
        // SENT makes logoutAllOnSentStream emit; the feedback event carries the success text over
        // the event bus.
        sendingState.set(PasswordSendingState.SENT)
        eventBus.post(
            ShowFeedbackViewEvent(
                resourceHelper.getString(R.string.password_change_settings_fragment_password_changed),
                FeedbackType.SUCCESS_ADDED
            )
        )
    }

    /**
     * No retry after a logout-all failure, as logoutAllFailure is only true once the change
     * succeeded. Otherwise the command resets the state and, unless the old password was wrong,
     * resends with the current field values; it is enabled by the same canSubmit as the change
     * button.
     */
    private fun createRetryButton(
        cause: Error?,
        logoutAllFail: Boolean?
    ): Command? {
        return if (logoutAllFail == true)
            null
        else
            FunctionCommand(
                Func0<Observable<*>> {
                    trackingManager.trackActionWithData("Tap.Button.Retry", trackingData)
                    resetState()
                    // With WRONG_PASSWORD the command only resets, so the user corrects the old
                    // password and presses change again.
                    if (!ErrorUtils.matchesAnyErrorCode(cause, HCADomainErrorCode.WRONG_PASSWORD.value)) {
                        changePassword()
                    }

                    Observable.empty<Any>()
                },
                createChangeButton().canExecute()
            )
    }

    /**
     * Matches the retry command: no label after a logout-all failure, a re-enter-password label
     * for WRONG_PASSWORD, otherwise the generic retry label.
     */
    private fun getRetryLabel(cause: Error?, logoutAllFail: Boolean?): String? {
        return if (logoutAllFail == true)
            null
        else
            if (ErrorUtils.matchesAnyErrorCode(cause, HCADomainErrorCode.WRONG_PASSWORD.value))
                resourceHelper.getString(R.string.error_solutions_reenter_pass_action_title)
            else
                resourceHelper.getString(R.string.setup_retry_button)
    }

    /**
     * Server-side codes (unexpected core error, backend unavailable) get a generic communication
     * text; any other error shows its own message, which may be null.
     */
    private fun getErrorMessage(cause: Error?): String? {
        return if (ErrorUtils.matchesAnyErrorCode(
                cause,
                HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.value,
                HCADomainErrorCode.BACKEND_NOT_AVAILABLE.value
            )
        )
            resourceHelper.getString(R.string.error_explanation_server_communication)
        else
            cause?.message
    }

    /**
     * Builds the banner text from both failure values: with no failure pair the error's title is
     * shown, and with a stored failure title that title is followed by the formatted error code.
     * With no error it emits null; for example a pair (true, "Logout failed") with error code 42
     * gives "Logout failed" plus the code format filled with 42.
     */
    val errorMessageStream: Observable<String?>
        get() = Observable.combineLatest(
            logoutAllFailure.observe(),
            error.observe(),
            Func2<Pair<Boolean, String?>?, Error?, String?> { failure, currentError ->
                var message: String? = null
                if (failure == null && currentError != null) {
                    message = currentError.title
                } else if (failure?.second != null && currentError != null) {
                    val errorCodeText = resourceHelper.format(
                        resourceHelper.getString(R.string.setup_error_code_format),
                        currentError.errorCode
                    )
                    message =
                        resourceHelper.format("%s%s", failure.second, errorCodeText)
                }

                message
            }
        )
            .distinctUntilChanged()

    /**
     * Each access builds a fresh non-empty check, so an empty new-password field reads valid until
     * the user types and the password rules decide after that.
     */
    private val newPasswordValidityStream: Observable<Boolean>
        get() {
            val notEmptyValidation = PropertyBinding.create<String?>(newPassword, BindingValidators.minLength(1))
            return Observable.combineLatest(
                newPasswordValidation.observe(),
                notEmptyValidation.observe(),
                NewPasswordGateCombiner
            )
        }

    private val repeatPasswordValidityStream: Observable<Boolean>
        get() {
            // Same gate for the repeat field: an empty repeat reads valid, a typed one must match
            // the new password.
            val notEmptyValidation = PropertyBinding.create<String?>(repeatedPassword, BindingValidators.minLength(1))
            return Observable.combineLatest(
                repeatedPasswordValidation.observe(),
                notEmptyValidation.observe(),
                RepeatPasswordGateCombiner
            )
        }

    /**
     * Hint for the old-password item: an invalid old or new password gives the invalid-password
     * text, and when both are valid a mismatching repeat gives the not-matching text.
     */
    private val repeatPasswordHintStream: Observable<String?>
        get() = Observable.combineLatest(
            oldPasswordValidation.observe(),
            newPasswordValidation.observe(),
            repeatedPasswordValidation.observe(),
            Func3<Boolean, Boolean, Boolean, String?> { oldValid, newValid, repeatValid ->
                val messageRes = if (oldValid && newValid)
                    (if (!repeatValid) R.string.register_password_not_matching_description_label else -1)
                else
                    R.string.register_password_invalid_description_label
                resourceHelper.getString(messageRes)
            }
        )

    /**
     * Maps each error value to a solution view model built from the current logoutAllFailure, so
     * logoutAllFailure has to be set before error; both failure paths set it first. A null error
     * maps to null.
     */
    fun getErrorViewModelStream(): Observable<ErrorSolutionViewModel?> {
        return error.observe()
            .map<ErrorSolutionViewModel?>(
                object : Func1<Error?, ErrorSolutionViewModel?> {
                    override fun call(currentError: Error?): ErrorSolutionViewModel? {
                        var viewModel: ErrorSolutionViewModel? = null
                        if (currentError != null) {
                            viewModel = ErrorSolutionViewModel(
                                resourceHelper,
                                this@PasswordChangeSettingViewModel.getErrorMessage(currentError),
                                this@PasswordChangeSettingViewModel.getRetryLabel(
                                    currentError,
                                    logoutAllFailure.get()?.first
                                ),
                                createRetryButton(currentError, logoutAllFailure.get()?.first),
                                getLogoutAllHints(logoutAllFailure.get()?.first),
                                getMobileDevicesLabel(logoutAllFailure.get()?.first),
                                createGoToMobileDevicesButton(logoutAllFailure.get()?.first),
                                null,
                                null,
                                true
                            )
                        }

                        return viewModel
                    }
                }
            )
    }

    /**
     * Each call makes a new command that tracks the tap and starts changePassword, enabled by
     * canSubmit.
     */
    fun createChangeButton(): Command {
        return FunctionCommand(
            Func0<Observable<*>> {
                trackingManager.trackActionWithData("Tap.Button.ChangePassword", trackingData)
                changePassword()
                Observable.empty<Any>()
            },
            canSubmit
        )
    }

    val goToMobileDevicesStream: Observable<Unit>
        get() = goToMobileDevicesSubject

    /**
     * Exists only after a logout-all failure; the command tracks the tap and emits on
     * goToMobileDevicesSubject.
     */
    private fun createGoToMobileDevicesButton(logoutAllFail: Boolean?): Command? {
        return if (logoutAllFail == true)
            FunctionCommand(
                Func0<Observable<*>?> {
                    trackingManager.trackActionWithData(
                        "Tap.ChangePassword.LogoutAll.GoToMobileDevicesSection",
                        trackingData
                    )
                    goToMobileDevicesSubject.onNext(Unit)
                    null
                }
            )
        else
            null
    }

    /**
     * Paired with the button above: the label exists only when that button does.
     */
    private fun getMobileDevicesLabel(logoutAllFail: Boolean?): String? {
        return if (logoutAllFail == true)
            resourceHelper.getString(R.string.profile_section_mobile_device_title)
        else
            null
    }

    /**
     * Returns the four items in fixed order, passed through VisibleSettingsFilter on the
     * background scheduler; every item here has a constant true visible stream.
     */
    fun getSettingItemListView(): SettingsItemsViewModel {
        return object : SettingsItemsViewModel {
            override fun getBackgroundColor(): Int = resourceHelper.getColorInt(R.attr.backgroundColor)
            override fun getSettingItems(): Observable<List<SettingItemViewModel>> = VisibleSettingsFilter.filterVisibleOn(
                    Observable.just(
                        listOf<SettingItemViewModel>(
                            oldPasswordItem,
                            newPasswordItem,
                            repeatPasswordItem,
                            logoutAllItem
                        )
                    ),
                    backgroundScheduler
                )

            /**
             * Does nothing, as this object holds no subscriptions of its own.
             */
            override fun shutdown() {}
        }
    }

    /**
     * Only a logout-all failure adds a hint; otherwise the list is empty, not null.
     */
    private fun getLogoutAllHints(logoutAllFail: Boolean?): List<ContextMenuItemViewModel> {
        return if (logoutAllFail == true)
            listOf<ContextMenuItemViewModel>(
                DefaultContextMenuItemViewModel(
                    resourceHelper.getString(
                        R.string.password_change_settings_fragment_logout_all_fail_solution_hint
                    ), resourceHelper
                )
            )
        else
            emptyList<ContextMenuItemViewModel>()
    }

    /**
     * Rebuilt on each read so it carries the checkbox value at tracking time, for example
     * LOGOUT_ALL=true when the box is ticked.
     */
    private val trackingData: Map<String, Any>
        get() = mutableMapOf<String, Any>(Pair("LOGOUT_ALL", logoutAllMobileDevices.get()))

    /**
     * True from showError until resetState clears the error.
     */
    fun hasError(): Boolean {
        return error.get() != null
    }

    // An empty field counts as valid, otherwise the field's own validation decides
    private object NewPasswordGateCombiner : Func2<Boolean, Boolean, Boolean> {
        /**
         * For example an empty field gives notEmpty false and so true, while a typed password that
         * fails the rules gives false.
         */
        override fun call(valid: Boolean, notEmpty: Boolean): Boolean =
            if (!notEmpty) true else valid
    }

    // An empty field counts as valid, otherwise the field's own validation decides
    private object RepeatPasswordGateCombiner : Func2<Boolean, Boolean, Boolean> {
        /**
         * Same rule for the repeat field: an empty repeat reads true, a typed mismatch reads
         * false.
         */
        override fun call(valid: Boolean, notEmpty: Boolean): Boolean =
            if (!notEmpty) true else valid
    }

    /**
     * Only this class sets these states, all through sendingState.
     */
    private enum class PasswordSendingState {
        IDLE,
        SENDING,
        SENT,
        ERROR
    }
}
