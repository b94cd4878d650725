/*
 * A list row view model for one inventory item. The title follows the item name, the description
 * turns its expiration date into a relative phrase, and InventoryItemIconHelper provides the icon
 * and tag color. A tap opens a detail modal and the context menu opens an edit dialog. Both paths
 * then send a patch that marks the item seen. The progress state, indeterminate flag and tool
 * buttons are constant. The only local state is the button visibility that the list sets and reads
 * back.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.InventoryItemControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.ProgressView;
import com.telvivel.homeconnect.app.widgets.viewmodels.ListControlItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ToolButtonViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;

import rx.Observable;
import rx.functions.Action0;

public class InventoryItemViewModel implements ListControlItemViewModel {
    private final EventBus eventBus;
    private final ResourceHelper resourceHelper;
    private final RestClient restClient;
    private final NotificationActionRouter actionHandler;
    private final InventoryItem inventoryItem;
    private final TrackingManager tracker;
    @Nullable
    private final ApplianceInfoProvider applianceModel;
    @Nullable
    private final String applianceId;
    @NonNull
    private final FeatureToggleProvider featureToggles;
    private final Context context;
    /**
     * Held only for the list: the list sets it and reads it back, and nothing in this class
     * changes it.
     */
    private ButtonsState buttonShowedState = ButtonsState.GONE;

    public InventoryItemViewModel(Context context, @NonNull ResourceHelper resourceHelper, EventBus eventBus, RestClient restClient, NotificationActionRouter actionHandler, @NonNull FeatureToggleProvider featureToggles, @NonNull InventoryItem inventoryItem, @NonNull TrackingManager tracker, @Nullable ApplianceInfoProvider applianceModel, @Nullable String applianceId) {
        this.context = context;
        this.resourceHelper = resourceHelper;
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.actionHandler = actionHandler;
        this.inventoryItem = inventoryItem;
        this.tracker = tracker;
        this.applianceModel = applianceModel;
        this.applianceId = applianceId;
        this.featureToggles = featureToggles;
    }

    private Observable<String> getExpiryDescription() {
        return inventoryItem.getExpirationDateObservable().map(this::formatExpiry);
    }

    /**
     * The expiry is in seconds and is scaled to milliseconds. Months win over days: 45 days ahead
     * gives 1 month, 10 days ahead gives 0 months and 10 days, and 10 days past gives "expired 10
     * days". A null expiry returns null.
     */
    private String formatExpiry(Long expiry) {
        String description = null;
        if (expiry != null) {
            DateTime expiryDate = new DateTime(expiry * 1000);
            DateTime today = new DateTime(System.currentTimeMillis());
            // daysBetween counts whole days, so an expiry less than 24 hours away in either
            // direction gives 0 and falls through to the "expires today" text.
            int days = Days.daysBetween(today, expiryDate).getDays();
            int months = Months.monthsBetween(today, expiryDate).getMonths();

            if (months > 0) {
                description = resourceHelper.getQuantityString(R.plurals.inventory_expires_months, months, months);
            } else if (days > 0) {
                description = resourceHelper.getQuantityString(R.plurals.inventory_expires_days, days, days);
            } else if (months < 0) {
                months = Math.abs(months);
                description = resourceHelper.getQuantityString(R.plurals.inventory_expired_months, months, months);
            } else if (days < 0) {
                days = Math.abs(days);
                description = resourceHelper.getQuantityString(R.plurals.inventory_expired_days, days, days);
            } else {
                // Reached only when both the month count and the day count are 0.
                description = resourceHelper.getString(R.string.inventory_expires_today);
            }
        }
        return description;
    }

    private void openEditDialog() {
        // The dialog is posted with postSticky() rather than the post() used elsewhere. Both
        // opening actions also mark the item as seen.
        eventBus.postSticky(new ControlDialogEvent(new InventoryItemControlDialog(resourceHelper, eventBus, featureToggles, restClient, inventoryItem, actionHandler, context, tracker, applianceModel, applianceId)));
        markAsSeen();
    }

    private void openDetailDialog() {
        // This is the settings-actions InventoryItemViewModel modal, a different class that
        // happens to share this class's simple name.
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(new ModalView[]{new com.telvivel.homeconnect.app.modal_views.settings.actions.InventoryItemViewModel(context, resourceHelper, eventBus, restClient, tracker, applianceModel, applianceId, null, inventoryItem)}))));
        markAsSeen();
    }

    /**
     * Patches the status to "seen" unless the item's inventory name is already "seen". The item's
     * detail string serves as the identifier.
     */
    private void markAsSeen() {
        if (!ObjectUtils.isEqual(inventoryItem.getInventoryName(), "seen")) {
            restClient.patchInventoryItem(inventoryItem.getDetail(), MapUtils.mapOf("status", "seen"));
        }
    }

    @NonNull
    private Action0 getContextMenuAction() {
        return this::openEditDialog;
    }

    @NonNull
    private Action0 getItemClickActionInternal() {
        return this::openDetailDialog;
    }

    @Override
    public ButtonsState getButtonShowedState() {
        return buttonShowedState;
    }

    @Override
    public Observable<Integer> getCircleColor() {
        return InventoryItemIconHelper.getTagColorObservable(resourceHelper, inventoryItem);
    }

    @Override
    public Action0 getContextMenuClickAction() {
        return getContextMenuAction();
    }

    @Override
    public Observable<String> getDescription() {
        return getExpiryDescription();
    }

    @Override
    public Observable<Drawable> getIcon() {
        return InventoryItemIconHelper.createItemIconObservable(HomeConnectApplication.getInstance(), resourceHelper, inventoryItem);
    }

    @Override
    public Action0 getItemClickAction() {
        return getItemClickActionInternal();
    }

    /**
     * The item's detail string serves as the row id, and markAsSeen sends the same value to the
     * REST patch.
     */
    @Override
    public String getItemId() {
        return inventoryItem.getDetail();
    }

    /**
     * Always emits a single null state, so the row never shows progress.
     */
    @Override
    public Observable<ProgressView.State> getProgressState() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getTitle() {
        return inventoryItem.getNameObservable();
    }

    /**
     * Always returns an empty list, so the row has no tool buttons.
     */
    @Override
    public List<ToolButtonViewModel> getToolButtons() {
        return ListUtils.listOf(new ToolButtonViewModel[0]);
    }

    @Override
    public Observable<Boolean> isProgressViewIndeterminateModeActive() {
        return Observable.just(false);
    }

    @Override
    public void setButtonShowedState(ButtonsState state) {
        buttonShowedState = state;
    }
}
