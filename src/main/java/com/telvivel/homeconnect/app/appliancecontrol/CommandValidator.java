/*
 * Decides whether an appliance command can be shown, enabled and run, and builds its label, by
 * reading JSON command strings against a home appliance view model. Static Gson helpers pull out
 * the program feature key, the program's option map, or a requirements array of featureKey/value
 * entries. Each interface method then turns that parsed data into Observables built from the view
 * model's live property values, availability, writability and titles. Program commands go through
 * observeEnabled and observeFormattedText. Requirement arrays go through observeAvailable and
 * observeOptions. Apart from the two final fields set in the constructor, no state is kept between
 * calls.
 */
package com.telvivel.homeconnect.app.appliancecontrol;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.unit_conversion.ApplianceUnitConverter;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.StringUtils;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class CommandValidator<T extends HomeApplianceViewModel> implements CommandStringHandler {
    /**
     * The command string is read along commandDescriptionV1, then program, and from there its
     * featureKey or its options array of featureKey/value objects.
     */
    private static final String COMMAND_DESCRIPTION_KEY = "commandDescriptionV1";
    private static final String PROGRAM_KEY = "program";
    private static final String FEATURE_KEY_PROPERTY = "featureKey";
    private static final String OPTIONS_KEY = "options";
    private static final String VALUE_PROPERTY = "value";
    /**
     * Keys of each object in a requirements array; they hold the same strings as the option keys
     * above but are read from a different JSON shape.
     */
    private static final String FEATURE_KEY_FIELD = "featureKey";
    private static final String VALUE_FIELD = "value";

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(CommandValidator.class);
    /**
     * Source of every property, availability flag, title and icon these streams are built from.
     */
    protected final T viewModel;
    protected final ResourceHelper context;

    public CommandValidator(T homeApplianceViewModel, ResourceHelper context) {
        viewModel = homeApplianceViewModel;
        this.context = context;
    }

    /**
     * Emits true only while the property is available and its current value equals the requested
     * value, and it re-emits whenever either changes. If no property has this exact key, the
     * per-property results of getMatchingProperties are combined with RxUtils.orAll. With no match
     * at all it emits false, so an unknown key makes the requirement fail.
     */
    private Observable<Boolean> validateRequirementEntry(Map requirementEntry) {
        String featureKey = (String) requirementEntry.get(FEATURE_KEY_FIELD);
        Object value = requirementEntry.get(VALUE_FIELD);
        GenericProperty genericProperty = viewModel.getGenericProperty(featureKey);
        if (genericProperty != null) {
            return Observable.combineLatest(
                    viewModel.isPropertyAvailable(genericProperty.getKey()),
                    genericProperty.value().observe(),
                    (available, option) -> {
                        LOG.verbose("Validate option {}. Available: {}, desired value: {}, actual value: {}", featureKey, available, value, option);
                        // The requested value comes from Gson, which parses JSON numbers into
                        // Double when the target type is Object, so a requirement of 2 arrives
                        // here as 2.0.
                        return available && ObjectUtils.isEqual(value, option);
                    });
        } else {
            Collection<GenericProperty<Object>> matchingProperties = viewModel.getMatchingProperties(featureKey);
            if (!ListUtils.isNullOrEmpty(matchingProperties)) {
                return RxUtils.orAll(ListUtils.mapToList(matchingProperties, (it -> validateMatchingProperty(featureKey, value, it))));
            } else {
                return Observable.just(false);
            }
        }
    }

    /**
     * Does the same check as above for one property from getMatchingProperties, and also logs that
     * property's own key.
     */
    private Observable<Boolean> validateMatchingProperty(String featureKey, Object value, GenericProperty matchingProperty) {
        return Observable.combineLatest(
                viewModel.isPropertyAvailable(matchingProperty.getKey()),
                matchingProperty.value().observe(),
                (available, option) -> {
                    LOG.verbose("Validate option {}. matching option {}, Available: {}, desired value: {}, actual value: {}", featureKey, matchingProperty.getKey(), available, value, option);
                    return available && ObjectUtils.isEqual(value, option);
                });
    }

    private Observable<Boolean> checkOptionsInRange(String featureKey, Map<String, Object> options) {
        return viewModel.areOptionsInRange(options, featureKey);
    }

    /**
     * Emits null when the key names no known property, so the caller drops that option from the
     * label.
     */
    private Observable<String> getOptionDisplayTitle(String optionKey, Object optionValue, boolean keepOptionAsNumber) {
        final GenericProperty genericProperty = viewModel.getGenericProperty(optionKey);
        if (genericProperty == null) {
            return Observable.just(null);
        }
        final ValueType valueType = genericProperty.getValueType();
        final ApplianceUnitConverter unitConverter = viewModel.getHomeApplianceModuleUnitContext();
        final Observable<Boolean> isPropertyAvailableObservable = viewModel.isPropertyAvailable(genericProperty.getKey());
        // switchMap is used as stated. The display text is recomputed each time availability changes.
        return isPropertyAvailableObservable.switchMap(
                isAvailable -> formatOptionDisplay(keepOptionAsNumber, optionValue, valueType, optionKey, unitConverter, isAvailable)
        );
    }

    /**
     * The cases are tried in order: unavailable gives null, then the raw string, then an
     * enumeration title, then the title of a true boolean, then a formatted positive number, and
     * anything else gives null. For example, false booleans, 0 and -5 all give null, and 0.5 also
     * gives null because intValue() truncates it to 0.
     */
    private Observable formatOptionDisplay(boolean keepOptionAsNumber, Object optionValue, ValueType valueType, String optionKey, ApplianceUnitConverter unitConverter, Boolean isAvailable) {
        if (!isAvailable) {
            return Observable.just(null);
        } else if (keepOptionAsNumber) {
            // The only caller that passes true also passes extraOption, a String, as the value.
            return Observable.just((String) optionValue);
        } else if (valueType.equals(ValueType.ENUMERATION)) {
            return describeOption(optionKey, optionValue);
        } else if (valueType.equals(ValueType.BOOLEAN) && Boolean.TRUE.equals(optionValue)) {
            return Observable.just(viewModel.getFeatureKeyTitle(optionKey));
        } else if ((optionValue instanceof Number) && (((Number) optionValue).intValue() > 0)) {
            return Observable.just(unitConverter.formatValue((Number) optionValue, valueType, false));
        } else {
            return Observable.just(null);
        }
    }

    /**
     * For these keys the label is built as "<option title>: <value title>" instead of only the
     * value's title.
     */
    private static final String POWER_Level_FEATURE_KEY = "Cooking.Hob.Option.PowerLevel";
    private static final String COOKING_SENSOR_LEVEL_FEATURE_KEY = "Cooking.Hob.Option.CookingSensorLevel";
    private static final String FRYING_SENSOR_LEVEL_FEATURE_KEY = "Cooking.Hob.Option.FryingSensorLevel";
    private static final List<String> POWER_LEVEL_COOKING_FEATURE_KEYS = ListUtils.listOf(POWER_Level_FEATURE_KEY, COOKING_SENSOR_LEVEL_FEATURE_KEY, FRYING_SENSOR_LEVEL_FEATURE_KEY);

    private Observable<String> describeOption(String optionFeatureKey, Object optionValue) {
        // Level options are shown together with the option's own title
        if (ListUtils.anyMatch(POWER_LEVEL_COOKING_FEATURE_KEYS, it -> it.equals(optionFeatureKey))) {
            // For example, a PowerLevel option whose value is an enumeration key becomes the
            // PowerLevel title, then ": ", then that key's title.
            return Observable.just(viewModel.getFeatureKeyTitle(optionFeatureKey) + ": " + viewModel.getFeatureKeyTitle((String) optionValue));
        }
        return Observable.just(viewModel.getFeatureKeyTitle((String) optionValue));
    }

    /**
     * Missing levels along the path give an empty map, and so does a null or empty string, for
     * which Gson returns null. If a feature key appears twice, the later option overwrites the
     * earlier one. For example,
     * {"commandDescriptionV1":{"program":{"featureKey":"P","options":[{"featureKey":"A","value":1}]}}}
     * yields {A=1.0}.
     */
    @NonNull
    public static Map<String, Object> parseOptions(String commandString) {
        Map<String, Object> commandObject = new Gson().fromJson(commandString, new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, Object> options = MapUtils.mapOf();
        if (commandObject != null && commandObject.containsKey(COMMAND_DESCRIPTION_KEY)) {
            Map<String, Object> commandDescription = (Map<String, Object>) commandObject.get(COMMAND_DESCRIPTION_KEY);
            if (commandDescription.containsKey(PROGRAM_KEY)) {
                Map<String, Object> program = (Map<String, Object>) commandDescription.get(PROGRAM_KEY);
                if (program.containsKey(OPTIONS_KEY)) {
                    List<Map<String, Object>> optionsList = (List<Map<String, Object>>) program.get(OPTIONS_KEY);
                    for (Map<String, Object> option : optionsList) {
                        options.put((String) option.get(FEATURE_KEY_PROPERTY),
                                option.get(VALUE_PROPERTY));
                    }
                }
            }
        }
        return options;
    }

    /**
     * Returns null when any level of the path is missing; callers pass that null on to the view
     * model as it is.
     */
    @Nullable
    public static String parseFeatureKey(String commandString) {
        String featureKey = null;
        Map<String, Object> commandObject = new Gson().fromJson(commandString, new TypeToken<Map<String, Object>>() {
        }.getType());
        if (commandObject != null && commandObject.containsKey(COMMAND_DESCRIPTION_KEY)) {
            Map<String, Object> commandDescription = (Map<String, Object>) commandObject.get(COMMAND_DESCRIPTION_KEY);
            if (commandDescription.containsKey(PROGRAM_KEY)) {
                Map<String, Object> program = (Map<String, Object>) commandDescription.get(PROGRAM_KEY);
                if (program.containsKey(FEATURE_KEY_PROPERTY)) {
                    featureKey = (String) program.get(FEATURE_KEY_PROPERTY);
                }
            }
        }
        return featureKey;
    }

    /**
     * Expects a JSON array of featureKey/value objects; a null or empty string gives null.
     */
    @Nullable
    private static List<Map<String, Object>> parseRequirements(String requirementsString) {
        return new Gson().fromJson(requirementsString, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    /**
     * Emits a (featureKey, value) pair while the requirement is broken, and null while it is met.
     * If no exact property exists, the per-property results are combined with RxUtils.andAll and
     * mapped to the pair or null. An unknown key emits null, so it is never reported as invalid,
     * even though validateRequirementEntry fails it.
     */
    private Observable<Pair<String, Object>> getInvalidRequirements(String featureKey, Object value) {

        GenericProperty genericProperty = viewModel.getGenericProperty(featureKey);
        if (genericProperty != null) {
            return Observable.combineLatest(
                    viewModel.isPropertyAvailable(genericProperty.getKey()),
                    genericProperty.value().observe(),
                    (available, option) -> {
                        LOG.verbose("getInvalidRequirementsObservable option {}. Available: {}, desired value: {}, actual value: {}", featureKey, available, value, option);
                        // A null current value is not flagged, so a property that has not reported
                        // a value yet is not listed as invalid.
                        if (option != null && (!available || !ObjectUtils.isEqual(value, option))) {
                            return new Pair<>(featureKey, value);
                        } else {
                            return null;
                        }
                    });
        } else {
            Collection<GenericProperty<Object>> matchingProperties = viewModel.getMatchingProperties(featureKey);
            if (!ListUtils.isNullOrEmpty(matchingProperties)) {
                return RxUtils.andAll(ListUtils.mapToList(matchingProperties, (it -> findInvalidMatchingOption(featureKey, value, it))))
                        .map(invalid -> invalid ? new Pair<>(featureKey, value) : null);
            } else {
                return Observable.just(null);
            }
        }
    }

    /**
     * Does the per-property form of the check above: true while this property has a value and is
     * unavailable or differs from the requested value.
     */
    private Observable<Boolean> findInvalidMatchingOption(String featureKey, Object value, GenericProperty matchingProperty) {
        return Observable.combineLatest(
                viewModel.isPropertyAvailable(matchingProperty.getKey()),
                matchingProperty.value().observe(),
                (available, option) -> {
                    LOG.verbose("getInvalidRequirementsObservable option {}. matching option {}, Available: {}, desired value: {}, actual value: {}", featureKey, matchingProperty.getKey(), available, value, option);
                    return option != null && (!available || !ObjectUtils.isEqual(value, option));
                });
    }

    /**
     * Emits true while the selected-program property is writable and the operation state is not
     * Finished.
     */
    private Observable<Boolean> isProgramChangeable() {
        return Observable.combineLatest(
                viewModel.isPropertyWritable("BSH.Common.Root.SelectedProgram"),
                viewModel.operationState().observe(), (isPropertyWritable, operationState) -> isPropertyWritable && !"BSH.Common.EnumType.OperationState.Finished".equals(operationState));
    }

    private Observable<String> getOptionEntryDisplay(Map.Entry optionEntry) {
        return getOptionDisplayTitle((String) optionEntry.getKey(), optionEntry.getValue(), false);
    }

    private Observable<Pair<String, Object>> findInvalidRequirement(Map requirementEntry) {
        return getInvalidRequirements((String) requirementEntry.get(FEATURE_KEY_FIELD), requirementEntry.get(VALUE_FIELD));
    }

    /**
     * Emits the program's title once; it is not updated later.
     */
    @Override
    public Observable<String> observeText(String commandString) {
        String featureKey = parseFeatureKey(commandString);
        return Observable.just(viewModel.getFeatureKeyTitle(featureKey));
    }

    @Override
    public boolean isSupported(String commandString) {
        String featureKey = parseFeatureKey(commandString);
        return viewModel.hasProperty(featureKey);
    }

    /**
     * Enabled requires the program to be changeable and the program to be selectable for
     * execution. Only after that does the range check matter, and only while validation is active.
     * For example, changeable, selectable, validation on and options out of range gives false; the
     * same case with validation off gives true. The validation flag is read once, when this method
     * is called.
     */
    @Override
    public Observable<Boolean> observeEnabled(String commandString){
        String featureKey = parseFeatureKey(commandString);
        Map<String, Object> options = parseOptions(commandString);
        Observable<Boolean> selectedProgramCanBeChangedObservable = isProgramChangeable();
        Observable<Boolean> programExecutionSelectableObservable = viewModel.isProgramExecutionSelectable(featureKey);
        Observable<Boolean> validationActiveObservable = Observable.just(viewModel.isSelectedProgramValidationActive());
        Observable<Boolean> optionsValidObservable = checkOptionsInRange(featureKey, options);
        return Observable.combineLatest(selectedProgramCanBeChangedObservable, programExecutionSelectableObservable, validationActiveObservable, optionsValidObservable, (changeable, executionSelectable, validationActive, optionsValid) -> {
                    LOG.verbose("Validate Command String for program: {} with options: {}." +
                                    " SelectedProgramCanBeChanged: {}, ProgramExecutionSelectable: {}," +
                                    " SelectedProgramValidation active: {}, OptionsInRange: {}",
                            featureKey, options, changeable, executionSelectable, validationActive, optionsValid);
                    if (changeable && executionSelectable) {
                        return !validationActive || optionsValid;
                    }
                    return false;
                }
        );
    }

    @Override
    public Observable<String> observeFormattedText(String commandString, @Nullable String extraOption, @Nullable String concatenatedString) {
        Map<String, Object> options = parseOptions(commandString);
        // Removing the duration from the map keeps it out of the per-option labels and places it
        // after all other options in the joined text.
        final Object duration = options.remove("BSH.Common.Option.Duration");
        List<Observable<String>> formattedOptions = ListUtils.mapToList(options.entrySet(), this::getOptionEntryDisplay);
        if (duration != null) {
            // A blank extraOption such as "  " counts as absent, so the parsed duration is
            // formatted instead.
            final boolean isRawDurationAvailable = extraOption != null && !StringUtils.isEmpty(extraOption.trim());
            formattedOptions.add(getOptionDisplayTitle("BSH.Common.Option.Duration", isRawDurationAvailable ? extraOption : duration, isRawDurationAvailable));
        }
        // Added even when null, because null and empty entries are filtered out in the combiner
        // below.
        formattedOptions.add(Observable.just(concatenatedString));
        // combineLatest emits only after every source has emitted once, and it passes the values
        // as an Object array, hence the instanceof check. For example, the parts "Eco", null and
        // "Start" join to "Eco, Start".
        return Observable.combineLatest(formattedOptions, strings -> {
            List<String> validStrings = new ArrayList<>();
            for (Object o : strings) {
                if (o instanceof String) {
                    String string = (String) o;
                    if (!StringUtils.isEmpty(string)) {
                        validStrings.add(string);
                    }
                }
            }
            return StringUtils.joinIterable(", ", validStrings);
        });
    }

    /**
     * Here the string is a requirements array. The result maps each broken requirement's key to
     * its requested value, with later duplicates overwriting earlier ones. It is an empty map when
     * there are no requirements or validation is off.
     */
    @Override
    public Observable<Map<String, Object>> observeOptions(String commandString){
        List<Map<String, Object>> requirements = parseRequirements(commandString);
        boolean validationActive = viewModel.isSelectedProgramValidationActive();

        if (ListUtils.isNullOrEmpty(requirements) || !validationActive) {
            return Observable.just(MapUtils.mapOf());
        }
        return Observable.combineLatest(
                ListUtils.mapToList(requirements, this::findInvalidRequirement),
                strings -> {
                    Map<String, Object> invalidRequirements = MapUtils.mapOf();
                    for (Object requirement : strings) {
                        if (requirement instanceof Pair) {
                            Pair<String, Object> invalidEntry = (Pair<String, Object>) requirement;
                            invalidRequirements.put(invalidEntry.first, invalidEntry.second);
                        }
                    }
                    return invalidRequirements;
                });
    }

    @Override
    public Observable<Drawable> observeIcon(String commandString) {
        String featureKey = parseFeatureKey(commandString);
        return viewModel.getFeatureKeyIcon(featureKey);
    }

    /**
     * Emits true at once when there are no requirements or validation is off. Otherwise the
     * results for each entry are combined with RxUtils.andAll. A key with no property fails here,
     * yet observeOptions does not list it.
     */
    @Override
    public Observable<Boolean> observeAvailable(String commandString) {
        List<Map<String, Object>> requirements = parseRequirements(commandString);
        LOG.debug("Validate Requirements String: {}.", commandString);
        boolean validationActive = viewModel.isSelectedProgramValidationActive();
        if (ListUtils.isNullOrEmpty(requirements) || !validationActive) {
            return Observable.just(true);
        }
        return RxUtils.andAll(ListUtils.mapToList(requirements, this::validateRequirementEntry));
    }
}
