package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeConnectApplication
import com.telvivel.homeconnect.app.app_review.HappyMomentType
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.PublishHappyMomentEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.error.InternalErrorCode
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.ApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor
import com.telvivel.homeconnect.app.utils.GsonUtils
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.ObjectUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.ValueTypeClassMapper
import com.telvivel.homeconnect.app.utils.extensions.toCommandStringValue
import com.telvivel.homeconnect.hcpservice.Access
import com.telvivel.homeconnect.hcpservice.EnumValueDescription
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.NumericValueDescription
import com.telvivel.homeconnect.hcpservice.OptionDescription
import com.telvivel.homeconnect.hcpservice.Point2D
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import com.telvivel.homeconnect.hcpservice.SynchronizationState
import com.telvivel.homeconnect.hcpservice.ValueType
import com.google.gson.Gson
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import org.greenrobot.eventbus.EventBus
import org.jdeferred.Deferred
import org.jdeferred.DonePipe
import org.jdeferred.Promise
import org.jdeferred.impl.DefaultDeferredManager
import org.jdeferred.impl.DeferredObject
import org.json.JSONObject
import rx.Observable
import rx.functions.Action0
import rx.functions.Func1
import java.math.BigInteger
import java.util.concurrent.Callable

/**
 * Generalized implementation of program actions such as processing commands and handling events.
 */
