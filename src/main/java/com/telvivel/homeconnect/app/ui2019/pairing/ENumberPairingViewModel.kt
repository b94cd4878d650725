/*
 * Drives the E-Number entry step of pairing: it validates the bound input text, shows field and
 * request errors, and on continue asks the REST client for setup instruction categories of the
 * parsed prefix. bindInputText must run first, because it sets the input property and both
 * validators that every observe method and onContinueClicked read. A successful lookup stores vib
 * and categories and pushes the next PairingSteps value into nextStepTrigger; a failed or empty
 * lookup pushes an error into errorSubject and false into continueSubject. The steps stream clears
 * vib and categories when its subscriber goes away.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.ContentTypes
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.ui2019.pairing.utils.filterSetupInstructionCategories
import com.telvivel.homeconnect.app.ui2019.pairing.utils.requestSetupInstructionCategories
import com.telvivel.homeconnect.app.utils.ErrorUtils
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.DefaultContextMenuItemViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ErrorSolutionViewModel
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import ma.bindings.validation.PropertyBinding
import ma.bindings.property.BaseProperty
import org.jdeferred.AlwaysCallback
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import org.jdeferred.Promise
import rx.Observable
import rx.functions.Func0
import rx.functions.Func1
import rx.functions.Func2
import rx.subjects.BehaviorSubject
import rx.subjects.PublishSubject

/**
 * Handles user input and validation of the E-Number during pairing.
 */
