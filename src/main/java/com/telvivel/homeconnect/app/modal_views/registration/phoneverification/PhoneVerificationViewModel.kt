/*
 * Runs the SMS phone-verification step of registration. It builds a list of setting items: a
 * status message, the code input, a verify button, an error row and a request-code button. These
 * items read shared Value2 properties, so a change to any one of them updates the screen.
 * requestPin asks the REST client for a PIN and starts a main-looper countdown for the lock time.
 * confirmPin checks the entered code and, on success, writes it back into the
 * RegistrationFlowViewModel. initialize must run before onAppear or any button, because it fills
 * the lateinit phone strings and the flow view model that every request uses.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification

import android.content.Context
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.format.DateUtils
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking
import com.telvivel.homeconnect.app.modal_views.settings.actions.SettingsModalViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingErrorSolutionViewModelImpl
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.PhoneUserNameResolver
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.TrackingHelper
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.validation.BindingValidators
import ma.bindings.validation.PropertyBinding
import ma.bindings.property.Value2
import ma.bindings.property.WritableValue
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Promise
import rx.Observable
import rx.functions.Func1
import rx.functions.Func4

/**
 * Also serves as its own ModalViewTracking source through getScreenName, getExtras and
 * getTrackingData, using the same Registration / SMS.China sections as trackingContext.
 */
