/*
 * Base for actions that run an appliance command. A subclass fixes the command key (uid) and its
 * identifier, and this class checks and runs the command against the appliance's view model.
 * canHandle and execute walk the same chain: the registry module for applianceid, its initialized
 * state, the view model, the eventKey property and the command description for uid. execute
 * repeats the chain instead of trusting an earlier canHandle result, then returns the result of
 * executeCommandDescription.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.hcpservice.CommandDescription;

import java.util.Map;

public abstract class CommandActionHandler implements ActionHandler {
    private final static TagLogger LOG = LoggerKt.getLoggerForClass(CommandActionHandler.class);

    private final ApplianceModuleRegistry moduleRegistry;
    /**
     * Command key from the subclass; it is looked up with getCommandDescription and run with
     * executeCommandDescription.
     */
    private final String uid;

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    CommandActionHandler(ApplianceModuleRegistry moduleRegistry, String uid) {
        this.moduleRegistry = moduleRegistry;
        this.uid = uid;
    }

    @Override
    public boolean execute(@NonNull Map<String, String> metaData) {
        // canHandle already requires both ids, an initialized module and the command; the checks
        // below fetch those objects again so they can be used.
        if (!canHandle(metaData)) {
            return false;
        }

        String applianceIdentifier = MapUtils.getIgnoreCase(metaData, "applianceid");
        String eventKey = MapUtils.getIgnoreCase(metaData, "eventKey");

        if (applianceIdentifier != null && eventKey != null) {
            HomeApplianceController module = moduleRegistry.getModuleByHaIdentifier(applianceIdentifier);
            if (module != null && module.isHomeApplianceInitialized()) {
                HomeApplianceViewModel viewModel = module.getViewModel();
                if (viewModel != null && viewModel.hasProperty(eventKey) && viewModel.getCommandDescription(uid) != null) {
                    // eventKey is passed with uid as the command's argument, and the view model's
                    // boolean becomes this handler's result.
                    return viewModel.executeCommandDescription(uid, eventKey);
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
    public boolean canHandle(@NonNull Map<String, String> metaData) {
        boolean result = false;

        // Exactly two entries: {"applianceid": id, "eventKey": key} passes this step, and a third
        // entry makes it fail.
        if (metaData != null && metaData.size() == 2) {
            String applianceIdentifier = MapUtils.getIgnoreCase(metaData, "applianceid");
            String eventKey = MapUtils.getIgnoreCase(metaData, "eventKey");

            if (applianceIdentifier != null && eventKey != null) {
                HomeApplianceController module = moduleRegistry.getModuleByHaIdentifier(applianceIdentifier);

                if (module != null && module.isHomeApplianceInitialized()) {
                    HomeApplianceViewModel viewModel = module.getViewModel();

                    // A missing view model or property gives false with no log line, unlike the
                    // other rejections.
                    if (viewModel != null && viewModel.hasProperty(eventKey)) {
                        CommandDescription commandDescription = viewModel.getCommandDescription(uid);
                        if (commandDescription != null) {
                            result = true;
                        } else {
                            LOG.debug("Can not handle data because the homeAppliance does not provide command {}", uid);
                        }
                    }
                } else {
                    // Covers both an unknown identifier and a module that is not yet initialized.
                    LOG.debug("Can not handle action because no HomeApplianceModule is found for applianceIdentifer: {}", applianceIdentifier);
                }
            } else {
                LOG.debug("Can not handle action. applianceIdentifier is: {} and eventKey is: {}", applianceIdentifier, eventKey);
            }
        } else {
            LOG.debug("Can not handle action because it does not provide two parameters");
        }

        return result;
    }
}
