/*
 * Builds the action sheet for one inventory item: three setting buttons (details, recipes, delete)
 * under the item's name, plus one dismiss button on the right. Each button wraps a private method
 * in a FunctionCommand. Those methods post events on the event bus, route a recipe-list URI
 * through the notification router, or ask the REST client to delete the item. Delete and dismiss
 * close the dialog every time, the recipe action closes it only when the router accepts the URI,
 * and opening details leaves it open. Tracking happens only when the appliance model, and for
 * deletion also the appliance id, were supplied.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.settings.actions.InventoryItemViewModel;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.schedulers.Schedulers;

public class InventoryItemControlDialog extends ScheduledItemsDialog {
    private static final TagLogger log = LoggerKt.getLoggerForClass(InventoryItemControlDialog.class);
    /**
     * Starts empty. Each call to observeItems replaces its content with newly built buttons before
     * returning its observable.
     */
    private final BaseProperty<List<SettingItemViewModel>> items;

    private final InventoryItem inventoryItem;

    private final NotificationActionRouter navigator;
    private final RestClient restClient;
    private final Context context;
    private final TrackingManager tracker;
    /**
     * Both appliance fields may be null. removeInventoryItem tracks only when both are set, and
     * openContentSearch tracks when the model alone is set.
     */
    @Nullable
    private final ApplianceInfoProvider applianceModel;
    @Nullable
    private final String applianceId;

    @NonNull
    private final FeatureToggleProvider dataSource;

    public InventoryItemControlDialog(ResourceHelper resources,
                                      EventBus eventBus,
                                      @NonNull FeatureToggleProvider dataSource,
                                      RestClient restClient,
                                      InventoryItem inventoryItem,
                                      NotificationActionRouter navigator,
                                      Context context,
                                      @NonNull TrackingManager tracker,
                                      @Nullable ApplianceInfoProvider applianceModel,
                                      @Nullable String applianceId) {
        // Delegates to the full constructor with Schedulers.computation() as the scheduler handed
        // to the base class.
        this(resources, eventBus, dataSource, restClient, inventoryItem, navigator, context, tracker, applianceModel, applianceId, Schedulers.computation());
    }

    public InventoryItemControlDialog(ResourceHelper resources,
                                      EventBus eventBus,
                                      @NonNull FeatureToggleProvider dataSource,
                                      RestClient restClient,
                                      InventoryItem inventoryItem,
                                      NotificationActionRouter navigator,
                                      Context context,
                                      @NonNull TrackingManager tracker,
                                      @Nullable ApplianceInfoProvider applianceModel,
                                      @Nullable String applianceId,
                                      @NonNull final rx.Scheduler scheduler) {
        super(resources, eventBus, scheduler);
        items = Value2.create(ListUtils.listOf());
        this.inventoryItem = inventoryItem;
        this.navigator = navigator;
        this.restClient = restClient;
        this.context = context;
        this.tracker = tracker;
        this.applianceModel = applianceModel;
        this.applianceId = applianceId;
        this.dataSource = dataSource;
    }

    /**
     * Loads the drawable and tints it once, at call time, with the theme's onSurfaceColor1, then
     * wraps the result in a single-value observable.
     */
    private rx.Observable<Drawable> getIconObservable(@DrawableRes int id) {
        Drawable iconDrawable = DrawableUtils.tintDrawable(resources.getDrawableById(id), resources.getColorInt(R.attr.onSurfaceColor1));
        return rx.Observable.just(iconDrawable);
    }

    /**
     * Evaluated once, when the recipe button is built, and not re-checked later. It is the same
     * null test that openContentSearch uses before navigating.
     */
    private rx.Observable<Boolean> hasInventoryItem() {
        return rx.Observable.just(inventoryItem.getSecondaryFoodInfo() != null);
    }

    /**
     * Body of the right-hand command: closes the dialog and completes without emitting, as every
     * command body in this class does.
     */
    private rx.Observable dismissDialog() {
        close();
        return rx.Observable.empty();
    }

    /**
     * Failure path of the delete request. It logs at verbose level and posts a
     * ShowAlertDialogEvent so that an error alert built from the error is shown.
     */
    private void showDeleteError(Error error) {
        log.verbose("Call to deleteInventoryItem failed with error {}", error);
        
        eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error)));
    }

    /**
     * Tracks the tap, starts the delete request and closes right away. close() does not wait for
     * the request, so a failure is reported through the alert event in showDeleteError rather than
     * by keeping this dialog open.
     */
    private rx.Observable removeInventoryItem() {
        if (applianceModel != null && applianceId != null) {
            // The event name embeds the appliance id; for example, an id of X gives
            // Tap.X.Inventory.RemoveItem, sent together with the model's info.
            tracker.trackActionWithData("Tap." + applianceId + ".Inventory.RemoveItem", applianceModel.getInfo());
        }
        restClient.deleteInventoryItem(inventoryItem.getDetail())
                .done(result -> log.debug("Call to deleteInventoryItem was successful."))
                .fail(error -> showDeleteError(error));
        close();
        return rx.Observable.empty();
    }

    private SettingItemViewModel createDeleteButton() {
        // Tapping runs removeInventoryItem directly; no confirmation step is built here.
        Command deleteCommand = new FunctionCommand(() -> removeInventoryItem());
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(),
                rx.Observable.just(resources.getString(R.string.inventory_list_item_delete_title)),
                getIconObservable(R.drawable.delete_small_icon),
                rx.Observable.just(""),
                rx.Observable.just(true),
                rx.Observable.just(true),
                rx.Observable.just(resources.getString(R.string.inventory_list_item_delete_action)),
                deleteCommand,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0);
    }

    private rx.Observable openDetails() {
        // Opens a one-step modal sequence with the item's detail view model, built from this
        // dialog's collaborators. This dialog itself is not closed.
        OpenModalViewEvent event = new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(new InventoryItemViewModel(context, resources, eventBus, restClient, tracker, applianceModel, applianceId, null, inventoryItem))));
        eventBus.post(event);
        return rx.Observable.empty();
    }

    private SettingItemViewModel createDetailsButton() {
        // Unlike the other two buttons, this one's icon is not tinted and its third text is null
        // rather than empty.
        Command command = new FunctionCommand(() -> openDetails());
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(),
                rx.Observable.just(resources.getString(R.string.inventory_list_item_details_title)),
                rx.Observable.just(resources.getDrawableById(R.drawable.rename_small_icon)),
                rx.Observable.just((String) null),
                rx.Observable.just(true),
                rx.Observable.just(true),
                rx.Observable.just(resources.getString(R.string.inventory_list_item_details_action)),
                command,
                SettingButtonItemViewModel.ButtonType.ENUM,
                0);
    }

    /**
     * Tracks the tap when a model is present, then builds a recipe-list URI from the secondary
     * food info's content id and hands it to the router. If the router cannot handle the URI, an
     * error is logged and the dialog stays open. With no secondary food info, nothing happens
     * beyond the tracking.
     */
    private rx.Observable openContentSearch() {
        if (applianceModel != null) {
            tracker.trackActionWithData("Tap.Button.Show", applianceModel.getInfo());
        }

        Content contentDao = inventoryItem.getSecondaryFoodInfo();
        if (contentDao != null) {
            Uri uri = NotificationUris.openRecipeListUri(contentDao.getContentId());
            if (navigator.canHandleUri(uri)) {
                navigator.handleUri(uri);
                close();
            } else {
                log.error("Tried to start a content search action but the created action could not be executed. Just closed the process.");
            }
        }

        return rx.Observable.empty();
    }

    private SettingItemViewModel createRecipeButton() {
        // Passes hasInventoryItem() where the other buttons pass a fixed true, which ties this
        // flag to whether openContentSearch can navigate.
        Command command = new FunctionCommand(() -> openContentSearch());
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(),
                rx.Observable.just(resources.getString(R.string.content_title_recipe)),
                getIconObservable(R.drawable.recipes_small_icon),
                rx.Observable.just(""),
                rx.Observable.just(true),
                hasInventoryItem(),
                rx.Observable.just(resources.getString(R.string.settings_user_expand_additional_info_button)),
                command,
                SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                0);
    }

    @Override
    @NonNull
    public rx.Observable<String> getTitle() {
        // Returns the item's own name observable rather than a snapshot string.
        return inventoryItem.getNameObservable();
    }

    @Override
    @NonNull
    public rx.Observable<String> getDescription() {
        // No description and no left text are set; only the right dismiss button carries a label.
        return rx.Observable.just((String)null);
    }

    @Override
    @NonNull
    public rx.Observable<String> getLeftText() {
        return rx.Observable.just((String)null);
    }

    @Override
    @NonNull
    public rx.Observable<String> getRightText() {
        return rx.Observable.just(resources.getString(R.string.controldialog_dismiss_button_title));
    }

    @Override
    public void shutdown() {
        // Intentionally blank
    }

    /**
     * Builds all three buttons anew on each call, in display order details, recipe, delete, stores
     * them in items and returns that property's observable.
     */
    @Override
    protected rx.Observable<List<SettingItemViewModel>> observeItems() {
        items.set(ListUtils.listOf(createDetailsButton(),
                createRecipeButton(),
                createDeleteButton()));
        return items.observe();
    }

    @Override
    @NonNull
    public rx.Observable<Boolean> isRightButtonVisible() {
        return rx.Observable.just(true);
    }

    @Override
    @NonNull
    public Command getRightCommand() {
        // A new command is created on each call, and each one only closes the dialog.
        return new FunctionCommand(() -> dismissDialog());
    }

    public int getLayoutVariant() {
        return 0;
    }

    /**
     * Reports the dialog as not cancelable, which leaves closing to the dismiss, delete and recipe
     * commands.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }
}
