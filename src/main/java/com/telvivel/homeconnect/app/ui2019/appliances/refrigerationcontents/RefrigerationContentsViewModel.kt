/*
 * Gathers the refrigerator camera state for the fridge contents screen. It builds a camera image
 * view model from the appliance's view model stream and exposes its images, timestamps, title,
 * object markers and flags as Rx streams, alongside the appliance notifications. The bindings in
 * init keep a holder filled with the latest camera view model. Synchronous calls such as actions,
 * image size, selected timestamp, pause and close act on that instance and do nothing while it is
 * null. The stream getters switchMap over the camera view model stream, and small stateless Func
 * objects map a missing view model to either no items or a fixed default.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.refrigerationcontents

import android.app.Application
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.appliancebase.ApplianceBaseViewModel
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.AdviceViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.CameraImageViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.CameraImageViewModelImpl
import com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels.FridgeFreezerViewModel
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerViewVMImpl
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.toObservable
import java.lang.ref.WeakReference
import ma.bindings.property.BaseProperty
import ma.bindings.property.ObservableValue
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Func1
import rx.functions.Func2
import rx.schedulers.Schedulers

/**
 * scheduler defaults to the computation scheduler and is passed as both scheduler arguments of
 * every binding in init; most other dependencies are handed unchanged to each camera view model
 * this class builds.
 */
