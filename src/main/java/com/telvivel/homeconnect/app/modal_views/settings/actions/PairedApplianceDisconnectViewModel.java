/*
 * Builds the settings modal that lists paired appliances and lets the user disconnect them.
 * createSettingItems passes each emission of the paired-appliance list to createItems. createItems
 * closes the modal on an empty list; otherwise it sorts the list and builds one button row per
 * protected entry. Pressing a row's button runs deregisterAppliance. That method either refuses
 * with an alert when the appliance is offline but has a registered module, or asks
 * homeApplianceViewModel to deregister it. If the deregister call returns false, it posts a
 * failure alert on the event bus.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.Comparators;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.PairedHomeAppliance;

import java.util.Collections;
import java.util.List;

import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class PairedApplianceDisconnectViewModel extends SettingsModalViewModel {
    public static final String DISCONNECT_FAILED_ALERT_TAG = "paired.ha.disconnect,failed.alert.view.tag";
    public static final String DISCONNECT_IMPOSSIBLE_ALERT_TAG = "paired.ha.disconnect.impossible.alert.view.tag";
    /**
     * Supplies the paired list, the account data used for row titles, and the deregister call
     * itself.
     */
    private final HomeApplianceViewModel homeApplianceViewModel;
    private final EventBus eventBus;
    @NonNull
    private final FeatureToggleProvider navigator;
    @NonNull
    private final ApplianceModuleRegistry repository;

    private static final TagLogger LOGGER = LoggerKt.getLoggerForClass(PairedApplianceDisconnectViewModel.class);

    public PairedApplianceDisconnectViewModel(
        Context context,
        ResourceHelper resourceHelper,
        EventBus eventBus,
        @NonNull FeatureToggleProvider navigator,
        @NonNull ApplianceModuleRegistry repository,
        HomeApplianceViewModel homeApplianceViewModel) {
        super(context, resourceHelper);
        this.eventBus = eventBus;
        this.homeApplianceViewModel = homeApplianceViewModel;
        this.navigator = navigator;
        this.repository = repository;
    }

    @NonNull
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

    @NonNull
    public Observable<Boolean> isDoneVisible() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.settings_appliance_cancel_button));
    }

    /**
     * Observable.just takes its value when this method is called, so the device check runs once
     * per call, not on each subscription.
     */
    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(DeviceUtils.isDisabledByDefault(context));
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(resources.getString(R.string.settings_modules_paired_other_homeappliances_title));
    }

    @NonNull
    public Observable<String> getCloseText() {
        return Observable.just(resources.getString(R.string.settings_appliance_close_button));
    }

    /**
     * Every new emission of the paired list rebuilds the whole item list; rows are not reused
     * across emissions.
     */
    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        return homeApplianceViewModel.pairedHomeAppliances().observe().map(this::createItems);
    }

    /**
     * The title and subtitle texts reuse the same cancel and close strings that getLeftText and
     * getCloseText return.
     */
    @Override
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.settings_appliance_cancel_button));
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.settings_appliance_close_button));
    }

    /**
     * Builds one row with a title, a tinted group icon, a blank subtitle and a transparent
     * disconnect button. applianceData may be null.
     */
    private SettingItemViewModel createDisconnectItem(PairedHomeAppliance pairedHomeAppliance, HomeApplianceData applianceData) {
        // With account data the title follows the live alias stream; without it, the paired name
        // is read once and never updates.
        Observable<String> titleObservable = applianceData != null ? applianceData.getAliasObservable() : Observable.just(pairedHomeAppliance.getName());
        // The icon is chosen by appliance group and tinted with the colour resolved from the
        // onBackgroundColor2 theme attribute.
        Observable<Drawable> iconDrawableObservable = Observable.just(DrawableUtils.tintDrawable(
                resources.getApplianceIconDrawable(pairedHomeAppliance.getGroup()),
                resources.getColorInt(R.attr.onBackgroundColor2)));
        Observable<String> buttonTextObservable = Observable.just(resources.getString(R.string.settings_modules_paired_other_homeappliances_disconnect_button));
        // The lambda captures this row's appliance, so each button disconnects only its own entry.
        FunctionCommand doDisconnectCommand = new FunctionCommand(() -> deregisterApplianceAndComplete(pairedHomeAppliance));
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(), titleObservable, iconDrawableObservable, Observable.just(""), Observable.just(true), Observable.just(true), buttonTextObservable, doDisconnectCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT, R.id.setting_paired_ha);
    }

    /**
     * The outcome is reported only through alert events on the event bus; a successful deregister
     * posts nothing here.
     */
    private void deregisterAppliance(PairedHomeAppliance pairedHomeAppliance) {
        //check if the user can remove the paired home appliance
        HomeApplianceController applianceController = repository.getModuleByHaIdentifier(pairedHomeAppliance.getIdentifier());
        // Refused only when both conditions hold: the appliance reports not connected and a module
        // controller exists for its identifier. A connected appliance, or an offline one with no
        // controller, goes on to the deregister attempt.
        if (!pairedHomeAppliance.getIsConnected() && applianceController != null) {
            LOGGER.debug("Cannot deregister pairedHomeAppliance with identifier {} because it is not connected", pairedHomeAppliance.getIdentifier());

            // The alert has only a confirm button with a no-op action; the last two arguments are
            // null.
            CustomAlertDialogData customAlertDialogData = new CustomAlertDialogData(
                    resources.getString(R.string.settings_modules_paired_other_homeappliances_disconnect_not_possible_title),
                    resources.getString(R.string.settings_modules_paired_other_homeappliances_disconnect_not_possible_description),
                    resources.getString(R.string.error_alert_confirm_button),
                    () -> {
                    },
                    null,
                    null);

            eventBus.post(new ShowAlertDialogEvent(customAlertDialogData));
        } else {
            LOGGER.verbose("Try to deregister PairedHomeAppliance with identifier: {}", pairedHomeAppliance.getIdentifier());

            // A false return is the only failure this method handles, and it shows the failure
            // alert.
            if (!homeApplianceViewModel.deregisterPairedHomeAppliance(pairedHomeAppliance.getIdentifier())) {
                LOGGER.warn("Deregister of ha {} from {} failed", pairedHomeAppliance.getIdentifier(), homeApplianceViewModel.getHomeApplianceIdentifier());
                CustomAlertDialogData customAlertDialogData = new CustomAlertDialogData(
                        resources.getString(R.string.settings_modules_paired_other_homeappliances_disconnect_failed_title),
                        resources.getString(R.string.settings_modules_paired_other_homeappliances_disconnect_failed_description),
                        resources.getString(R.string.error_alert_confirm_button),
                        () -> {
                        },
                        null,
                        null);

                eventBus.post(new ShowAlertDialogEvent(customAlertDialogData));
            }
        }
    }

    /**
     * Adapts the void deregistration to the Observable-returning function that FunctionCommand
     * takes. The work runs synchronously before the empty observable, which completes without
     * emitting, is returned.
     */
    private Observable deregisterApplianceAndComplete(PairedHomeAppliance pairedHomeAppliance) {
        deregisterAppliance(pairedHomeAppliance);
        return Observable.empty();
    }

    private List<SettingItemViewModel> createItems(List<PairedHomeAppliance> pairedHomeAppliances) {
        // On a null or empty list nothing is left to disconnect: the modal is closed and no items
        // are built.
        if (pairedHomeAppliances == null || pairedHomeAppliances.isEmpty()) {
            dismissModal();
            return ListUtils.listOf();
        }
        List<SettingItemViewModel> list = ListUtils.listOf();

        // Rows follow ApplianceGroupComparator order, applied to the cloneToList result.
        List<PairedHomeAppliance> sortedList = ListUtils.cloneToList(pairedHomeAppliances);
        Collections.sort(sortedList, new Comparators.ApplianceGroupComparator());

        for (PairedHomeAppliance pha : sortedList) {
            // Only protected entries get a row. If none are protected, the result is empty but the
            // modal stays open, unlike the empty-input case above.
            if (pha.getIsProtected()) {
                // The account entry used is the first whose product type name equals the paired
                // identifier. If this lookup yields null, createDisconnectItem falls back to the
                // paired name.
                list.add(createDisconnectItem(pha, ListUtils.findFirst(homeApplianceViewModel.getHomeApplianceData().getAccount().getHomeAppliances(), data -> data.getProductTypeName().equals(pha.getIdentifier()))));
            }
        }

        return list;
    }
}
