/*
 * Builds the settings list of the one-step reordering modal. The constructor creates the state
 * properties and a legal documents manager, then looks up the appliance and fetches its ordering
 * partners over REST. createSettingItems combines partners, load error, integration eligibility
 * and feature enablement into buildItems, so a change in any of them rebuilds the list. Toggle
 * commands flip the expansion flags, which drive button titles and the visibility of the terms and
 * data items. Choosing a partner hands it to the controller when that controller is a
 * ConsumableOrderingFlow, then advances the flow.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.CancellableTask;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.integratedservices.LegalDocumentsManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.modal_views.settings.actions.SettingsModalViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BaseSettingDetailItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IntegerValueItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.PlainButtonItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.AccountUtils;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.bumptech.glide.Glide;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kotlin.Pair;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class OneStepReorderingViewModel extends SettingsModalViewModel {

    /**
     * Type string sent as the first argument of fetchOrderingPartners.
     */
    private static final String ONE_STEP_TYPE = "oneStep";
    
    /**
     * Null when there is no registry or no controller is found for applianceKey; loadPartners then
     * sends no request.
     */
    @Nullable
    private HomeApplianceData homeApplianceData;
    private final RestClient restClient;
    /**
     * Holds the sorted list of the last successful partner fetch; it is never set on failure.
     */
    private final BaseProperty<List<OrderingPartner>> partnersSubject;
    /**
     * Starts false; when true, the terms and data items of the partner section become visible, and
     * it also picks the additional-info button label.
     */
    private final BaseProperty<Boolean> additionalInfoExpanded;
    /**
     * Cleared before each fetch and set on failure; non-null switches on the error item, the left
     * button and the retry flag.
     */
    private final BaseProperty<Error> loadError;
    /**
     * Starts false; passed to the flow's terms and data items and used for the secondary-info
     * button label.
     */
    private final BaseProperty<Boolean> secondaryInfoExpanded;
    /**
     * The terms button opens a document through this with true, and the data button with false.
     */
    private final LegalDocumentsManager reorderingSetup;
    private final ApplianceModuleRegistry deviceRegistry;
    /**
     * Sent to the partner fetch, checked with isDishwasherTabs and compared with consumable icon
     * names; applianceKey is used for registry lookups instead.
     */
    private final String applianceId;
    private final Account account;
    private final String applianceKey;

    public OneStepReorderingViewModel(Context context, ResourceHelper resources, RestClient restClient, EventBus eventBus,
                                      @NonNull FeatureToggleProvider featureToggleProvider,
                                      FileManager fileManager,
                                      PermissionManager permissionManager,
                                      ApplianceModuleRegistry deviceRegistry,
                                      Account account,
                                      SecureKeyValueStore secureKeyValueStore,
                                      @NonNull AppSettings appSettings,
                                      String applianceKey,
                                      String applianceId) {
        super(context, resources);
        // The properties are created before initialize2 runs, because loadPartners sets loadError
        // and its callbacks set partnersSubject.
        partnersSubject = Value2.create();
        additionalInfoExpanded = Value2.create(FALSE);
        loadError = Value2.create();
        secondaryInfoExpanded = Value2.create(FALSE);
        this.restClient = restClient;
        this.deviceRegistry = deviceRegistry;
        this.applianceId = applianceId;
        this.account = account;
        this.applianceKey = applianceKey;
        // The manager gets the same REST client, account and stores as this model, plus a fixed
        // document key string.
        reorderingSetup = new LegalDocumentsManager(resources, restClient, eventBus, featureToggleProvider, fileManager, account, permissionManager, "IntegratedServices.ers", secureKeyValueStore, appSettings);
        // Called last so that deviceRegistry, applianceKey and applianceId are already assigned
        // when the appliance is looked up.
        initialize2();
    }

    @NonNull
    private Observable<String> secondaryInfoButtonTitle() {
        // Each change of the flag emits a new label, so the button text follows the expanded
        // state.
        return secondaryInfoExpanded.observe().map(this::secondaryInfoButtonText);
    }

    @NonNull
    private BaseSettingDetailItemViewModel buildAutomaticReorderingItem() {
        // Fixed title and description, no value controls, no secondary text and id 0; only the
        // caption style is overridden.
        return new BaseSettingDetailItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.easy_reordering_service_automatic_reordering_title)),
                Observable.just(null),
                Observable.just(resources.getString(R.string.easy_reordering_service_automatic_reordering_description)),
                Observable.just(TRUE),
                Observable.just(TRUE), 0) {
            @Override
            public int getCaptionStyle() {
                return R.style.font_body;
            }
        };
    }

    @NonNull
    private Command secondaryInfoToggle() {
        return new FunctionCommand(this::toggleSecondaryInfo);
    }

    /**
     * Restarts the fetch; loadPartners clears the error first, so the error item goes away while
     * the request runs.
     */
    private Observable<?> onReload(Object ignored) {
        loadPartners();
        return null;
    }

    @Nullable
    private ConsumableOrderingFlow getOrderingListener() {
        // The weak reference is read once into locals; the result is null when there is no
        // controller, it has been collected, or it is not an ordering flow.
        WeakReference<ModalViewController> controller = this.controller;
        if (controller != null) {
            ModalViewController modalViewController = controller.get();
            if (modalViewController instanceof ConsumableOrderingFlow) {
                return (ConsumableOrderingFlow) modalViewController;
            }
        }
        return null;
    }

    @NonNull
    private Command buildIntegratedServicesToggle() {
        return new FunctionCommand(new OpenDetailScreenCall(this));
    }

    @NonNull
    private Observable<Boolean> observeFeatureEnabled() {
        // True only when all three sources are true: dishwasher tabs for applianceId, the account
        // flag and the feature toggle; combineLatest waits until each source has emitted.
        return Observable.combineLatest(Observable.just(ConsumableOrderingFlow.isDishwasherTabs(applianceId)),
                AccountUtils.isAdrsEnabledObservable(account),
                FeatureToggles.getFeatureToggle("FeatureToggle.Easy_Reorder_Service.ADRS.Integration", context).observe(),
                (fromLegalDocs, fromAccount, fromConfig) -> fromLegalDocs && fromAccount && fromConfig);
    }

    @NonNull
    private Observable<Drawable> loadPartnerIcon(String iconName) {
        // The returned stream emits once the executor task stores the drawable; if loading fails,
        // the subject is left unset.
        BaseProperty<Drawable> subject = Value2.create();
        HomeConnectApplication.getExecutorService().execute(new CancellableTask(() -> loadIconInto(iconName, subject)));
        return subject.observe();
    }

    private void initialize2() {
        // The appliance is looked up once, at construction; later fetches reuse this value.
        homeApplianceData = loadHomeAppliance();
        loadPartners();
    }

    private void loadIconInto(String iconName, BaseProperty<Drawable> subject) {
        try {
            // Passing Integer.MIN_VALUE for both sizes is handed to Glide as the target size.
            subject.set(Glide.with(context).load(iconName).into(Integer.MIN_VALUE, Integer.MIN_VALUE).get());
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
    }

    private Observable<?> toggleAdditionalInfo(Object ignored) {
        // Setting the property emits to observers, so the button title and the terms and data
        // items update at once.
        additionalInfoExpanded.set(!additionalInfoExpanded.get());
        return Observable.empty();
    }

    private String secondaryInfoButtonText(Boolean expanded) {
        // A null flag is not TRUE, so it gives the show label; additionalInfoButtonText uses the
        // same two strings.
        return resources.getString(TRUE.equals(expanded) ?
                R.string.easy_reordering_service_one_step_reordering_additional_information_hide_button_title :
                R.string.easy_reordering_service_one_step_reordering_additional_information_show_button_title);
    }

    @Nullable
    private HomeApplianceData loadHomeAppliance() {
        if (deviceRegistry == null) {
            return null;
        }
        // The controller is looked up by applianceKey; a missing controller yields null appliance
        // data.
        HomeApplianceController homeApplianceController = deviceRegistry.getModuleByHaIdentifier(applianceKey);
        return homeApplianceController == null ? null : homeApplianceController.getHomeApplianceData();
    }

    @NonNull
    private Observable<String> observeErrorText() {
        return loadError.observe().map(this::loadFailureText);
    }

    private void onPartnersLoaded(List<OrderingPartner> partners) {
        // The list from cloneToList is sorted, not the list the REST callback received.
        List<OrderingPartner> copy = ListUtils.cloneToList(partners);
        Collections.sort(copy, new Comparators.PartnerNameComparator());
        partnersSubject.set(copy);
    }

    private Observable<?> toggleSecondaryInfo(Object ignored) {
        secondaryInfoExpanded.set(!secondaryInfoExpanded.get());
        return Observable.empty();
    }

    @NonNull
    private Observable<String> additionalInfoButtonTitle() {
        return additionalInfoExpanded.observe().map(this::additionalInfoButtonText);
    }

    private Observable<?> openDetailScreen() {
        // Closes the modal with a result pair of 103 and applianceKey for the controller to read.
        dismissWith(new Pair<>(103, applianceKey));
        return null;
    }

    @NonNull
    private BaseSettingDetailItemViewModel buildOneStepReorderingItem() {
        // Header of the partner section, with id setting_consumable_order; buildPartnerItems
        // always puts it first.
        return new BaseSettingDetailItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_title)),
                Observable.just(null),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_description)),
                Observable.just(TRUE),
                Observable.just(TRUE), R.id.setting_consumable_order) {
            @Override
            public int getCaptionStyle() {
                return R.style.font_body;
            }
        };
    }

    @NonNull
    private Observable<Boolean> observeErrorFlag() {
        // True exactly while loadError holds an error.
        return loadError.observe().map(ObjectUtils::isNotNull);
    }

    @NonNull
    private Command createDismissAction() {
        return new FunctionCommand(new ResultAction(this));
    }

    @NonNull
    private SettingItemViewModel buildDptItem() {
        // The data button calls stopLoading, which opens the document with false; the item shows
        // only while additional info is expanded.
        Command action = new FunctionCommand(this::stopLoading);
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_dpt_title)),
                Observable.just(null),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_dpt_description)),
                Observable.just(TRUE),
                additionalInfoExpanded.observe(),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_show_dpt_button_title)),
                action, SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK, 0);
    }

    private Observable startLoading() {
        reorderingSetup.openDocument(true);
        return Observable.empty();
    }

    private String additionalInfoButtonText(Boolean expanded) {
        return resources.getString(TRUE.equals(expanded) ?
                R.string.easy_reordering_service_one_step_reordering_additional_information_hide_button_title :
                R.string.easy_reordering_service_one_step_reordering_additional_information_show_button_title);
    }

    private Observable<?> selectPartner(OrderingPartner partner,  Object ignored) {
        if (partner != null && controller != null) {
            ModalViewController modalViewController = controller.get();
            if (modalViewController instanceof ConsumableOrderingFlow) {
                ((ConsumableOrderingFlow) modalViewController).setOrderingPartner(partner);
                modalViewController.next().execute();
            }
        }
        return null;
    }

    private void loadPartners() {
        // With no appliance data there is no request, so the error stays null and the partners
        // stay as they were.
        loadError.set(null);
        if (homeApplianceData != null) {
            restClient.fetchOrderingPartners(ONE_STEP_TYPE, applianceId, homeApplianceData.getBrandId())
                    .done(this::onPartnersLoaded)
                    .fail(loadError::set);
        }
    }

    @NonNull
    private Observable<Boolean> observeIntegrationEligible() {
        // Eligibility is false unless the registry, a non-empty key, a controller and appliance
        // data all exist; the lookup is repeated here each time this is called.
        Observable<Boolean> notSupported = Observable.just(FALSE);
        if (deviceRegistry == null || TextUtils.isEmpty(applianceKey)) {
            return notSupported;
        }
        HomeApplianceController homeApplianceController = deviceRegistry.getModuleByHaIdentifier(applianceKey);
        if (homeApplianceController == null) {
            return notSupported;
        }
        HomeApplianceData applianceData = homeApplianceController.getHomeApplianceData();
        if (applianceData == null) {
            return notSupported;
        }
        // True only while the account's one-step flag and the appliance match are both true.
        return Observable.combineLatest(account.isOneStepReorderEnabledObservable(),
                observeApplianceMatch(applianceData), (one, two) -> one && two);
    }

    @NonNull
    private SettingItemViewModel buildErrorItem() {
        return new IconSettingItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                observeErrorText(),
                Observable.just(TRUE),
                observeErrorFlag(),
                Observable.just(resources.getDrawableById(R.drawable.error_mark_icon)),
                Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)),
                Observable.just(R.style.font_status),
                0);
    }

    @NonNull
    private Observable<Boolean> observeApplianceMatch(HomeApplianceData appliance) {
        // switchMap drops the check for the previous consumable list, so only the latest list
        // decides the match.
        return appliance.getConsumableObservable().switchMap(this::checkPartnerMatch);
    }

    private List<SettingItemViewModel> buildItems(List<OrderingPartner> partners,
                                                  Error error,
                                                  Boolean integrationEligible,
                                                  Boolean featureEnabled) {
        List<SettingItemViewModel> items = ListUtils.listOf(new SettingItemViewModel[0]);
        // Without an ordering flow the list stays empty, because the flow builds the terms and
        // data items of the feature section.
        ConsumableOrderingFlow orderingFlow = getOrderingListener();
        if (orderingFlow == null) {
            return items;
        }
        // Example: eligible true and feature false give only the partner section; eligible false
        // and feature true give the five feature items and no divider item.
        if (TRUE.equals(integrationEligible)) {
            items.addAll(buildPartnerItems(partners, error));
        }
        // The IntegerValueItem in onBackgroundColor3 is added only when both sections are shown,
        // between them.
        if (integrationEligible && featureEnabled) {
            items.add(new IntegerValueItem(ListUtils.listOf(new ValueControlViewModel[0]),
                    Observable.just(resources.getColorInt(R.attr.onBackgroundColor3)),
                    Observable.just(TRUE), 0));
        }

        if (TRUE.equals(featureEnabled)) {
            items.add(buildAutomaticReorderingItem());
            items.add(buildIntegratedServicesItem());
            items.add(buildSecondaryInfoItem());
            // Both flow items take the secondary expansion flag, so the secondary-info toggle
            // controls them.
            items.add(orderingFlow.createTosItem(secondaryInfoExpanded.observe()));
            items.add(orderingFlow.createDptItem(secondaryInfoExpanded.observe()));
        }
        return items;
    }

    private Observable<?> stopLoading() {
        reorderingSetup.openDocument(false);
        return Observable.empty();
    }

    private SimpleSettingButtonItemViewModel buildIntegratedServicesItem() {
        return new PlainButtonItem(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getDrawableById(R.drawable.integrated_service_amazondash_icon)),
                Observable.just(resources.getString(R.string.settings_adrs_appliance_status_cell_description)),
                Observable.just(TRUE),
                Observable.just(TRUE),
                Observable.just("+"),
                buildIntegratedServicesToggle(),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT, R.id.setting_consumable_order2
        );
    }

    @NonNull
    private SettingItemViewModel buildSecondaryInfoItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_additional_information_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(TRUE),
                Observable.just(TRUE),
                secondaryInfoButtonTitle(),
                secondaryInfoToggle(),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0);
    }

    private String loadFailureText(Error error) {
        // Any error yields the same localized text; the error object's own message is overwritten
        // with it before it is read back.
        String message = resources.getString(R.string.easy_reordering_service_registration_partner_selection_partner_loading_failed_error_text);
        if (error != null) {
            error.setMessage(message);
            return error.getMessage();
        }
        return message;
    }

    private Boolean isPartnerMatch(ConsumableEntity consumable) {
        // A consumable matches when its icon name equals applianceId.
        return applianceId.equals(consumable.getIconName());
    }

    private Observable<Boolean> checkPartnerMatch(List<ConsumableEntity> consumables) {
        ConsumableEntity found = ListUtils.findFirst(consumables, this::isPartnerMatch);
        // No matching consumable gives false; otherwise that consumable's availability stream
        // decides.
        return found != null ? found.getOneStepPartnerAvailableObservable() : Observable.just(FALSE);
    }

    
    private List<SettingItemViewModel> buildPartnerItems(List<OrderingPartner> partners, Error error) {
        List<SettingItemViewModel> items = ListUtils.listOf(new SettingItemViewModel[0]);
        // Cases: with an error, the header plus the error item; with no error and null or empty
        // partners, the header alone; two partners give the header, two buttons, then the info,
        // terms and data items, six in all.
        items.add(buildOneStepReorderingItem());
        if (error == null) {
            if (partners != null && !partners.isEmpty()) {
                for (OrderingPartner partner : partners) {
                    items.add(new PlainButtonItem(ListUtils.listOf(new ValueControlViewModel[0]),
                            loadPartnerIcon(partner.getIconUrl()),
                            Observable.just(partner.getDescription()),
                            Observable.just(TRUE),
                            Observable.just(TRUE),
                            Observable.just("+"),
                            partnerSelectAction(partner),
                            SettingButtonItemViewModel.ButtonType.TRANSPARENT, R.id.setting_consumable_order2));
                }
                items.add(buildAdditionalInfoItem());
                items.add(buildTosItem());
                items.add(buildDptItem());
            }
        } else {
            items.add(buildErrorItem());
        }
        return items;
    }

    @NonNull
    private Command partnerSelectAction(OrderingPartner partner) {
        // The selection command keeps this partner, so each button selects its own entry.
        return new FunctionCommand(new PartnerSelectAction(this, partner));
    }

    @NonNull
    private SettingItemViewModel buildAdditionalInfoItem() {
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_additional_information_title)),
                Observable.just(null),
                Observable.just(null),
                Observable.just(TRUE),
                Observable.just(TRUE),
                additionalInfoButtonTitle(),
                additionalInfoToggle(),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT, 0);
    }


    @NonNull
    private Command additionalInfoToggle() {
        return new FunctionCommand(this::toggleAdditionalInfo);
    }


    @NonNull
    private SettingItemViewModel buildTosItem() {
        // The terms button calls startLoading, which opens the document with true; like the data
        // item, it shows only while additional info is expanded.
        Command action = new FunctionCommand(this::startLoading);
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_tos_title)),
                Observable.just(null),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_tos_description)),
                Observable.just(TRUE),
                additionalInfoExpanded.observe(),
                Observable.just(resources.getString(R.string.easy_reordering_service_one_step_reordering_show_tos_button_title)),
                action,
                SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK,
                0);
    }

    @NonNull
    public Observable<Boolean> isBackEnabled() {
        return Observable.just(TRUE);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(TRUE);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        // Enabled only while a load error is present; observeShowRetry uses the same source.
        return observeErrorFlag();
    }

    @Override
    public Observable<Boolean> isAutomaticVisible() {
        return Observable.just(TRUE);
    }


    @Override
    @NonNull
    public Command getRightCommand() {
        // The right command and the left icon each build a new dismiss action of the same kind.
        return createDismissAction();
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(FALSE);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(TRUE);
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_registration_partner_selection_headline));
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_retry_button));
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_cancel_button));
    }

    @Override
    public Command getLeftIcon() {
        return createDismissAction();
    }

    @NonNull
    public Observable<String> getRetryButtonText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_retry_button));
    }

    @NonNull
    public Observable<Boolean> observeShowRetry() {
        return observeErrorFlag();
    }

    @NonNull
    public Observable<String> getCancelButtonText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_cancel_button));
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        // Any emission from the four sources rebuilds the whole list through buildItems.
        return Observable.combineLatest(partnersSubject.observe(), loadError.observe(), observeIntegrationEligible(), observeFeatureEnabled(),
                this::buildItems);
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_title));
    }

    // Entry points used by the command actions of this package.
    public Observable handleOpenDetail() {
        // Dismisses with the detail result; the caller gets null and not a stream.
        openDetailScreen();
        return null;
    }

    public Observable handlePartnerSelection(OrderingPartner partner, Object ignored) {
        // Advances the flow only when the partner is non-null and the controller is an ordering
        // flow.
        selectPartner(partner, ignored);
        return null;
    }

    public Observable handleReload(Object ignored) {
        // Clears the error and fetches the partners again.
        onReload(ignored);
        return null;
    }
}
