/*
 * Builds the notification streams shown for a fridge-freezer appliance. Each stream watches
 * view-model state, such as door states, super modes, the camera setting, image upload status,
 * demo mode, image quality and the selected section, and maps its latest value to either an
 * AppNotification or null. Throughout, a private ...Observable method derives a Boolean stream,
 * often ANDed through RxUtils.andAllOf with whether the fridge-contents section is selected. A
 * matching ...Notification method then turns TRUE into a warning or info notification built with
 * createNotification and localized strings. getNotificationObservables hands eighteen streams to
 * the ApplianceNotificationSource parent, two of which are inherited customer-service streams. The
 * skipSectionSelection flag is fixed at construction and swaps the selected-section stream for
 * constants.
 */
package com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.common;

import android.net.Uri;

import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel;
import com.telvivel.homeconnect.app.notifications.AppNotification;
import com.telvivel.homeconnect.app.notifications.AppNotificationAction;
import com.telvivel.homeconnect.app.notifications.NotificationActionImpl;
import com.telvivel.homeconnect.app.notifications.NotificationLevel;
import com.telvivel.homeconnect.app.notifications.NotificationUris;
import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.viewmodels.ListControlItemViewModel;
import com.telvivel.homeconnect.app.widgets.viewmodels.ListControlViewModel;

import java.util.List;

import rx.Observable;

/**
 * From ApplianceNotificationSource it takes viewModel, resourceHelper, createNotification and the
 * two customer-service streams. It contributes only the appliance-specific streams, returned by
 * getNotificationObservables.
 */
public class FridgeFreezerNotifications extends ApplianceNotificationSource<FridgeFreezerViewModel> {

    /**
     * When true, every stream that depends on the selected section uses a constant instead: false
     * for the fridge-contents check and null for the section id. As a result the demo-mode and
     * inventory legal notifications are never produced.
     */
    private final boolean skipSectionSelection;

    /**
     * Defaults to following the view model's selected section.
     */
    public FridgeFreezerNotifications(ResourceHelper resourceHelper, FridgeFreezerViewModel viewModel) {
        this(resourceHelper, viewModel, false);
    }

    public FridgeFreezerNotifications(ResourceHelper resourceHelper, FridgeFreezerViewModel viewModel, boolean skipSectionSelection) {
        super(resourceHelper, viewModel);
        this.skipSectionSelection = skipSectionSelection;
    }

    /**
     * Shows the upload-in-progress notice only together with the fridge-contents section. The
     * status check passes both the FridgeFreezer-specific and the Common InProgress values to
     * propertyHasValue.
     */
    private Observable<AppNotification> imageUploadInProgressObservable() {
        return RxUtils.andAllOf(
                viewModel.propertyHasValue("Refrigeration.Common.Status.ImageUploadStatus", "Refrigeration.FridgeFreezer.EnumType.ImageUploadStatus.InProgress", "Refrigeration.Common.EnumType.ImageUploadStatus.InProgress"),
                fridgeContentsSelectedObservable()
        ).map(this::imageUploadInProgressNotification);
    }

    /**
     * combineLatest emits only after every source has emitted at least once. That is why the
     * section source falls back to Observable.just(null), not an empty stream, when selection is
     * skipped.
     */
    private Observable<AppNotification> inventoryLegalObservable() {
        // The three latest values reach inventoryLegalNotification by position: visibility, then
        // items, then section id.
        return Observable.combineLatest(
                viewModel.getInventoryVisible(),
                listControlItemsObservable(),
                skipSectionSelection ? Observable.just(null) : viewModel.selectedSectionId().observe(),
                this::inventoryLegalNotification
        );
    }

    /**
     * Emits true only for the exact id Section.Id.FridgeContents. A null id or any other section
     * gives false.
     */
    private Observable<Boolean> fridgeContentsSelectedObservable() {
        return (skipSectionSelection ? Observable.just(false) : viewModel.selectedSectionId().observe())
                .map(sectionId -> "Section.Id.FridgeContents".equals(sectionId));
    }

