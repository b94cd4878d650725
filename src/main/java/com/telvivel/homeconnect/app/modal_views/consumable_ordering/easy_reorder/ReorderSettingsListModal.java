/*
 * Backs the easy-reorder settings list for one appliance, with a fixed item set chosen by
 * directOrderEnabled. On initialize with direct ordering on, it sends a true boolean value for the
 * appliance through the REST client. The surrounding ConsumableOrderingFlow creates the items,
 * which are emitted once as a single list; without such a flow the list is empty. Only the left
 * control is enabled, back is visible but disabled, the toolbar is hidden and close is disabled.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.modal_views.settings.actions.SettingsModalViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class ReorderSettingsListModal extends SettingsModalViewModel {
    private final RestClient restClient;
    private final String applianceId;
    /**
     * Fixed at construction; it decides both the initialize side effect and whether the disconnect
     * and first-order items appear.
     */
    private final boolean directOrderEnabled;

    public ReorderSettingsListModal(Context context, ResourceHelper resources, RestClient restClient, String applianceId, boolean directOrderEnabled) {
        super(context, resources);
        this.restClient = restClient;
        this.applianceId = applianceId;
        this.directOrderEnabled = directOrderEnabled;
    }

    @NotNull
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

    @NotNull
    public Observable<Boolean> isBackVisible() {
        return Observable.just(true);
    }

    @NotNull
    public Observable<String> getCancelButtonText() {
        return Observable.just(null);
    }

    @Override
    public Observable<Boolean> isAutomaticVisible() {
        return Observable.just(false);
    }

    public Observable<Boolean> observeToolbarVisible() {
        return Observable.just(false);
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
    public void initialize() {
        // Base initialization runs first, before the REST call.
        super.initialize();
        if (directOrderEnabled) {
            // No result of this call is used, so the item list does not depend on its outcome.
            restClient.setBooleanValue(applianceId, true);
        }
    }

    @Override
    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_title));
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_done_button));
    }

    @NotNull
    public Observable<String> getHelpText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_done_button));
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        // The list is built once per call and is not reactive. With directOrderEnabled false it
        // holds only the notification-threshold item; with true it holds disconnect, first order,
        // then threshold.
        List<SettingItemViewModel> widgets = ListUtils.listOf();
        ConsumableOrderingFlow reorderModal = getReorderModal();
        if (reorderModal != null) {
            if (directOrderEnabled) {
                widgets.add(reorderModal.createDisconnectServiceItem());
                widgets.add(reorderModal.createFirstOrderItem());
            }
            widgets.add(reorderModal.createNotificationThresholdItem());
        }
        return Observable.just(widgets);
    }

    private @Nullable
    ConsumableOrderingFlow getReorderModal() {
        // Null for a missing or empty controller reference, or for a controller that is not a
        // flow.
        ModalViewController modalViewController = controller != null ? controller.get() : null;
        if (modalViewController instanceof ConsumableOrderingFlow) {
            return (ConsumableOrderingFlow) modalViewController;
        }
        return null;
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(null);
    }

}
