/*
 * Keeps a static, ordered list of named alert view builders, filled when the class loads and
 * returned by getAlertViewEntries. createAlertBuilder sets the entry's name as the builder's
 * title, so the registry name also becomes the alert title.
 */
package com.telvivel.homeconnect.app.control_library;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.AmazonDashPickerAlertView;
import com.telvivel.homeconnect.app.widgets.FilterKeywordsAlertView;
import com.telvivel.homeconnect.app.widgets.PickerAlertView;
import com.telvivel.homeconnect.app.widgets.SetupContactDataAlertView;
import com.telvivel.homeconnect.app.widgets.TextAlertView;

import java.util.List;

public class AlertViewRegistry {

    private AlertViewRegistry() {
    }

    /**
     * Declared before the static block, and static initializers run in source order. The list
     * therefore exists before the six entries below are appended to it.
     */
    private static final List<AlertViewEntry> alertViewEntries = ListUtils.listOf(new AlertViewEntry[0]);

    public static List<AlertViewEntry> getAlertViewEntries() {
        // Returns the same list instance that the static block filled.
        return alertViewEntries;
    }

    public static class AlertViewEntry<T extends AlertView> {
        private static final TagLogger LOG = LoggerKt.getLoggerForClass(AlertViewEntry.class);

        public final String name;
        /**
         * Each entry holds a single builder instance, so every createAlertBuilder call works on
         * that same object.
         */
        private final AlertView.AlertViewBuilder builder;


        /* package */ AlertViewEntry(String name, AlertView.AlertViewBuilder builder) {
            this.name = name;
            this.builder = builder;
        }

        public AlertView.AlertViewBuilder createAlertBuilder() {
            try {
                // Any exception thrown by setTitle is logged at debug level, and null is returned
                // instead, so callers must handle a null builder.
                return builder.setTitle(name);
            } catch (Exception e) {
                LOG.debug("Creating alert Builder for AlertEntry in ControlLibrary failed with error: {}", e.getLocalizedMessage());
            }
            return null;
        }
    }


    static {
        alertViewEntries.add(new AlertViewEntry("PickerAlertView", new PickerAlertView.Builder()));
        alertViewEntries.add(new AlertViewEntry("AmazonDashPickerAlertView", new AmazonDashPickerAlertView.AmazonDashPickerAlertViewBuilder()));
        alertViewEntries.add(new AlertViewEntry("SetupContactDataAlertView", new SetupContactDataAlertView.Builder()));
        alertViewEntries.add(new AlertViewEntry("FilterKeywordsAlertView", new FilterKeywordsAlertView.Builder()));
        alertViewEntries.add(new AlertViewEntry("TextAlertView", new TextAlertView.TextAlertViewBuilder()));
        // Two names use TextAlertViewBuilder, but each entry gets its own builder instance.
        alertViewEntries.add(new AlertViewEntry("MobileDataTextAlertView", new TextAlertView.TextAlertViewBuilder()));
    }
}