class PhoneVerificationViewModel(
    context: Context?,
    resourceHelper: ResourceHelper?,
    val dao: DatabaseManager,
    val restClient: RestClient,
    val eventBus: EventBus,
    val featureToggleProvider: FeatureToggleProvider,
    val hubManager: HubManager,
    val trackingManager: TrackingManager
) : SettingsModalViewModel(context, resourceHelper), ModalViewTracking {

    /**
     * At most one timer is held at a time. startCountdown replaces it, and resetState and the next
     * and back commands cancel it.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * The timer is built, and its callbacks run, on the main looper; promise callbacks reach it
     * through this handler.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Passed with every request-PIN and confirm-PIN tracking action; getExtras returns a copy of
     * it only for the RGC hub region.
     */
    private val trackingContext = mapOf(
        "APP_SECTION1" to "Registration",
        "APP_SECTION2" to "SMS.China"
    )
    /**
     * Seconds left in the current lock; 0 means no countdown, and it picks between the plain and
     * countdown message texts.
     */
    private val secondsRemaining = Value2.create(0L)
    private val verificationCode = Value2.create("")
    /**
     * The number as entered, shown in messages; phoneSanitized is the form resolved with the
     * country, and it is what the REST calls receive.
     */
    private lateinit var phoneDisplay: String
    private lateinit var phoneSanitized: String
    /**
     * Set true only when fetchPinLockTime succeeds; it chooses the "code sent" texts over the
     * "already sent" ones.
     */
    private val codeRequested = Value2.create(false)
    private val requestCodeEnabled = Value2.create(true)
    /**
     * Once true, it hides the input and both buttons through observeNotVerified and enables the
     * next command.
     */
    private val pinVerified = Value2.create(false)
    private val errorMessageVisible = Value2.create(false)
    /**
     * A non-empty value replaces the computed status text and turns it to the error colour; every
     * request and confirm outcome shown here clears it.
     */
    private val infoMessage = Value2.create<String>()
    private val errorMessage = Value2.create<String>()
    /**
     * Wraps verificationCode with a required validator; the edit text uses it, and the verify
     * button's enabled state combines it with the in-flight flag.
     */
    private val verificationCodeObservable = PropertyBinding.create(verificationCode, BindingValidators.required())

    private lateinit var registrationModalViewVM: RegistrationFlowViewModel

    /**
     * The list order is the on-screen order: the message sits above the input, and the request
     * button comes last.
     */
    override fun createSettingItems(): Observable<List<SettingItemViewModel>> {
        return Observable.just(ListUtils.listOf(
                createMessageItem(),
                createVerificationCodeItem(),
                createVerifyCodeItem(),
                createErrorMessageItem(),
                createRequestCodeItem()
        ))
    }

    /**
     * Binds the code both through the validated binding and the raw value, uses the numeric edit
     * style, and is hidden once the PIN is verified.
     */
    private fun createVerificationCodeItem(): SettingItemViewModel {
        val editTextModel = EditTextModelImpl(
                Observable.just(null),
                Observable.just(null),
                verificationCodeObservable,
                0,
                verificationCode)

        return TextInputItem(
                null,
                editTextModel,
                Observable.just(resources.getString(R.string.register_user_data_verification_code_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                observeNotVerified(),
                NewEditTextStyle.NUMBER,
                R.id.registration_phone_verification_enter_verification_pin)
    }

    private fun createMessageItem() =
            IconSettingItemViewModel(null, observeVerificationMessage(), Observable.just(true), Observable.just(true),
                    Observable.just(null), observeMessageColor(), Observable.just(R.style.font_status),
                    R.id.registration_phone_verification_message)

    private fun createVerifyCodeItem(): SettingItemViewModel {
        // A separate flag for each built item; it blocks a second confirm while one is in flight.
        val verificationCodeEnabled = Value2.create(true)
        return SimpleSettingButtonItemViewModel(
                null, Observable.just(null), Observable.just(null), Observable.just(null),
                RxUtils.andAllOf(verificationCodeEnabled.observe(), verificationCodeObservable.observe()), observeNotVerified(),
                Observable.just(resources.getString(R.string.register_user_data_verify_code_button)),
                FunctionCommand(Func1<Any?, Observable<*>> {
                    verificationCodeEnabled.set(false)
                    // always runs on both success and failure, so the button comes back even when
                    // the code is rejected.
                    confirmPin().always { _, _, _ ->
                        verificationCodeEnabled.set(true)
                    }
                    // The command finishes at once; the real outcome arrives later through the
                    // promise callbacks.
                    Observable.empty<Any>()
                }), SettingButtonItemViewModel.ButtonType.TRANSPARENT, R.id.registration_phone_verification_verify_pin)
    }

    /**
     * Shows errorMessage only while errorMessageVisible is true; both requestPin and confirmPin
     * failures set them.
     */
    private fun createErrorMessageItem() = SettingErrorSolutionViewModelImpl(resources, errorMessage.observe(),
            Observable.just(resources.getDrawableByName("error_mark_icon")), null, null, null, observeErrorMessageVisible(),
            R.id.registration_phone_verification_error_message)

    private fun observeErrorMessageVisible() = errorMessageVisible.observe()

    /**
     * Enabled by requestCodeEnabled, which stays false from the moment of a request until the
     * countdown ends or a non-blocked request fails.
     */
    private fun createRequestCodeItem() = SimpleSettingButtonItemViewModel(
            null, Observable.just(null), Observable.just(null), Observable.just(null),
            requestCodeEnabled.observe(), observeNotVerified(),
            Observable.just(resources.getString(R.string.register_user_data_request_verification_button)),
            FunctionCommand(Func1<Any?, Observable<*>> {
                requestPin()
                Observable.empty<Any>()
            }), SettingButtonItemViewModel.ButtonType.TRANSPARENT, R.id.registration_phone_verification_request_verification_pin)

    /**
     * Precedence: a non-empty infoMessage wins, then the verified text, then seconds decides
     * between the plain and countdown texts. Example: requested true and seconds 42 give the
     * code_sent_countdown text with phoneDisplay and 42, while requested false and seconds 0 give
     * the already-sent text without a count. The !! casts rely on these properties starting
     * non-null.
     */
    private fun observeVerificationMessage(): Observable<CharSequence> {
        return Observable.combineLatest(codeRequested.observe(), secondsRemaining.observe(), infoMessage.observe(), pinVerified.observe(),
                Func4<Boolean?, Long?, String?, Boolean?, CharSequence> { requested, seconds, information, verified ->
                    var result: String? = information
                    if (result.isNullOrEmpty()) {
                        result = when {
                            verified!! -> {
                                resources.getString(R.string.register_phone_verification_number_verified)
                            }
                            seconds!! < 1 -> {
                                if (requested!!) {
                                    resources.formatResString(R.string.register_phone_verification_code_sent, phoneDisplay)
                                } else {
                                    resources.formatResString(R.string.register_phone_verification_error_code_already_sent, phoneDisplay)
                                }
                            }
                            else -> {
                                if (requested!!) {
                                    resources.formatResString(R.string.register_phone_verification_code_sent_countdown, phoneDisplay, seconds)
                                } else {
                                    resources.formatResString(R.string.register_phone_verification_error_code_already_sent_countdown, phoneDisplay, seconds)
                                }
                            }
                        }
                    }
                    // The chosen resource text is converted to spanned text before display.
                    resources.toSpanned(result)
                })
    }

    /**
     * An empty or null info message keeps the normal onBackgroundColor1; any text switches to
     * errorColor.
     */
    private fun observeMessageColor(): Observable<Int> {
        return infoMessage.observe().map { message ->
            when {
                message.isNullOrEmpty() -> resources.getColorInt(R.attr.onBackgroundColor1)
                else -> resources.getColorInt(R.attr.errorColor)
            }
        }
    }

    override fun initialize() {
        super.initialize()
        // Resetting first clears the timer and flags left from an earlier showing of this view
        // model.
        resetState()
        // When controller is null the lateinit flow view model stays unset, so the read on the
        // next line would throw.
        controller?.let {
            registrationModalViewVM = it.get() as RegistrationFlowViewModel
        }
        phoneDisplay = registrationModalViewVM.phoneNumber.get() as String
        val phoneUserNameResolver = PhoneUserNameResolver(dao, resources)
        phoneSanitized = phoneUserNameResolver.resolveUserName(phoneDisplay, registrationModalViewVM.country.get() as String)
        // Restores a code that was confirmed earlier in this flow, which lets onAppear confirm it
        // again and skip ahead.
        verificationCode.set(registrationModalViewVM.verificationCode.get())
    }

    private fun observeNotVerified(): Observable<Boolean> = RxUtils.not(pinVerified.observe())

    /**
     * On success the lock time starts the countdown and marks the code as requested. A
     * PIN_REQUEST_BLOCKED failure starts the countdown without marking it, so the text reads
     * "already sent" and the button stays off until onFinish. Any other failure shows an alert and
     * the error row and re-enables the button at once.
     */
    private fun requestPin() {
        requestCodeEnabled.set(false)
        codeRequested.set(false)
        restClient.fetchPinLockTime(phoneSanitized).done { result ->
            val lockTime = result.lockTime.toLong()
            secondsRemaining.set(lockTime)
            // With a lock time of 0 the CountDownTimer calls onFinish straight away, which
            // re-enables the request button.
            handler.post {
                startCountdown(lockTime)
            }
            codeRequested.set(true)
            infoMessage.set(null)
        }.fail { error ->
            if (error.errorCode == HCADomainErrorCode.PIN_REQUEST_BLOCKED.value) {
                // a blocked request carries the remaining lock time in seconds as its data
                val lockTime = (error.data as String).toLong()
                secondsRemaining.set(lockTime)
                handler.post {
                    startCountdown(lockTime)
                }
                infoMessage.set(null)
            } else {
                eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(error)))
                requestCodeEnabled.set(true)
                errorMessage.set(resources.formatResString(R.string.register_phone_verification_error_code_not_sent, phoneDisplay))
                errorMessageVisible.set(true)
            }
        }.always { _, _, error ->
            trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.RequestPin", error, trackingContext))
        }
    }

    /**
     * Only the countdown, code and status flags are reset; errorMessage and errorMessageVisible
     * keep their values.
     */
    private fun resetState() {
        countDownTimer?.cancel()
        countDownTimer = null
        secondsRemaining.set(0)
        verificationCode.set("")
        codeRequested.set(false)
        requestCodeEnabled.set(true)
        pinVerified.set(false)
        infoMessage.set(null)
    }

    /**
     * The old timer is cancelled before the post, so ticks never come from two timers at once.
     */
    private fun startCountdown(seconds: Long) {
        countDownTimer?.cancel()
        countDownTimer = null
        handler.post {
            // Example: 30 seconds gives 30000 ms with 1000 ms ticks. A tick at 29400 ms shows 29,
            // because integer division floors, and onFinish then sets the count to 0.
            countDownTimer = object : CountDownTimer(seconds.times(DateUtils.SECOND_IN_MILLIS), DateUtils.SECOND_IN_MILLIS) {
                override fun onFinish() {
                    secondsRemaining.set(0L)
                    requestCodeEnabled.set(true)
                }

                override fun onTick(millisUntilFinished: Long) {
                    secondsRemaining.set(millisUntilFinished / DateUtils.SECOND_IN_MILLIS)
                }
            }
            countDownTimer?.start()
        }
    }

    /**
     * Returns the promise so callers can chain on it: the verify button re-enables itself, and
     * onAppear advances. The code is sent with the sanitized phone number.
     */
    private fun confirmPin(): Promise<Any?, Error, Float> {
        // Clearing the flag first shows the input and buttons again while the check runs.
        pinVerified.set(false)
        return restClient.confirmPin(phoneSanitized, verificationCode.get()).fail { errorResponse ->
            errorMessage.set(resources.getErrorMessage(errorResponse.errorCode))
            errorMessageVisible.set(true)
        }.done {
            pinVerified.set(true)
            errorMessageVisible.set(false)
            infoMessage.set(null)
            (registrationModalViewVM.verificationCode as WritableValue<String>).set(this.verificationCode.get())
        }.always { _, _, error ->
            trackingManager.trackAction(TrackingHelper.getActionSuccessTrackingData("Check.ConfirmPin", error, trackingContext))
        }
    }

    /**
     * The title and subtitle texts double as the previous and next button labels through the two
     * getters below.
     */
    override fun getLeftText(): Observable<String> = Observable.just(resources.getString(R.string.register_headline_label))

    override fun getTitleText(): Observable<String> = Observable.just(resources.getString(R.string.register_previousstep_button))

    override fun getSubtitleText(): Observable<String> = Observable.just(resources.getString(R.string.register_nextstep_button))

    fun canProceed(): Observable<Boolean> = isRightEnabled()

    fun getPreviousButtonTextObservable(): Observable<String> = getTitleText()

    fun getNextButtonTextObservable(): Observable<String> = getSubtitleText()

    /**
     * pinVerified.observe() gates the command, so moving forward needs a successful confirmPin;
     * the countdown is cancelled before leaving.
     */
    override fun getNextCommand(): Command {
        return FunctionCommand(Func1<Any?, Observable<*>> {
            countDownTimer?.cancel()
            executeNext()
            Observable.empty<Any?>()
        }, pinVerified.observe())
    }

    override fun isRightEnabled(): Observable<Boolean> = Observable.just(true)

    override fun isLeftEnabled(): Observable<Boolean> = Observable.just(true)

    fun isBackVisible(): Observable<Boolean> = isLeftEnabled()

    /**
     * Back is always allowed and likewise stops the countdown first.
     */
    override fun getBackCommand(): Command {
        return FunctionCommand(Func1<Any?, Observable<*>> {
            countDownTimer?.cancel()
            executeBack()
            Observable.empty<Any?>()
        })
    }

    override fun getExtras(): Map<String, Any>? {
        // The identity check compares the enum constant itself, so extras are returned only in the
        // RGC region.
        if (hubManager.regionType === HubRegion.HubRegionType.RGC) {
            return trackingContext.toMap()
        }
        return null
    }

    override fun getScreenName(): String = TrackingHelper.joinAppSections("Registration", "SMS.China")

    override fun closeEnabledSource(): Observable<Boolean> = backEnabledSource()

    override fun getTrackingData(): TrackingManager = trackingManager

    override fun backEnabledSource(): Observable<Boolean> = Observable.just(true)

    /**
     * A restored code is confirmed again, and the flow advances only if it is accepted. Otherwise
     * a PIN is requested unless one already succeeded. A blocked request leaves codeRequested
     * false, so appearing again requests once more.
     */
    override fun onAppear() {
        super.onAppear()
        if (!verificationCode.get().isNullOrEmpty()) {
            confirmPin().done {
                executeNext()
            }
        } else if (!codeRequested.get()) {
            requestPin()
        }
    }
}