class ENumberPairingViewModel(application: Application,
                              private val restClient: RestClient,
                              private val resourceHelper: ResourceHelper,
                              private val trackingManager: TrackingManager,
                              private val utilsWrapper: PairingValidation) : BaseViewModel(application), StepEvents<PairingSteps> {

    /**
     * Validation for the input field "E-Number".
     */
    private lateinit var eNumberValidator: PropertyBinding<String>
    /**
     * Requires non-empty input of at least 3 characters; it only gates the continue button and
     * onContinueClicked, never the field error text.
     */
    private lateinit var eNumberAdditionalContinueValidator: PropertyBinding<String>
    /**
     * Emits true when the continue request starts and false when it fails.
     */
    val continueSubject = PublishSubject.create<Boolean>()

    /**
     * Maps an error to its message, so a null error turns into a null message that clears the
     * displayed text.
     */
    private class ErrorMessageFunc : Func1<Error?, String?> {
        override fun call(error: Error?): String? {
            return error?.message
        }

        companion object {
            /**
             * One shared instance, reused by every call to observeErrorMessage.
             */
            val instance = ErrorMessageFunc()
        }
    }

    /*
     * Handles the setup instruction categories found for the entered E-Number.
     */
    private class CategoriesDoneCallback(val prefix: String?, val input: String, val viewModel : ENumberPairingViewModel) : DoneCallback<List<String>> {
        /**
         * A null or empty category list is treated like a failed request: same error code, and
         * continueSubject gets false.
         */
        override fun onDone(categories: List<String>?) {
            if (categories.isNullOrEmpty()) {
                viewModel.errorSubject.onNext(Error.of(InternalErrorCode.DIGITAL_INSTRUCTION_UNAVAILABLE, viewModel.resourceHelper))
                viewModel.continueSubject.onNext(false)
            } else {
                // The prefix and the unfiltered categories are stored only on this success path; a
                // failed request leaves the earlier vib in place.
                viewModel.vib = prefix
                viewModel.categories = categories.toTypedArray()
                // The Bluetooth branch is chosen only if BT survives
                // filterSetupInstructionCategories; any other result goes to the SAP connection
                // method step.
                if (filterSetupInstructionCategories(categories).contains(ContentTypes.SetupInstructionCategory.BT)) {
                    viewModel.emitPermissionOrBluetoothStep()
                } else {
                    viewModel.emitSapConnectionMethod()
                }
            }
        }
    }

    /*
     * Handles the case where no vib can be retrieved during onContinue.
     */
    private class ConnectFailCallback(val input: String, val viewModel: ENumberPairingViewModel) : FailCallback<Error> {
        /**
         * Every rejection, whatever its error, is shown as DIGITAL_INSTRUCTION_UNAVAILABLE, and
         * false on continueSubject ends the pending state.
         */
        override fun onFail(error: Error?) {
            viewModel.errorSubject.onNext(Error.of(InternalErrorCode.DIGITAL_INSTRUCTION_UNAVAILABLE, viewModel.resourceHelper))
            viewModel.continueSubject.onNext(false)
        }
    }

    /*
     * Tracks the continue tap once the request has finished.
     */
    private class TrackContinueCallback(val input: String, val viewModel: ENumberPairingViewModel) : AlwaysCallback<List<String>, Error> {
        /**
         * Runs after success and after failure, so each request is tracked once, with an empty VIB
         * when vib is null.
         */
        override fun onAlways(state: Promise.State?, resolved: List<String>?, rejected: Error?) {
            viewModel.trackingManager.trackActionWithData("Tap.Button.Continue",
                    mapOf("VIB" to (viewModel.vib ?: ""),
                            "E_NUMBER" to input))
        }
    }

    /**
     * Subject that emits when new pairing step is available.
     */
    private val nextStepTrigger = PublishSubject.create<PairingSteps>()
    /**
     * VIB parsed from the entered E-Number, set once setup instruction categories were found.
     */
    var vib: String? = null
    /**
     * Array copy of the categories from the last successful lookup, cleared together with vib.
     */
    var categories: Array<String>? = null

    /**
     * Text of the E-Number input field.
     */
    private lateinit var inputText: BaseProperty<String>

    /**
     * Subject that emits when an error needs to be displayed in the input fields.
     */
    private val errorSubject: BehaviorSubject<Error?> = BehaviorSubject.create(null as Error?)

    /**
     * Next pairing steps; vib and categories are cleared on unsubscribe.
     */
    override fun observeSteps(): Observable<PairingSteps> = steps

    /**
     * When the step observer unsubscribes, the cached lookup result is dropped, so a later
     * continue has to request the categories again.
     */
    private val steps: Observable<PairingSteps> = nextStepTrigger.doOnUnsubscribe {
        vib = null
        categories = null
    }

    /**
     * Cause items for the error view: two text-only entries for DIGITAL_INSTRUCTION_UNAVAILABLE,
     * and an empty list for any other code.
     */
    private fun solutionsForEnumberError(error: Error): List<ContextMenuItemViewModel> {
        return if(ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.DIGITAL_INSTRUCTION_UNAVAILABLE.value)) {
            return mutableListOf(
                    DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_digital_instruction_unavailable_e_number_invalid_text), resourceHelper),
                    DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_digital_instruction_unavailable_technical_text), resourceHelper)
            )
        } else listOf()
    }

    /**
     * Explanation items with actions: "enter again" clears the error, and "contact support" moves
     * to the NO_INSTALLATION_MANUAL step.
     */
    private fun solutionsForErrorDetail(error: Error): List<ContextMenuItemViewModel> {
        return if(ErrorUtils.matchesAnyErrorCode(error, InternalErrorCode.DIGITAL_INSTRUCTION_UNAVAILABLE.value)) {
            return mutableListOf(
                    DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_digital_instruction_unavailable_spelling_text),
                            resourceHelper.getString(R.string.error_solution_enter_e_number_again_text),
                            clearErrorAction(),
                            resourceHelper),
                    DefaultContextMenuItemViewModel(resourceHelper.getString(R.string.error_solution_digital_instruction_unavailable_support_text),
                            resourceHelper.getString(R.string.error_solution_contact_customer_support_text),
                            noInstallationManualAction(),
                            resourceHelper)
            )
        } else listOf()
    }


    private fun clearErrorAction(): Command {
        return FunctionCommand(Func0<Observable<*>> {
            // Pushing null makes observeErrorMessage and observeErrorViewModel emit null, which
            // dismisses the error view.
            errorSubject.onNext(null)
            // The command returns no observable of its own.
            null
        })
    }

    private fun noInstallationManualAction(): Command {
        return FunctionCommand(Func0<Observable<*>> {
            nextStepTrigger.onNext(PairingSteps.NO_INSTALLATION_MANUAL)
            null
        })
    }

    /**
     * Takes the input up to the first whitespace, then up to the first '/' or '\'.
     */
    private fun parseEnumberPrefix(vibHeader: String?): String? {
        // For input "900123/05 AB", substringBefore gives "900123/05" and the split gives
        // "900123"; "XY\12" gives "XY". A null header returns null.
        vibHeader?.let {
            return vibHeader.substringBefore(' ').split("/", "\\")[0]
        }
        return null
    }

    private fun emitPermissionOrBluetoothStep(){
        with(this.getApplication<Application>()) {
            // The location permission check wins first; BLUETOOTH_TURN_ON is chosen only when
            // ssidPermissionGranted is exactly false, so a null value falls through to
            // BT_CONNECT_TO_APPLIANCE.
            if (!utilsWrapper.pairingUtilsIsReadSSIDPermissionGranted(this)) {
                nextStepTrigger.onNext(PairingSteps.LOCATION_PERMISSION)
            } else if (utilsWrapper.ssidPermissionGranted == false) {
                nextStepTrigger.onNext(PairingSteps.BLUETOOTH_TURN_ON)
            } else {
                nextStepTrigger.onNext(PairingSteps.BT_CONNECT_TO_APPLIANCE)
            }
        }
    }

    private fun emitSapConnectionMethod(){
        nextStepTrigger.onNext(PairingSteps.SAP_CONNECTION_METHOD)
    }
    /**
     * Observes the state of the "continue" button to disable or enable it.
     */
    fun observeContinueEnabled(): Observable<Boolean> = RxUtils.andAllOf(eNumberValidator.observe(), eNumberAdditionalContinueValidator.observe())

    /**
     * Error message for textfield
     */
    fun observeENumberError(): Observable<String?> {
        // Each change of the input or the validation state also clears errorSubject, so typing
        // dismisses a request error. The validation message is suppressed while the field is
        // empty, and distinctUntilChanged drops repeats of the same message.
        return Observable.combineLatest(inputText.observe(),
                eNumberValidator.observe().map { it ->
                    if (it) null else resourceHelper.getString(R.string.pairing_e_number_error_message)
                }, Func2 { input: String?, validationError: String? ->
            errorSubject.onNext(null)
            if (input.isNullOrEmpty()) {
                //do not show error on empty input field
                null
            } else
                validationError
        })
                .distinctUntilChanged()
    }

    fun observeErrorMessage(): Observable<String?> {
        // errorSubject starts with null, so a new subscriber first receives a null message.
        return errorSubject
                .distinctUntilChanged()
                .map(ErrorMessageFunc.instance)
    }

    fun observeErrorViewModel(): Observable<ItemDetailsViewModel?> {
        // distinctUntilChanged keeps the same error from rebuilding the view model again and
        // again.
        return errorSubject
                .distinctUntilChanged()
                .map {
                    // Any non-null error builds a view model, but its item lists are filled only
                    // for DIGITAL_INSTRUCTION_UNAVAILABLE.
                    if (it != null) {
                        ErrorSolutionViewModel(
                                resourceHelper =  resourceHelper,
                                explanationItems = solutionsForErrorDetail(it),
                                causeItems = solutionsForEnumberError(it))
                    } else {
                        null
                    } as ItemDetailsViewModel?
                }
    }

    /**
     * Fired when the user clicks on "no installation manual".
     */
    fun onNoInstallationGuideTapped() {
        // Tracking happens before navigation, and it happens on every tap.
        trackingManager.trackActionByName("Tap.NoInstallationGuide")
        nextStepTrigger.onNext(PairingSteps.NO_INSTALLATION_MANUAL)
    }

    /**
     * Must be called before any observe method or onContinueClicked, because otherwise the
     * lateinit fields throw UninitializedPropertyAccessException.
     */
    fun bindInputText(inputText: BaseProperty<String>) {
        this.inputText  = inputText
        // Field validation allows at most 20 characters, no whitespace-only input, and the
        // E-Number format; its result drives the field error text.
        eNumberValidator = utilsWrapper.createValidation(inputText,
                utilsWrapper.getMaxLengthValidator(20),
                utilsWrapper.notWhiteSpaceValidator,
                utilsWrapper.enumberValidator)
        // A second, separate validation that combines with the first in observeContinueEnabled.
        eNumberAdditionalContinueValidator = utilsWrapper.createValidation(inputText,
                utilsWrapper.requiredValidator,
                utilsWrapper.getMinLengthValidator(3))
    }

    /**
     * Fired when the user clicks on "continue".
     */
    fun onContinueClicked() {
        // get hold of the user input
        val textFieldNonParsedInput = inputText.get()
        // "!= true" also rejects a null validation state. On rejection the tap is tracked with an
        // empty VIB and no request is sent.
        if (textFieldNonParsedInput.isNullOrEmpty() || eNumberValidator.get() != true || eNumberAdditionalContinueValidator.get() != true) {
            trackingManager.trackActionWithData("Tap.Button.Continue",
                    mapOf("VIB" to "",
                            "E_NUMBER" to textFieldNonParsedInput))
            return
        }
        // parse vib from user input
        val vib = parseEnumberPrefix(textFieldNonParsedInput)

        // requests the setup instruction categories for the parsed vib
        continueSubject.onNext(true)
        // continueSubject got true just before this request; it gets false only on failure or an
        // empty result, while success emits a step instead.
        restClient.requestSetupInstructionCategories(vib)
                .then(CategoriesDoneCallback(vib, textFieldNonParsedInput, this))
                .fail(ConnectFailCallback(textFieldNonParsedInput, this))
                .always(TrackContinueCallback(textFieldNonParsedInput, this))
    }

    /**
     * Fired when the user clicks on "Where can I find".
     */
    fun onWhereCanIFindTapped() {
        // Tracks the tap, then emits E_NUMBER_HINT so the step observer can show where the
        // E-Number is found.
        trackingManager.trackActionByName("Tap.WhereCanIFindGuide")
        nextStepTrigger.onNext(PairingSteps.E_NUMBER_HINT)
    }
}
