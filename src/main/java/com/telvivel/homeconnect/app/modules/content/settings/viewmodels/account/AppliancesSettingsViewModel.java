/*
 * Lists the account's home appliances as setting rows. getSettingItems switches on the account
 * property and, for each appliance list the account emits, builds rows in this order: a
 * real-appliances header, one manage row per real appliance, a demo header and one remove row per
 * demo appliance. Each header subscribes to the account's appliance stream itself to decide
 * whether it is visible. A manage row opens a modal sequence for the appliance's users, and a
 * remove row posts a deregistration alert with tracking parameters.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.settings.actions.ManageApplianceUsersViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.DeregisterHomeApplianceAlertDialogData;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class AppliancesSettingsViewModel implements SettingItemProvider {

    /**
     * Section list handed to every row this class creates.
     */
    private final List<ValueControlViewModel> sections;
    private final ResourceHelper resources;
    private final DatabaseManager appState;
    private final BaseProperty<Account> accountObservable;
    private final EventBus eventBus;
    private final RestClient restClient;
    private final Observable<Boolean> isEnabled;
    private final TrackingManager tracker;
    @NonNull
    private final HomeApplianceModelRepo modelRepository;
    private final Context context;
    /**
     * Built once in the constructor and reused in every rebuilt list. The demo header, by
     * contrast, is created again on each rebuild.
     */
    private final SettingItemViewModel realAppliancesSection;

    public AppliancesSettingsViewModel(
            Context context,
            ResourceHelper resourceHelper,
            EventBus eventBus,
            RestClient restClient,
            BaseProperty<Account> accountObservable,
            DatabaseManager appState,
            TrackingManager tracker,
            List<ValueControlViewModel> sections,
            Observable<Boolean> isEnabled,
            @NonNull HomeApplianceModelRepo modelRepository
    ) {
        this.context = context;
        this.resources = resourceHelper;
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.accountObservable = accountObservable;
        this.appState = appState;
        this.tracker = tracker;
        this.sections = sections;
        this.isEnabled = isEnabled;
        this.modelRepository = modelRepository;
        realAppliancesSection = createRealAppliancesSection();
    }

    /**
     * Visible when at least one appliance of the current account is a demo. A null account yields
     * an empty list and so a hidden header.
     */
    private SettingItemViewModel createDemoAppliancesSection() {
        return new DefaultSettingItemViewModel(
                this.sections,
                Observable.just(
                        this.resources.getString(R.string.settings_my_appliances_demo_appliances_section_label)
                ),
                Observable.just(null),
                this.accountObservable.observe()
                        .switchMap(this::loadAppliances)
                        .map(
                                pDevices -> ListUtils.anyMatch(
                                        pDevices,
                                        HomeApplianceData::isDemo
                                )
                        )
        );
    }

    /**
     * Visible when at least one appliance is not a demo, so an account holding only demo
     * appliances hides this header.
     */
    private SettingItemViewModel createRealAppliancesSection() {
        return new DefaultSettingItemViewModel(
                this.sections,
                Observable.just(this.resources.getString(R.string.settings_my_appliances_real_appliances_section_label)),
                Observable.just(null),
                this.accountObservable.observe()
                        .switchMap(this::loadAppliances)
                        .map(
                                pDevices -> ListUtils.anyMatch(
                                        pDevices,
                                        pDevice -> !pDevice.isDemo()
                                )
                        )
        );
    }

    /**
     * Starts from the model's tracking info when the repository knows the product type, otherwise
     * from an empty map. APP_SECTION1 is then put into whichever map is used. Example: for an
     * unknown product type the result is just {APP_SECTION1=MyHomeAppliances}.
     */
    private Map<String, Object> buildTrackingParams(HomeApplianceData pDevice) {
        HomeApplianceModel model = this.modelRepository.findModel(pDevice.getProductTypeName());
        Map<String, Object> params = new HashMap<>();
        if (model != null) {
            params = model.getApplianceTracking().getInfo();
        }

        params.put("APP_SECTION1", "MyHomeAppliances");
        return params;
    }

    private Observable<List<HomeApplianceData>> loadAppliances(Account pAccount) {
        return pAccount != null
                ? pAccount.getHomeApplianceDataObservable()
                : Observable.just(ListUtils.<HomeApplianceData>listOf());
    }

    /**
     * Sorts the emitted list in place with StringNameComparator, then splits it into real and demo
     * appliances, keeping the sorted order. A null or empty list still yields both headers.
     * Example: two real appliances and one demo give 1 + 2 + 1 + 1 = 5 rows.
     */
    private List<SettingItemViewModel> buildItems(@Nullable List<HomeApplianceData> pAppliances) {
        List<SettingItemViewModel> items = ListUtils.listOf();
        items.add(this.realAppliancesSection);
        List<HomeApplianceData> realAppliances = ListUtils.listOf();
        List<HomeApplianceData> demoAppliances = ListUtils.listOf();
        if (pAppliances != null && !pAppliances.isEmpty()) {
            Collections.sort(pAppliances, new Comparators.StringNameComparator());

            for (HomeApplianceData appliance : pAppliances) {
                if (appliance.isDemo()) {
                    demoAppliances.add(appliance);
                } else {
                    realAppliances.add(appliance);
                }
            }
        }

        items.addAll(
                ListUtils.mapToList(
                        realAppliances,
                        this::createApplianceItem
                )
        );
        items.add(this.createDemoAppliancesSection());
        items.addAll(
                ListUtils.mapToList(
                        demoAppliances,
                        this::createDemoApplianceItem
                )
        );
        return items;
    }

    /**
     * A null account is mapped through buildItems as an empty list, so the two headers are still
     * emitted.
     */
    private Observable<List<SettingItemViewModel>> buildItemsFor(Account pAccount) {
        return pAccount == null
                ? Observable.just(ListUtils.<HomeApplianceData>listOf()).map(
                this::buildItems
        )
                : pAccount.getHomeApplianceDataObservable().map(
                this::buildItems
        );
    }

    /**
     * The title follows the appliance alias stream, and the icon is the group's small icon tinted
     * once when the row is built. The button opens the manage-users modal.
     */
    private SimpleSettingButtonItemViewModel createApplianceItem(HomeApplianceData pDevice) {
        return new SimpleSettingButtonItemViewModel(
                this.sections,
                pDevice.getAliasObservable(),
                Observable.just(
                        DrawableUtils.tintDrawable(
                                this.resources.getApplianceSmallIcon(pDevice.getHomeApplianceGroup()),
                                this.resources.getColorInt(R.attr.onBackgroundColor1)
                        )
                ),
                Observable.just(null),
                this.isEnabled,
                Observable.just(Boolean.TRUE),
                Observable.just(
                        this.resources.getString(
                                R.string.settings_my_appliances_real_appliances_manage_button_title
                        )
                ),
                new FunctionCommand(() -> this.openApplianceSettings(pDevice)),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_manage_home_appliance
        );
    }

    /**
     * Same layout as a real appliance row, but the button label and command remove the demo
     * appliance instead.
     */
    private SimpleSettingButtonItemViewModel createDemoApplianceItem(HomeApplianceData pDevice) {
        return new SimpleSettingButtonItemViewModel(
                this.sections,
                pDevice.getAliasObservable(),
                Observable.just(
                        DrawableUtils.tintDrawable(
                                this.resources.getApplianceSmallIcon(pDevice.getHomeApplianceGroup()),
                                this.resources.getColorInt(R.attr.onBackgroundColor1)
                        )
                ),
                Observable.just(null),
                this.isEnabled,
                Observable.just(Boolean.TRUE),
                Observable.just(
                        this.resources.getString(
                                R.string.settings_my_appliances_demo_appliances_remove_button_title
                        )
                ),
                this.createRemoveAction(pDevice),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_remove_paired_ha
        );
    }

    /**
     * Posts a one-step modal sequence that is given the account value at the time of the tap and
     * the model the repository finds for the product type. Returns an empty stream.
     */
    private Observable<?> openApplianceSettings(final HomeApplianceData pAppliance) {
        this.eventBus.post(
                new OpenModalViewEvent(
                        new ModalViewSequence(
                                ListUtils.<ModalView>listOf(
                                        new ManageApplianceUsersViewModel(
                                                this.context,
                                                this.resources,
                                                this.restClient,
                                                pAppliance,
                                                this.accountObservable.get(),
                                                this.eventBus,
                                                this.appState,
                                                this.tracker,
                                                this.isEnabled,
                                                this.modelRepository.findModel(pAppliance.getProductTypeName())
                                        )
                                )
                        )
                )
        );
        return Observable.empty();
    }

    /**
     * Shows the deregistration alert with the product type, the NullResultAction callback, the
     * "Tap.RemoveAppliance" tracking name and parameters, and the alias, or "" when the alias is
     * null.
     */
    private Observable<?> deregisterAppliance(HomeApplianceData pAppliance) {
        DeregisterHomeApplianceAlertDialogData removeOwnApplianceAlert = new DeregisterHomeApplianceAlertDialogData(
                true,
                false,
                pAppliance.getProductTypeName(),
                NullResultAction.INSTANCE,
                "Tap.RemoveAppliance",
                this.buildTrackingParams(pAppliance),
                pAppliance.getAlias() == null
                        ? ""
                        : pAppliance.getAlias()
        );
        this.eventBus.post(new ShowAlertDialogEvent(removeOwnApplianceAlert));
        return null;
    }

    /**
     * Wraps a DeviceRemovalCall built from this view model and the device in a FunctionCommand.
     */
    private Command createRemoveAction(HomeApplianceData pDevice) {
        return new FunctionCommand(new DeviceRemovalCall(this, pDevice));
    }

    /**
     * switchMap drops the appliance stream of a replaced account, so rows never mix two accounts.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return this.accountObservable.observe().switchMap(
                pAccount -> AppliancesSettingsViewModel.this.buildItemsFor(pAccount)
        );
    }

    /**
     * No subscription is held here, so there is nothing to release.
     */
    @Override
    public void shutdown() {
    }

    /**
     * Public entry point that posts the deregistration alert for the device and returns null.
     */
    public Observable<?> removeAppliance(HomeApplianceData pDevice) {
        this.deregisterAppliance(pDevice);
        return null;
    }
}