@Suppress("TooManyFunctions")
class HomeApplianceProgramActionsImpl(
    private val homeAppliance: HomeAppliance,
    private val resourceHelper: ResourceHelper,
    private val homeApplianceBase: ApplianceModel,
    private val homeApplianceData: HomeApplianceData,
    private val featureToggleProvider: FeatureToggleProvider,
    private val eventBus: EventBus,
    private val applianceTracking: ApplianceInfoProvider,
    private val trackingManager: TrackingManager?,
    private val homeAppliancePrograms: ProgramRepository
) : ProgramCommands {

    /**
     * Message logged when the supplied command is missing.
     * */

    private val unsupportedCommandMessage: String =
        "The supplied command cannot be null. Returning " + InternalErrorCode.SEND_DATA_TO_HA_FAILED + " error"

    private fun observeWritableOptions(): Observable<Map<String, Any?>?> {
        return homeAppliancePrograms.observeControlOptions().flatMap<Map<String, Any?>?> { options ->
            var observables = options?.mapNotNull { option ->
                val option = option as? BaseOptionViewModel<*> ?: return@mapNotNull null
                option.value?.map { option.propertyKey to it }
            } ?: emptyList()
            if (observables.isNotEmpty()) {
                // Emits a sorted map of the current option values each time any one of them
                // changes. Nothing is emitted until every option has produced a value.
                Observable.combineLatest(observables) {
                    // Generate a sorted map of the recent program's options
                    it.filterIsInstance<Pair<*, *>>()
                        .map { it.first.toString() to it.second }
                        .toMap()
                        .toSortedMap()
                }
            } else Observable.just<Map<String, Any?>?>(null)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun getOptionsList(commandStringMap: MutableMap<Any, Any>?): List<MutableMap<Any, Any>> {
        // Each level of the command map is checked separately so that a malformed command leaves
        // the values unchanged instead of throwing.
        if (commandStringMap == null || !commandStringMap.containsKey("commandDescriptionV1")) {
            getLoggerFor(this).error("Received invalid command string map. Returning empty option list")
            return emptyList()
        }

        val commandDescriptionV1 = commandStringMap["commandDescriptionV1"] as MutableMap<Any, Any?>?
        if (commandDescriptionV1 == null || !commandDescriptionV1.containsKey("program")
            || commandDescriptionV1["program"] as MutableMap<Any, Any?>? == null
        ) {
            getLoggerFor(this).error("Received command string map has invalid entry for program entry. Returning empty option list")
            return emptyList()
        }
        val program = commandDescriptionV1["program"] as MutableMap<Any, Any?>?
        if (program == null || !program.containsKey("options") ||
            program["options"] as List<MutableMap<Any, Any>>? == null
        ) {
            getLoggerFor(this).error("Received command string map has invalid entry for options entry. Returning empty option list")
            return emptyList()
        }
        return program["options"] as List<MutableMap<Any, Any>>
    }

    private fun castOptionValues(commandStringMap: MutableMap<Any, Any>?) {
        getOptionsList(commandStringMap).forEach { option ->
            val featureKey = option["featureKey"] as String
            val value = option["value"]

            if (value is Number) {
                val retrievedProperty = homeApplianceBase.getProperty<Any>(featureKey) ?: return@forEach
                val valueType = retrievedProperty.valueType
                val propClass = ValueTypeClassMapper.toJavaClass(valueType) ?: return@forEach

                try {
                    // Integer and BigInteger properties both receive an Int, so fractions are
                    // truncated (for example 2.7 becomes 2). Any other class throws here, and
                    // sendProgram turns that into a rejection.
                    val castedValue = when (propClass) {
                        Integer::class.java, BigInteger::class.java -> value.toInt()
                        Double::class.javaObjectType, Double::class.javaPrimitiveType -> value.toDouble()
                        else -> throw ClassCastException()
                    }
                    // Writes the cast value back into the parsed command map, so the later send
                    // flows see the retyped value.
                    option["value"] = castedValue
                } catch (e: Exception) {
                    getLoggerFor(this).debug(
                        "Error while trying to cast the value of option $featureKey to correct type. Got ${value.javaClass} want to cast to $propClass for valueType $valueType."
                    )
                    // Rethrown so that sendProgram can reject the whole command instead of sending
                    // a value of the wrong type.
                    throw e
                }

            } else {
                getLoggerFor(this).error("$featureKey is not a Number")
            }
        }
    }

    private fun collectWritableValues(): Map<String, Any> {
        return homeAppliancePrograms.controlOptions.mapNotNull { option ->
            val option = option as? BaseOptionViewModel<*> ?: return@mapNotNull null
            // Only writable options with a current value are sent on start and reported for
            // tracking.
            if (!(option.writableValue.get() as Boolean)) return@mapNotNull null
            option.getCurrentValue()?.let { option.propertyKey to it }
        }.toMap()
    }

    /**
     * Changes the option on the appliance if it is writable and its value differs from the current one.
     * @param commandOption The option command string map
     * @param program The program description
     */
    private fun optionChangeOrSkip(commandOption: Map<String, Any?>, program: ProgramDescription?) {
        val featureKey = getFeatureKey(commandOption)
        val option = program?.getOption(featureKey)
        // An option unknown to the program description is only logged; nothing is sent for it.
        if (option == null) {
            getLoggerFor(this).verbose("option = null but still send is allowed")
        } else {
            val hcAccessFromGenOption = option.access().get() as Access
            if (isWritableAccess(hcAccessFromGenOption)) {
                val valueToSend = commandOption["value"]
                val currentValue = option.referencedProperty.value().get()
                // A missing value, or one equal to the current value, is skipped so that the
                // appliance is not sent a change that has no effect.
                if (valueToSend == null || valueToSend == currentValue) {
                    getLoggerFor(this).verbose(
                        "Did not change option for key: {} of home appliance '{}' because the value is already: {} ",
                        featureKey, homeApplianceData.productTypeName, valueToSend
                    )
                } else {
                    getLoggerFor(this).info(
                        "Sending option change for key: {} with value: {} for home appliance '{}'",
                        featureKey, valueToSend, homeApplianceData.productTypeName
                    )
                    // A failed change is logged and the loop goes on with the next option, so one
                    // rejected option does not stop the rest.
                    val changed = changeOption(featureKey, valueToSend)
                    if (!changed) {
                        getLoggerFor(this).info(
                            "Failed to change option for key: {} of home appliance '{}' for value {}, please see CoreLogger log for details",
                            featureKey, homeApplianceData.productTypeName, valueToSend
                        )
                    }
                }
            } else {
                getLoggerFor(this).info("Ignoring {}, it is not writeable, Access is {}", featureKey, hcAccessFromGenOption)
            }
        }
    }

    private fun changeOption(optionFeatureKey: String, optionValue: Any): Boolean {
        return homeAppliance.changeProperty(optionFeatureKey, optionValue)
    }

    /**
     * Selects the program on the appliance with the option values of the command,
     * falling back to current or default values for options the command does not contain.
     * @return the success message or an [Error]
     */

    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
    private fun sendSelectedProgram(programDescription: ProgramDescription, programData: Map<Any, Any>): Object {

        val effectiveProgramOptions = LinkedHashMap<String, Any?>()
        val validationEnabled = isValidationEnabled()
        if (validationEnabled) getLoggerFor(this).verbose("Validation is Enabled : Using Appliance Specific validation rules")

        // Builds the full option set from the program description, not from the command, so
        // options missing from the command still get a value. The override comes from the command,
        // then the current-value rule for a few keys, then the description default.
        for (optionKey in programDescription.options.keys) {
            val option = programDescription.getOption(optionKey)
            val optionOverride = ListUtils.findFirst(programData["options"] as List<Map<String, Any>>) { optionKey == it["featureKey"] }
            val valueType = homeAppliance.getValueType(optionKey)
            val optionValue = if (optionOverride != null) optionOverride["value"]
            else getDefaultOptionValue(optionKey) ?: option.valueDescription.defaultValue().get()

            val access = option.access().get() as Access
            // With validation disabled, read-only options are sent as well, since the appliance
            // will not reject them.
            if (isWritableAccess(access) || !validationEnabled) {
                // Values are coerced to the appliance's value type, so JSON numbers such as 30.0
                // reach integer-like options as 30.
                effectiveProgramOptions[optionKey] = coerceValueType(optionValue, valueType)
            } else {
                getLoggerFor(this).info("Ignoring $optionKey, it is not writable, Access is $access")
            }
        }

        getLoggerFor(this).info("Sending key: ${programDescription.key} with values $effectiveProgramOptions")

        var selectResult = false
        try {
            // Waits up to 5000 ms for the selection. A thrown exception is treated like a failed
            // selection and becomes an error result.
            selectResult = selectProgram(programDescription.key, effectiveProgramOptions, 5000)
        } catch (e: Exception) {
            getLoggerFor(this).debug("Exception during selectProgram: ${e.message}")
        }

        // The task result is either a String or an Error; dispatchSendFor relies on exactly these
        // two types to resolve or reject.
        return if (selectResult) (resourceHelper.getString(R.string.recipes_senddata_success_title) as String?
            ?: "") as Object
        else Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper) as Object

    }

    /**
     * Sends the command string map with the flow that fits the appliance group and the validation setting.
     * @param commandStringMap The program command string map
     * @return Promise with send result
     */
    private fun sendCommandString(commandStringMap: MutableMap<Any, Any>?): Promise<String, Error, Float> {
        // Washers, dryers and coffee makers get their own flows only when the appliance validates
        // the selected program on submit. Every other case falls back to a single selection with
        // all options.
        return if (isWasherOrDryer() && isValidationEnabled()) sendWashingProgram(commandStringMap)
        else if (isCoffeeMaker() && isValidationEnabled()) sendWithOptionsAsync(commandStringMap)
        else selectOnlyProgram(commandStringMap)
    }

    /**
     * Send washing program to appliance.
     * @param commandStringMap The program command string map
     * @return Promise with send result
     */
    private fun sendWashingProgram(commandStringMap: MutableMap<Any, Any>?): Promise<String, Error, Float> {
        val deferredManager = DefaultDeferredManager(HomeConnectApplication.getExecutorService())

        return deferredManager
            .`when`(
                Callable<Any> {

                    val commandProgramDataMap = extractProgramMap(commandStringMap)

                    val currentProgram = findProgram(commandProgramDataMap)
                    val selectedProgramProperty = getSelectedProgramProperty()
                    val selectError = selectProgramStep(commandStringMap, currentProgram, selectedProgramProperty)
                    if (selectError != null) return@Callable selectError

                    // Options are changed only after the program selection has settled, because
                    // each option is looked up and checked against the newly selected program's
                    // description.
                    waitWhileSynchronizing(selectedProgramProperty)

                    val programOptions = getProgramOptions(commandProgramDataMap)
                    for (commandOption in programOptions) {
                        optionChangeOrSkip(commandOption, currentProgram)
                    }

                    resourceHelper.getString(R.string.recipes_senddata_success_title)
                }
            )
            .then(
                DonePipe<Any, String, Error, Float> { result ->
                    dispatchSendFor(result)
                        .promise()
                }
            )
    }

    /**
     * Send task for coffee maker.
     * @param commandStringMap The program command string map
     * @return The coffee maker send future task
     */
    private fun sendWithOptionsAsync(commandStringMap: MutableMap<Any, Any>?): Promise<String, Error, Float> {
        val deferredManager = DefaultDeferredManager(HomeConnectApplication.getExecutorService())
        return deferredManager
            .`when`(
                Callable<Any> {
                    val commandProgramDataMap = extractProgramMap(commandStringMap)

                    /**
                     * The following 3 lines include getting the [ProgramDescription] as well as selecting the program. */
                    val currentProgramDescription = findProgram(commandProgramDataMap)
                    // Selects the program on the appliance with only the display name option. A
                    // non-null result is an error and ends the task before the full option set is
                    // sent.
                    val validateResult = validateAndSendProgram(commandStringMap, commandProgramDataMap, currentProgramDescription)
                    if (validateResult != null) return@Callable validateResult

                    val selectedProgramProperty = getSelectedProgramProperty()
                    // The second selection, with all options, must wait until the first one has
                    // finished synchronizing on the appliance.
                    waitWhileSynchronizing(selectedProgramProperty)

                    // The non-null assertion is backed by the validation step, which returns an
                    // error when the program is null.
                    return@Callable sendSelectedProgram(currentProgramDescription!!, commandProgramDataMap)
                }
            )
            .then(
                DonePipe<Any, String, Error, Float> { result ->
                    dispatchSendFor(result)
                        .promise()
                }
            )
    }

    private fun waitWhileSynchronizing(selectedProgramProperty: GenericProperty<ProgramDescription>?) {
        // The fixed half-second pause gives the appliance time to report the new selection as
        // processing before polling starts; without it the loop could see the old state, skip
        // waiting, and send options against the previous program.
        Thread.sleep(500)
        // Polls every 100 ms while the selected program property is still synchronizing. A null
        // property skips the loop, so the only wait is the initial pause.
        while (selectedProgramProperty?.state()?.get() == SynchronizationState.PROCESSING) {
            Thread.sleep(100)
        }
    }

    /**
     * Selects the program from the command string map.
     * @param commandStringMap The program command string map
     * @return The select program future task
     */
    private fun selectOnlyProgram(commandStringMap: MutableMap<Any, Any>?): Promise<String, Error, Float> {

        getLoggerFor(this).info("Should select program $commandStringMap")

        val deferredManager = DefaultDeferredManager(HomeConnectApplication.getExecutorService())
        return deferredManager
            .`when`(
                Callable<Any> {
                    if (commandStringMap.isNullOrEmpty()) {
                        getLoggerFor(this).debug(unsupportedCommandMessage)
                        return@Callable Error.of(InternalErrorCode.INVALID_OR_MISSING_COMMAND_STRING, resourceHelper)
                    }

                    val programDataMap = extractProgramMap(commandStringMap)
                    val program = findProgram(programDataMap)

                    // Only programs whose execution is select-only or select-and-start may be
                    // sent. Any other execution type, or an unknown program key, is rejected as
                    // forbidden.
                    return@Callable if (program == null || (isNotSelectAndStart(program) && isNotSelectOnly(program))) {
                        Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resourceHelper)
                    } else sendSelectedProgram(program, programDataMap)
                }
            )
            .then(
                DonePipe<Any, String, Error, Float> { result ->
                    dispatchSendFor(result).promise()
                }
            )
    }

    /**
     * Turns the result of a send task into a resolved or rejected deferred.
     * @param result A success message or an [Error]
     * @return The deferred send result
     */
    private fun dispatchSendFor(result: Any): Deferred<String, Error, Float> {
        val deferred = DeferredObject<String, Error, Float>()
        // Any other result type leaves the deferred neither resolved nor rejected.
        if (result is Error) {
            getLoggerFor(this).debug("Failed to send command string: $result")
            deferred.reject(result)
        } else if (result is String) {
            getLoggerFor(this).info("Successfully send command string")
            deferred.resolve(result)
        }
        return deferred
    }

    /**
     * Check if program descriptions execution is not SELECT_AND_START.
     * @param programDescription Program description to check
     * @return true if execution is not SELECT_AND_START or false otherwise
     */
    private fun isNotSelectAndStart(programDescription: ProgramDescription): Boolean {
        return programDescription.programExecution().get() != ProgramExecution.SELECT_AND_START
    }

    /**
     * Check if program descriptions execution is not SELECT_ONLY.
     * @param programDescription Program description to check
     * @return true if execution is not SELECT_ONLY or false otherwise
     */
    private fun isNotSelectOnly(programDescription: ProgramDescription): Boolean {
        return programDescription.programExecution().get() != ProgramExecution.SELECT_ONLY
    }

    /**
     * Extract program map from command string map.
     * @param commandStringMap The command string map
     * @return The program command string map
     */
    @Suppress("UNCHECKED_CAST")
    private fun extractProgramMap(commandStringMap: MutableMap<Any, Any>?): MutableMap<Any, Any> {
        return BeanPropertyAccessor.getPropertyValue(commandStringMap, "commandDescriptionV1.program", resourceHelper) as MutableMap<Any, Any>
    }

    /**
     * Finds appropriate program based on the program map featureKey.
     * @param programMap The program map containing the featureKey value for the desired program.
     * @return The corresponding program description
     */
    private fun findProgram(programMap: Map<Any, Any>): ProgramDescription? {
        // A missing featureKey passes null to getPrograms. Only the first match is used.
        val programKey = programMap["featureKey"] as String?
        return ListUtils.firstOrNull(homeAppliance.getPrograms(programKey))
    }

    /**
     * Gets the feature key from the program command string map
     * @param commandOption The program command string map
     * @return The featureKey of the program
     */
    private fun getFeatureKey(commandOption: Map<String, Any?>): String {
        return commandOption["featureKey"] as String
    }

    /**
     * Gets options command string map.
     * @param programCmdDataMap The program command string map
     * @return The options command string map
     */
    @Suppress("UNCHECKED_CAST")
    private fun getProgramOptions(programCmdDataMap: Map<Any, Any>): List<Map<String, Any>> {
        return programCmdDataMap["options"] as List<Map<String, Any>>
    }

    private fun getSelectedProgramProperty(): GenericProperty<ProgramDescription>? {
        return homeAppliance.homeApplianceDescription.getProperty<ProgramDescription>("BSH.Common.Root.SelectedProgram")
    }

    /**
     * Validate current program and optional send.
     * @param commandStringMap The program command string map
     * @param programMap The program map of the command
     * @param currentProgram The current program description description
     * @return Optional error from validation
     */
    private fun validateAndSendProgram(
        commandStringMap: MutableMap<Any, Any>?,
        programMap: MutableMap<Any, Any>?,
        currentProgram: ProgramDescription?
    ): Error? {
        if (commandStringMap == null) {
            getLoggerFor(this).debug(unsupportedCommandMessage)
            return Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper)
        } else if (programMap == null) {
            val error = InternalErrorCode.REQUEST_FORBIDDEN
            getLoggerFor(this).error("The supplied program map cannot be null. Returning $error error")
            return Error.of(error, resourceHelper)
        } else if (currentProgram == null || isNotSelectAndStart(currentProgram) && isNotSelectOnly(currentProgram)) {
            val error = InternalErrorCode.REQUEST_FORBIDDEN
            getLoggerFor(this).error(
                "The supplied program cannot be null or not in select/select-and-start program execution start. Returning $error error"
            )
            return Error.of(error, resourceHelper)
        }

        val options = getProgramOptions(programMap)
        val optionMap = toOptionMap(options)

        val programOptions = MapUtils.mapOf<String, Any?>()
        val displayNamePropKey = "ConsumerProducts.CoffeeMaker.Option.DisplayName"

        // The display name is the only option sent with this first selection. Without a display
        // name entry in the command, the program is selected with an empty option map.
        if (optionMap != null) {
            // Without write access to the display name, the whole send is refused, unless
            // validation is disabled.
            val displayNameOption = getDisplayNameOption(currentProgram)
            if (!canWriteDisplayName(displayNameOption)) {
                val error = InternalErrorCode.REQUEST_FORBIDDEN
                getLoggerFor(this).error("Display name option has not write access. Returning $error error.")
                return Error.of(error, resourceHelper)
            }
            programOptions[displayNamePropKey] = optionMap["value"] as String?
        }

        val programFeatureKey = currentProgram.key
        getLoggerFor(this).info("Sending program '{}' to home appliance '{}' with options '{}'", programFeatureKey, homeApplianceData.productTypeName, programOptions)

        return if (!selectProgramOnAppliance(programOptions, programFeatureKey))
            Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper)
        else null
    }

    /**
     * Validate current program and optional select.
     * Part of [sendWashingProgram].
     * @param commandStringMap The program command string map
     * @param currentProgram The current program description description
     * @param selectedProgram The selected program property
     * @return Optional error from validation
     */
    private fun selectProgramStep(
        commandStringMap: MutableMap<Any, Any>?,
        currentProgram: ProgramDescription?,
        selectedProgram: GenericProperty<ProgramDescription>?
    ): Error? {

        if (commandStringMap == null) {
            getLoggerFor(this).debug(unsupportedCommandMessage)
            return Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper)
        } else if (currentProgram == null || isNotSelectAndStart(currentProgram) && isNotSelectOnly(currentProgram)) {
            val error = InternalErrorCode.REQUEST_FORBIDDEN
            getLoggerFor(this).error(
                "The supplied program cannot be null or not in select/select-and-start program execution start. Returning $error error"
            )
            return Error.of(error, resourceHelper)
        } else if (selectedProgram == null) {
            val error = InternalErrorCode.SEND_DATA_TO_HA_FAILED
            getLoggerFor(this).error("Selected program cannot be null. Returning $error error.")
            return Error.of(error, resourceHelper)
        }

        val programFeatureKey = currentProgram.key
        getLoggerFor(this).info("Sending program '{}' for home appliance '{}'", programFeatureKey, homeApplianceData.productTypeName)

        // Selects without options; the options are then sent one at a time through
        // optionChangeOrSkip.
        val selectResult = selectProgram(programFeatureKey, null)

        return if (!selectResult) {
            val error = InternalErrorCode.SEND_DATA_TO_HA_FAILED
            getLoggerFor(this).error("Couldn't select program. Returning $error error.")
            Error.of(error, resourceHelper)
        } else null
    }

    /**
     * Checks if can write Display Name Option.
     * @param displayNameOption The options command string map
     * @return true or false
     */
    private fun canWriteDisplayName(displayNameOption: OptionDescription<*>): Boolean {
        return ObjectUtils.equalsAny(displayNameOption.access().get(), Access.READWRITE, Access.WRITE) || !isValidationEnabled()
    }

    /**
     * Get display name option.
     * @param program The program which holds the DisplayName option
     * @return The DisplayName option
     */
    private fun getDisplayNameOption(program: ProgramDescription): OptionDescription<*> {
        return program.getOption("ConsumerProducts.CoffeeMaker.Option.DisplayName")
    }

    /**
     * Finds appropriate option in the list of program options.
     * @param options list of program options
     * @return The map of the option key value
     */
    private fun toOptionMap(options: List<Map<String, Any>>): Map<String, Any>? {
        return ListUtils.findFirst(options) { value -> "ConsumerProducts.CoffeeMaker.Option.DisplayName" == value["featureKey"] }
    }

    /**
     * Checks whether the appliance validates the selected program on submit.
     * @return true if validation is to be applied.
     */
    private fun isValidationEnabled(): Boolean {
        val homeApplianceDescription = homeAppliance.homeApplianceDescription
        return homeApplianceDescription.getValidateSelectedProgramOnSubmit()
    }

    /**
     * Get the value to use for an option that the command does not contain.
     * @return The current option value or null
     */
    private fun getDefaultOptionValue(optionKey: String?): Any? {
        val value = when (homeApplianceData.homeApplianceGroup) {
            HomeApplianceGroup.HOB -> {
                // Use the current ZoneSelector instead of the default one
                if (optionKey == "Cooking.Hob.Option.ZoneSelector") {
                    val zoneSelector = homeApplianceBase.getValue("Cooking.Hob.Option.ZoneSelector") as String?
                    getLoggerFor(this).info("Applying current value of $zoneSelector to Cooking.Hob.Option.ZoneSelector")
                    zoneSelector
                } else null
            }
            else -> null
        }
        return value
    }

    /**
     * Test if the appliance is a washer or dryer.
     * @return true or false depending on creteria match
     */
    private fun isWasherOrDryer(): Boolean {
        return homeApplianceData.homeApplianceGroup == HomeApplianceGroup.WASHER_DRYER ||
            homeApplianceData.homeApplianceGroup == HomeApplianceGroup.DRYER ||
            homeApplianceData.homeApplianceGroup == HomeApplianceGroup.WASHER
    }

    /**
     * Test if the appliance is a coffee maker.
     * @return true or false depending on creteria match
     */
    private fun isCoffeeMaker(): Boolean {
        return homeApplianceData.homeApplianceGroup == HomeApplianceGroup.COFFEE_MAKER
    }

    /**
     * Checks if the access is read-write or write.
     * @param access to check
     * @return true if readAndWritable or writeable
     */
    private fun isWritableAccess(access: Access): Boolean {
        return ObjectUtils.equalsAny(access, Access.READWRITE, Access.WRITE)
    }

    /**
     * Validates an Option for appropriate value types.
     * @param option The description of the option
     * @param validOption validity
     * @param optionValue The value of this option
     * @param validOptions The full map of validated options
     * @param featureKey the feature key of the validated option
     * @return true or false depending on creteria match.
     */
    @Suppress("KotlinConstantConditions")
    private fun validateOptionValue(
        option: OptionDescription<*>,
        optionValue: Any?,
        validOption: Boolean,
        validOptions: HashMap<String, Any>,
        featureKey: String?
    ): Boolean {
        var passed = validOption

        // Enum values must be valid members and numeric values must lie within min and max,
        // inclusive. Values that pass are returned as true, so getValidOptions keeps them.
        when (val valDesc = option.valueDescription) {
            is EnumValueDescription<*> -> if (optionValue is String) {
                if (!(valDesc.validMembers().get() as List<*>).contains(optionValue)) return passed
            }
            is NumericValueDescription<*> -> {
                (valDesc.max().get() as Number).let { max ->
                    (valDesc.min().get() as Number).let { min ->
                        if ((optionValue as Number).toDouble() !in min.toDouble()..max.toDouble()) return passed
                        // The non-null assertion holds because a null feature key finds no option,
                        // so this method is never called with one.
                        validOptions[featureKey!!] = optionValue
                    }
                }
            }
        }
        return true
    }

    /**
     * Observes whether the active program is writable.
     * @return Observable Boolean for the active program status (true or false).
     */
    private fun observeActiveProgram(): Observable<Boolean> = homeApplianceBase.observeWriteable("BSH.Common.Root.ActiveProgram")

    /**
     * Check if value type is Integer like.
     * @param valueType check
     * @return true if Integer like
     */
    private fun isIntegerLike(valueType: ValueType): Boolean {
        return valueType == ValueType.TIME_SPAN || valueType == ValueType.DB_M || valueType == ValueType.INTEGER || valueType == ValueType.LIQUID_VOLUME ||
            valueType == ValueType.WATER_HARDNESS || valueType == ValueType.WEIGHT
    }

    private fun selectProgramOnAppliance(sendProgramOptionsMap: Map<String, Any?>, programFeatureKey: String): Boolean {
        return homeAppliance.selectProgram(programFeatureKey, sendProgramOptionsMap)
    }

    private fun coerceValueType(valueObject: Any?, valueType: ValueType): Any? {
        var optionSendValue = valueObject
        // Integer-like values become Int. A number is truncated, a String is parsed and throws
        // NumberFormatException if it is not numeric, and any other value, including null, becomes
        // 0.
        if (isIntegerLike(valueType)) {
            optionSendValue = when (optionSendValue) {
                is Number -> optionSendValue.toInt()
                is String -> optionSendValue.toInt()
                else -> 0
            }
        }
        return optionSendValue
    }

    /**
     * Observe program keys.
     * @return observe program keys
     */
    private fun observeProgramKeys(): Observable<String?> {
        // distinctUntilChanged stops repeated emissions for the same program key, for example when
        // the same program is chosen again.
        return homeAppliancePrograms.observeChosenProgram().map { chosenProgram -> chosenProgram?.key }.distinctUntilChanged()
    }

    /**
     * Gets operation state.
     * @return the operation state
     */
    private fun getOperationStateValue(): String? {
        return homeApplianceBase.getProperty<Any>("BSH.Common.EnumType.OperationState")?.value()?.get() as String?
    }

    override val isReady: Boolean get() {
        // The appliance counts as ready only when the active program can be written; a missing
        // property counts as not ready.
        return if (homeApplianceBase.getProperty<Any>("BSH.Common.Root.ActiveProgram")?.access()?.get()
            .let { (it == Access.WRITE || it == Access.READWRITE) }
        ) true else false
    }

    override fun buildCommand(program: String, commandString: String): String {
        val commandStringMap = GsonUtils.createGson(Map::class.java)
            .fromJson(commandString, Map::class.java)
        val programDataMap = BeanPropertyAccessor.getPropertyValue(commandStringMap, "commandDescriptionV1.program", resourceHelper) as Map<String, Any?>

        return buildCommandFromOptionsList(program, programDataMap["options"] as List<Map<String, Any>>)
    }

    override fun getStartCommand(trackingKey: String): Command? {
        val activeProgram = homeApplianceBase.getProperty<Any>("BSH.Common.Root.ActiveProgram")
        // A start command exists only while the active program property is available. Whether it
        // can run follows the active program's writability.
        return if (activeProgram != null && activeProgram.available().get() as Boolean) {
            FunctionCommand(
                Func1<Any, Observable<*>?> { startProgramTracked(trackingKey); null },
                observeActiveProgram()
            )
        } else null
    }

    override fun canSendProgram(): Observable<Boolean> {
        // Hoods are started directly rather than selected, so their readiness depends on the
        // active program's access.
        return if (homeApplianceData.homeApplianceGroup != HomeApplianceGroup.HOOD) homeApplianceBase.observeWriteable("BSH.Common.Root.SelectedProgram")
        else homeApplianceBase.observeWriteable("BSH.Common.Root.ActiveProgram")
    }

    override fun buildCommandFromOptionsList(
        program: String,
        optionsList: List<Map<String, Any>>
    ): String {
        val featureKey = program
        val map = mapOf(
            "commandDescriptionV1" to mapOf(
                "program" to mapOf(
                    "featureKey" to featureKey,
                    "options" to optionsList
                )
            )
        )
        // The JSON text is already compact, and whitespace inside string values is kept.
        return JSONObject(map).toString()
    }

    override fun observeSelectedProgram(): Observable<Pair<String?, Map<String, Any?>?>> {
        return Observable.combineLatest(observeProgramKeys(), observeWritableOptions()) { program, options -> program to options }
    }

    override fun observeReady(): Observable<Boolean> {
        return homeApplianceBase.observeProperty<Any>("BSH.Common.Root.ActiveProgram").map { it?.access()?.get() == Access.READWRITE || it?.access()?.get() == Access.WRITE }
    }

    override fun getValidOptions(command: Any): Map<String, Any>? {
        val validOptions = HashMap<String, Any>()
        val commandStringMap = parseCommand(command) ?: return null
        extractProgramData(commandStringMap).let { data ->
            val program = ListUtils.firstOrNull(homeAppliance.getPrograms(data?.get("featureKey") as String?))
            // An unknown program or a command without program data returns null, not an empty map,
            // so callers can tell an unsupported program from one with no valid options.
            if (data == null || program == null) {
                getLoggerFor(this).debug(
                    "No options available. Program not supported."
                )
                return null
            } else {
                val options = data["options"] as List<Map<String, Any>>

                for (programOptionCommand in options) {
                    var isOptionValid = false
                    val commandOptionFeatureKey = programOptionCommand["featureKey"] as String?
                    val commandOptionValue = programOptionCommand["value"]
                    program.getOption(commandOptionFeatureKey)?.let { option ->
                        isOptionValid = validateOptionValue(option, commandOptionValue, isOptionValid, validOptions, commandOptionFeatureKey)
                    }
                    // Only options that passed validation and have both a key and a value are
                    // returned. Options unknown to the program are dropped.
                    if (isOptionValid && commandOptionFeatureKey != null && commandOptionValue != null) validOptions[commandOptionFeatureKey] = commandOptionValue
                }
            }
            return validOptions
        }
    }

    override fun buildCommandFromOptions(program: String, options: Map<String, Any>): String {
        val programOptions = options
            .mapNotNull { entry ->
                adjustOptionValue(entry.key, entry.value)?.let { mapOf("featureKey" to entry.key, "value" to it) }
            }
        return buildCommandFromOptionsList(program, programOptions)
    }

    private fun adjustOptionValue(key: String, value: Any?): Any? {
        // Points and program descriptions are turned into their map and key forms for JSON.
        // Start-in-relative is reset to 0, while finish-in-relative and zone selector are left
        // out, because a null result drops the entry.
        return when (value) {
            is Point2D -> value.toCommandStringValue()
            is ProgramDescription -> value.toCommandStringValue()
            else -> when (key) {
                "BSH.Common.Option.StartInRelative" -> 0
                "BSH.Common.Option.FinishInRelative" -> null
                "Cooking.Hob.Option.ZoneSelector" -> null
                else -> value
            }
        }
    }

    /**
     * Parses the command, which is either a JSON string or a map.
     * @return The command map or null for other command types
     */
    private fun parseCommand(command: Any): Map<*, *>? {
        val commandMap: Map<*, *> = when (command) {
            is String -> Gson().fromJson(command, Map::class.java)
            is Map<*, *> -> command
            else -> {
                getLoggerFor(this).debug("Can't handle the supplied command type: {}", command)
                return null
            }
        }
        return commandMap
    }

    @Suppress("UNCHECKED_CAST")
    private fun extractProgramData(commandStringMap: Map<*, *>): Map<String, Any?>? {
        return BeanPropertyAccessor.getPropertyValue(commandStringMap, "commandDescriptionV1.program", resourceHelper) as Map<String, Any?>?
    }

    override fun selectProgram(programKey: String, options: Map<String, Any?>?, timeoutMs: Int): Boolean {
        // Hoods have no separate selection step; sending a program to them starts it.
        return if (homeApplianceData.homeApplianceGroup != HomeApplianceGroup.HOOD) homeAppliance.selectProgram(programKey, options, timeoutMs)
        else homeAppliance.startProgram(programKey, options, timeoutMs)
    }

    override fun sendProgram(commandString: String?): Promise<String, Error, Float> {

        val commandStringMap = GsonUtils.createGson(Map::class.java)
            .fromJson(commandString, Map::class.java) as MutableMap<Any, Any>?

        try {
            // Option values are retyped before sending because Gson parses every JSON number as a
            // Double, while integer-typed properties expect an Int.
            castOptionValues(commandStringMap)
        } catch (e: Exception) {
            getLoggerFor(this).debug("Correctly typing the option values before sending the commandString string failed due to following error: ${e.message}")
            // A cast failure rejects at once with an invalid-command error and nothing is sent.
            return DeferredObject<String, Error, Float>().reject(Error.of(InternalErrorCode.INVALID_OR_MISSING_COMMAND_STRING, resourceHelper))
        }

        return sendProgram(commandStringMap)
    }

    override fun startProgram(programKey: String, programOptions: Map<String, Any>?, timeoutMs: Int): Boolean {
        return homeAppliance.startProgram(programKey, programOptions, timeoutMs)
    }

    /**
     * Sends the command string map to the appliance.
     * If a program is running, the user is asked first whether to cancel it.
     * @param commandStringMap The map of command string
     * @return A future [Promise]
     */
    override fun sendProgram(commandStringMap: MutableMap<Any, Any>?): Promise<String, Error, Float> {
        val sendProgramAlertPromise = DeferredObject<MutableMap<Any, Any>?, Error, Float>()

        val operationState = getOperationStateValue()
        // The cancel dialog is shown only while a program is running, delayed, paused or waiting
        // for action. An unknown operation state sends without asking.
        if (operationState == null || !isInValidState(operationState)) {
            sendProgramAlertPromise.resolve(commandStringMap)
        } else {
            val alertDialog = createCancelDialog(sendProgramAlertPromise, commandStringMap)
            eventBus.post(ShowAlertDialogEvent(alertDialog))
        }

        // The send starts only after the user accepts the dialog, or right away when no dialog was
        // needed. Declining rejects, so sendCommandString is never called.
        return sendProgramAlertPromise.then(DonePipe<MutableMap<Any, Any>?, String, Error, Float> {
            sendCommandString(it)
        })
    }

    private fun createCancelDialog(result: DeferredObject<MutableMap<Any, Any>?, Error, Float>, commandStringMap: MutableMap<Any, Any>?): CustomAlertDialogData {
        return CustomAlertDialogData(
            resourceHelper.getString(R.string.appliance_alertview_adjustments_will_cancel_program_title),
            resourceHelper.getString(R.string.appliance_alertview_adjustments_will_cancel_program_message),
            resourceHelper.getString(R.string.pickeralertview_accept_button),
            Action0 {
                // Accepting passes the unchanged command map on to the send.
                result.resolve(commandStringMap)
            },
            resourceHelper.getString(R.string.pickeralertview_decline_button),
            Action0 {
                // Declining rejects with the generic send failure, which is the same error callers
                // see for appliance failures.
                result.reject(Error.of(InternalErrorCode.SEND_DATA_TO_HA_FAILED, resourceHelper))
                getLoggerFor(this).info("The user cancelled sending program values.")
            }
        )
    }

    private fun isInValidState(operationState: String): Boolean {
        return ListUtils.anyMatch(
            ListUtils.listOf(
                "BSH.Common.EnumType.OperationState.Run",
                "BSH.Common.EnumType.OperationState.DelayedStart",
                "BSH.Common.EnumType.OperationState.Pause",
                "BSH.Common.EnumType.OperationState.ActionRequired"
            ),
            operationState::equals
        )
    }

    /**
     * Starts the chosen program with its writable option values and tracks the start.
     */
    private fun startProgramTracked(trackingKey: String): Boolean {

        val chosenProgram = homeAppliancePrograms.chosenProgram
        if (chosenProgram != null) {
            // Collect options and selection data for tracking

            val properties = applianceTracking.getInfo().toMutableMap()
            val options = collectWritableValues()
            // Tracking properties hold the same option values that are passed to startProgram,
            // plus the program key under both the active and selected program keys.
            properties.putAll(options)
            properties["BSH.Common.Root.ActiveProgram"] = chosenProgram.key
            properties["BSH.Common.Root.SelectedProgram"] = chosenProgram.key

            // Tracking is skipped when no tracking manager is present. It happens before the
            // start, so a failed start is still tracked.
            trackingManager?.trackAction(TrackingEvent(trackingKey, properties))

            // Start the chosen program with its options
            val success = homeAppliance.startProgram(chosenProgram.key, options, 5000)
            getLoggerFor(this).info("Starting Program: {} | {}", chosenProgram.key, if (success) "Success" else "Failed")

            // Post happy moment only outside demo mode
            if (!homeApplianceData.isDemo) {
                eventBus.post(PublishHappyMomentEvent(HappyMomentType.PROGRAM_STARTED, ""))
            }
            return success
        } else {
            return false
        }
    }
}
