/*
 * Builds the third-party app rows of the settings screen. getSettingItems combines the account's
 * SDK clients with whether a partner-link asset exists, and rebuilds the whole list whenever
 * either source emits. buildItems first merges the incoming clients into the retained partnerApps
 * list. It then adds one disconnect row per app and an optional link row, and puts a header in
 * front only when at least one row exists. A disconnect goes through a confirmation alert before
 * the REST delete, and the link row opens the page stored in the partner-link other asset.
 */
package com.telvivel.homeconnect.app.integratedservices;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao;
import com.telvivel.homeconnect.app.model.dao.SDKClient;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel.ButtonType;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ErrorUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.OtherAssetUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class PartnerAppsSettingsProvider implements SettingItemProvider {

    private final ResourceHelper resources;
    /**
     * Used only to query other assets from the database session.
     */
    private final DatabaseManager appSettings;
    private final RestClient restClient;
    private final EventBus eventBus;
    private final Account account;
    private final List<ValueControlViewModel> widgets;
    private final Observable<Boolean> connectedObservable;
    @NonNull
    private final FeatureToggleProvider serviceConfig;
    /**
     * Mutated in place by syncPartnerApps, so apps keep the order in which they first appeared.
     */
    private final List<SDKClient> partnerApps = ListUtils.listOf();

    private static final TagLogger log = LoggerKt.getLoggerForClass(PartnerAppsSettingsProvider.class);

    public PartnerAppsSettingsProvider(ResourceHelper resources,
                                       DatabaseManager appSettings,
                                       RestClient restClient,
                                       EventBus eventBus,
                                       Account account,
                                       List<ValueControlViewModel> widgets,
                                       Observable<Boolean> connectedObservable,
                                       @NonNull FeatureToggleProvider serviceConfig) {
        this.resources = resources;
        this.appSettings = appSettings;
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.account = account;
        this.widgets = widgets;
        this.connectedObservable = connectedObservable;
        this.serviceConfig = serviceConfig;
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // combineLatest emits only after both sources have emitted at least once.
        return Observable.combineLatest(account.getSdkClientsObservable(), hasPartnerObservable(), this::buildItems);
    }

    @Override
    public void shutdown() {

    }

    /**
     * Builds rows from the merged field, not from the parameter of the same name. Example: two
     * apps plus a link gives 1 header + 2 + 1 = 4 rows. No apps and no link gives an empty list
     * with no header.
     */
    private List buildItems(List<SDKClient> partnerApps, Boolean hasPartnerLink) {
        syncPartnerApps(partnerApps);

        List<SettingItemViewModel> retVal = ListUtils.listOf();

        for (SDKClient app : this.partnerApps) {
            retVal.add(
                    new SimpleSettingButtonItemViewModel(
                            widgets,
                            Observable.just(app.getName()),
                            resources.getFmfIconOrDefault(app.getToken(), resources.getDrawableById(R.drawable.sdk_partner_app_icon)),
                            Observable.just(null),
                            connectedObservable,
                            Observable.just(Boolean.TRUE),
                            Observable.just(
                                    resources.getString(R.string.settings_externalsystems_thirdpartyapps_disconnect_command_title)
                            ),
                            createDisconnectCommand(app.getClientId()),
                            ButtonType.TRANSPARENT,
                            R.id.setting_sdk_disconnect
                    )
            );
        }

        // The link row's own gating follows hasPartnerObservable again, so it can change without
        // this list being rebuilt.
        if (hasPartnerLink) {
            retVal.add(
                    new SimpleSettingButtonItemViewModel(
                            widgets,
                            Observable.just(resources.getString(R.string.settings_externalsystems_thirdpartyapps_link_title)),
                            Observable.just(null),
                            Observable.just(resources.getString(R.string.settings_externalsystems_thirdpartyapps_link_description)),
                            connectedObservable,
                            hasPartnerObservable(),
                            Observable.just(
                                    resources.getString(R.string.settings_externalsystems_thirdpartyapps_link_command_title)
                            ),
                            createLinkCommand(),
                            ButtonType.EXTERNAL_LINK,
                            R.id.setting_sdk_overview
                    )
            );
        }
        if(retVal.size() > 0){
            // The header goes in at index 0 after the other rows exist, so it never appears alone.
            retVal.add(0,
                    new DefaultSettingItemViewModel(
                            widgets,
                            Observable.just(
                                    resources.getString(R.string.settings_externalsystems_thirdpartyapps_title)
                            ),
                            Observable.just(
                                    null
                            ),
                            Observable.just(true)
                    )
            );
        }
        return retVal;
    }


    /**
     * Confirming deletes the client with that id. Cancelling does nothing. The empty observable
     * lets the command complete at once.
     */
    private Observable showDisconnectAlert(String clientId) {
        final CustomAlertDialogData dialog =
                new CustomAlertDialogData(
                        resources.getString(R.string.settings_externalsystems_thirdpartyapps_disconnect_alert_title),
                        resources.getString(R.string.settings_externalsystems_thirdpartyapps_disconnect_alert_description),
                        resources.getString(R.string.settings_externalsystems_thirdpartyapps_disconnect_alert_button_confirm),
                        () -> disconnectPartner(clientId),
                        resources.getString(R.string.settings_externalsystems_thirdpartyapps_disconnect_alert_button_cancel),
                        () -> {}
                );

        eventBus.post(new ShowAlertDialogEvent(dialog));
        return Observable.empty();
    }

    private void disconnectPartner(String clientId){
        // Only failure is handled; the row disappears once the account's SDK client list emits
        // without this client.
        restClient.deleteItem(clientId).fail(this::onDisconnectError);
    }

    private void onDisconnectError(Error e) {
        // For this one error code, the message is replaced with a localized text. Other errors are
        // shown as they are.
        if(ErrorUtils.matchesAnyErrorCode(e, HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.getValue())){
            e.setMessage(resources.getString(R.string.settings_integrated_services_disconnect_sdk_error_message));
        }
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(e)));
    }

    private Command createDisconnectCommand(String clientId) {
        return new FunctionCommand(
                () ->
                        showDisconnectAlert(clientId)
        );
    }

    private Observable openPartnerLink(){
        // The key string must match the one OtherAssetUtils uses for the link asset. greenDAO's
        // unique() returns null when no row matches.
        OtherAsset key = appSettings.getDaoSession().getOtherAssetDao().queryBuilder()
                .where(OtherAssetDao.Properties.Key.eq("IntegratedServices.Sdk.PartnerApplications.Link"))
                .unique();
        if(key != null){
            String clientId = key.getData();
            eventBus.post(new OpenWebPageEvent(clientId));
        } else {
            log.debug("Cannot show the partner applications in a Browser because the otherAsset was not found");
        }
        return Observable.empty();
    }

    private Command createLinkCommand() {
        return new FunctionCommand(
                () ->
                        openPartnerLink()
        );
    }

    /**
     * Example: current [A, B] with incoming [B, C] becomes [B, C]. Incoming [C, B] also gives [B,
     * C], keeping the existing order. A null input is treated as empty and clears the list.
     * Removal loops over a copy, so partnerApps can be changed while it is checked. Matching uses
     * SDKClient.equals.
     */
    private void syncPartnerApps(List<SDKClient> clients) {
        if (partnerApps == null) {
            return;
        }
        List<SDKClient> currentPartnerApps = ListUtils.cloneToList(partnerApps);

        clients = clients != null ? clients : ListUtils.listOf();

        for (SDKClient currentPartnerApp : currentPartnerApps) {
            if (!clients.contains(currentPartnerApp)) {
                partnerApps.remove(currentPartnerApp);
            }
        }

        for (SDKClient client : clients) {
            if (!partnerApps.contains(client)) {
                partnerApps.add(client);
            }
        }
    }

    /**
     * The asset list only triggers the check; the lookup itself goes to the database.
     */
    private Observable<Boolean> hasPartnerObservable() {
        return
                account
                        .getOtherAssetsObservable()
                        .map(assets -> hasPartnerAccount(assets));
    }

    private Boolean hasPartnerAccount(List assets) {
        OtherAsset partnerLink = OtherAssetUtils.findPartnerLinkAsset(appSettings, account);
        // False when the asset is missing or its data is an empty string.
        return partnerLink != null && !partnerLink.getData().isEmpty();
    }

}
