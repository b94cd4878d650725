/*
 * Binds CommandActionHandler to the command key "BSH.Common.Command.RejectEvent". The inherited
 * canHandle and execute run that command, and this class adds only a factory and its identifier.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;

public class RejectEventActionHandler extends CommandActionHandler {

    private RejectEventActionHandler(ApplianceModuleRegistry moduleRegistry) {
        super(moduleRegistry, "BSH.Common.Command.RejectEvent");
    }

    public static ActionHandler create(ApplianceModuleRegistry moduleRegistry) {
        return new RejectEventActionHandler(moduleRegistry);
    }

    @Override
    public String getIdentifier() {
        return "rejectEvent";
    }
}
