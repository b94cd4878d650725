/*
 * Binds CommandActionHandler to the command key "BSH.Common.Command.AcknowledgeEvent". The
 * inherited canHandle and execute run that command, and this class adds only a factory and its
 * identifier.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;

public class AcknowledgeEventActionHandler extends CommandActionHandler {

    private AcknowledgeEventActionHandler(ApplianceModuleRegistry moduleRegistry) {
        super(moduleRegistry, "BSH.Common.Command.AcknowledgeEvent");
    }

    public static ActionHandler create(ApplianceModuleRegistry moduleRegistry) {
        return new AcknowledgeEventActionHandler(moduleRegistry);
    }

    @Override
    public String getIdentifier() {
        return "acknowledgeEvent";
    }
}
