/*
 * Backs a settings modal that lists the account's home appliances and shows for each the household
 * it is assigned to, letting the user pick another household or none. initialize refreshes the
 * account, and updateMappings keeps mappingStates, one household property per product type name,
 * in step with the appliances. createSettingItems builds one button row per appliance whose value
 * text comes from that property through nameOf. Tapping a row posts a single-select dialog on the
 * EventBus, and saveMapping writes the chosen entry back through RestClient.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.NestAccount;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.AccountUtils;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class NestHouseholdMappingViewModel extends SettingsModalViewModel {

    private final EventBus eventBus;
    private final NestAccount household;
    private final Account account;
    private final RestClient restClient;
    /**
     * Current household per product type name; rows observe these properties, updateMappings
     * writes them, and the map itself is the lock object used by updateMappings and stateFor.
     */
    private final Map<String, BaseProperty<NestHousehold>> mappingStates = MapUtils.mapOf();

    public NestHouseholdMappingViewModel(Context context, ResourceHelper resourceHelper,
                                         RestClient restClient, EventBus eventBus,
                                         NestAccount household, Account account) {
        super(context, resourceHelper);
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.household = household;
        this.account = account;
    }

    /**
     * A null household stands for not being in any household and is shown with its localized
     * title, so null is a real choice here.
     */
    private String nameOf(NestHousehold household) {
        return household != null ? household.getName() :
                resources.getString(R.string.settings_nest_not_in_nest_household_title);
    }

    private void saveMapping(String productTypeName, NestHousehold currentHousehold, NestHousehold newHousehold) {
        // Picking a household sends setApplianceOption for it; picking none sends pairAppliance
        // with the household the appliance had when the dialog opened.
        if (newHousehold != null) {
            restClient.setApplianceOption(newHousehold, productTypeName);
        } else {
            restClient.pairAppliance(currentHousehold, productTypeName);
        }
    }

    private Observable openMappingDialog(HomeApplianceData data, String productTypeName, Func1<NestHousehold, String> nameFormatter) {
        List<NestHousehold> householdList = householdList();
        // The null entry appended after the sorted households becomes the last option, which
        // nameFormatter renders as the not-in-household title.
        householdList.add(null);
        // Read when the dialog opens; it marks the preselected entry and is what pairAppliance
        // receives if the user picks none.
        NestHousehold currentHousehold = data.findNestHousehold();
        Action1<NestHousehold> onSelected =
                (newHousehold) -> saveMapping(productTypeName, currentHousehold, newHousehold);

        SingleSelectListControlDialog<NestHousehold> singleSelectListControlDialog = new SingleSelectListControlDialog<>(resources,
                eventBus,
                Observable.just(data.getAlias()),
                Observable.just(null),
                Value2.create(householdList),
                nameFormatter,
                Observable.just(currentHousehold),
                onSelected);

        // The dialog is shown by the handler of ControlDialogEvent on the bus; returning an empty
        // Observable lets the command finish without waiting for a choice.
        eventBus.post(new ControlDialogEvent(singleSelectListControlDialog));

        return Observable.empty();
    }

    private void updateMappings(List<HomeApplianceData> data) {
        List<String> keys = ListUtils.listOf();

        // Under the map's lock, known keys get the new household only when it differs, new keys
        // get a property, and keys absent from the data are removed; for example keys A and B with
        // data for B and C leave B updated, C added and A removed.
        synchronized (mappingStates) {
            for (HomeApplianceData datum : ListUtils.cloneToList(data)) {
                String key = datum.getProductTypeName();
                NestHousehold newVal = datum.findNestHousehold();

                keys.add(key);

                if (mappingStates.containsKey(key)) {
                    BaseProperty<NestHousehold> baseProperty = mappingStates.get(key);
                    if (!ObjectUtils.isEqual(newVal, baseProperty.get()))
                        baseProperty.set(newVal);
                } else {
                    mappingStates.put(key, Value2.create(newVal));
                }
            }

            for (String key : mappingStates.keySet()) {
                if (!keys.contains(key)) mappingStates.remove(key);
            }
        }
    }

    private List<SettingItemViewModel> buildItems(List<HomeApplianceData> appliances) {
        // Sorts the passed list in place, then builds one row per appliance from a copy.
        Collections.sort(appliances, new Comparators.StringNameComparator());
        List<SettingItemViewModel> result = ListUtils.listOf();
        result.addAll(ListUtils.mapToList(ListUtils.cloneToList(appliances), (data) -> buildMappingItem(data)));
        return result;
    }

    private Observable<NestHousehold> stateFor(@NonNull String id) {
        // A row built before the account refresh arrives gets an empty property here, which
        // updateMappings later fills because it reuses existing keys; the key is checked again
        // inside the lock before inserting.
        if (!this.mappingStates.containsKey(id)) {
            synchronized (this.mappingStates) {
                if (!this.mappingStates.containsKey(id))
                    this.mappingStates.put(id, Value2.create());
            }
        }
        return this.mappingStates.get(id).observe();
    }

    private List<NestHousehold> householdList() {
        // Copies the account's households, drops null entries and sorts by name; openMappingDialog
        // then appends its null option to this copy.
        List<NestHousehold> result = ListUtils.cloneToList(household.getHouseholds());
        result = ListUtils.filterToList(result, h -> h != null);
        Collections.sort(result, new Comparators.NameComparator());
        return result;
    }

    private SimpleSettingButtonItemViewModel buildMappingItem(HomeApplianceData data) {
        String productTypeName = data.getProductTypeName();
        Func1<NestHousehold, String> nameFormatter = (household) -> nameOf(household);
        FunctionCommand fc = new FunctionCommand(() -> openMappingDialog(data, productTypeName, nameFormatter));
        // The value text follows the household property, so a later updateMappings relabels the
        // row without rebuilding it.
        Observable<String> stateObservable = this.stateFor(productTypeName).map(nameFormatter);
        return new SimpleSettingButtonItemViewModel(
                ListUtils.listOf(),
                data.getAliasObservable(),
                Observable.just(null),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                stateObservable,
                fc,
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_nest_ApplianceHouseholdMappingItem);
    }

    private void onAccountLoaded(Account account) {
        updateMappings(account.getHomeAppliances());
    }

    @NonNull
    public Observable<Boolean> observeSupported() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<Boolean> observeEnabled2() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<String> getBackTitle() {
        return Observable.just("");
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public void initialize() {
        // Each refreshed account feeds updateMappings with its home appliances.
        subscriptions.track(AccountUtils.refreshAccount(account),
                data -> this.onAccountLoaded(data));
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.settings_nest_household_specific_assignment_label_title));
    }

    @NonNull
    public Observable<String> getSaveTitle() {
        return Observable.just(resources.getString(R.string.nest_assignments_modal_view_close_button_text));
    }

    @Override
    public Observable<List<SettingItemViewModel>> createSettingItems() {
        return account.getHomeApplianceDataObservable().map(appliances -> buildItems(appliances));
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just("");
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.nest_assignments_modal_view_close_button_text));
    }
}
