/*
 * Shows a list dialog for one object recognized by the fridge camera, titled by the recognized
 * asset. Its rows offer a recipe search, adding the object to the inventory, sending feedback, and
 * a toggle for notifications about this object. setCloseListener derives the status description
 * and finds the appliance's settings advice whose feature image URL matches the asset's. It also
 * starts two subscriptions: server updates reach checkedState through onRecognitionUpdate, and
 * user toggles go back through onCheckedChanged to RestClient.setPreference. getDescription and
 * the notification row read fields that setCloseListener fills, so they reflect them only when
 * called after it. shutdown releases the subscriptions.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.control_dialogs.BaseControlDialogModel.CloseListener;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.ObjectRecognitionFeedbackViewModelImpl;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionAdvice;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectInfo;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionSettings;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionSettingsAdvice;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider;
import com.telvivel.homeconnect.app.utils.DrawableUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class ObjectRecognitionControlDialog extends ScheduledItemsDialog implements SettingListDialog
{
    private static final TagLogger logger = LoggerKt.getLoggerForClass(ObjectRecognitionControlDialog.class);

    private final RestClient restClient;
    private final NotificationActionRouter actionHandler;
    private final ObjectRecognitionObjectInfo recognitionData;
    /**
     * Starts true. onCheckedChanged sets it false just before sending a preference request, and
     * onRecognitionUpdate sets it back to true. It is passed to the notification row as one of its
     * flag observables.
     */
    private final BaseProperty<Boolean> busyState = Value2.create(true);
    /**
     * Starts null and ignores sets equal to its current value (see createBooleanState), so
     * observers are notified only on real changes.
     */
    private final BaseProperty<Boolean> checkedState = createBooleanState(null);
    /**
     * Holds the subscriptions opened in setCloseListener; shutdown unbinds them.
     */
    private final CommandBinder disposables = new LoggingBinder();
    private final HomeApplianceData applianceData;
    private final Context context;
    private final CameraImage recognizedItem;
    private final TrackingManager tracker;
    @Nullable
    private final ApplianceInfoProvider applianceModel;
    /**
     * Held weakly, so the dialog does not keep the fridge view model reachable. The reference
     * itself may be null or cleared; createAddToInventoryItem treats both cases as hidden.
     */
    private final WeakReference<FridgeFreezerViewModel> viewModelRef;
    /**
     * The settings advice for this object, found in setCloseListener. It stays null when no advice
     * matches, which makes the notification row's present flag false and stops onCheckedChanged
     * from sending anything.
     */
    private ObjectRecognitionSettingsAdvice currentItem;
    /**
     * Status text derived in setCloseListener from the recognition advice. It is null when there
     * is no advice.
     */
    private String description;

    public ObjectRecognitionControlDialog(
            Context context,
            CameraImage recognizedItem,
            @NonNull ObjectRecognitionObjectInfo recognitionData,
            ResourceHelper resources,
            EventBus eventBus,
            @NonNull HomeApplianceData applianceData,
            NotificationActionRouter actionHandler,
            RestClient restClient,
            TrackingManager tracker,
            @Nullable ApplianceInfoProvider applianceModel,
            WeakReference<FridgeFreezerViewModel> viewModelRef
    )
    {
        super(resources, eventBus);

        this.context = context;
        this.applianceData = applianceData;
        this.recognizedItem = recognizedItem;
        this.recognitionData = recognitionData;
        this.actionHandler = actionHandler;
        this.restClient = restClient;
        this.tracker = tracker;
        this.applianceModel = applianceModel;
        this.viewModelRef = viewModelRef;
    }

    /**
     * Closes first, then emits a single null so the command's observable still delivers a value.
     */
    private Observable<Void> closeDialog()
    {
        close();
        return Observable.just(null);
    }

    @Override
    @NonNull
    public Observable<Boolean> isLeftButtonVisible()
    {
        return Observable.just(false);
    }

    @NonNull
    @Override
    public Observable<Boolean> isRightButtonVisible()
    {
        return Observable.just(true);
    }

    @NonNull
    @Override
    public Observable<String> getLeftText()
    {
        return Observable.just(null);
    }

    @NonNull
    @Override
    public Observable<String> getDescription()
    {
        // Observable.just captures description when this method is called, so later changes to the
        // field are not emitted.
        return Observable.just(description);
    }

    @NonNull
    @Override
    public Observable<String> getTitle()
    {
        return recognitionData.getAsset().getTitleObservable();
    }

    @NonNull
    @Override
    public Observable<String> getRightText()
    {
        return Observable.just(resources.getString(R.string.controldialog_dismiss_button_title));
    }

    @NonNull
    @Override
    public Command getRightCommand()
    {
        return new FunctionCommand(this::closeDialog);
    }

    /**
     * Every tinted icon uses the theme's onSurfaceColor1 attribute. The feedback icon is not
     * tinted.
     */
    private Observable<Drawable> getTintedIcon(@DrawableRes int iconRes)
    {
        return Observable.just(DrawableUtils.tintDrawable(
                resources.getDrawableById(iconRes),
                resources.getColorInt(R.attr.onSurfaceColor1))
        );
    }

    private SettingItemViewModel createNotificationItem()
    {
        return new BooleanSettingItemViewModel(
                null,
                Observable.just(
                        resources.getString(R.string.refrigeration_object_recognition_notification_label_text)),
                getTintedIcon(R.drawable.information_small_icon),
                Observable.just(null),
                busyState.observe(),
                createItemPresentFlag(),
                checkedState,
                0
        );
    }

    /**
     * Is false when no advice matched. Otherwise it is a one-time snapshot of the appliance's
     * object-recognition enabled flag, taken when the row is built and not updated afterwards.
     */
    private Observable<Boolean> createItemPresentFlag()
    {
        Observable<Boolean> falsePresent = Observable.just(false);
        return currentItem != null ? Observable.just(
                applianceData.getObjectRecognition().getEnabled()) : falsePresent;
    }

    private SettingItemViewModel createRecipeItem()
    {
        Command recipeSearchCommand = new FunctionCommand(this::openRecipeSearch);
        return new SimpleSettingButtonItemViewModel(
                null,
                Observable.just(
                        resources.getString(R.string.refrigeration_object_recognition_recipe_button_title)),
                getTintedIcon(R.drawable.cookerybook_small_icon),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                Observable.just(resources.getString(R.string.settings_user_expand_additional_info_button)),
                recipeSearchCommand,
                SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                0
        );
    }

    /**
     * applianceModel is marked nullable, so tracking is skipped when it is null. The dialog
     * closes only when the router accepts the recipe URI; otherwise it stays open and the failure
     * is logged.
     */
    private Observable<Void> openRecipeSearch()
    {
        if (applianceModel != null)
        {
            tracker.trackActionWithData("Tap.Button.Show", applianceModel.getInfo());
        }

        Content asset = recognitionData.getAsset();
        if (asset != null)
        {
            // The asset title is the search term. The router is asked first whether it can handle
            // the URI.
            Uri uri = NotificationUris.openRecipeListUri(asset.getTitle());
            if (actionHandler.canHandleUri(uri))
            {
                actionHandler.handleUri(uri);
                close();
            }
            else
            {
                logger.error(
                        "Tried to start a content search action but the created action could not be executed. Just closed the process.");
            }
        }

        // Completes without emitting, whether or not a search was started.
        return Observable.empty();
    }

    private SettingItemViewModel createFeedbackItem()
    {
        Command feedbackCommand = new FunctionCommand(this::showFeedbackDialog);
        return new SimpleSettingButtonItemViewModel(
                null,
                Observable.just(
                        resources.getString(R.string.refrigeration_object_recognition_feedback_title)),
                Observable.just(resources.getDrawableById(R.drawable.feedback_icon)),
                Observable.just(null),
                Observable.just(true),
                Observable.just(true),
                Observable.just(resources.getString(
                        R.string.refrigeration_object_recognition_feedback_button_title)),
                feedbackCommand,
                SettingButtonItemViewModel.ButtonType.INTERNAL_LINK,
                0);
    }

    /**
     * Posts the feedback modal on the event bus; another component opens it. This feedback view
     * model receives both the camera image and the recognition info.
     */
    private Observable<Void> showFeedbackDialog()
    {
        eventBus.post(new OpenModalViewEvent(
                new ModalViewSequence(
                        ListUtils.listOf(
                                new ModalView[]{
                                        new ObjectRecognitionFeedbackViewModelImpl(
                                                context, resources, restClient, eventBus, recognizedItem,
                                                recognitionData)}))));
        return Observable.empty();
    }

    /**
     * Maps the lowercased advice title to an icon and a status text. For example,
     * "movetocompartment" with advice text "Humid" becomes "humid" and gives the down icon with
     * the humid text. Text "cold" still gives the down icon, but with the unknown text. "outside"
     * maps to remove, "ok" to correct, and anything else, including "", to the unknown icon and
     * text.
     */
    private Pair<Drawable, String> getStatusDrawableAndText(
            ObjectRecognitionAdvice advice,
            String title
    )
    {
        int contentDescription;
        int drawable;
        switch (title)
        {
            case "movetocompartment":
                // Null text becomes "" because a switch on a null String throws
                // NullPointerException.
                String type = advice.getText() != null ? advice.getText().toLowerCase() : "";
                switch (type)
                {
                    case "humid":
                        contentDescription = R.string.refrigeration_object_recognition_down_humid_status_text;
                        break;
                    case "dry":
                        contentDescription = R.string.refrigeration_object_recognition_down_dry_status_text;
                        break;
                    default:
                        contentDescription = R.string.refrigeration_object_recognition_unknown_status_text;
                }
                drawable = R.drawable.advice_down_icon;
                break;
            case "outside":
                drawable = R.drawable.advice_remove_icon;
                contentDescription = R.string.refrigeration_object_recognition_remove_status_text;
                break;
            case "ok":
                drawable = R.drawable.advice_correct_icon;
                contentDescription = R.string.refrigeration_object_recognition_correct_status_text;
                break;
            default:
                contentDescription = R.string.refrigeration_object_recognition_unknown_status_text;
                drawable = R.drawable.advice_unknown_icon;
                break;
        }
        return new Pair<>(resources.getDrawableById(drawable), resources.getString(contentDescription));
    }

    /**
     * Four rows in a fixed order: recipe, add to inventory, feedback, notification toggle. New
     * view models are built on every call.
     */
    @Override
    protected Observable<List<SettingItemViewModel>> observeItems()
    {
        return Observable.just(
                ListUtils.listOf(
                        new SettingItemViewModel[]{
                                createRecipeItem(),
                                createAddToInventoryItem(),
                                createFeedbackItem(),
                                createNotificationItem()
                        }
                )
        );
    }

    private SimpleSettingButtonItemViewModel createAddToInventoryItem()
    {
        // Follows the fridge view model's inventory visibility while that view model is reachable;
        // otherwise the row is hidden.
        Observable<Boolean> inventoryVisible = viewModelRef != null && viewModelRef.get() != null
                ? viewModelRef.get().getInventoryVisible()
                : Observable.just(false);

        return new SimpleSettingButtonItemViewModel(
                null,
                Observable.just(
                        resources.getString(
                                R.string.refrigeration_object_recognition_add_to_inventory_title)),
                getTintedIcon(R.drawable.inventory_list_icon),
                Observable.just(null),
                Observable.just(true),
                inventoryVisible,
                Observable.just(resources.getString(
                        R.string.refrigeration_object_recognition_add_to_inventory_action_title)),
                createAddToInventoryAction(),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                0);
    }

    private Command createAddToInventoryAction()
    {
        return new FunctionCommand(this::onAddToInventoryClick);
    }

    /**
     * Starts the inventory request and returns at once. The dialog closes later, when the request
     * succeeds or fails.
     */
    public Observable onAddToInventoryClick()
    {
        addToInventory();
        return null;
    }

    private Observable<Void> addToInventory()
    {
        logger.info("Create new Inventory Item from the recognized item");

        Map<String, Object> wrapper = MapUtils.mapOf();
        wrapper.put("haId", applianceData.getApplianceId());
        wrapper.put("location", "fridge");
        wrapper.put("name", recognitionData.getAsset().getTitle());

        Map<String, Object> refId = MapUtils.mapOf();
        refId.put("id", "manual");
        Map<String, Object> origin = MapUtils.mapOf();
        origin.put("manual", refId);
        wrapper.put("origin", origin);

        String applianceId = applianceData.getApplianceId();
        String name;
        // The name falls back to "" when there is no asset or no title.
        if (recognitionData.getAsset() == null || (name = recognitionData.getAsset().getTitle()) == null)
        {
            name = "";
        }
        String iconName = null;
        String thumbnailUrl = null;
        // The icon comes from the first nutrient category and the thumbnail from the asset image
        // URL. Both stay null when the nutrients list is null or empty.
        if ((recognitionData.getAsset() != null) && !ListUtils.isNullOrEmpty(
                recognitionData.getAsset().getNutrients()))
        {
            CategoryEntity categoryEntity = recognitionData.getAsset().getNutrients().get(0);
            iconName = categoryEntity.getIconName();
            thumbnailUrl = recognitionData.getAsset().getImageUrl();
        }
        Long timestamp = null;
        // A timestamp is read only when the whole chain object → objectType → appliance is
        // non-null.
        if ((recognitionData.getObject() != null)
                && (recognitionData.getObject().getObjectType() != null) &&
                (recognitionData.getObject().getObjectType().getAppliance() != null))
        {
            timestamp = recognitionData.getObject().getObjectType().getAppliance().getTimestamp();
        }
        // Defaults to the current time when no timestamp is found.
        Calendar lastScanned = Calendar.getInstance();
        // For example, 90 seconds becomes 90,000 milliseconds.
        if (timestamp != null)
        {
            // the timestamp is given in seconds
            lastScanned.setTimeInMillis(timestamp * 1000L);
        }

        if (applianceModel != null)
        {
            tracker.trackActionWithData("Tap.Button.AddToInventoryList",
                    applianceModel.getInfo());
        }

        // Creates the inventory entry at location "fridge". Both success and failure just close
        // the dialog, so no separate error is shown here.
        restClient.createSmartDevice(
                applianceId,
                "fridge",
                name,
                iconName,
                thumbnailUrl,
                lastScanned,
                null,
                null).done(this::onInventoryAdded).fail(this::onInventoryAddFailed);

        return null;
    }

    /**
     * An advice belongs to this object when its feature image URL equals the asset's image URL. An
     * advice without a feature never matches.
     */
    private Boolean matchesCurrentItem(ObjectRecognitionSettingsAdvice settingsAdvice)
    {
        return settingsAdvice.getFeature() != null &&
                settingsAdvice.getFeature().getImageUrl()
                        .equals(recognitionData.getAsset().getImageUrl());
    }

    /**
     * Applies the server's enabled value to the toggle and sets busyState back to true. Thanks to
     * the equality guard, the same value twice notifies only once.
     */
    private void onRecognitionUpdate(Boolean isEnabled)
    {
        busyState.set(true);
        checkedState.set(isEnabled);
    }

    private void onCheckedChanged(Boolean newState)
    {
        // Sends only when the new state differs from currentItem's stored enabled flag, so a value
        // that already matches it writes nothing back. The feature image URL identifies the
        // preference.
        if (currentItem != null && !currentItem.getEnabled().equals(newState))
        {
            busyState.set(false);
            restClient.setPreference(applianceData.getApplianceId(),
                    currentItem.getFeature().getImageUrl(),
                    newState);
        }
    }

    @Override
    public void setCloseListener(@NonNull CloseListener closeListener)
    {
        super.setCloseListener(closeListener);

        // Only the text half of the pair is kept; the drawable is discarded. The title is
        // lowercased before matching.
        ObjectRecognitionAdvice infoType = recognitionData.getInfoType();
        if (infoType != null)
        {
            description = getStatusDrawableAndText(infoType,
                    infoType.getTitle() != null
                            ? infoType.getTitle().toLowerCase()
                            : "")
                    .second;
        }
        else
        {
            description = null;
        }

        if (applianceData != null)
        {
            ObjectRecognitionSettings settings =
                    applianceData.getObjectRecognition();
            if (settings != null)
            {
                List<ObjectRecognitionSettingsAdvice> advices = settings
                        .getAdvices();
                if (advices != null)
                {
                    // Takes the first matching advice. currentItem stays null when the settings or
                    // the advices are absent.
                    currentItem = ListUtils.findFirst(advices,
                            this::matchesCurrentItem);
                }
            }
        }

        if (currentItem != null)
        {
            disposables.track(currentItem.getEnabledObservable(),
                    this::onRecognitionUpdate);
        }

        // skip(1) drops the first value observe() delivers, so only later changes reach
        // onCheckedChanged.
        disposables.track(checkedState.observe().skip(1), this::onCheckedChanged);
    }

    /**
     * The created device is not used; finishing the request only closes the dialog.
     */
    private void onInventoryAdded(Object smartDevice)
    {
        close();
    }

    private void onInventoryAddFailed(Error e)
    {
        close();
    }

    @Override
    public void shutdown()
    {
        // Releases both subscriptions made in setCloseListener.
        disposables.unbindAll();
    }

    public int getPosition()
    {
        return 0;
    }

    /**
     * A Value2 whose set does nothing when the new value equals the current one. For example,
     * setting true twice notifies observers only once.
     */
    private static BaseProperty<Boolean> createBooleanState(Boolean val)
    {
        return new Value2<Boolean>(val)
        {
            @Override
            public void set(Boolean val)
            {
                if (!ObjectUtils.isEqual(val, get()))
                {
                    super.set(val);
                }
            }
        };
    }

}
