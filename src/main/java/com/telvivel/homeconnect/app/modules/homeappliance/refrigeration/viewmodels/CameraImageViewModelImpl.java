/*
 * Groups camera images into pairs, lets a pair be picked by timestamp, downloads both images and
 * exposes their URLs, processing flags and object-recognition markers as Rx observables.
 * refreshImages fills imagePairs and sets selectedTimestamp, whose overridden set clears both URLs
 * and calls loadSelectedImages. Each image is fetched through RestClient and written to
 * firstImage/firstImageUrl or secondImage/secondImageUrl on the main thread, but only while its
 * timestamp is still selected. cameraDirection chooses which image feeds the single-image, title
 * and current-image streams: INTERIOR reads the first image, DOOR the second. Markers are sized
 * with the values given to setImageSize.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.BaseViewModel;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.ObjectRecognitionItemDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.FullScreenImageViewModelImpl;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionData;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObject;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.FeatureAssets;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.PairUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.property.WritableValue;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DoneFilter;

import rx.Observable;
import rx.functions.Action0;

public class CameraImageViewModelImpl extends BaseViewModel implements CameraImageViewModel {

    /**
     * Image format values; only PROCESSING is compared here, against
     * CameraImage.getImageFormat().
     */
    public static final String PROCESSING = "processing";
    public static final String PROCESSED = "processed";
    public static final String UNPROCESSED = "unprocessed";
    public static final String UNPROCESSABLE = "unprocessable";

    private static final TagLogger log = LoggerKt.getLoggerForClass(CameraImageViewModelImpl.class);
    private final Account account;
    private final RestClient restClient;
    private final EventBus eventBus;
    private final HomeApplianceData applianceService;
    private final NotificationActionRouter actionHandler;
    private final FileManager fileManager;

    private final WeakReference<FridgeFreezerViewModel> parentView;
    /**
     * Width and height are copied into each marker when it is created, so they stay 0 until
     * setImageSize runs.
     */
    private int imageWidth = 0;
    private int imageHeight = 0;
    /**
     * Null before the first refreshImages and again after clearImages. The first element of each
     * pair is the interior image and the second is the door image, as
     * getImageObservableForDirection reads them.
     */
    private final BaseProperty<List<Pair<CameraImage, CameraImage>>> imagePairs = Value2.create(null);
    private final BaseProperty<Long> selectedTimestamp = new Value2<Long>(0L) {
        // A new timestamp drops the loaded URLs and loads the matching image pair
        @Override
        public void set(Long newValue) {
            // The URLs are nulled before loading, so observers see no image until
            // applyImageIfSelected writes the new URLs. The stored value must change first,
            // because that check compares against selectedTimestamp.
            super.set(newValue);
            firstImageUrl.set(null);
            secondImageUrl.set(null);
            loadSelectedImages();
        }
    };
    private final BaseProperty<String> firstImageUrl = Value2.create(null);
    private final BaseProperty<String> secondImageUrl = Value2.create(null);
    private final BaseProperty<CameraImage> firstImage = Value2.create();
    private final BaseProperty<CameraImage> secondImage = Value2.create();
    /**
     * getMarkers combines this value, so each setImageSize call rebuilds the first-image markers
     * with the new size.
     */
    private final BaseProperty<Boolean> recognitionPending = Value2.create();
    /**
     * INTERIOR selects firstImage and firstImageUrl. DOOR selects secondImage and secondImageUrl.
     */
    private final BaseProperty<CameraDirection> cameraDirection = Value2.create(CameraDirection.INTERIOR);
    private final TrackingManager tracker;
    @Nullable
    private ApplianceInfoProvider applianceModel;

    public CameraImageViewModelImpl(DatabaseManager dao, ResourceHelper resourceHelper, Context context,
                                    Account account, RestClient restClient,
                                    EventBus eventBus, HomeApplianceData applianceService, NotificationActionRouter actionHandler, FileManager fileManager, TrackingManager tracker, @Nullable ApplianceInfoProvider applianceModel, @NonNull AppSettings settings, WeakReference<FridgeFreezerViewModel> parentView) {
        super(dao, resourceHelper, settings, context);
        this.account = account;
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.applianceService = applianceService;
        this.actionHandler = actionHandler;
        this.fileManager = fileManager;
        this.tracker = tracker;
        this.applianceModel = applianceModel;
        this.parentView = parentView;
    }

    protected enum CameraDirection {
        INTERIOR, DOOR;
    }

    /**
     * Does nothing when no pair matches the selected timestamp or no account is present. Otherwise
     * it starts both downloads, which complete asynchronously.
     */
    private void loadSelectedImages() {
        Pair<CameraImage, CameraImage> selectedImagePair = getSelectedImagePair();
        if (selectedImagePair != null && account != null) {
            loadImageStatus(selectedImagePair.first, firstImage, firstImageUrl);
            loadImageStatus(selectedImagePair.second, secondImage, secondImageUrl);
        }
    }

    private Observable<List<AdviceViewModel>> buildFirstImageMarkers(Boolean isEnabled, String imageURL, Boolean trigger) {
        log.info("Object recognition enabled is {} for image {}", isEnabled, imageURL);
        return buildMarkers(isEnabled, getFirstImageObservable());
    }

    /**
     * When only one image URL is known, the returned action does nothing. switchToDoorCamera would
     * otherwise open the full-screen view as well.
     */
    private Action0 doorSwitchAction(Boolean doubleImageAvailable) {
        return doubleImageAvailable ? () -> switchToDoorCamera() : () -> {
        };
    }

    private Observable<List<AdviceViewModel>> buildSecondImageMarkers(Boolean isEnabled, String imageURL) {
        log.info("Object recognition enabled is {} for image {}", isEnabled, imageURL);
        return buildMarkers(isEnabled, getSecondImageObservable());
    }

    /**
     * A URL of "" from a failed download still counts as present here, even though
     * showObjectRecognitionDialog rejects it.
     */
    private Observable isDoubleImageAvailable() {
        return Observable.combineLatest(getFirstImageUrl(), getSecondImageUrl(), (firstUrl, secondUrl) -> firstUrl != null && secondUrl != null);
    }

    /**
     * With no recognition data this emits a single empty list. Otherwise each emission of the
     * object list is turned into one marker per object.
     */
    private Observable markersFor(ObjectRecognitionData dao) {
        final Observable markers;
        if (dao != null) {
            log.info("There is object recognition data available for image. Start to create markers");
            markers = dao.getObjectRecognitionObjectsObservable()
                    .map(objectRecognitionObjectDaos -> createMarkerList(dao, objectRecognitionObjectDaos));
        } else {
            log.info("There is no object recognition data for image available");
            markers = Observable.just(ListUtils.listOf(new AdviceViewModel[0]));
        }
        return markers;
    }

    /**
     * A null image opens nothing. The recognition-enabled flag and the camera title are handed to
     * the dialog as live observables, not as snapshots.
     */
    private void openCameraDialog(CameraImage image) {
        if (image != null) {
            ObjectRecognitionItemDialog dialog = new ObjectRecognitionItemDialog(
                    resourceHelper, eventBus, dao, context, restClient, image, isObjectRecognitionEnabled(), fileManager,
                    account, isImageProcessing(image), getCameraTitle());

            eventBus.post(new ControlDialogEvent(dialog));
        }
    }

    private void openCameraDialogForCurrent() {
        openCameraDialog(getCurrentImage());
    }

    /**
     * The download is a jdeferred chain. On success postApplyImage queues the result on the main
     * thread, and checkImageProcessed then runs without waiting for that queued task. On failure
     * the image is stored with an empty URL.
     */
    private void loadImageStatus(final CameraImage image, final BaseProperty<CameraImage> property,
                                 final BaseProperty<String> urlProperty) {
        restClient.loadCameraImage(account, image.getImagePath(), applianceService.getApplianceId())
                .then((DoneFilter<String, Boolean>) result -> postApplyImage(image, property, urlProperty, result))
                .then((org.jdeferred.DoneCallback<Boolean>) result -> checkImageProcessed(image, result))
                .fail(a -> {
                    // Unlike the success path, this branch does not compare the timestamp with the
                    // current selection.
                    property.set(image);
                    urlProperty.set("");
                });
    }

    private CameraImageHeader getImageRequest() {
        return FeatureAssets.findCameraImageHeader(applianceService, dao);
    }

    /**
     * Unlike the first and second builders, a null URL yields an empty list even when recognition
     * is enabled.
     */
    private Observable<List<AdviceViewModel>> buildSingleImageMarkers(Boolean isEnabled, String imageURL) {
        log.info("Object recognition enabled is {} for image {}", isEnabled, imageURL);
        if (imageURL != null) {
            return buildMarkers(isEnabled, getSingleImage());
        } else {
            return Observable.just(ListUtils.listOf(new AdviceViewModel[0]));
        }
    }

    /**
     * Returns a one-off snapshot of the image for the current direction, as used by the tap
     * action.
     */
    private CameraImage getCurrentImage() {
        return cameraDirection.get() == CameraDirection.INTERIOR ? firstImage.get() : secondImage.get();
    }

    /**
     * Image timestamps are in seconds and are multiplied into milliseconds, for example 42 becomes
     * 42000. getTimestamps and applyImageIfSelected use the same scale, so all of them can be
     * compared with selectedTimestamp.
     */
    @Override
    public Observable<List<Long>> getTimestampsObservable() {
        return imagePairs.observe().map(pairs -> ListUtils.mapToList(pairs, pair -> pair.first.getTimestamp() * 1000L));
    }

    /**
     * The selected pair is found by position. With timestamps [10000, 20000] and 20000 selected,
     * index 1 returns the second pair. An unknown timestamp gives -1 and the method returns null.
     */
    private Pair<CameraImage, CameraImage> getSelectedImagePair() {
        List<Pair<CameraImage, CameraImage>> pairs = ListUtils.cloneToList(imagePairs.get());
        Long selected = selectedTimestamp.get();
        if (pairs != null && selected != null) {
            List<Long> timestamps = getTimestamps();
            int index = timestamps.indexOf(selected);

            // This bound check guards against the copied list and a fresh getTimestamps() read
            // disagreeing in length.
            if (index != -1 && index < pairs.size()) {
                return pairs.get(index);
            }
        }
        return null;
    }

    private List<Long> getTimestamps() {
        return ListUtils.mapToList(imagePairs.get(), pair -> pair.first.getTimestamp() * 1000L);
    }

    private Observable<CameraImage> getFirstImageObservable() {
        return firstImage.observe();
    }

    /**
     * switchMap drops the previous direction's stream, so only the image for the current direction
     * emits.
     */
    private Observable getCurrentImageObservable() {
        return cameraDirection.observe().switchMap(this::getImageByDirection);
    }

    private Observable<CameraImage> getSecondImageObservable() {
        return secondImage.observe();
    }

    /**
     * Cached under a fixed key. isDoubleImageAvailable and getImageUrlByDirection both go through
     * this accessor.
     */
    @Override
    public Observable<String> getSecondImageUrl() {
        return observableCache.getOrCreate("CameraImageViewModelImpl.getSecondCameraImageURL", secondImageUrl::observe);
    }

    private Observable<CameraImage> getFirstImageCached() {
        return observableCache.getOrCreate("CameraImageViewModelImpl.getFirstCameraImage", firstImage::observe);
    }

    /**
     * Follows cameraDirection and switches to the cached first or second URL stream on each
     * change.
     */
    private Observable getSingleImageUrlSource() {
        return cameraDirection.observe().switchMap(this::getImageUrlByDirection);
    }

    /**
     * A null image maps to a null data value, which markersFor turns into an empty list. switchMap
     * discards the data stream of a replaced image.
     */
    private Observable<ObjectRecognitionData> getObjectRecognitionData(Observable<CameraImage> imageSource) {
        return imageSource.switchMap(
                image -> {
                    final Observable data;
                    if (image != null) {
                        data = image.getObjectRecognitionDataObservable();
                    } else {
                        log.info("There is no camera image available");
                        data = Observable.just(null);
                    }
                    return data;
                });
    }

    /**
     * super.initialize() runs first because binder and observableCache come from BaseViewModel.
     * The forced refresh selects the last pair, and every later accountUpdated event forces it
     * again on the main thread, which resets any earlier selection.
     */
    @Override
    public void initialize() {
        super.initialize();
        refreshImages(true);
        binder.bindEventOn(RestClient.accountUpdated, this::onImageChanged, rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    private void onImageChanged(Event2 argument) {
        refreshImages(true);
    }

    /**
     * The arguments are height first, then width. Markers that already exist keep their old size,
     * but setting recognitionPending makes getMarkers build new ones.
     */
    @Override
    public void setImageSize(int height, int width) {
        imageWidth = width;
        imageHeight = height;
        recognitionPending.set(true);
    }

    /**
     * selectedTimestamp, firstImage and secondImage are left untouched, so the image observables
     * keep their last values.
     */
    @Override
    public void clearImages() {
        imagePairs.set(null);
        firstImageUrl.set(null);
        secondImageUrl.set(null);
    }

    /**
     * Only moves from INTERIOR to DOOR and opens nothing. switchToDoorCamera sets DOOR
     * unconditionally and also shows the full-screen view.
     */
    @Override
    public void switchToDoor() {
        if (cameraDirection.get() == CameraDirection.INTERIOR) {
            cameraDirection.set(CameraDirection.DOOR);
        }
    }

    /**
     * The action opens the full-screen image sequence, which only happens when both URLs are
     * non-empty.
     */
    @Override
    public Action0 getDoorRefreshAction() {
        return this::showObjectRecognitionDialog;
    }

    /**
     * Emits false while no image is loaded. Otherwise it follows the image's own
     * recommendations-enabled flag.
     */
    private Observable<Boolean> isFirstImageReady() {
        return getFirstImageObservable().switchMap(image -> image != null ? image.getRecommendationsEnabledObservable() : Observable.just(false));
    }

    private Observable<Boolean> isSecondImageReady() {
        return getSecondImageObservable().switchMap(image -> image != null ? image.getRecommendationsEnabledObservable() : Observable.just(false));
    }

    private Observable<Boolean> isSingleImageReady() {
        return getSingleImage().switchMap(image -> image != null ? image.getRecommendationsEnabledObservable() : Observable.just(false));
    }

    @Override
    public Observable<String> getFirstImageUrl() {
        return observableCache.getOrCreate("CameraImageViewModelImpl.getFirstCameraImageURL", firstImageUrl::observe);
    }

    @Override
    public Observable<Boolean> isDoubleImageAvailableObservable() {
        return observableCache.getOrCreate("CameraImageViewModelImpl.getIsDoubleImageAvailable", this::isDoubleImageAvailable);
    }

    /**
     * The tap action opens the recognition item dialog for whichever image the current direction
     * selects.
     */
    @Override
    public Action0 getRefreshAction() {
        return this::openCameraDialogForCurrent;
    }

    /**
     * Boolean.TRUE.equals treats a null flag like false, which produces an empty marker list.
     */
    @NonNull
    private Observable<List<AdviceViewModel>> buildMarkers(Boolean enabled, Observable<CameraImage> images) {
        return Boolean.TRUE.equals(enabled) ? mapToMarkers(getObjectRecognitionData(images)) :
                Observable.just(ListUtils.listOf(new AdviceViewModel[0]));
    }

    private Observable<CameraImage> getImageObservableForDirection(CameraDirection theDirection) {
        if (theDirection == CameraDirection.INTERIOR) {
            return firstImage.observe();
        } else {
            return secondImage.observe();
        }
    }

    @Override
    public BaseProperty<Long> getSelectedTimestamp() {
        return selectedTimestamp;
    }

    @Override
    public Observable<List<AdviceViewModel>> getMarkers() {
        // Rebuilds the first-image markers whenever readiness, the URL or a size change emits;
        // switchOnNext flattens the inner marker observable.
        return Observable.switchOnNext(Observable.combineLatest(isFirstImageReady(), getFirstImageUrl(), recognitionPending.observe(), this::buildFirstImageMarkers));
    }

    private Observable<List<AdviceViewModel>> mapToMarkers(Observable<ObjectRecognitionData> imageSource) {
        return imageSource.switchMap(this::markersFor);
    }

    /**
     * Emits true only while the first image's format equals PROCESSING. A null image emits false.
     */
    @Override
    public Observable<Boolean> isFirstImageProcessing() {
        return this.firstImage.observe().map(d -> isImageProcessing(d));
    }

    /**
     * Both URLs must be non-empty, so a failed download (URL "") or a pending one (null) blocks
     * the modal.
     */
    private void showObjectRecognitionDialog() {
        if (!TextUtils.isEmpty(firstImageUrl.get()) && !TextUtils.isEmpty(secondImageUrl.get())) {
            eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(new ModalView[]{new FullScreenImageViewModelImpl(context, resourceHelper, this)}))));
        }
    }

    /**
     * Maps INTERIOR to index 0 and any other direction to index 1.
     */
    @Override
    public Observable<Integer> getDirectionIndex() {
        return cameraDirection.observe().map(theDirection -> !CameraDirection.INTERIOR.equals(theDirection) ? 1 : 0);
    }

    /**
     * An empty URL from a failed download still counts as an image here. Only null, meaning
     * cleared or still loading, counts as none.
     */
    @Override
    public Observable<Boolean> hasSingleImage() {
        return getSingleImageUrl().map(url -> url != null);
    }

    @Override
    public Observable<String> getSingleImageUrl() {
        return observableCache.getOrCreate("CameraImageViewModelImpl.getSingleImageURLObservable", this::getSingleImageUrlSource);
    }

    /**
     * Rebuilds whenever the shown image's readiness or URL changes. Switching direction replaces
     * both inputs through the cached single-image streams.
     */
    @Override
    public Observable<List<AdviceViewModel>> getSingleMarkers() {
        return Observable.switchOnNext(Observable.combineLatest(isSingleImageReady(), getSingleImageUrl(), this::buildSingleImageMarkers));
    }

    @Override
    public Observable<List<AdviceViewModel>> getSecondMarkers() {
        return Observable.switchOnNext(Observable.combineLatest(isSecondImageReady(), getSecondImageUrl(), this::buildSecondImageMarkers));
    }

    private Observable<CameraImage> getSingleImage() {
        return observableCache.getOrCreate("CameraImageViewModelImpl.getSingleImageObservable", this::getCurrentImageObservable);
    }

    private Observable<CameraImage> getSecondImageCached() {
        return observableCache.getOrCreate("CameraImageViewModelImpl.getSecondCameraImage", secondImage::observe);
    }

    /**
     * The final branch returns an empty title for a direction that is neither DOOR nor INTERIOR.
     */
    private String getDirectionTitle(CameraDirection theDirection) {
        if (theDirection == CameraDirection.DOOR) {
            return resourceHelper.getString(R.string.refrigerator_camera_type_door_title);
        } else if (theDirection == CameraDirection.INTERIOR) {
            return resourceHelper.getString(R.string.refrigerator_camera_type_interior_title);
        } else return "";
    }

    private void switchToDoorCamera() {
        cameraDirection.set(CameraDirection.DOOR);
        showObjectRecognitionDialog();
    }

    /**
     * The emitted action changes as image availability changes, so the UI always holds the current
     * one.
     */
    @Override
    public Observable<Action0> getDoorSwitchAction() {
        return isDoubleImageAvailableObservable().map(this::doorSwitchAction);
    }

    @Override
    public Observable<Action0> getInteriorSwitchAction() {
        return isDoubleImageAvailableObservable().map(this::switchToInteriorAction);
    }

    /**
     * When DeviceUtils.isDisabledByDefault is true, the title is a fixed single string and ignores
     * the direction. Otherwise it tracks cameraDirection.
     */
    @Override
    public Observable<String> getCameraTitle() {
        if (DeviceUtils.isDisabledByDefault(context)) {
            return Observable.just(resourceHelper.getString(R.string.fridgefreezer_content_door_inside_title));
        } else {
            return cameraDirection.observe().map(this::getDirectionTitle);
        }
    }

    private void switchToInteriorCamera() {
        cameraDirection.set(CameraDirection.INTERIOR);
        showObjectRecognitionDialog();
    }

    /**
     * Rebuilds the pairs from the appliance's camera image header and then picks a selection. With
     * timestamps [10000, 20000, 30000] and 20000 selected, force=false keeps 20000 and force=true
     * picks 30000. Setting a value triggers the overridden set, which reloads both images.
     */
    private void refreshImages(boolean force) {
        imagePairs.set(PairUtils.pairImages(getImageRequest()));
        List<Long> timestamps = getTimestamps();

        // An empty pair list leaves the selection unchanged, so no download starts.
        if (!imagePairs.get().isEmpty() && (force || !timestamps.contains(selectedTimestamp.get()))) {
            ((WritableValue<Long>) selectedTimestamp).set(timestamps.get(timestamps.size() - 1));
        }
    }

    /**
     * Null-tolerant: a missing image is reported as not processing.
     */
    private boolean isImageProcessing(CameraImage image) {
        return image != null && PROCESSING.equals(image.getImageFormat());
    }

    /**
     * Emits null while the pairs are unset, "" when there are no pairs, and otherwise the current
     * direction's URL, which is itself null while that image is still loading.
     */
    @Override
    public Observable<String> getImageUrlIfLoaded() {
        return Observable.combineLatest(imagePairs.observe(), getSingleImageUrl(), (images, url) -> {
            if (images == null) {
                return null;
            }
            if (images.isEmpty()) {
                return "";
            }
            return url;
        });
    }

    /**
     * Follows the direction and reports whether the image it selects is still processing.
     */
    @Override
    public Observable<Boolean> isCurrentImageProcessing() {
        return this.cameraDirection.observe().switchMap(this::getImageObservableForDirection).map(d -> isImageProcessing(d));
    }

    @Override
    public Observable<Boolean> isSecondImageProcessing() {
        return this.secondImage.observe().map(d -> isImageProcessing(d));
    }

    /**
     * The account stream is true when an OtherAsset of the ObjectRecognition.Disabled file type
     * holds a true value. The appliance stream is true when an EnableCameras feature asset has a
     * DisableImageRecognition item. The two are combined with RxUtils.orAllOf and then inverted
     * with RxUtils.not.
     */
    private Observable<Boolean> isObjectRecognitionEnabled() {
        return RxUtils.not(
                RxUtils.orAllOf(
                        account.getOtherAssetsObservable().map(assets -> {
                            OtherAsset asset = ListUtils.findFirst(assets, a -> a != null && "Feature.Refrigeration.ObjectRecognition.Disabled".equals(a.getFileType()));
                            return asset != null && asset.isValueTrue();
                        }),
                        applianceService.getFeatureAssetListObservable().map(assets -> {
                            FeatureAssetPrimary asset = ListUtils.findFirst(assets,
                                    a -> "Refrigeration.Common.Setting.EnableCameras".equals(a.getUrl())
                                            || "Refrigeration.FridgeFreezer.Setting.EnableCameras".equals(a.getUrl())
                            );
                            return asset != null
                                    && ListUtils.findFirst(asset.getItems(), item -> "DisableImageRecognition".equals(item.getFeatureValue().getKeyword())) != null;
                        })
                )
        );
    }

    /**
     * The result is Handler.post's enqueue status, not whether the image was applied. That
     * decision happens later on the main looper in applyImageIfSelected.
     */
    private Boolean postApplyImage(CameraImage image, BaseProperty imageProperty, BaseProperty urlProperty, String result) {
        return new Handler(Looper.getMainLooper()).post(() -> applyImageIfSelected(image, imageProperty, urlProperty, result));
    }

    /**
     * The marker receives the image size as it stands at creation time, together with the weak
     * parent reference.
     */
    private AdviceViewModel createMarker(ObjectRecognitionData dao, ObjectRecognitionObject item) {
        return new AdviceViewModelImpl(dao.getAppliance(), item, imageHeight, imageWidth,
                context, resourceHelper, eventBus, applianceService, restClient, actionHandler, tracker, applianceModel, parentView);
    }

    /**
     * Only moves from DOOR back to INTERIOR and opens nothing, unlike switchToInteriorCamera.
     */
    @Override
    public void switchToInterior() {
        if (cameraDirection.get() == CameraDirection.DOOR) {
            cameraDirection.set(CameraDirection.INTERIOR);
        }
    }

    /**
     * Calls restClient.fetchAccountByName with the image path only when recognition data exists
     * and its label is not UNPROCESSABLE.
     */
    private void checkImageProcessed(CameraImage image, Boolean result) {
        if (image.getObjectRecognitionData() != null && !UNPROCESSABLE.equals(image.getObjectRecognitionData().getLabel())) {
            restClient.fetchAccountByName(image.getImagePath());
        }
    }

    private List createMarkerList(ObjectRecognitionData dao, List<ObjectRecognitionObject> objectRecognitionObjectDaos) {
        return ListUtils.mapToList(objectRecognitionObjectDaos, item -> createMarker(dao, item));
    }

    /**
     * Uses the cached image streams, so every direction switch reuses the same underlying
     * observable for each side.
     */
    private Observable getImageByDirection(CameraDirection theDirection) {
        if (theDirection == CameraDirection.INTERIOR) {
            return getFirstImageCached();
        } else {
            return getSecondImageCached();
        }
    }

    /**
     * When only one image URL is known, the returned action does nothing.
     */
    private Action0 switchToInteriorAction(Boolean doubleImageAvailable) {
        return doubleImageAvailable ? () -> switchToInteriorCamera() : () -> {
        };
    }

    /**
     * Drops stale downloads: an image with timestamp 20 is applied only while 20000 is selected. A
     * response for a pair the user has already left is ignored.
     */
    private void applyImageIfSelected(CameraImage image, BaseProperty imageProperty, BaseProperty urlProperty, String result) {
        if (Long.valueOf(image.getTimestamp() * 1000L).equals(selectedTimestamp.get())) {
            imageProperty.set(image);
            urlProperty.set(result);
        }
    }

    private Observable getImageUrlByDirection(CameraDirection direction) {
        return direction == CameraDirection.INTERIOR ? getFirstImageUrl() : getSecondImageUrl();
    }
}
