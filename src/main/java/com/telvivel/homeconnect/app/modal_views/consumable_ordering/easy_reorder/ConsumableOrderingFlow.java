/*
 * Builds a multi-step modal sequence for reordering a consumable, and supplies the settings rows
 * that those steps display. The static factory picks the steps from a flow key. The constructor
 * then binds the appliance's live data (tab counter, dash settings, account assignment and the
 * matched consumable partner) into reactive properties. The row factory methods turn those
 * properties into observable texts and enabled states, and wire commands that post dialogs or
 * alerts to the event bus or call the REST client. Completed disconnects, deletes and first orders
 * fire the sequence result, and shutdown must be called to release every binding and cached
 * stream.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.AdrsThresholdDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.LackTabsNotificationDialog;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.RemainingTabletsDialog;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.integratedservices.LegalDocumentsManager;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.model.dao.ConsumablePartnerEntity;
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.AmazonDashSettingsUrlData;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import java.util.List;

import ma.bindings.widget.CommandBinder;
import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * Relies on ModalViewSequence for next(), observeResults() and shutdown(). The views handed to
 * super are the ones assembled in create for the chosen flow key.
 */
public class ConsumableOrderingFlow extends ModalViewSequence {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ConsumableOrderingFlow.class);

    private final Account account;
    private final ResourceHelper resourceHelper;
    private final RestClient restClient;
    private final ApplianceModuleRegistry applianceModules;
    private final NotificationActionRouter actionRouter;
    private final EventBus eventBus;
    /**
     * Identifies the appliance for the module lookup, for every REST call and for every dialog
     * built here.
     */
    private final String applianceId;
    /**
     * May be null. In that case loadApplianceData never tracks consumables, so matchesPartner,
     * which calls equals on it, is only reached when it is non-null.
     */
    private final String consumableId;
    /**
     * Built in the constructor with a fixed document key and used only by the TOS and DPT rows.
     * The boolean passed to openDocument picks which document opens.
     */
    private final LegalDocumentsManager legalDocumentsManager;
    @NonNull
    private final FeatureToggleProvider featureToggles;

    /**
     * Holds every subscription made in loadApplianceData. shutdown unbinds them all, so the
     * properties stop receiving appliance updates after that.
     */
    private final CommandBinder binder = new LoggingBinder();
    /**
     * Shares one observable per string key, so several rows that ask for the same stream reuse a
     * single subscription. shutdown unsubscribes everything it created.
     */
    private final ObservableCache cache = new ObservableCache();
    /**
     * Stays null until the appliance is a dishwasher and its tab counter stream emits. While null,
     * the threshold and remaining-tablets rows show "-" and their commands are disabled.
     */
    private final BaseProperty<DishwasherTabCounterData> tabCounterData = Value2.create();
    /**
     * Same rule as the tab counter: it is filled only for dishwashers. While null, the quantity
     * text is "-" and the threshold command stays disabled.
     */
    private final BaseProperty<AmazonDashSettings> amazonDashSettings = Value2.create();
    /**
     * Set by updateConsumablePartner from the consumable whose icon name equals consumableId. It
     * is null when no consumable matches, which leaves the partner name null and makes the
     * disconnect-service alert a no-op.
     */
    private final BaseProperty<ConsumablePartnerEntity> consumablePartner = Value2.create();
    /**
     * Starts false and is overwritten by the account-assignment stream once appliance data exists.
     * It feeds the same argument slot in the two dash rows where every other row passes a constant
     * true.
     */
    private final BaseProperty<Boolean> amazonDashAvailable = Value2.create(false);
    /**
     * create passes this through unchanged. When it is null in the setup flow, an extra one-step
     * reordering view is placed first. It can be replaced later through the setter.
     */
    private OrderingPartner orderingPartner = null;
    /**
     * Starts true and changes only through setActive. Nothing in this class reads it except
     * isActive.
     */
    private boolean active = true;
    @Nullable
    private Error error = null;

    /**
     * Private, so instances come only from create, which has already built the view list for the
     * flow key.
     */
    private ConsumableOrderingFlow(final List<ModalView> modalViews,
                                   final ResourceHelper resourceHelper,
                                   final RestClient restClient,
                                   final ApplianceModuleRegistry applianceModules,
                                   final NotificationActionRouter actionRouter,
                                   final EventBus eventBus,
                                   final FileManager fileManager,
                                   final PermissionManager permissionManager,
                                   final Account account,
                                   final SecureKeyValueStore secureKeyValueStore,
                                   @NonNull final AppSettings appSettings,
                                   final String applianceId,
                                   final String consumableId,
                                   @NonNull final FeatureToggleProvider featureToggles,
                                   final OrderingPartner orderingPartner) {
        super(modalViews);

        this.orderingPartner = orderingPartner;
        this.resourceHelper = resourceHelper;
        this.restClient = restClient;
        this.applianceModules = applianceModules;
        this.actionRouter = actionRouter;
        this.eventBus = eventBus;
        this.account = account;
        this.applianceId = applianceId;
        this.consumableId = consumableId;
        // Each flow gets its own documents manager, scoped to a fixed integrated-services key and
        // sharing the flow's REST client, event bus and stores.
        this.legalDocumentsManager = new LegalDocumentsManager(resourceHelper,
                restClient, eventBus, featureToggles, fileManager, account, permissionManager, "IntegratedServices.ADRS", secureKeyValueStore, appSettings);
        this.featureToggles = featureToggles;

        // Must run last: it reads applianceModules, applianceId, account and consumableId. It also
        // starts bindings that can push values into the properties straight away.
        loadApplianceData();
    }

    public OrderingPartner getOrderingPartner() {
        return orderingPartner;
    }

    public void setOrderingPartner(final OrderingPartner orderingPartner) {
        this.orderingPartner = orderingPartner;
    }

    public boolean isActive() {
        return active;
    }

    public void setError(final @Nullable Error error) {
        this.error = error;
    }

    @Nullable
    public Error getError() {
        return error;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Its button fires the sequence result and then routes an order URI through
     * startFirstOrderAction. The command is always enabled.
     */
    @NonNull
    protected SimpleSettingButtonItemViewModel createFirstOrderItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resourceHelper.getString(R.string.easy_reordering_service_registration_first_order_setting_title)),
                Observable.just(null),
                observeString(R.string.easy_reordering_service_registration_first_order_setting_description),
                Observable.just(true),
                Observable.just(true),
                observeString(R.string.easy_reordering_service_registration_first_order_setting_command_button_title),
                new FunctionCommand(this::startFirstOrderAction, Observable.just(true)),
                SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                0);
    }

    /**
     * The value text is the tab-lack threshold. The command is enabled only while tab counter data
     * is present, because the dialog it opens needs that data.
     */
    @NonNull
    protected SimpleSettingButtonItemViewModel createNotificationThresholdItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resourceHelper.getString(R.string.easy_reordering_service_registration_notification_threshold_setting_title)),
                Observable.just(null),
                observeString(R.string.easy_reordering_service_registration_notification_threshold_setting_description),
                Observable.just(true),
                Observable.just(true),
                observeNotificationThreshold(),
                createNotificationThresholdCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    /**
     * Shows the available tablet count. Its command shares the cached tab-counter availability
     * stream with the threshold row, so both enable at the same moment.
     */
    @NonNull
    protected SimpleSettingButtonItemViewModel createRemainingTabletsItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resourceHelper.getString(R.string.easy_reordering_service_registration_remaining_tablets_setting_title)),
                Observable.just(null),
                observeString(R.string.easy_reordering_service_registration_remaining_tablets_setting_description),
                Observable.just(true),
                Observable.just(true),
                observeRemainingTablets(),
                createRemainingTabletsCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    /**
     * The title is the cached partner name, so it can be null until a partner is matched. The
     * button opens a confirmation alert before anything is deleted.
     */
    @NonNull
    protected SimpleSettingButtonItemViewModel createDisconnectServiceItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                observeCachedPartnerName(),
                Observable.just(null),
                Observable.just(resourceHelper.getString(R.string.easy_reordering_service_disconnect_service_setting_description)),
                Observable.just(true),
                Observable.just(true),
                observeString(R.string.easy_reordering_service_disconnect_service_setting_command_button_title),
                createDisconnectServiceCommand(),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0);
    }

    /**
     * The last argument tags the row with a view id instead of 0. Pressing it fetches a settings
     * URL from the server and opens it only if one comes back.
     */
    @NonNull
    protected SettingItemViewModel createAmazonSettingsItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                observeString(R.string.settings_adrs_settings_cell_title),
                Observable.just(null),
                observeString(R.string.settings_adrs_settings_cell_description),
                amazonDashAvailable.observe(),
                Observable.just(true),
                observeString(R.string.settings_adrs_settings_cell_command),
                createOpenSettingsCommand(),
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                R.id.setting_amazon_continue_to_amazon);
    }

    /**
     * The button title comes from the partner name and is null while that name is empty. Pressing
     * the button advances the sequence to its next view.
     */
    @NonNull
    protected SimpleSettingButtonItemViewModel createChangeProductSettingItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resourceHelper.getString(R.string.easy_reordering_service_change_product_settings_setting_title)),
                Observable.just(null),
                observeString(R.string.easy_reordering_service_change_product_settings_setting_description),
                Observable.just(true),
                Observable.just(true),
                observeChangeSettingTitle(),
                createChangeProductSettingsCommand(),
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                0);
    }

    @NonNull
    private Command createChangeProductSettingsCommand() {
        return new FunctionCommand(this::executeNextAction);
    }

    /**
     * Reuses the cached partner-name stream, so the title updates whenever the matched partner or
     * its name changes.
     */
    @NonNull
    private Observable<String> observeChangeSettingTitle() {
        return observeCachedPartnerName().map(title -> changeSettingButtonTitle(title));
    }

    /**
     * Shares amazonDashAvailable with createAmazonSettingsItem. Its button opens a confirmation
     * alert whose OK action sends the disconnect request.
     */
    @NonNull
    protected SimpleSettingButtonItemViewModel createAmazonDashStatusItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                observeString(R.string.settings_adrs_title),
                Observable.just(null),
                observeString(R.string.settings_adrs_appliance_status_cell_description),
                amazonDashAvailable.observe(),
                Observable.just(true),
                observeString(R.string.settings_adrs_appliance_status_cell_command_disconnect),
                createDisconnectApplianceCommand(),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_amazon_dishwasher_status);
    }

    /**
     * Displays the quantity held in the dash settings. The command is enabled only while those
     * settings exist, because the threshold dialog needs them together with the tab counter.
     */
    @NonNull
    protected SimpleSettingButtonItemViewModel createThresholdItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                observeString(R.string.settings_adrs_threshold_cell_title),
                Observable.just(null),
                observeString(R.string.settings_adrs_threshold_cell_description),
                Observable.just(true),
                Observable.just(true),
                observeQuantityText(),
                createThresholdCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    @NonNull
    private Observable<String> observeQuantityText() {
        // switchMap drops the previous settings' quantity stream whenever the settings object is
        // replaced. For example, null gives "-", and then settings whose quantity emits 3 give
        // "3".
        return amazonDashSettings.observe().switchMap(settings -> settings != null ? settings.observeQuantity().map(String::valueOf) : Observable.just("-"));
    }

    @NonNull
    private Command createThresholdCommand() {
        return new FunctionCommand(this::showThresholdDialogAction, observeAmazonDashAvailable());
    }

    @NonNull
    protected SettingItemViewModel createTosItem() {
        return createTosItem(Observable.just(true));
    }

    /**
     * Lets the caller drive visibility. The row always opens the terms document through
     * openDocument(true).
     */
    @NonNull
    protected SettingItemViewModel createTosItem(@NonNull final Observable<Boolean> visible) {
        FunctionCommand command = new FunctionCommand(() -> openTosDocument());
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                observeString(R.string.settings_adrs_tos_title),
                Observable.just(null),
                observeString(R.string.settings_adrs_tos_description),
                Observable.just(true),
                visible,
                observeString(R.string.easy_reordering_service_one_step_reordering_show_tos_button_title),
                command,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                0);
    }

    @NonNull
    protected SettingItemViewModel createDptItem() {
        return createDptItem(Observable.just(true));
    }

    /**
     * Same layout as the TOS row, but openDocument(false) selects the other legal document.
     */
    @NonNull
    protected SettingItemViewModel createDptItem(@NonNull final Observable<Boolean> visible) {
        FunctionCommand command = new FunctionCommand(() -> openDptDocument());
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                observeString(R.string.settings_adrs_dpt_title),
                Observable.just(null),
                observeString(R.string.settings_adrs_dpt_description),
                Observable.just(true),
                visible,
                observeString(R.string.easy_reordering_service_one_step_reordering_show_dpt_button_title),
                command,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                0);
    }

    /**
     * Null-safe predicate used by findConsumable. For example, with consumableId
     * "DISHWASHER_TABS", only an entity whose getIconName returns exactly that string matches.
     */
    private Boolean matchesPartner(final ConsumableEntity consumable) {
        return consumable != null && consumableId.equals(consumable.getIconName());
    }

    /**
     * Emits the current partner's name and follows its name stream, and emits null while no
     * partner is set. The raw type is narrowed to String by observeCachedPartnerName.
     */
    private Observable observePartnerName() {
        return consumablePartner.observe().switchMap(consumable ->
                consumable != null ? consumable.getNameObservable() : Observable.just(null));
    }

    @NonNull
    private Observable<Boolean> observeAmazonDashAvailable() {
        // The cache key keeps one shared availability stream for the threshold command, however
        // many times the command is created.
        return cache.getOrCreate("ConsumableOrderingModalViewViewModel.amazonDashSettingsAvailable", this::observeAmazonDashPresent);
    }

    @NonNull
    private Observable<Boolean> observeTabCounterAvailable() {
        return cache.getOrCreate("ConsumableOrderingModalViewViewModel.tabCounterDataAvailable", this::observeTabCounterPresent);
    }

    private Observable<Boolean> observeAmazonDashPresent() {
        // Emits true once settings arrive and false again if they are cleared to null.
        return amazonDashSettings.observe().map(AmazonDashSettings -> ObjectUtils.isNotNull(AmazonDashSettings));
    }

    private Observable<Boolean> observeTabCounterPresent() {
        return tabCounterData.observe().map(tabCounterData -> ObjectUtils.isNotNull(tabCounterData));
    }

    @NonNull
    private Observable<String> observeCachedPartnerName() {
        return cache.getOrCreate("ConsumableOrderingModalViewViewModel.getConsumablePartnerName", this::observePartnerName);
    }

    @NonNull
    private Observable<String> observeNotificationThreshold() {
        // Follows the threshold stream of the current tab counter object. For example, a threshold
        // of 5 becomes "5", and no data gives "-".
        return tabCounterData.observe().switchMap(tabCounterData -> tabCounterData != null ? tabCounterData.getTabsLackThresholdObservable().map(String::valueOf) : Observable.just("-"));
    }

    @NonNull
    private Observable<String> observeRemainingTablets() {
        // Works the same way as the threshold text, but reads the available-tablets stream
        // instead.
        return tabCounterData.observe().switchMap(tabCounterData -> tabCounterData != null ? tabCounterData.getAvailableTabsObservable().map(String::valueOf) : Observable.just("-"));
    }

    private Observable<String> observeString(@StringRes final int textResourceId) {
        // Resolves the string once, at call time, and emits that single fixed value.
        return Observable.just(resourceHelper.getString(textResourceId));
    }

    /**
     * Reads both properties at click time, and posts the dialog only when both are non-null;
     * otherwise the click does nothing. It returns null rather than an observable to the command.
     */
    private Observable showThresholdDialog() {
        final AmazonDashSettings settings = this.amazonDashSettings.get();
        final DishwasherTabCounterData tabCounterData = this.tabCounterData.get();
        if (settings != null && tabCounterData != null) {
            AdrsThresholdDialog thresholdDialog = new AdrsThresholdDialog(resourceHelper, eventBus, applianceId, restClient, settings, tabCounterData, true);
            eventBus.post(new ControlDialogEvent(thresholdDialog));
        }

        return null;
    }

    /**
     * Asynchronous. Success fires the sequence result with this flow, and failure posts an error
     * alert carrying the returned Error.
     */
    private void disconnectAppliance() {
        restClient.addFavorite(applianceId).done(this::onDisconnectSucceeded).fail(this::onDisconnectFailed);
    }

    private void onDisconnectSucceeded(Object ignored) {
        observeResults().fire(this);
    }

    private void onDisconnectFailed(Error error1) {
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error1)));
    }

    /**
     * Mirrors onDisconnectSucceeded but logs first. It is the success path of
     * deleteConsumablePairing.
     */
    private void onDeleteSucceeded(Object ignored) {
        LOG.verbose("Call to deleteConsumablePairing was successful. Closing modal view.");
        observeResults().fire(this);
    }

    private void onDeleteFailed(Error error1) {
        LOG.warn("Call to deleteConsumablePairing failed with error {}", error1);
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error1)));
    }

    /**
     * A response without a settings URL is ignored silently, and no page opens.
     */
    private void openSettingsUrl(AmazonDashSettingsUrlData amazonDashSettingsUrlData) {
        if (amazonDashSettingsUrlData.getSettingsUrl() != null) {
            eventBus.post(new OpenWebPageEvent(amazonDashSettingsUrlData.getSettingsUrl()));
        }
    }

    @NonNull
    private FunctionCommand createOpenSettingsCommand() {
        // Returns an empty observable at once. The URL fetch finishes later, so the command
        // completes before any page is opened.
        return new FunctionCommand(() -> {
            restClient.fetchAmazonDashSettingsUrl(applianceId).done(this::openSettingsUrl);
            return Observable.empty();
        });
    }

    @NonNull
    private Command createNotificationThresholdCommand() {
        return new FunctionCommand(this::showLackTabsDialogAction, observeTabCounterAvailable());
    }

    @NonNull
    private Command createRemainingTabletsCommand() {
        return new FunctionCommand(this::showRemainingTabletsAction, observeTabCounterAvailable());
    }

    @NonNull
    private Command createDisconnectApplianceCommand() {
        return new FunctionCommand(this::showApplianceDisconnectAlertAction);
    }

    @NonNull
    private Command createDisconnectServiceCommand() {
        return new FunctionCommand(this::showDisconnectServiceAlertAction);
    }

    private Observable openDptDocument() {
        // false picks the DPT document; openTosDocument passes true for the terms document.
        legalDocumentsManager.openDocument(false);
        return Observable.empty();
    }

    private Observable openTosDocument() {
        legalDocumentsManager.openDocument(true);
        return Observable.empty();
    }

    private String changeSettingButtonTitle(final String title) {
        // Null or empty names yield null, so the button has no title until a partner name arrives.
        // For example, the name "Shop" is inserted into the formatted button-title resource.
        return !TextUtils.isEmpty(title) ? resourceHelper.formatResString(R.string.easy_reordering_service_change_product_settings_setting_command_button_title, title) : null;
    }

    private Observable startFirstOrder() {
        // The result is fired before routing, so the sequence is already signalled as finished
        // even if the URI cannot be handled below.
        observeResults().fire(this);

        // The URI carries both ids, and the action router decides what screen handles the order.
        Uri orderNowUri = NotificationUris.openConsumableOrderingOrderUri(consumableId, applianceId);
        if (this.actionRouter.canHandleUri(orderNowUri)) {
            this.actionRouter.handleUri(orderNowUri);
        } else {
            LOG.error("Tried to start a first order after registration a new partner but the created action could not be executed. Just closed the process.");
        }
        return null;
    }

    private Observable showApplianceDisconnectAlert() {
        // OK runs disconnectAppliance and Cancel does nothing. Nothing is sent until the user
        // confirms.
        final CustomAlertDialogData data = new CustomAlertDialogData(resourceHelper.getString(R.string.settings_adrs_appliance_status_cell_disconnect_alert_title),
                resourceHelper.getString(R.string.settings_adrs_appliance_status_cell_disconnect_alert_description),
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_ok),
                this::disconnectAppliance,
                resourceHelper.getString(R.string.appliance_alertview_abort_program_confirmation_button_cancel),
                () -> {
                });
        eventBus.post(new ShowAlertDialogEvent(data));
        return null;
    }

    private Observable showDisconnectServiceAlert() {
        // Read at click time. With no matched partner, no alert is shown and the command just
        // returns null.
        final ConsumablePartnerEntity consumablePartnerEntity = consumablePartner.get();
        if (consumablePartnerEntity != null) {
            // The partner's name fills the alert text, while the colour code is what gets passed on
            // when the user confirms. Both are read once here, so later partner changes do not
            // affect an alert that is already open.
            final String name = consumablePartnerEntity.getName();
            final String code = consumablePartnerEntity.getColorCode();
            final CustomAlertDialogData data = new CustomAlertDialogData(resourceHelper.formatResString(R.string.easy_reordering_service_disconnect_service_confirmation_alert_title, name),
                    resourceHelper.formatResString(R.string.easy_reordering_service_disconnect_service_confirmation_alert_description, name),
                    resourceHelper.getString(R.string.easy_reordering_service_disconnect_service_confirmation_alert_button_ok),
                    () -> deleteConsumablePairing(code),
                    resourceHelper.getString(R.string.easy_reordering_service_disconnect_service_confirmation_alert_button_cancel),
                    () -> {
                    });
            eventBus.post(new ShowAlertDialogEvent(data));
        }
        return null;
    }

    private void deleteConsumablePairing(final String consumablePartnerId) {
        // Success fires the sequence result and failure shows an error alert; the argument is the
        // value captured by the confirmation alert.
        restClient.removeAppliance(consumablePartnerId).done(this::onDeleteSucceeded).fail(this::onDeleteFailed);
    }

    private void updateConsumablePartner(ConsumableEntity consumableEntity) {
        // A null consumable clears the partner. The name-based titles then fall back to null, and
        // the disconnect alert becomes a no-op.
        ConsumablePartnerEntity consumablePartnerEntity = consumableEntity != null ? consumableEntity.getConsumablePartner() : null;
        consumablePartner.set(consumablePartnerEntity);
    }

    private void loadApplianceData() {
        // If no controller or appliance data exists for applianceId, nothing is bound, and every
        // property keeps its initial value (null, or false for availability).
        HomeApplianceController applianceController = applianceModules.getModuleByHaIdentifier(applianceId);
        if (applianceController != null) {

            HomeApplianceData applianceData = applianceController.getHomeApplianceData();
            if (applianceData != null) {
                // Account assignment is tracked for every appliance group, not just dishwashers.
                binder.track(FeatureAssets.observeAccountAssigned(applianceData, account), amazonDashAvailable::set);

                // Tab counter and dash settings are bound only for dishwashers. For any other
                // group, the rows that depend on them keep showing "-" with disabled commands.
                if (HomeApplianceGroup.DISHWASHER.equals(applianceData.getHomeApplianceGroup())) {
                    final Observable<DishwasherTabCounterData> tabCounterObservable = applianceData.getTabCounterObservable();
                    binder.track(tabCounterObservable, tabCounterData::set);

                    final Observable<AmazonDashSettings> amazonDashObservable = applianceData.getAmazonDashObservable();
                    binder.track(amazonDashObservable, amazonDashSettings::set);
                }

                if (consumableId != null) {
                    // Each consumable list emission is reduced to the single matching entity, or
                    // null, before the partner is updated.
                    binder.track(applianceData.getConsumableObservable().map(this::findConsumable), this::updateConsumablePartner);
                }
            }
        }
    }

    private Observable showLackTabsDialog() {
        // The tab counter is read when the user clicks, and the dialog receives that snapshot.
        // Without data, nothing is posted.
        final DishwasherTabCounterData data = tabCounterData.get();
        if (data != null) {
            LackTabsNotificationDialog dialog = new LackTabsNotificationDialog(resourceHelper, eventBus, applianceId, restClient, data);
            eventBus.post(new ControlDialogEvent(dialog));
        }
        return null;
    }

    private Observable showRemainingTablets() {
        // Same guard as showLackTabsDialog, but it opens the remaining-tablets dialog.
        final DishwasherTabCounterData data = tabCounterData.get();
        if (data != null) {
            RemainingTabletsDialog dialog = new RemainingTabletsDialog(resourceHelper, eventBus, applianceId, restClient, data);
            eventBus.post(new ControlDialogEvent(dialog));
        }
        return null;
    }

    private ConsumableEntity findConsumable(final List<ConsumableEntity> consumables) {
        // Returns the first match in list order, so duplicate icon names resolve to the earliest
        // entry. A null list gives null.
        return consumables != null ? ListUtils.findFirst(consumables, this::matchesPartner) : null;
    }

    private Observable executeNext() {
        // Relies on the parent's next() to supply the command for the following view in the
        // sequence.
        next().execute();
        return null;
    }

    public static boolean isDishwasherTabs(final String flowKey) {
        // Exact, case-sensitive comparison, so null or any other spelling returns false.
        return "DISHWASHER_TABS".equals(flowKey);
    }

    @Override
    public void shutdown() {
        // The parent shuts down first; then this flow's own bindings and cached streams are
        // released so no appliance updates reach it afterwards.
        super.shutdown();

        binder.unbindAll();
        cache.unsubscribeAll();
    }

    /**
     * Selects the views from flowKey. With "setup" there are five views, or four when
     * orderingPartner is non-null; "order" gives one and "manage" gives two. Any other key,
     * including null, still builds a flow with no views.
     */
    public static ConsumableOrderingFlow create(final Context context,
                                                final ResourceHelper resourceHelper,
                                                final RestClient restClient,
                                                final ApplianceModuleRegistry applianceModules,
                                                final NotificationActionRouter actionRouter,
                                                final EventBus eventBus,
                                                @NonNull final FeatureToggleProvider featureToggles,
                                                final FileManager fileManager,
                                                final PermissionManager permissionManager,
                                                final Account account,
                                                final SecureKeyValueStore secureKeyValueStore,
                                                @NonNull final AppSettings appSettings,
                                                final String applianceId,
                                                final String consumableId,
                                                final String flowKey,
                                                @Nullable final OrderingPartner orderingPartner) {

        final List<ModalView> mv = ListUtils.listOf(new ModalView[0]);

        if ("setup".equals(flowKey)) {
            // The one-step reordering view appears only when no ordering partner is already known.
            if (orderingPartner == null) {
                mv.add(new OneStepReorderingViewModel(
                        context,
                        resourceHelper,
                        restClient,
                        eventBus,
                        featureToggles,
                        fileManager,
                        permissionManager,
                        applianceModules,
                        account,
                        secureKeyValueStore,
                        appSettings,
                        applianceId,
                        consumableId));
            }

            mv.add(new ProductSelectionViewModel(
                    context,
                    resourceHelper,
                    restClient,
                    applianceModules,
                    eventBus,
                    applianceId,
                    consumableId));

            mv.add(new PartnerRegisterModal(
                    context,
                    resourceHelper,
                    restClient,
                    applianceModules,
                    eventBus,
                    applianceId,
                    consumableId));

            mv.add(new PairingResultViewModel(
                    context,
                    resourceHelper));

            // The boolean is true only when consumableId is exactly "DISHWASHER_TABS".
            mv.add(new ReorderSettingsListModal(
                    context,
                    resourceHelper,
                    restClient,
                    applianceId,
                    isDishwasherTabs(consumableId)));

        } else if ("order".equals(flowKey)) {
            mv.add(new PartnerShopLinkViewModel(context, resourceHelper, restClient, applianceModules, eventBus, applianceId, consumableId));
        } else if ("manage".equals(flowKey)) {
            mv.add(new AmazonDashReorderModal(context, resourceHelper, applianceModules, applianceId, isDishwasherTabs(consumableId)));
            mv.add(new PartnerSettingsModal(context, resourceHelper, restClient, applianceModules, eventBus, applianceId, consumableId));
        }

        // The same arguments go to the constructor, which then binds appliance data for whichever
        // flow was chosen.
        return new ConsumableOrderingFlow(mv,
                resourceHelper,
                restClient,
                applianceModules,
                actionRouter,
                eventBus,
                fileManager,
                permissionManager,
                account,
                secureKeyValueStore,
                appSettings,
                applianceId,
                consumableId,
                featureToggles,
                orderingPartner);
    }

    // Public entry points for the item commands; each delegates to the matching handler.

    public Observable executeNextAction() {
        // Bound to the change-product-settings row's command.
        return executeNext();
    }

    /**
     * Bound to the remaining-tablets row. That command is disabled while tab counter data is
     * missing.
     */
    public Observable showRemainingTabletsAction() {
        return showRemainingTablets();
    }

    /**
     * Bound to the dash status row's disconnect button.
     */
    public Observable showApplianceDisconnectAlertAction() {
        return showApplianceDisconnectAlert();
    }

    /**
     * Bound to the disconnect-service row. It does nothing when no partner is matched.
     */
    public Observable showDisconnectServiceAlertAction() {
        return showDisconnectServiceAlert();
    }

    /**
     * Bound to the first-order row, whose command is always enabled.
     */
    public Observable startFirstOrderAction() {
        return startFirstOrder();
    }

    /**
     * Bound to the threshold row. That command is enabled only while dash settings are present.
     */
    public Observable showThresholdDialogAction() {
        return showThresholdDialog();
    }

    /**
     * Bound to the notification threshold row, which depends on the tab counter data being
     * available.
     */
    public Observable showLackTabsDialogAction() {
        return showLackTabsDialog();
    }
}
