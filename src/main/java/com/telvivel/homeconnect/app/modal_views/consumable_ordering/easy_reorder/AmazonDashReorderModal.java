/*
 * Drives a settings modal for the easy-reorder service whose item list switches between a base set
 * and an extended set. The list is rebuilt reactively from two inputs: whether the appliance's
 * dash state counts as enabled, and whether the integration feature toggle is on. These are
 * combined with the withPartner flag, which is fixed at construction. Item creation is delegated
 * to the surrounding ConsumableOrderingFlow found through the controller reference, so with no
 * such flow the list is empty. The left icon and the right command both wrap closeModal through
 * DashSettingsCloseCall, which fires this modal into the controller's results.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.modal_views.settings.actions.SettingsModalViewModel;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsState;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import rx.Observable;

public class AmazonDashReorderModal extends SettingsModalViewModel {

    private final static TagLogger logger = LoggerKt.getLoggerForClass(AmazonDashReorderModal.class);
    /**
     * Queried by applianceId each time observeDashEnabled runs; a controller registered after that
     * call is not picked up by the stream already built.
     */
    private final @NonNull ApplianceModuleRegistry applianceStore;
    private final @NonNull String applianceId;
    /**
     * Gates both the extended item set and the disconnect item of the base set; with false the
     * extended set never appears, whatever the other inputs are.
     */
    private final boolean withPartner;



    public AmazonDashReorderModal(@NonNull Context context,
                                  @NonNull ResourceHelper resources,
                                  @NonNull ApplianceModuleRegistry applianceStore,
                                  @NonNull String applianceId,
                                  boolean withPartner
    ) {
        super(context, resources);
        this.applianceStore = applianceStore;
        this.applianceId = applianceId;
        this.withPartner = withPartner;
    }

    public Observable<Boolean> isBackEnabled() {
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

    public Observable<Boolean> isBackVisible() {
        return Observable.just(true);
    }

    @Override
    public Command getLeftIcon() {
        // Same close command as getRightCommand; each call builds a new FunctionCommand bound to
        // this modal.
        return createDashAction();
    }

    public Observable<String> getCancelButtonText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> isAutomaticVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        // The device check runs once, when the source is requested; later changes are not
        // re-emitted.
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_title));
    }

    public Observable<String> getHelpText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_done_button));
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        return createDashAction();
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        // combineLatest produces an inner list Observable whenever either input emits, once both
        // have emitted, and switchOnNext follows only the newest one, so a stale list is dropped.
        // Each inner Observable is a single just(...), so each combination yields one list.
        return Observable.switchOnNext(Observable.combineLatest(
                observeDashEnabled(), FeatureToggles.getFeatureToggle("FeatureToggle.Easy_Reorder_Service.ADRS.Integration",
                        context).observe(), this::buildItemList));
    }

    public Observable<Boolean> observeToolbarVisible() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_done_button));
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(null);
    }

    private Observable<Boolean> observeDashEnabled() {
        // When no controller exists for applianceId, the stream is a constant false.
        HomeApplianceController moduleByHaIdentifier = applianceStore.getModuleByHaIdentifier(
                applianceId);
        // switchMap drops the state stream of a replaced dash object, and a null dash counts as
        // disabled. ACTIVE and INACTIVE both map to true and distinctUntilChanged suppresses
        // repeats. A change from ACTIVE to INACTIVE therefore emits nothing and the list is not
        // rebuilt, while any other state emits false.
        return (moduleByHaIdentifier != null ? (moduleByHaIdentifier.getHomeApplianceData().getAmazonDashObservable().switchMap(amazonDash -> amazonDash != null ? amazonDash.observeState().map(
                state -> ObjectUtils.equalsAny(state, AmazonDashSettingsState.ACTIVE,
                        AmazonDashSettingsState.INACTIVE)) :
                Observable.just(false))) : Observable.just(false)).distinctUntilChanged();
    }

    private Observable<List<SettingItemViewModel>> buildItemList(Boolean dashEnabled, Boolean integrationEnabled) {
        // The list has items added to it below, so listOf must return a mutable list.
        List<SettingItemViewModel> widgets = ListUtils.listOf();
        ConsumableOrderingFlow flow = getReorderModal();
        // A missing flow leaves the list empty instead of failing.
        if (flow != null) {
            // The extended set appears only when all three are true. With integration true, dash
            // true and withPartner false, the base set is used instead, and it then holds only the
            // change-product and remaining-tablets items.
            if (integrationEnabled && dashEnabled && withPartner) {
                widgets.addAll(buildExtendedItems(flow));
            } else {
                widgets.addAll(buildBaseItems(flow));
            }
        }

        return Observable.just(widgets);
    }

    private List<SettingItemViewModel> buildBaseItems(ConsumableOrderingFlow reorderModal) {
        List<SettingItemViewModel> widgets = ListUtils.listOf();
        // The disconnect item comes first and is added only when a partner is present.
        if (withPartner) {
            widgets.add(reorderModal.createDisconnectServiceItem());
        }
        widgets.add(reorderModal.createChangeProductSettingItem());
        widgets.add(reorderModal.createRemainingTabletsItem());
        return widgets;
    }

    private List<SettingItemViewModel> buildExtendedItems(ConsumableOrderingFlow reorderModal) {
        List<SettingItemViewModel> widgets = ListUtils.listOf();
        widgets.add(reorderModal.createTosItem());
        widgets.add(reorderModal.createAmazonDashStatusItem());
        widgets.add(reorderModal.createThresholdItem());
        widgets.add(reorderModal.createAmazonSettingsItem());
        widgets.add(reorderModal.createDptItem());
        return widgets;
    }

    private @Nullable
    ConsumableOrderingFlow getReorderModal() {
        // Null when the controller field is null, its reference yields null, or it holds another
        // ModalViewController type, because instanceof is false for null.
        ModalViewController modalViewController = controller != null ? controller.get() : null;
        if (modalViewController instanceof ConsumableOrderingFlow) {
            return (ConsumableOrderingFlow) modalViewController;
        }
        return null;
    }

    private Command createDashAction() {
        // Each call creates a fresh command; executing it runs closeModal through
        // DashSettingsCloseCall.
        return new FunctionCommand(new DashSettingsCloseCall(this));
    }

    private Observable dismissStep() {
        // Only the controller field is null-checked; the value fired into the results is this
        // modal itself.
        if (controller != null) {
            controller.get().observeResults().fire(this);
        }
        return null;
    }

    /**
     * Entry point for the close command; it returns null in every case, so callers get nothing to
     * chain on.
     */
    public Observable closeModal() {
        dismissStep();
        return null;
    }
}