class RefrigerationContentsViewModel(
    homeApplianceModel: HomeApplianceModel?,
    private val account: ObservableValue<Account?>,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    private val fileManager: FileManager,
    private val daoImpl: DatabaseManager,
    private val resourceHelper: ResourceHelper,
    application: Application,
    private val actionManager: NotificationActionRouter,
    private val trackingManager: TrackingManager,
    private val userSettings: AppSettings,
    notificationProvider: ApplianceNotificationProvider,
    scheduler: Scheduler = Schedulers.computation()
) : ApplianceBaseViewModel(application, homeApplianceModel) {

    override fun getSectionId(): String? = "Section.Id.FridgeContents"

    /**
     * Declared above init because Kotlin runs property initializers and init blocks in textual
     * order, so it already exists when the first notification binding is set up.
     */
    val notificationViewModel: NotificationRecyclerViewVMImpl = NotificationRecyclerViewVMImpl(
        resourceHelper = resourceHelper,
        actionManager = actionManager
    )

    /**
     * Holds the last camera view model emitted by cameraImageViewModel. It is null before the
     * first emission and after an emission for a non-fridge-freezer view model; every non-stream
     * method reads it.
     */
    private val cameraImageViewModelHolder = Value2.create<CameraImageViewModel?>(null)

    init {
        bindings.trackOn(
            notificationProvider.notifications.distinctUntilChanged(),
            { notifications -> notificationViewModel.setNotifications(notifications) },
            scheduler,
            scheduler
        )
        // cameraImageViewModel is a getter without a backing field, so it can be used here
        // although it is declared below.
        bindings.trackOn(
            cameraImageViewModel.distinctUntilChanged(),
            { cameraViewModel ->
                cameraImageViewModelHolder.set(cameraViewModel)
            },
            scheduler,
            scheduler
        )

        // The value is the negated camera setting, so a setting of false emits true and clears the
        // current images, while true emits false and triggers an account overview fetch.
        // distinctUntilChanged keeps a repeated setting from refiring either branch.
        bindings.trackOn(getCanEnableCameras().distinctUntilChanged(), { cameraEnabled ->
            if (cameraEnabled) {
                reloadCameraImages()
            } else {
                restClient.fetchAccountOverview()
            }
        }, scheduler, scheduler)
    }

    private val cameraImageViewModel: Observable<out CameraImageViewModel?>
        get() {
            // The factory is registered in observableCache under this fixed key rather than
            // subscribed directly.
            return observableCache.getOrCreate(
                "RefrigerationContentsViewModel.cameraImageViewModel",
                {
                    // If the home appliance model or its view model observable is null, the elvis
                    // below yields a single null, so the holder stays null and the selectors fall
                    // back to their defaults.
                    homeApplianceModel?.let { homeApplianceModel ->
                        homeApplianceModel.homeApplianceViewModelObservable?.map(
                            { fridgeFreezerViewModel ->
                                var cameraImageViewModel: CameraImageViewModel? = null
                                // Any other view model type maps to null instead of being filtered
                                // out, so the holder is cleared when the appliance view model
                                // changes type.
                                if (fridgeFreezerViewModel is FridgeFreezerViewModel) {
                                    // A new instance is built for every upstream emission.
                                    // account.get() is read once at that moment, and the parent is
                                    // passed only as a WeakReference, so this reference does not
                                    // keep the fridge-freezer view model alive.
                                    cameraImageViewModel = CameraImageViewModelImpl(
                                        daoImpl,
                                        resourceHelper,
                                        getApplication<Application>(),
                                        account.get(),
                                        restClient,
                                        eventBus,
                                        fridgeFreezerViewModel.homeApplianceData,
                                        actionManager,
                                        fileManager,
                                        trackingManager,
                                        homeApplianceModel.applianceTracking,
                                        userSettings,
                                        WeakReference(fridgeFreezerViewModel)
                                    ).also {
                                        // Initialized before it is emitted, so subscribers and the
                                        // holder only ever see an initialized instance.
                                        it.initialize()
                                    }
                                }
                                return@map cameraImageViewModel
                            })
                    }
                        ?: Observable.just(null)
                })
        }

    /**
     * A missing asset maps to false through FlagSelector, and a missing appliance model or account
     * information gives false as well, so object recognition counts as enabled by default.
     */
    private val isObjectRecognitionDisabled: Observable<Boolean>
        get() = homeApplianceModel?.accountInformation?.observeOtherAssetByKey(
            "Feature.Refrigeration.ObjectRecognition.Disabled"
        )?.map(FlagSelector)
            ?: Observable.just(false)

    /**
     * Clears images only on the instance currently in the holder; if no camera view model has
     * arrived yet, nothing happens.
     */
    private fun reloadCameraImages() {
        cameraImageViewModelHolder.get()?.clearImages()
    }

    /**
     * The setting passes through BooleanNegator, so true becomes false, false becomes true and an
     * absent value becomes false; without an appliance model the stream is a constant false.
     */
    fun getCanEnableCameras(): Observable<Boolean> {
        return homeApplianceModel?.base?.observeValue<Boolean>("Refrigeration.Common.Setting.EnableCameras")
            ?.map<Boolean>(BooleanNegator)
            ?: false.toObservable<Boolean>()
    }

    /**
     * For a null view model the inner stream is empty, so subscribers keep the last list they
     * received rather than getting an empty one.
     */
    fun getCameraImageIds(): Observable<List<Long>> {
        return cameraImageViewModel.switchMap(CameraTimeStampsSelector)
    }

    /**
     * combineLatest emits only after both sources have produced a value. Example: setting false
     * gives canEnable true and the result is "", while setting true gives canEnable false and the
     * result is the loaded image URL.
     */
    fun getCameraImageUrlWhenEnabled(): Observable<String?> {
        return Observable.combineLatest(
            getCanEnableCameras(),
            cameraImageViewModel.switchMap(CameraImageUrlSelector),
            ImageUrlCombiner
        )
    }

    /**
     * Emits the camera view model's cameraTitle; a null view model produces no item.
     */
    fun getCameraImageUrl(): Observable<String> {
        return cameraImageViewModel.switchMap(CameraTextSelector)
    }

    /**
     * Each call returns a new property object with no state of its own; get and set go straight to
     * whatever camera view model the holder has at that moment.
     */
    fun getSelectedTimeStamp(): BaseProperty<Long?> =
        object : BaseProperty<Long?>() {
            override fun get(): Long? {
                cameraImageViewModelHolder.get()?.run {
                    return selectedTimestamp?.get()
                }
                return null
            }

            // Dropped silently when there is no camera view model or it has no selectedTimestamp.
            override fun set(selectedTimeStamp: Long?) {
                cameraImageViewModelHolder.get()?.run {
                    selectedTimestamp?.set(selectedTimeStamp)
                }
            }

            // Emits null while there is no camera view model, and delivers on the Android main
            // thread unlike the other getters.
            override fun observe(): Observable<Long?> {
                return cameraImageViewModel.switchMap(SelectedTimeStampObserver)
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }

    fun getSelectedImageIndex(): Observable<Int> {
        return cameraImageViewModel.switchMap(IntegerSelector)
    }

    /**
     * Returns the action of the current instance only; callers holding it keep the old instance's
     * action after the camera view model is replaced.
     */
    fun getCameraRefreshAction(): Action0? {
        return cameraImageViewModelHolder.get()?.doorRefreshAction
    }

    fun getCameraRecoveryAction(): Action0? {
        return cameraImageViewModelHolder.get()?.refreshAction
    }

    /**
     * distinctUntilChanged keeps a repeated flag value from resubscribing to the camera view model
     * stream.
     */
    fun getCameraObjectList(): Observable<List<AdviceViewModel>> {
        // no camera view model (and so no objects) while object recognition is disabled
        return isObjectRecognitionDisabled.distinctUntilChanged().switchMap { disabled ->
            if (!disabled) cameraImageViewModel else Observable.just(null)
        }.switchMap(ObjectListSelector)
    }

    /**
     * Follows the holder directly, so it turns true only after the init binding has stored a
     * non-null view model.
     */
    fun getHasCameraImageViewModel(): Observable<Boolean> {
        return cameraImageViewModelHolder.observe().map(NonNullChecker)
    }

    /**
     * Reports hasSingleImage of the camera view model, or false when there is none.
     */
    fun getIsCameraSupported(): Observable<Boolean> {
        return cameraImageViewModel.switchMap(BooleanSelector)
    }

    /**
     * Ignored when no camera view model is present yet, so a size sent too early is not replayed
     * later.
     */
    fun setCameraImageSize(intrinsicWidth: Int, intrinsicHeight: Int) {
        cameraImageViewModelHolder.get()?.let { cameraImageViewModel ->
            cameraImageViewModel.setImageSize(intrinsicWidth, intrinsicHeight)
        }
    }

    /**
     * Reports isCurrentImageProcessing, or false when there is no camera view model.
     */
    fun getIsCameraActive(): Observable<Boolean> {
        return cameraImageViewModel.switchMap(ObservableBooleanSelector)
    }

    /**
     * switchToDoor on the current instance; pauseCamera and closeCamera do nothing without one.
     */
    fun pauseCamera() {
        cameraImageViewModelHolder.get()?.switchToDoor()
    }

    fun closeCamera() {
        cameraImageViewModelHolder.get()?.switchToInterior()
    }

    private object FlagSelector : Func1<OtherAsset?, Boolean> {
        override fun call(otherAsset: OtherAsset?): Boolean {
            return otherAsset?.isValueTrue ?: false
        }
    }

    /**
     * The list, number and title selectors return Observable.empty for null, which emits nothing,
     * whereas the boolean, URL and timestamp selectors emit a fixed default.
     */
    private object ObjectListSelector : Func1<CameraImageViewModel?, Observable<out List<AdviceViewModel>>> {
        override fun call(cameraImageViewModel: CameraImageViewModel?): Observable<out List<AdviceViewModel>> {
            return cameraImageViewModel?.singleMarkers ?: Observable.empty<List<AdviceViewModel>>()
        }
    }

    private object CameraTimeStampsSelector : Func1<CameraImageViewModel?, Observable<out List<Long>>> {
        override fun call(cameraImageViewModel: CameraImageViewModel?): Observable<out List<Long>> {
            return cameraImageViewModel?.timestampsObservable ?: Observable.empty<List<Long>>()
        }
    }

    private object IntegerSelector : Func1<CameraImageViewModel?, Observable<out Int>> {
        override fun call(cameraImageViewModel: CameraImageViewModel?): Observable<out Int> {
            return cameraImageViewModel?.directionIndex ?: Observable.empty<Int>()
        }
    }

    private object CameraTextSelector : Func1<CameraImageViewModel?, Observable<out String>> {
        override fun call(cameraImageViewModel: CameraImageViewModel?): Observable<out String> {
            return cameraImageViewModel?.cameraTitle ?: Observable.empty<String>()
        }
    }

    private object BooleanSelector : Func1<CameraImageViewModel?, Observable<out Boolean>> {
        override fun call(cameraImageViewModel: CameraImageViewModel?): Observable<out Boolean> {
            return cameraImageViewModel?.hasSingleImage() ?: java.lang.Boolean.FALSE.toObservable<Boolean>()
        }
    }

    private object ObservableBooleanSelector : Func1<CameraImageViewModel?, Observable<out Boolean>> {
        override fun call(cameraImageViewModel: CameraImageViewModel?): Observable<out Boolean> {
            return cameraImageViewModel?.isCurrentImageProcessing ?: java.lang.Boolean.FALSE.toObservable<Boolean>()
        }
    }

    private object NonNullChecker : Func1<CameraImageViewModel?, Boolean> {
        override fun call(imageViewModel: CameraImageViewModel?): Boolean {
            return imageViewModel != null
        }
    }

    /**
     * Example: null gives false, true gives false, false gives true.
     */
    private object BooleanNegator : Func1<Boolean?, Boolean> {
        override fun call(value: Boolean?): Boolean {
            return value != null && !value
        }
    }

    private object CameraImageUrlSelector : Func1<CameraImageViewModel?, Observable<out String>> {
        override fun call(imageViewModel: CameraImageViewModel?): Observable<out String> {
            // A missing view model yields "" so combineLatest in getCameraImageUrlWhenEnabled
            // still gets a second value.
            return imageViewModel?.imageUrlIfLoaded ?: Observable.just<String>("")
        }
    }

    private object ImageUrlCombiner : Func2<Boolean?, String?, String?> {
        override fun call(canEnablePhotos: Boolean?, takenUrl: String?): String? {
            // Only an explicit true blanks the URL; null or false passes takenUrl through
            // unchanged.
            return if (canEnablePhotos == true) "" else takenUrl
        }
    }

    private object SelectedTimeStampObserver : Func1<CameraImageViewModel?, Observable<out Long?>> {
        override fun call(cameraImageViewModel: CameraImageViewModel?): Observable<out Long?> {
            return cameraImageViewModel?.selectedTimestamp?.observe() ?: Observable.just(null)
        }
    }
}
