/*
 * Starts consumable ordering from a notification action. The "context" parameter chooses between
 * two outcomes. "settings" posts a NavigateToDirectionEvent to the shopping-services profile
 * section. The other accepted contexts post an OpenModalViewEvent carrying a
 * ConsumableOrderingFlow for a given appliance and consumable type. canHandle validates the
 * context and checks preconditions against the account, and execute re-runs it before posting.
 * Most injected collaborators are held only so they can be passed on to
 * ConsumableOrderingFlow.create.
 */
package com.telvivel.homeconnect.app.notifications.action_handling;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.AppLinksBuilder;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.ConsumableOrderingFlow;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class OpenConsumableOrderingActionHandler implements ActionHandler {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(OpenConsumableOrderingActionHandler.class);

    private final Context context;
    private final EventBus eventBus;
    private final ResourceHelper settingsHelper;
    private final RestClient restClient;
    private final ApplianceModuleRegistry applianceRegistry;
    private final NotificationActionRouter applianceStore;
    private final FileManager fileManager;
    private final PermissionManager permissionsService;
    /**
     * The account is read in canHandle, both for its appliances' consumables and for its one-step
     * reorder flag, and is also passed to the ordering flow.
     */
    private final Account account;
    private final SecureKeyValueStore secureStore;
    @NonNull
    private final AppSettings sessionState;
    private final FeatureToggleProvider viewState;

    private OpenConsumableOrderingActionHandler(Context context,
                                                EventBus eventBus,
                                                @NonNull FeatureToggleProvider viewState,
                                                ResourceHelper settingsHelper,
                                                RestClient restClient,
                                                ApplianceModuleRegistry applianceRegistry,
                                                NotificationActionRouter applianceStore,
                                                FileManager fileManager,
                                                PermissionManager permissionsService,
                                                Account account,
                                                SecureKeyValueStore secureStore,
                                                @NonNull AppSettings sessionState) {
        this.context = context;
        this.eventBus = eventBus;
        this.settingsHelper = settingsHelper;
        this.restClient = restClient;
        this.applianceRegistry = applianceRegistry;
        this.applianceStore = applianceStore;
        this.fileManager = fileManager;
        this.permissionsService = permissionsService;
        this.account = account;
        this.secureStore = secureStore;
        this.sessionState = sessionState;
        this.viewState = viewState;
    }

    public static ActionHandler create(Context context,
                                       EventBus eventBus,
                                       @NonNull FeatureToggleProvider viewState,
                                       ResourceHelper settingsHelper,
                                       RestClient restClient,
                                       ApplianceModuleRegistry applianceRegistry,
                                       NotificationActionRouter applianceStore,
                                       FileManager fileManager,
                                       PermissionManager permissionsService,
                                       Account account,
                                       SecureKeyValueStore secureStore,
                                       @NonNull AppSettings sessionState) {
        return new OpenConsumableOrderingActionHandler(context, eventBus, viewState, settingsHelper, restClient, applianceRegistry,
                applianceStore, fileManager, permissionsService, account, secureStore, sessionState);
    }

    private boolean openShoppingServicesSettings() {
        // The link is built from the ordinal of SHOPPING_SERVICES. Changing the declaration order
        // of ProfileSettingsType therefore changes the link target.
        NavigateToDirectionEvent navigateToDirectionEvent = new NavigateToDirectionEvent(AppLinksBuilder.build(ProfileSettingsType.SHOPPING_SERVICES.ordinal(), null, false));
        eventBus.post(navigateToDirectionEvent);
        // The return value is always true. It only signals that the event was posted, not that
        // navigation happened.
        return true;
    }

    @Override
    public boolean execute(@NonNull Map<String, String> parameters) {

        if(!canHandle(parameters)) {
            return false;
        }

        // This local shadows the context field, which is why the flow creation below uses
        // this.context for the Android Context and passes the local string separately.
        String context = MapUtils.getIgnoreCase(parameters, "context");
        String applianceId = MapUtils.getIgnoreCase(parameters,"applianceid");
        String consumableType = MapUtils.getIgnoreCase(parameters,"consumabletype");

        boolean hasOpenedModal = false;
        // everything good, navigate to ordering flow with supplied data
        if ("settings".equals(context)) {
            hasOpenedModal = openShoppingServicesSettings();
        } else if (!(TextUtils.isEmpty(applianceId) || TextUtils.isEmpty(consumableType))) {
            // The flow receives the appliance id, the consumable type and the context string, so
            // it can adapt to setup, order or manage. Its final argument is null.
            eventBus.post(new OpenModalViewEvent(
                    ConsumableOrderingFlow.create(this.context, this.settingsHelper, this.restClient, this.applianceRegistry, this.applianceStore,
                            this.eventBus, viewState, this.fileManager, this.permissionsService,
                            this.account, this.secureStore, sessionState, applianceId, consumableType, context, null)
            ));
            hasOpenedModal = true;
        }
        return hasOpenedModal;
    }

    @Override
    public ActionType getActionType() {
        return ActionType.INTERNAL_LINK;
    }

    @Override
    public boolean canHandle(@NonNull Map<String, String> parameters) {

        String context = MapUtils.getIgnoreCase(parameters, "context");
        String applianceId = MapUtils.getIgnoreCase(parameters,"applianceid");
        String consumableType = MapUtils.getIgnoreCase(parameters,"consumabletype");

        final String hint = "If the parameter 'context' for the openConsumableOrdering action is set to ";
        // Four contexts are accepted: settings, setup, order and manage. Anything else is logged
        // and rejected.
        if (!ObjectUtils.equalsAny(context, "settings", "setup", "order", "manage")) {
            logger.debug("The parameter 'context' is mandatory for the openConsumableOrdering action and must be one of the following values: (settings, setup, order). Actual value was {}", context);
            return false;
        } else if ("settings".equals(context)) {
            // Settings navigation is allowed only if some appliance has a consumable whose
            // getOneStepPartnerAvailable is true. For example, with two appliances where only the
            // second has such a consumable, findFirst returns the second and the check passes.
            HomeApplianceData foundAppliance = ListUtils.findFirst(this.account.getHomeAppliances(), appliance -> {
                return ListUtils.findFirst(appliance.getConsumables(), ConsumableEntity::getOneStepPartnerAvailable) != null;
            });
            if (foundAppliance == null) {
                logger.info("Cannot execute action to open shopping services settings section. There must be at least one HA with at least one consumable with one step partner available");
                return false;
            }
            return true;
        } else if (TextUtils.isEmpty(applianceId) || TextUtils.isEmpty(consumableType)) {
            logger.debug(hint + "{}both the parameter 'applianceId' and 'consumableType' are mandatory." +
                            "Actual values: 'applianceId' = {} and 'consumableType' = {}.",
                    context, applianceId, consumableType);
            return false;
        } else if (ObjectUtils.equalsAny(context, "order")) {
            boolean result = account.hasOneStepReorderEnabled();
            if (!result) {
               logger.info("Cannot execute action to start ordering process as One Step Reordering Service is not enabled for this account.");
            }
            return result;
        }
        // Setup and manage need nothing beyond the two identifiers checked above.
        return true;
    }

    @Override
    public String getIdentifier() {
        return "openConsumableOrdering";
    }
}
