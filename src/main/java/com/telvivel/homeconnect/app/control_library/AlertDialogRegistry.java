/*
 * Holds a static list of named alert dialog view models, filled once when the class is
 * initialized. Each entry pairs a name with a view model built from services of the Bootstrapper
 * singleton. Those services must therefore be ready before this class is first touched.
 */
package com.telvivel.homeconnect.app.control_library;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionViewModelImpl;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogModel;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.LoginRegistrationAlertDialogViewModel;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

/**
 * Static registry of named alert dialog view models for the control library.
 */
public class AlertDialogRegistry {
    /**
     * Starts empty and is filled by the static block below, so the list returned by
     * ListUtils.listOf must accept add.
     */
    public static final List<AlertDialogEntry> alertDialogs = ListUtils.listOf(new AlertDialogEntry[0]);

    private AlertDialogRegistry() {}

    /**
     * Registers the alert dialog entries.
     */
    static {
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        // The login dialog model is given ErrorIgnoringHandler, whose invoke returns null whatever
        // it is passed.
        alertDialogs.add(new AlertDialogEntry(
                "LoginRegistrationAlertView",
                new LoginRegistrationAlertDialogViewModel(
                        bootstrapper.getTrackingManager(),
                        bootstrapper.getEventBus(),
                        bootstrapper.getAssetReader(),
                        ErrorIgnoringHandler.INSTANCE
                ))
        );

        alertDialogs.add(new AlertDialogEntry(
                "BurnProtectionAlertView",
                new BurnProtectionViewModelImpl(
                        bootstrapper.getAssetReader()
                ))
        );

    }

    /**
     * An alert dialog entry with its name and view model.
     */
    public static class AlertDialogEntry {
        public final String name;
        private final AlertDialogModel viewModel;

        public AlertDialogModel getViewModel() {
            return viewModel;
        }

        private AlertDialogEntry(String name, AlertDialogModel viewModel) {
            this.name = name;
            this.viewModel = viewModel;
        }

    }
}
