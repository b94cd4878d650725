/*
 * Backs the object recognition settings modal: a master all-notifications switch followed by one
 * switch per recognition advice, sorted by feature name. initialize builds the master row and
 * subscribes to the appliance's object recognition settings; each new advice list rebuilds the
 * feature rows through onAppliancesLoaded, and the settings' notification flag drives the master
 * switch. User changes go out through RestClient, setAccountFlag for the master and setPreference
 * per feature, and the changed row is disabled until a server value arrives. Feature rows are
 * enabled only while the master switch is on.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionSettings;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionSettingsAdvice;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;
import rx.Subscription;

public class ObjectRecognitionViewModel extends SettingsModalViewModel {

    private final HomeApplianceViewModel homeApplianceViewModel;

    private final RestClient restClient;
    /**
     * Master switch value, used as the master row's property and in every feature row's enabled
     * stream; null until observeStatus emits.
     */
    private final BaseProperty<Boolean> objectRecognitionEnabled = createBoolState(null);
    /**
     * Enabled flag of the master row: false while a master change waits for the server, set back
     * to true by onAllNotificationsChanged.
     */
    private final BaseProperty<Boolean> notificationsEnabled = Value2.create(true);
    private final BaseProperty<List<SettingItemViewModel>> items = Value2.create(ListUtils.listOf());
    /**
     * Subscriptions of the current feature rows, kept so onAppliancesLoaded can unbind them before
     * building new rows.
     */
    private final List<Subscription> itemSubscriptions = ListUtils.listOf();

    public ObjectRecognitionViewModel(Context context,
                                      HomeApplianceViewModel homeApplianceViewModel,
                                      RestClient restClient,
                                      ResourceHelper resourceHelper) {
        super(context, resourceHelper);
        this.homeApplianceViewModel = homeApplianceViewModel;
        this.restClient = restClient;
    }

    /**
     * Built in initialize and put first in every rebuilt list, so it has to exist before the
     * advice subscription delivers.
     */
    private SettingItemViewModel allNotificationsItem;

    private void pushRecognitionSetting(ObjectRecognitionSettingsAdvice advice, BaseProperty<Boolean> state_1, Boolean value) {
        // No request when the value already matches the advice; otherwise the row is disabled and
        // the preference keyed by the feature's image URL is sent.
        if (advice.getEnabled().equals(value)) return;

        state_1.set(false);
        restClient.setPreference(this.homeApplianceViewModel.getHomeApplianceIdentifier(),
                advice.getFeature().getImageUrl(), value);
    }

    private SettingItemViewModel buildApplianceItem(ObjectRecognitionSettingsAdvice advice) {
        final BaseProperty<Boolean> property = createBoolState(null);
        final BaseProperty<Boolean> itemEnabled = Value2.create(true);
        itemSubscriptions.add(subscriptions.track(
                advice.getEnabledObservable(),
                (va) -> {
                    // A server value re-enables the row, then updates its switch; the switch
                    // ignores an unchanged value.
                    itemEnabled.set(true);
                    property.set(va);
                }));
        // skip(1) skips the value present on subscription, so building a row never sends a request.
        itemSubscriptions.add(subscriptions.track(property.observe().skip(1),
                (Boolean var) -> this.pushRecognitionSetting(advice, itemEnabled, var)));
        // Enabled only while both the master switch and the row's own flag are true, so with the
        // master off every feature row is disabled.
        return new BooleanSettingItemViewModel(null,
                Observable.just(advice.getFeature().getTitle()),
                Observable.just(null),
                Observable.just(null),
                RxUtils.andAllOf(objectRecognitionEnabled.observe(), itemEnabled.observe()),
                observeIsConnected(),
                property,
                0);
    }

    private Observable<Boolean> observeIsConnected() {
        // True while the appliance exposes non-null object recognition settings.
        return homeApplianceViewModel.getHomeApplianceData()
                .getObjectRecognitionSettingsObservable()
                .map((data) -> data != null);
    }

    private Observable<Boolean> observeStatus() {
        // Follows the notification flag of the newest settings object and reports false while
        // settings are absent.
        return homeApplianceViewModel.getHomeApplianceData().getObjectRecognitionSettingsObservable().switchMap(data -> data != null ? data.getNotificationEnabledObservable() : Observable.just(false));
    }

    private void onAppliancesLoaded(List<ObjectRecognitionSettingsAdvice> advices) {
        // Old row subscriptions are unbound first so rows of the previous list stop sending
        // requests.
        for (Subscription sub : this.itemSubscriptions) {
            this.subscriptions.unbind(sub);
        }

        this.itemSubscriptions.clear();
        // Advices without a feature are dropped, since the comparator and the row title both read
        // the feature.
        List<ObjectRecognitionSettingsAdvice> finl = ListUtils.filterToList(advices, adv -> adv.getFeature() != null);
        final Comparator comp = new Comparators.ItemNameComparator();
        Collections.sort(finl, (adv1, adv2) -> comp.compare(adv1.getFeature(), adv2.getFeature()));
        List<SettingItemViewModel> result = ListUtils.mapToList(finl,
                adv -> this.buildApplianceItem(adv));
        result.add(0, this.allNotificationsItem);
        this.items.set(result);
    }

    private static BaseProperty<Boolean> createBoolState(Boolean active) {
        return new Value2<Boolean>(active) {
            @Override
            public void set(Boolean oldValue) {
                if (ObjectUtils.isEqual(oldValue, get())) return;
                super.set(oldValue);
            }
        };
    }

    private Observable<List<ObjectRecognitionSettingsAdvice>> observeAppliances() {
        // Waits for non-null settings, follows their advice list, and suppresses equal consecutive
        // lists so rows are not rebuilt for nothing.
        return homeApplianceViewModel.getHomeApplianceData()
                .getObjectRecognitionSettingsObservable()
                .filter((data) -> data != null)
                .switchMap((data) -> data.getAdvicesListObservable())
                .distinctUntilChanged();
    }

    private void onAllNotificationsChanged(Boolean allOn) {
        // A server value updates the master switch and re-enables the master row that a pending
        // change had disabled.
        objectRecognitionEnabled.set(allOn);
        notificationsEnabled.set(true);
    }

    private void onObjectRecognitionChanged(Boolean newState) {
        ObjectRecognitionSettings settings =  homeApplianceViewModel
                .getHomeApplianceData()
                .getObjectRecognition();
        // Nothing is sent without settings or when the value equals the server's, which keeps
        // seeding and server echoes from writing back.
        if (settings == null || settings.getNotificationEnabled().equals(newState)) return;

        notificationsEnabled.set(false);
        restClient.setAccountFlag(homeApplianceViewModel
                        .getHomeApplianceIdentifier(), newState);
    }

    public @NonNull Observable<Boolean> observeSupported() {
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

    public @NonNull Observable<String> getBackTitle() {
        return Observable.just(null);
    }

    @Override
    protected Observable<Boolean> closeEnabledSource() {
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    @Override
    protected Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public void initialize() {
        super.initialize();
        allNotificationsItem = new BooleanSettingItemViewModel(null,
                Observable.just(resources.getString(R.string.settings_refrigeration_object_recognition_all_notification_title)),
                Observable.just(null),
                Observable.just(resources.getString(R.string.settings_refrigeration_object_recognition_notification_message)),
                notificationsEnabled.observe(),
                this.observeIsConnected(),
                this.objectRecognitionEnabled,
                R.id.setting_object_recognition_allnotifications);
        // Until an advice list arrives only the master row is shown.
        items.set(ListUtils.listOf(allNotificationsItem));

        subscriptions.track(observeAppliances(), this::onAppliancesLoaded);
        subscriptions.track(observeStatus(), this::onAllNotificationsChanged);
        subscriptions.track(objectRecognitionEnabled.observe(),
                (active) -> this.onObjectRecognitionChanged(active));
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.app_refrigeration_setting_objectrecognition_storageinformation_title));
    }

    public @NonNull Observable<String> getSaveTitle() {
        return Observable.just(resources.getString(R.string.settings_refrigeration_object_recognition_done_button));
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        return items.observe();
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just("");
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.settings_refrigeration_object_recognition_done_button));
    }
}