    /**
     * updateCounter is not read; the counter stream only triggers a fresh check of the currently
     * selected pair of camera images. Quality counts as bad unless both images exist and both
     * report the recognition state "good", and no selected pair counts as not bad. Example: first
     * image "good" and second null gives true, while both "good" gives false.
     */
    private Boolean isImageQualityBad(Long updateCounter) {
        Pair<CameraImage, CameraImage> images = viewModel.getSelectedTimedEntry();
        if (images != null) {
            return !("good".equals(images.first != null ? images.first.getRecognitionState() : null)
                    && "good".equals(images.second != null ? images.second.getRecognitionState() : null));
        }
        return false;
    }

    /**
     * As in the other mappers, null and FALSE both yield null because Boolean.TRUE.equals is
     * null-safe. Only TRUE builds the notification, here from the combined bad-quality flag.
     */
    private AppNotification badImageNotification(final Boolean uploadInProgress) {
        return Boolean.TRUE.equals(uploadInProgress) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_CAMERA_BAD_IMAGE",
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_bad_image_title),
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_bad_image),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * The notification carries one action whose URI opens this appliance's settings screen, built
     * from the view model's appliance identifier and type.
     */
    private AppNotification camerasDisabledNotification(Boolean camerasDisabled) {
        AppNotification notification = null;
        if (Boolean.TRUE.equals(camerasDisabled)) {
            // The two trailing arguments, null and 0, are passed the same way for every action
            // built in this class.
            AppNotificationAction action = NotificationActionImpl.create(
                    resourceHelper.getString(R.string.fridgefreezer_content_cameras_disabled_button_title),
                    NotificationUris.openApplianceUri(viewModel.getHomeApplianceIdentifier(), viewModel.getHomeApplianceType(), "settings"),
                    null,
                    0);

            notification = createNotification(
                    "NOTIFICATION_FRIDGE_FREEZER_DETAIL_CAMERA_DISABLED",
                    resourceHelper.getString(R.string.fridgefreezer_content_cameras_disabled_text_title),
                    resourceHelper.getString(R.string.fridgefreezer_content_cameras_disabled_text),
                    NotificationLevel.WARNING,
                    ListUtils.listOf(action));
        }
        return notification;
    }

    /**
     * Warning level, with no actions.
     */
    private AppNotification bottleCoolerDoorNotification(final Boolean doorOpen) {
        return Boolean.TRUE.equals(doorOpen) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_CLOSE_BOTTLE_COOLER_DOOR",
                        resourceHelper.getString(R.string.hint_bottlecooler_close_door_title),
                        resourceHelper.getString(R.string.hint_bottlecooler_close_door),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * The common, left and right chiller door mappers build notifications with the same id and the
     * same strings, so all three door kinds show identical text.
     */
    private AppNotification chillerCommonDoorNotification(final Boolean doorOpen) {
        return Boolean.TRUE.equals(doorOpen) ?
                createNotification("NOTIFICATION_REFRIGERATION_DETAIL_CLOSE_CHILLER_DOOR",
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorchiller_title),
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorchiller),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * Freezer and refrigerator door warnings each have their own id and strings.
     */
    private AppNotification freezerDoorNotification(final Boolean doorOpen) {
        return Boolean.TRUE.equals(doorOpen) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_CLOSE_FREEZER_DOOR",
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_doorfreezer_title),
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_doorfreezer),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    private AppNotification chillerLeftDoorNotification(final Boolean doorOpen) {
        return Boolean.TRUE.equals(doorOpen) ?
                createNotification("NOTIFICATION_REFRIGERATION_DETAIL_CLOSE_CHILLER_DOOR",
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorchiller_title),
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorchiller),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    private AppNotification refrigeratorDoorNotification(final Boolean doorOpen) {
        return Boolean.TRUE.equals(doorOpen) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_CLOSE_REFRIGERATOR_DOOR",
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_doorrefrigerator_title),
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_doorrefrigerator),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * Same id and text as the other two chiller door notices.
     */
    private AppNotification chillerRightDoorNotification(final Boolean doorOpen) {
        return Boolean.TRUE.equals(doorOpen) ?
                createNotification("NOTIFICATION_REFRIGERATION_DETAIL_CLOSE_CHILLER_DOOR",
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorchiller_title),
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorchiller),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    private AppNotification wineCompartmentDoorNotification(final Boolean doorOpen) {
        return Boolean.TRUE.equals(doorOpen) ?
                createNotification("NOTIFICATION_WINE_COOLER_DETAIL_CLOSE_WINE_COOLER_COMPARTMENT_DOOR",
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorwinecompartment_title),
                        resourceHelper.getString(R.string.hint_refrigeration_status_doorwinecompartment),
                        NotificationLevel.WARNING,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * Info level, unlike the door warnings.
     */
    private AppNotification demoModeNotification(final Boolean showNotification) {
        return Boolean.TRUE.equals(showNotification) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_DEMO_MODE_RUNNING",
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_demo_mode_title),
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_demo_mode),
                        NotificationLevel.INFO,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * The aborted, failed and in-progress upload notices are all info level with no actions, and
     * each is gated on the fridge-contents section by its stream.
     */
    private AppNotification imageUploadAbortedNotification(final Boolean notificationVisible) {
        return Boolean.TRUE.equals(notificationVisible) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_IMAGE_UPLOAD_ABORTED",
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_imageupload_aborted_by_user_title),
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_imageupload_aborted_by_user),
                        NotificationLevel.INFO,
                        ListUtils.listOf()) :
                null;
    }

    private AppNotification imageUploadFailedNotification(final Boolean notificationVisible) {
        return Boolean.TRUE.equals(notificationVisible) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_IMAGE_UPLOAD_FAILED",
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_imageupload_fail_title),
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_imageupload_fail),
                        NotificationLevel.INFO,
                        ListUtils.listOf()) :
                null;
    }

    private AppNotification imageUploadInProgressNotification(final Boolean notificationVisible) {
        return Boolean.TRUE.equals(notificationVisible) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_IMAGE_UPLOAD_IN_PROGRESS",
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_imageupload_inprogress_title),
                        resourceHelper.getString(R.string.hint_refrigeration_fridgefreezer_status_imageupload_inprogress),
                        NotificationLevel.INFO,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * Requires all three conditions: the inventory is visible, the Inventory section is selected
     * and the settings list has at least one item. For example, a visible inventory with an empty
     * list yields null. The single action carries the view model's legal notes link, wrapped by
     * NotificationUris.openPdfUri.
     */
    private AppNotification inventoryLegalNotification(final Boolean notificationVisible, final List<ListControlItemViewModel> controltems, final String sectionId) {
        AppNotification notification = null;
        // ListUtils.isNullOrEmpty covers both a null list and an empty one.
        if (Boolean.TRUE.equals(notificationVisible) && "Section.Id.Inventory".equals(sectionId) && !ListUtils.isNullOrEmpty(controltems)) {
            Uri legalNotesUri = NotificationUris.openPdfUri(viewModel.getLegalNotesLink());
            AppNotificationAction action = NotificationActionImpl.create(
                    resourceHelper.getString(R.string.hint_refrigeration_inventorylist_legal_button),
                    legalNotesUri,
                    null,
                    0);
            notification = createNotification(
                    "NOTIFICATION_FRIDGE_FREEZER_DETAIL_SUPER_MODE_FREEZER",
                    resourceHelper.getString(R.string.hint_refrigeration_inventorylist_legal_title),
                    resourceHelper.getString(R.string.hint_refrigeration_inventorylist_legal_message),
                    NotificationLevel.INFO,
                    ListUtils.listOf(action));
        }
        return notification;
    }

    /**
     * The title comes from the view model's feature key title for the freezer super mode setting,
     * not from a string resource. The message text is shared with the refrigerator variant.
     */
    private AppNotification freezerSuperModeNotification(final Boolean superModeActive) {
        return Boolean.TRUE.equals(superModeActive) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_SUPER_MODE_FREEZER",
                        viewModel.getFeatureKeyTitle("Refrigeration.Common.Setting.Freezer.SuperMode"),
                        resourceHelper.getString(R.string.hint_refrigeration_mode_active_message),
                        NotificationLevel.INFO,
                        ListUtils.listOf()) :
                null;
    }

    private AppNotification refrigeratorSuperModeNotification(final Boolean superModeActive) {
        return Boolean.TRUE.equals(superModeActive) ?
                createNotification("NOTIFICATION_FRIDGE_FREEZER_DETAIL_SUPER_MODE_REFRIGERATOR",
                        viewModel.getFeatureKeyTitle("Refrigeration.Common.Setting.Refrigerator.SuperMode"),
                        resourceHelper.getString(R.string.hint_refrigeration_mode_active_message),
                        NotificationLevel.INFO,
                        ListUtils.listOf()) :
                null;
    }

    /**
     * True while the freezer super mode setting has the value true.
     */
    private Observable<AppNotification> freezerSuperModeObservable() {
        return viewModel.propertyHasValue("Refrigeration.Common.Setting.Freezer.SuperMode", true)
                .map(this::freezerSuperModeNotification);
    }

    /**
     * Pairs the image-quality check, re-run on each update counter emission, with the
     * fridge-contents selection.
     */
    private Observable<AppNotification> badImageObservable() {
        return RxUtils.andAllOf(
                viewModel.getUpdateCounter().observe().map(this::isImageQualityBad),
                fridgeContentsSelectedObservable()
        ).map(this::badImageNotification);
    }

    /**
     * Mirrors freezerSuperModeObservable for the refrigerator setting key.
     */
    private Observable<AppNotification> refrigeratorSuperModeObservable() {
        return viewModel.propertyHasValue("Refrigeration.Common.Setting.Refrigerator.SuperMode", true)
                .map(this::refrigeratorSuperModeNotification);
    }

    /**
     * The expected value is false, so the stream is true when the EnableCameras setting is off.
     * Only then, and only with the fridge-contents section selected, is the notification built.
     */
    private Observable<AppNotification> camerasDisabledObservable() {
        Observable<Boolean> camerasDisabled = viewModel.propertyHasValue("Refrigeration.Common.Setting.EnableCameras", false);
        return RxUtils.andAllOf(fridgeContentsSelectedObservable(), camerasDisabled).map(this::camerasDisabledNotification);
    }

    /**
     * Protected, unlike the other door streams, so a subclass can replace the bottle cooler check.
     */
    protected Observable<AppNotification> bottleCoolerDoorObservable() {
        return viewModel.propertyHasValue(
                "Refrigeration.Common.Status.Door.BottleCooler", "Refrigeration.Common.EnumType.Door.States.Open")
                .map(this::bottleCoolerDoorNotification);
    }

    private Observable<AppNotification> chillerCommonDoorObservable() {
        return viewModel.propertyHasValue(
                "Refrigeration.Common.Status.Door.ChillerCommon", "Refrigeration.Common.EnumType.Door.States.Open")
                .map(this::chillerCommonDoorNotification);
    }

    /**
     * Freezer and refrigerator doors accept both the FridgeFreezer-specific and the Common open
     * value; the other doors pass only the Common one.
     */
    private Observable<AppNotification> freezerDoorObservable() {
        return viewModel.propertyHasValue(
                "Refrigeration.Common.Status.Door.Freezer", "Refrigeration.FridgeFreezer.EnumType.DoorState.Open", "Refrigeration.Common.EnumType.Door.States.Open")
                .map(this::freezerDoorNotification);
    }

    private Observable<AppNotification> chillerLeftDoorObservable() {
        return viewModel.propertyHasValue(
                "Refrigeration.Common.Status.Door.ChillerLeft", "Refrigeration.Common.EnumType.Door.States.Open")
                .map(this::chillerLeftDoorNotification);
    }

    private Observable<AppNotification> refrigeratorDoorObservable() {
        return viewModel.propertyHasValue(
                "Refrigeration.Common.Status.Door.Refrigerator", "Refrigeration.FridgeFreezer.EnumType.DoorState.Open", "Refrigeration.Common.EnumType.Door.States.Open")
                .map(this::refrigeratorDoorNotification);
    }

    private Observable<AppNotification> chillerRightDoorObservable() {
        return viewModel.propertyHasValue(
                "Refrigeration.Common.Status.Door.ChillerRight", "Refrigeration.Common.EnumType.Door.States.Open")
                .map(this::chillerRightDoorNotification);
    }

    private Observable<AppNotification> wineCompartmentDoorObservable() {
        return viewModel.propertyHasValue(
                "Refrigeration.Common.Status.Door.WineCompartment", "Refrigeration.Common.EnumType.Door.States.Open")
                .map(this::wineCompartmentDoorNotification);
    }

    /**
     * isDemo() is read when this stream is built, not on each emission. A non-demo appliance gets
     * a single null.
     */
    private Observable<AppNotification> demoModeObservable() {
        return viewModel.getHomeApplianceData().isDemo() ?
                fridgeContentsSelectedObservable().map(this::demoModeNotification) :
                Observable.just(null);
    }

    /**
     * A missing settings controller yields a one-off empty list. combineLatest in
     * inventoryLegalObservable can then still emit, and the legal notice stays hidden.
     */
    private Observable<List<ListControlItemViewModel>> listControlItemsObservable() {
        ListControlViewModel listControlViewModel = viewModel.getSettingsController();
        if (listControlViewModel != null) {
            return listControlViewModel.getItems();
        } else {
            return Observable.just(ListUtils.<ListControlItemViewModel>listOf());
        }
    }

    /**
     * Checks both the FridgeFreezer-specific and the Common AbortedByUser status values, ANDed
     * with the fridge-contents selection.
     */
    private Observable<AppNotification> imageUploadAbortedObservable() {
        return RxUtils.andAllOf(
                viewModel.propertyHasValue("Refrigeration.Common.Status.ImageUploadStatus", "Refrigeration.FridgeFreezer.EnumType.ImageUploadStatus.AbortedByUser", "Refrigeration.Common.EnumType.ImageUploadStatus.AbortedByUser"),
                fridgeContentsSelectedObservable()
        ).map(this::imageUploadAbortedNotification);
    }

    /**
     * Same pattern as the aborted check, using the two Failure status values.
     */
    private Observable<AppNotification> imageUploadFailedObservable() {
        return RxUtils.andAllOf(
                viewModel.propertyHasValue("Refrigeration.Common.Status.ImageUploadStatus", "Refrigeration.FridgeFreezer.EnumType.ImageUploadStatus.Failure", "Refrigeration.Common.EnumType.ImageUploadStatus.Failure"),
                fridgeContentsSelectedObservable()
        ).map(this::imageUploadFailedNotification);
    }

    /**
     * Each call builds every stream anew. customerServiceConnected and
     * customerServiceConnectionAllowed are not defined in this class and come from the parent.
     */
    @Override
    protected List<Observable<AppNotification>> getNotificationObservables() {
        return ListUtils.listOf(
                demoModeObservable(),
                camerasDisabledObservable(),
                badImageObservable(),
                imageUploadInProgressObservable(),
                imageUploadFailedObservable(),
                imageUploadAbortedObservable(),
                customerServiceConnected(),
                customerServiceConnectionAllowed(),
                freezerDoorObservable(),
                bottleCoolerDoorObservable(),
                refrigeratorDoorObservable(),
                chillerCommonDoorObservable(),
                chillerRightDoorObservable(),
                chillerLeftDoorObservable(),
                wineCompartmentDoorObservable(),
                refrigeratorSuperModeObservable(),
                freezerSuperModeObservable(),
                inventoryLegalObservable());
    }
}
