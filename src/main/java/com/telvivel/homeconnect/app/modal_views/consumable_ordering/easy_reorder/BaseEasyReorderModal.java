/*
 * Shared base for the web-page steps of the easy-reorder flow. It holds the REST client, the
 * registry and the appliance and partner ids that subclasses use to load pages. It sets default
 * chrome: only the right control is enabled, back and header are hidden, observeTitle and the
 * cancel text are null, and closeEnabledSource is false. Two lookups serve subclasses: the
 * appliance's consumable that belongs to partnerId, resolved through the registry, and the
 * ordering partner chosen in the surrounding ConsumableOrderingFlow.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.modal_views.generic.models.UrlHandlingModalViewModel;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.model.dao.ConsumablePartnerEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public abstract class BaseEasyReorderModal extends UrlHandlingModalViewModel {
    protected final RestClient restClient;
    protected final String applianceId;
    /**
     * Compared with each consumable's icon name in matchesPartner, so it must be non-null whenever
     * a lookup runs.
     */
    protected final String partnerId;
    protected final ApplianceModuleRegistry applianceStore;

    protected BaseEasyReorderModal(Context context, ResourceHelper resources, RestClient restClient, ApplianceModuleRegistry applianceStore, EventBus eventBus, String applianceId, String partnerId) {
        super(context, resources, eventBus);
        this.restClient = restClient;
        this.applianceId = applianceId;
        this.partnerId = partnerId;
        this.applianceStore = applianceStore;
    }

    @NonNull
    public Observable<Boolean> isBackEnabled() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> observeHeaderVisible() {
        return Observable.just(false);
    }

    @NonNull
    public Observable<Boolean> isBackVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<String> observeTitle() {
        return Observable.just(null);
    }

    @NonNull
    public Observable<String> getCancelButtonText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> closeEnabledSource() {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_title));
    }

    @Override
    public Observable<String> getTitleText() {
        // The title-text slot carries the back-button string, while observeTitle stays null.
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_back_button));
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(null);
    }

    @NonNull
    public Observable<String> getHelpText() {
        return Observable.just(null);
    }

    private Boolean matchesPartner(ConsumableEntity device) {
        // partnerId is the receiver of equals, so a consumable with a null icon name simply does
        // not match.
        return partnerId.equals(device.getIconName());
    }

    /**
     * Returns the first consumable of the appliance whose type (icon name) equals partnerId, or null
     * when the appliance, its data or a match is missing.
     */
    protected @Nullable
    ConsumableEntity findPartnerDevice() {
        HomeApplianceController moduleByHaIdentifier = applianceStore.getModuleByHaIdentifier(applianceId);
        if (moduleByHaIdentifier != null) {
            HomeApplianceData homeApplianceData = moduleByHaIdentifier.getHomeApplianceData();
            if (homeApplianceData != null) {
                return ListUtils.findFirst(homeApplianceData.getConsumables(), this::matchesPartner);
            }
        }
        return null;
    }

    protected @Nullable
    ConsumablePartnerEntity findPartnerDeviceConfig() {
        // Null when no consumable matches; otherwise whatever partner config that consumable
        // holds, which may itself be null.
        ConsumableEntity consumableEntity = findPartnerDevice();
        return consumableEntity != null ? consumableEntity.getConsumablePartner() : null;
    }

    protected @Nullable
    OrderingPartner getSelectedPartner() {
        // Null when there is no controller, its reference is empty, or it is not a
        // ConsumableOrderingFlow; PartnerRegisterModal treats this as no partner selected.
        ModalViewController modalViewController = controller != null ? controller.get() : null;
        return modalViewController instanceof ConsumableOrderingFlow ? ((ConsumableOrderingFlow) modalViewController).getOrderingPartner() : null;
    }
}
