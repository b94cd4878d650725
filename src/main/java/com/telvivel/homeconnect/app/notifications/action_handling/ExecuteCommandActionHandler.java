/*
 * Runs one appliance command named in a notification action's parameter map. canHandle looks the
 * appliance up in the injected ApplianceModuleRegistry, takes its view model and finds the command
 * description. It then checks that the optional value can be converted to the description's value
 * type. execute repeats that check, performs the same lookups again and hands the converted value
 * to the view model. The handler keeps no state of its own besides the registry.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.hcpservice.CommandDescription;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.util.Map;

/**
 * This action executes a command description for the provided home appliance and the provided value.
 *
 * If the command description is available for the current home connect account the handler can be executed.
 *
 * Required parameters are:
 * "applianceid" -> The uid of the home appliance.
 * "command"      -> The command to be set.
 *
 * Optional parameter:
 *
 * "value"        -> The value to be set. If no value is set and the command is a boolean (on/off) the command is set to true.
 */
public class ExecuteCommandActionHandler implements ActionHandler {

    /**
     * Source of appliance controllers, keyed by the "applianceid" parameter; it is set once
     * through create.
     */
    private final ApplianceModuleRegistry applianceRegistry;

    private ExecuteCommandActionHandler(ApplianceModuleRegistry applianceRegistry) {
        this.applianceRegistry = applianceRegistry;
    }

    public static ActionHandler create(ApplianceModuleRegistry applianceRegistry) {
        return new ExecuteCommandActionHandler(applianceRegistry);
    }

    /**
     * Converts the raw value to the type the command description declares, and returns null when
     * it cannot. canHandle treats null as "cannot handle". Boolean values become true or false
     * only when the text, after toLowerCase, is exactly "true" or "false". Numeric and measured
     * types become a Double: "21.5" gives 21.5 and "abc" gives null. Enumeration, string and UID
     * types keep the original string. Any other type, or a null type, gives null.
     */
    private Object parseValue(@NonNull CommandDescription cd, @NonNull String valueAsString) {
        Object result = valueAsString;
        ValueType valueType = cd.getValueType();
        if (valueType == ValueType.BOOLEAN) {
            result = null;
            if (valueAsString.toLowerCase().equals("true")) {
                result = true;
            }
            else if (valueAsString.toLowerCase().equals("false")) {
                result = false;
            }
        } else if (valueType == ValueType.INTEGER
                || valueType == ValueType.FLOAT
                || valueType == ValueType.TEMPERATURE_CELSIUS
                || valueType == ValueType.TEMPERATURE_FAHRENHEIT
                || valueType == ValueType.PERCENT
                || valueType == ValueType.WEIGHT
                || valueType == ValueType.LIQUID_VOLUME) {
            try {
                result = Double.valueOf(valueAsString);
            } catch (NumberFormatException e) {
                result = null;
            }
        } else if (valueType != ValueType.ENUMERATION
                && valueType != ValueType.STRING
                && valueType != ValueType.UID) {
            result = null;
        }

        return result;
    }

    @Override
    public boolean execute(@NonNull Map<String, String> parameters) {

        // Acts as a guard, so the lookups below should all succeed. They are repeated because
        // canHandle returns no intermediate objects.
        if (!canHandle(parameters)) {
            return false;
        }

        String applianceID = MapUtils.getIgnoreCase(parameters, "applianceid");
        String command = MapUtils.getIgnoreCase(parameters, "command");
        String commandValueAsString = MapUtils.getIgnoreCase(parameters, "value");

        if (applianceID != null && command != null) {
            HomeApplianceController controller = applianceRegistry.getModuleByHaIdentifier(applianceID);
            if (controller != null) {
                HomeApplianceViewModel homeAppliance = controller.getViewModel();
                if (homeAppliance != null) {

                    CommandDescription cd = homeAppliance.getCommandDescription(command);
                    if (cd != null) {

                        // A missing "value" means "switch on". canHandle admits this case only for
                        // BOOLEAN commands, so {applianceid, command} sends true.
                        Object valueToSend = true;
                        if (commandValueAsString != null) {
                            valueToSend = parseValue(cd, commandValueAsString);
                        }

                        // The result reports whether the view model accepted the command, not
                        // whether the appliance finished it.
                        return homeAppliance.executeCommandDescription(command, valueToSend);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.COMMAND;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> parameters) {

        if (parameters == null) return false;

        int setSize = parameters.size();
        // Only the two required keys plus the optional "value" are allowed. Any extra entry, even
        // one unrelated to this handler, makes the map size 4 and the action is rejected.
        if (setSize != 2 && setSize != 3) return false;

        String applianceID = MapUtils.getIgnoreCase(parameters, "applianceid");
        String command = MapUtils.getIgnoreCase(parameters, "command");
        String commandValueAsString = MapUtils.getIgnoreCase(parameters, "value");

        if (applianceID != null && command != null) {
            HomeApplianceController controller = applianceRegistry.getModuleByHaIdentifier(applianceID);
            if (controller != null) {
                HomeApplianceViewModel homeAppliance = controller.getViewModel();
                if (homeAppliance != null) {
                    CommandDescription cd = homeAppliance.getCommandDescription(command);
                    if (cd != null) {
                        if (commandValueAsString != null) {
                            // A value is accepted only if it converts. A BOOLEAN command given
                            // "yes", for example, is rejected here.
                            return parseValue(cd, commandValueAsString) != null;
                        }
                        // without a value only boolean commands can be executed (set to true)
                        return cd.getValueType() == ValueType.BOOLEAN;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String getIdentifier() {
        return "executeCommand";
    }
}
