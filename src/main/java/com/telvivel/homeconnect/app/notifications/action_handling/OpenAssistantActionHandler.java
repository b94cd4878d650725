/*
 * Opens one of two in-app assistants named by the "assistant" parameter of a notification action.
 * canHandle accepts only the keywords in assistantKeywords. execute repeats that check and
 * dispatches with equalsIgnoreCase. The marketing-permission path tracks a state and posts an
 * OpenModalViewEvent carrying a customer-permission model for a registered user. The registration
 * path posts a ShowErrorEvent when the account is not a registered login. Everything the two paths
 * need is injected through create and stored in final fields.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.ShowErrorEvent;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionSubmitModel;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModelImpl;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.extensions.AccountExtensionsKt;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OpenAssistantActionHandler implements ActionHandler {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(OpenAssistantActionHandler.class);
    /**
     * The entries are stored lowercase because canHandle lowercases the incoming value before
     * calling contains. That lets "Registration" and "REGISTRATION" both match.
     */
    private static final List<String> assistantKeywords = ListUtils.listOf("marketingPermission".toLowerCase(), "registration".toLowerCase());

    private final Context context;
    private final EventBus eventBus;
    private final ResourceHelper modalViewFactory;
    private final DatabaseManager navigator;
    private final RestClient restClient;
    private final Account account;
    private final TrackingManager tracker;

    private OpenAssistantActionHandler(Context context,
                                       EventBus eventBus,
                                       ResourceHelper modalViewFactory,
                                       DatabaseManager navigator,
                                       RestClient restClient,
                                       Account account,
                                       TrackingManager tracker) {
        this.context = context;
        this.eventBus = eventBus;
        this.modalViewFactory = modalViewFactory;
        this.navigator = navigator;
        this.restClient = restClient;
        this.account = account;
        this.tracker = tracker;
    }

    public static ActionHandler create(Context context,
                                       EventBus eventBus,
                                       ResourceHelper modalViewFactory,
                                       DatabaseManager navigator,
                                       RestClient restClient,
                                       Account account,
                                       TrackingManager tracker) {
        return new OpenAssistantActionHandler(context, eventBus, modalViewFactory, navigator, restClient, account, tracker);
    }

    private void openMarketingPermissions() {
        // Tracking runs before the login and user checks, so the state is recorded even when no
        // modal is posted.
        tracker.trackStateByName("Assistant.CustomerPermissions");
        logger.info("Executing Action Handler to open ModalView for Marketing Permissions");
        if (AccountExtensionsKt.isRegisteredLogin(account)) {
            User user = account.getUser();
            if (user != null) {
                // The permission modal is built with a single customer-permission page, and its
                // last constructor argument is null. The submit model also receives the user, the
                // tracker and the REST client.
                eventBus.post(new OpenModalViewEvent(new CustomerPermissionSubmitModel(ListUtils.listOf(new ModalView[]{
                        new CustomerPermissionViewModelImpl(context, modalViewFactory, navigator, tracker, null)}), user, tracker, restClient)));
            }
        }
    }

    private void openRegistration() {
        logger.info("Executing Action Handler to open ModalView for Registration");
        // This path posts only for accounts that are not registered logins. For registered
        // accounts it does nothing.
        if (!AccountExtensionsKt.isRegisteredLogin(account)) {
            eventBus.post(new ShowErrorEvent(error -> null));
        }
    }

    @Override
    public boolean execute(@NonNull Map<String, String> parameters) {

        if(!canHandle(parameters)) {
            return false;
        }

        String assistant = MapUtils.getIgnoreCase(parameters, "assistant");
        if (assistant != null) {
            // This branch agrees with the lowercase keyword check in canHandle, so any value
            // canHandle accepts reaches one of the two branches.
            if (assistant.equalsIgnoreCase("marketingPermission")) {
                openMarketingPermissions();
            } else if (assistant.equalsIgnoreCase("registration")) {
                openRegistration();
            } else {
                return false;
            }
            // True means a known assistant was chosen, even if the chosen method posted nothing,
            // for example a marketing request from an unregistered account.
            return true;
        }
        return false;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.INTERNAL_LINK;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> parameters) {
        String assistant = MapUtils.getIgnoreCase(parameters, "assistant");
        // A missing "assistant" parameter yields null and fails the check before toLowerCase is
        // called.
        return assistant != null && assistantKeywords.contains(assistant.toLowerCase());
    }

    @Override
    public String getIdentifier() {
        return "openAssistant";
    }
}
