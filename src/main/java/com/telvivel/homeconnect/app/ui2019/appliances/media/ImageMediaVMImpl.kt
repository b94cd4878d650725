/*
 * Backs an appliance dashboard card that shows the most recent camera image for a cooking
 * appliance, together with the finish time, temperatures and share and fullscreen actions.
 * Appliance models flow through a position check and the media repository to give the latest
 * Media. Each new Media triggers a REST call for its local file path, and the result is pushed
 * into a BehaviorSubject. The title, subtitle, visibility and click handlers all read from that
 * subject. Shared streams are kept in an ObservableCache under string keys. Reference counters
 * remove an entry from the cache once the last subscriber leaves.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.VisibleForTesting
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.LoggingBinder
import com.telvivel.homeconnect.app.base.ObservableCache
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Media
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.countUp
import com.telvivel.homeconnect.app.utils.helpers.FileUtils
import com.telvivel.homeconnect.app.utils.helpers.ShareIntentFactory
import com.telvivel.homeconnect.app.utils.helpers.TimeProvider
import com.telvivel.homeconnect.hcpservice.GenericProperty
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ValueType
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger

/**
 * Every collaborator comes in through the constructor, and the last four have defaults. Tests can
 * therefore swap in the file, intent, clock and scheduler providers. The scheduler is used for the
 * init subscription, remaining-time observation and the subtitle timer.
 */
class ImageMediaVMImpl(
    private val model: Observable<HomeApplianceModel?>,
    private val resourceHelper: ResourceHelper,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager,
    private val mediaProvider: MediaRepository,
    private val featureToggleProvider: FeatureToggleProvider,
    private val fileUtilsProvider: FileUtils = FileUtils(),
    private val intentUtilsProvider: ShareIntentFactory = ShareIntentFactory(),
    private val dateTimeProvider: TimeProvider = TimeProvider(),
    private val scheduler: Scheduler = Schedulers.computation()
) : ApplianceMediaView {

    /**
     * Status keys that count as a camera position; validPosition yields the key of the first one
     * whose property is currently present.
     */
    private val positionKeys = listOf(
        "BSH.Common.Status.Camera.001.State"
    )

    /**
     * Holds the init subscription; refresh() unbinds it, after which no further media list fetches
     * happen.
     */
    private val loggingBinder = LoggingBinder()

    /**
     * Latest media paired with its local file path, or null when no media exists. Being a
     * BehaviorSubject, it replays the last pair to new subscribers, and the click handlers read
     * its value synchronously.
     */
    private val latestMediaInfo = BehaviorSubject.create<Pair<Media, String>?>()

    /**
     * Store for shared streams, keyed by strings; each cached stream has its own counter that
     * decides when its key is unsubscribed.
     */
    private val observableCache = ObservableCache()

    /**
     * Emits the newest Media for the current appliance, or null when there is no model or no valid
     * position. switchMap drops the previous repository stream whenever the model or position
     * changes.
     */
    private val latestMedia: Observable<Media?>
        get() = observableCache.getOrCreate("ImageMediaVMImpl.latestMedia") {
            model.distinctUntilChanged()
                .switchMap { applianceModel ->
                    if (applianceModel == null) {
                        Observable.just<Media?>(null)
                    } else {
                        validPosition(applianceModel).switchMap { position ->
                            if (position != null) {
                                mediaProvider.getMediaItem(position).distinctUntilChanged()
                            } else {
                                Observable.just<Media?>(null)
                            }
                        }
                    }
                }
        }.doOnSubscribe {
            // Each access to this getter wraps the cached stream again, but all wrappers share one
            // counter, so the count reflects subscribers across all accesses.
            latestMediaRefs.incrementAndGet()
        }.doOnUnsubscribe {
            // Only when the last subscriber leaves is the cache entry torn down; the next access
            // builds it again from scratch.
            if (latestMediaRefs.decrementAndGet() == 0) {
                observableCache.unsubscribe("ImageMediaVMImpl.latestMedia")
            }
        }

    /**
     * For each distinct Media this starts a file-path download as a side effect and then hands
     * back the shared subject. Subscribers therefore see the subject's current value at once. That
     * may be the previous pair until the new download succeeds.
     */
    private fun latestMediaInfo(): Observable<Pair<Media, String>?> =
        observableCache.getOrCreate("ImageMediaVMImpl.latestMediaInfo") {
            latestMedia
                .distinctUntilChanged()
                .switchMap { media ->
                    downloadMediaFile(media)
                    // The subject is returned rather than the download result, so a failed
                    // download leaves the last pair in place instead of emitting an error.
                    latestMediaInfo.asObservable()
                }
        }.doOnSubscribe {
            latestMediaInfoRefs.incrementAndGet()
        }.doOnUnsubscribe {
            if (latestMediaInfoRefs.decrementAndGet() == 0) {
                observableCache.unsubscribe("ImageMediaVMImpl.latestMediaInfo")
            }
        }

    /**
     * Fetches the media list once per distinct model that passes distinctModel's checks. A null
     * value, produced when the toggle is off or no position exists, triggers nothing.
     */
    init {
        loggingBinder.trackOn(
            distinctModel(model),
            Action1 {
                it?.let { applianceModel ->
                    val haId = applianceModel.applianceInformation.key

                    // The fetch runs only for its side effect; its outcome is only logged here,
                    // and new media reach this class through mediaProvider.
                    restClient.fetchMediaList(haId, null)
                        .done {
                            getLoggerFor(this@ImageMediaVMImpl).info("Successfully downloaded medias for $haId")
                        }
                        .fail {
                            getLoggerFor(this@ImageMediaVMImpl).error(
                                "Failed to download medias for $haId with error $it"
                            )
                        }
                }
            },
            scheduler,
            scheduler
        )
    }

    /**
     * Reads the subject's current value synchronously, with no subscription. A missing pair is
     * turned into two nulls so that one check covers both the "no media" and "no path" cases.
     */
    override val onBindView: (View) -> Unit
        get() = {
            val (media, mediaFilePath) = latestMediaInfo.value ?: null to null
            val haId = media?.url
            if (haId != null && mediaFilePath != null) {
                // The media URL and the local path are both passed to the fullscreen destination;
                // the navigation itself is done by whoever listens on the event bus.
                eventBus.post(
                    NavigateToDirectionEvent(
                        ApplianceDashDirections.toApplianceImageFullscreen(haId, mediaFilePath)
                    )
                )
            } else {
                getLoggerFor(this).warn(
                    "Failed to execute on media click on haId = $haId and mediaFilePath $mediaFilePath"
                )
            }
        }

    /**
     * True only while a file path exists and the running program's time window still covers the
     * image timestamp. Both inputs must emit once before any value appears.
     */
    override fun observeDashVisibility(): Observable<Boolean> {
        return Observable.combineLatest(
            observeTitle(),
            observeRemainingWithMedia().distinctUntilChanged()
        ) { mediaFilePath, fitsToProcess ->
            return@combineLatest mediaFilePath != null && fitsToProcess
        }
    }

    /**
     * Returns false when the remaining time is -1, meaning not running or unknown, and also when
     * no media exists.
     */
    @VisibleForTesting
    fun observeRemainingWithMedia(): Observable<Boolean> {
        return Observable.combineLatest(
            observeRemainingSeconds(),
            latestMedia
        ) { remaining, media ->
            if (remaining == -1) return@combineLatest false
            media?.let {
                // Subtracts the remaining time from now. For example, at now = 1,000,000 ms with
                // 60 s left, elapsed is 940,000, and the result is true only if the media
                // timestamp is greater than that.
                val elapsed = dateTimeProvider.calendar().timeInMillis - remaining * 1000
                elapsed < media.timestamp
            } ?: false
        }
    }

    /**
     * Only the init subscription is dropped; cached streams stay alive while their own subscribers
     * remain.
     */
    override fun refresh() {
        loggingBinder.unbindAll()
    }

    /**
     * Picks one piece of meta info by priority: the finish time wins, then the target temperature,
     * then the current probe temperature. switchOnNext replaces the inner label/icon stream each
     * time that choice is re-evaluated.
     */
    override fun observeLastImageClicks(): Observable<LastImageMetaInfo?> {
        return Observable.switchOnNext(
            Observable.combineLatest(
                finishAt(),
                targetTempValue(),
                currentTempValue()
            ) { finishAt, targetTemp, currentTemp ->
                when {
                    // The finish-time entry has no icon, and its label comes from a string
                    // resource rather than from appliance data.
                    finishAt != null -> Observable.just<LastImageMetaInfo?>(
                        LastImageMetaInfo(
                            resourceHelper.getString(R.string.finish_at_label),
                            null,
                            finishAt
                        )
                    )
                    // The label and value come from matching precedence lists in
                    // setpointTemperatureLabel and targetTempValue, so a probe target gets a probe
                    // label.
                    targetTemp != null -> Observable.combineLatest(
                        setpointTemperatureLabel(),
                        iconFor("Cooking.Oven.Option.SetpointTemperature")
                    ) { setpointTemperatureLabel, drawable ->
                        LastImageMetaInfo(setpointTemperatureLabel, drawable, targetTemp)
                    }
                    currentTemp != null -> Observable.combineLatest(
                        meatprobeTemperatureLabel(),
                        iconFor("Cooking.Oven.Status.MeatprobePlugged")
                    ) { meatprobeTemperatureLabel, drawable ->
                        LastImageMetaInfo(meatprobeTemperatureLabel, drawable, currentTemp)
                    }
                    else -> Observable.just<LastImageMetaInfo?>(null)
                }
            }
        )
    }

    /**
     * Returns exactly the dash visibility stream, so "show empty" and "visible" are always equal.
     */
    override fun observeShowEmpty(): Observable<Boolean> {
        return observeDashVisibility()
    }

    /**
     * Emits probe meta info only while the finish time, target temperature and current temperature
     * are all present, and null otherwise. All five inputs must have emitted before anything comes
     * out.
     */
    override fun observeBackClicks(): Observable<LastImageMetaInfo?> {
        return Observable.combineLatest(
            finishAt(),
            targetTempValue(),
            meatprobeTemperatureLabel(),
            iconFor("Cooking.Oven.Status.MeatprobePlugged"),
            currentTempValue()
        ) { finishAt, targetTemp, meatprobeLabel, icon, currentTemp ->
            if (finishAt != null && targetTemp != null && currentTemp != null) {
                LastImageMetaInfo(
                    meatprobeLabel,
                    icon,
                    currentTemp
                )
            } else {
                null
            }
        }
    }

    /**
     * Setpoint info takes priority when a finish time exists. Probe info is used with a finish
     * time and a current probe value, or without a finish time when both target and probe values
     * exist. In every other case the result is null.
     */
    override fun observeCloseClicks(): Observable<LastImageMetaInfo?> {
        return Observable.switchOnNext(
            Observable.combineLatest(
                finishAt(),
                targetTempValue(),
                currentTempValue()
            ) { finishAt, setPointTemp, meatprobeTemp ->
                when {
                    finishAt != null && setPointTemp != null ->
                        Observable.combineLatest(
                            setpointTemperatureLabel(),
                            iconFor("Cooking.Oven.Option.SetpointTemperature")
                        ) { setpointLabel, icon ->
                            LastImageMetaInfo(setpointLabel, icon, setPointTemp)
                        }
                    (finishAt != null && meatprobeTemp != null) ||
                        (finishAt == null && setPointTemp != null && meatprobeTemp != null) ->
                        Observable.combineLatest(
                            meatprobeTemperatureLabel(),
                            iconFor("Cooking.Oven.Status.MeatprobePlugged")
                        ) { meatprobeLabel, meatprobePlugged ->
                            LastImageMetaInfo(meatprobeLabel, meatprobePlugged, meatprobeTemp)
                        }
                    else ->
                        Observable.just<LastImageMetaInfo?>(null)
                }
            }
        )
    }

    /**
     * The title is the local file path, not a human-readable name; null means no downloaded media.
     */
    override fun observeTitle(): Observable<String?> {
        return latestMediaInfo()
            .distinctUntilChanged()
            .map { it?.second }
    }

    /**
     * Re-emits whenever the media pair or the model changes. switchMap restarts the countUp timer
     * for each new pair, so each tick formats the media timestamp against a freshly read calendar.
     */
    override fun observeSubtitle(): Observable<String?> {
        return Observable.combineLatest(
            latestMediaInfo().distinctUntilChanged(),
            model.distinctUntilChanged()
        ) { mediaInfo, applianceModel ->
            mediaInfo to applianceModel
        }.switchMap { pair ->
            val (mediaInfo, applianceModel) = pair
            Observable.just(0).countUp(scheduler).map {
                // Without media, or without a unit context on the model, the subtitle is null.
                if (mediaInfo != null) {
                    applianceModel?.unitContext?.formatDate(
                        dateTimeProvider.calendar(),
                        mediaInfo.first.timestamp
                    )
                } else {
                    null
                }
            }
        }
    }

    /**
     * Tracking is sent on every tap, even when there is nothing to share. When media or path is
     * missing, nothing else happens and nothing is logged.
     */
    override val onClick: (View) -> Unit
        get() = {
            trackingManager.trackActionByName("Tap.ShareIcon")
            val (media, mediaFilePath) = latestMediaInfo.value ?: null to null
            if (media != null && mediaFilePath != null) {
                // The file object is built before the existence check, but it is only used after
                // that check passes.
                val mediaFile = fileUtilsProvider.toFile(mediaFilePath)
                val mediaType = media.type
                // A missing file on disk or a missing media type stops the share flow; either case
                // only produces a warning.
                if (fileUtilsProvider.fileExists(mediaFilePath) && mediaType != null) {
                    // The share intent may be null; the extras are then skipped, and the chooser
                    // is still built from that null intent.
                    val intent = intentUtilsProvider.getShareIntent(it.context, mediaFile, mediaType, mediaFile)?.apply {
                        putExtra(
                            Intent.EXTRA_TITLE,
                            it.context.resources.getString(R.string.vito_share_action_image_extra_title)
                        )
                        putExtra(
                            Intent.EXTRA_TEXT,
                            it.context.resources.getString(R.string.vito_share_action_image_extra_text)
                        )
                    }
                    // The broadcast's intentSender is handed to the chooser so that the chosen
                    // share target can be reported back; request code 0 is used.
                    val broadcast = intentUtilsProvider.createShareBroadcast(it.context, 0)
                    val chooserIntent = Intent.createChooser(
                        intent,
                        it.resources.getString(R.string.button_share_title),
                        broadcast?.intentSender
                    )
                    // Starting the activity is left to the event bus subscriber, because this
                    // class holds no Activity.
                    eventBus.post(
                        StartActivityEvent(chooserIntent)
                    )
                } else {
                    getLoggerFor(this).warn(
                        "Cannot share media because media is $media and mediaFilePath is $mediaFilePath"
                    )
                }
            }
        }

    /**
     * Claims support for every appliance group; narrowing happens later through the toggle and
     * position checks in fitsToProcess.
     */
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return true
    }

    /**
     * Formats the current meat-probe temperature, preferring Celsius over Fahrenheit. It is null
     * without a model, without a unit context, or without either reading.
     */
    private fun currentTempValue(): Observable<String?> =
        observableCache.getOrCreate("ImageMediaVMImpl.currentTempValue") {
            Observable.combineLatest(
                model.distinctUntilChanged(),
                observeValueOf<Double>("Cooking.Oven.Status.CurrentMeatprobeTemperature"),
                observeValueOf<Double>("Cooking.Oven.Status.CurrentMeatprobeTemperatureFahrenheit")
            ) { applianceModel, currentMeatprobeTemperatureCelsius, currentMeatprobeTemperatureFahrenheit ->
                when {
                    // Early nulls keep the formatting branches below from running without unit
                    // information.
                    applianceModel == null ->
                        return@combineLatest null
                    applianceModel.unitContext == null ->
                        return@combineLatest null
                    currentMeatprobeTemperatureCelsius != null ->
                        applianceModel.unitContext?.formatValue(
                            currentMeatprobeTemperatureCelsius,
                            ValueType.TEMPERATURE_CELSIUS,
                            false
                        )
                    currentMeatprobeTemperatureFahrenheit != null ->
                        applianceModel.unitContext?.formatValue(
                            currentMeatprobeTemperatureFahrenheit,
                            ValueType.TEMPERATURE_FAHRENHEIT,
                            false
                        )
                    else ->
                        null
                }
            }
        }.doOnSubscribe {
            currentTempRefs.incrementAndGet()
        }.doOnUnsubscribe {
            if (currentTempRefs.decrementAndGet() == 0) {
                observableCache.unsubscribe("ImageMediaVMImpl.currentTempValue")
            }
        }

    /**
     * Subscriber count for the currentTempValue cache entry.
     */
    private var currentTempRefs = AtomicInteger(0)

    /**
     * Formats the target temperature. Meat-probe targets come before oven setpoints, and within
     * each, Celsius comes before Fahrenheit. The V2 probe option is a string that is shown through
     * its feature name rather than formatted.
     */
    private fun targetTempValue(): Observable<String?> =
        observableCache.getOrCreate("ImageMediaVMImpl.targetTempValue") {
            Observable.combineLatest(
                model.distinctUntilChanged(),
                observeValueOf<Double>("Cooking.Oven.Option.SetpointTemperature"),
                observeValueOf<Double>("Cooking.Oven.Option.SetpointTemperatureFahrenheit"),
                observeValueOf<Double>("Cooking.Oven.Option.MeatProbeTemperature"),
                observeValueOf<Double>("Cooking.Oven.Option.MeatProbeTemperatureFahrenheit"),
                observeValueOf<String>("Cooking.Oven.Option.MeatProbeTemperatureV2")
            ) { applianceModel, setPointTemperature, setPointTemperatureFahrenheit,
                meatProbeTemperatureCelsius, meatProbeTemperatureFahrenheit, meatProbeTemperatureV2 ->
                when {
                    applianceModel == null ->
                        return@combineLatest null
                    applianceModel.unitContext == null ->
                        return@combineLatest null
                    meatProbeTemperatureCelsius != null ->
                        applianceModel.unitContext?.formatValue(
                            meatProbeTemperatureCelsius,
                            ValueType.TEMPERATURE_CELSIUS,
                            false
                        )
                    meatProbeTemperatureFahrenheit != null ->
                        applianceModel.unitContext?.formatValue(
                            meatProbeTemperatureFahrenheit,
                            ValueType.TEMPERATURE_FAHRENHEIT,
                            false
                        )
                    // Reached only when neither numeric probe value exists; the option's string
                    // value itself is looked up as a feature name.
                    meatProbeTemperatureV2 != null ->
                        applianceModel.applianceInformation.getFeatureName(meatProbeTemperatureV2)
                    setPointTemperature != null ->
                        applianceModel.unitContext?.formatValue(
                            setPointTemperature,
                            ValueType.TEMPERATURE_CELSIUS,
                            false
                        )
                    setPointTemperatureFahrenheit != null ->
                        applianceModel.unitContext?.formatValue(
                            setPointTemperatureFahrenheit,
                            ValueType.TEMPERATURE_FAHRENHEIT,
                            false
                        )
                    else ->
                        null
                }
            }
        }.doOnSubscribe {
            targetTempRefs.incrementAndGet()
        }.doOnUnsubscribe {
            if (targetTempRefs.decrementAndGet() == 0) {
                observableCache.unsubscribe("ImageMediaVMImpl.targetTempValue")
            }
        }

    /**
     * Subscriber count for the targetTempValue cache entry.
     */
    private var targetTempRefs = AtomicInteger(0)

    /**
     * Label for the current probe reading, using the same Celsius-then-Fahrenheit order as
     * currentTempValue. It is not cached, so each call builds new subscriptions.
     */
    private fun meatprobeTemperatureLabel(): Observable<String?> {
        return Observable.combineLatest(
            model.distinctUntilChanged(),
            observeValueOf<Double>("Cooking.Oven.Status.CurrentMeatprobeTemperature"),
            observeValueOf<Double>("Cooking.Oven.Status.CurrentMeatprobeTemperatureFahrenheit")
        ) { model, currentMeatprobeTemperatureCelsius, currentMeatprobeTemperatureFahrenheit ->
            when {
                currentMeatprobeTemperatureCelsius != null ->
                    model?.applianceInformation?.getFeatureName("Cooking.Oven.Status.CurrentMeatprobeTemperature")
                currentMeatprobeTemperatureFahrenheit != null ->
                    model?.applianceInformation?.getFeatureName("Cooking.Oven.Status.CurrentMeatprobeTemperatureFahrenheit")
                else ->
                    null
            }
        }
    }

    /**
     * The precedence here mirrors targetTempValue exactly, so the label names the same key whose
     * value is shown.
     */
    private fun setpointTemperatureLabel(): Observable<String?> {
        return Observable.combineLatest(
            model.distinctUntilChanged(),
            observeValueOf<Double>("Cooking.Oven.Option.SetpointTemperature"),
            observeValueOf<Double>("Cooking.Oven.Option.SetpointTemperatureFahrenheit"),
            observeValueOf<Double>("Cooking.Oven.Option.MeatProbeTemperature"),
            observeValueOf<Double>("Cooking.Oven.Option.MeatProbeTemperatureFahrenheit"),
            observeValueOf<String>("Cooking.Oven.Option.MeatProbeTemperatureV2")
        ) { applianceModel, setPointTemperatureCelsius, setPointTemperatureFahrenheit,
            meatProbeTemperatureCelsius, meatProbeTemperatureFahrenheit, meatProbeTemperatureV2 ->
            when {
                meatProbeTemperatureCelsius != null ->
                    applianceModel?.applianceInformation?.getFeatureName("Cooking.Oven.Option.MeatProbeTemperature")
                meatProbeTemperatureFahrenheit != null ->
                    applianceModel?.applianceInformation?.getFeatureName("Cooking.Oven.Option.MeatProbeTemperatureFahrenheit")
                meatProbeTemperatureV2 != null ->
                    applianceModel?.applianceInformation?.getFeatureName("Cooking.Oven.Option.MeatProbeTemperatureV2")
                setPointTemperatureCelsius != null ->
                    applianceModel?.applianceInformation?.getFeatureName("Cooking.Oven.Option.SetpointTemperature")
                setPointTemperatureFahrenheit != null ->
                    applianceModel?.applianceInformation?.getFeatureName("Cooking.Oven.Option.SetpointTemperatureFahrenheit")
                else ->
                    null
            }
        }
    }

    /**
     * Turns the remaining program seconds into a clock time. For example, 90 s left at 14:00:00
     * gives the formatted time for 14:01:30. A value of -1 gives null.
     */
    private fun finishAt(): Observable<String?> {
        return observableCache.getOrCreate("ImageMediaVMImpl.finishAt") {
            remainingSeconds.distinctUntilChanged().map { remainingTime ->
                if (remainingTime != -1) {
                    // A fresh calendar is read on each emission, so the finish time moves with the
                    // current clock.
                    dateTimeProvider.calendar().apply { add(Calendar.SECOND, remainingTime) }.let { calendar ->
                        resourceHelper.formatTime(calendar, false)
                    }
                } else {
                    null
                }
            }
        }.doOnSubscribe {
            finishAtRefs.incrementAndGet()
        }.doOnUnsubscribe {
            if (finishAtRefs.decrementAndGet() == 0) {
                observableCache.unsubscribe("ImageMediaVMImpl.finishAt")
            }
        }
    }

    /**
     * Subscriber count for the finishAt cache entry.
     */
    private var finishAtRefs = AtomicInteger(0)

    /**
     * Feature image for the key from the current model, or null without a model; switchMap drops
     * the previous model's image stream.
     */
    private fun iconFor(key: String): Observable<Drawable?> {
        return model.distinctUntilChanged()
            .switchMap {
                it?.applianceInformation?.observeFeatureImage(key, false) ?: Observable.just<Drawable?>(null)
            }.distinctUntilChanged()
    }

    /**
     * Requires both the VITO feature toggle to be on and a camera position to be present, so
     * distinctModel can block the media fetch otherwise.
     */
    private fun fitsToProcess(model: HomeApplianceModel): Observable<Boolean> {
        return Observable.combineLatest(
            featureToggleProvider.getToggleProperty("FeatureToggle.VITO").observe(),
            validPosition(model)
        ) { featureEnabled: Boolean, position ->
            featureEnabled && position != null
        }.distinctUntilChanged()
    }

    /**
     * Observes a typed value from the current model's base, and yields null without a model. The
     * type parameter is only a cast target, so the caller must ask for the type the key really
     * holds.
     */
    private fun <T> observeValueOf(key: String): Observable<T?> {
        return model.distinctUntilChanged()
            .switchMap {
                it?.base?.observeValue<T>(key) ?: Observable.just<T?>(null)
            }.distinctUntilChanged()
    }

    /**
     * Lets a model through only while fitsToProcess is true, and emits null otherwise. Toggling
     * the feature off and on therefore re-emits the model and triggers a new fetch.
     */
    private fun distinctModel(model: Observable<HomeApplianceModel?>): Observable<HomeApplianceModel?> {
        return model.distinctUntilChanged()
            .switchMap {
                if (it != null) {
                    fitsToProcess(it).map { fits ->
                        if (fits) it else null
                    }
                } else {
                    Observable.just<HomeApplianceModel?>(null)
                }
            }.distinctUntilChanged()
    }

    /**
     * Cached per appliance key, so different appliances never share a position stream. Unlike the
     * other cached streams it has no reference count, and its entry is never unsubscribed here.
     */
    private fun validPosition(model: HomeApplianceModel): Observable<String?> =
        observableCache.getOrCreate("ImageMediaVMImpl.validPosition${model.applianceInformation.key}") {
            // Combines all position properties and yields the key of the first one that is
            // present, or null when none is.
            Observable.combineLatest(
                positionKeys.mapNotNull { key ->
                    model.base.observeProperty<Any>(key)
                }
            ) { array ->
                (array.firstOrNull { value -> value != null } as GenericProperty<*>?)?.key
            }
        }.distinctUntilChanged()

    /**
     * Raw operation-state string of the current model, or null without a model.
     */
    private fun operationState(): Observable<String?> {
        return model.distinctUntilChanged()
            .switchMap {
                it?.base?.observeValue<String>("BSH.Common.Status.OperationState") ?: Observable.just<String?>(null)
            }
    }

    /**
     * Emits -1 unless the appliance is running. While it runs, the elapsed-program-time stream is
     * used, with null values mapped to -1.
     */
    private fun observeRemainingSeconds(): Observable<Int> {
        return Observable.combineLatest(
            model.distinctUntilChanged(),
            operationState().distinctUntilChanged()
        ) { model, state ->
            model to state

        }.switchMap { pair ->
            val (model, state) = pair
            val isRunning = "BSH.Common.EnumType.OperationState.Run" == state

            if (isRunning) {
                model?.base?.observeRemainingTime(
                    "BSH.Common.Option.ElapsedProgramTime",
                    false,
                    scheduler
                )?.map { it ?: -1 } ?: Observable.just(-1)
            } else {
                // Leaving the Run state resets a property on the base before emitting -1.
                model?.base?.resetProperty("BSH.Common.Option.ElapsedProgramTimefalse")
                Observable.just(-1)
            }
        }
    }

    /**
     * Remaining program time in seconds for the current model; null values and a missing model
     * both become -1.
     */
    private val remainingSeconds: Observable<Int>
        get() = model.distinctUntilChanged()
            .switchMap {
                it?.base?.observeRemainingTime(
                    "BSH.Common.Option.RemainingProgramTime",
                    true,
                    scheduler
                )?.map { remaining -> remaining ?: -1 } ?: Observable.just(-1)
            }

    /**
     * Subscriber count for the latestMediaInfo cache entry.
     */
    private var latestMediaInfoRefs = AtomicInteger(0)

    /**
     * Subscriber count for the latestMedia cache entry.
     */
    private var latestMediaRefs = AtomicInteger(0)

    /**
     * Requests the local path for the media. Only a success pushes a new pair, so a failure leaves
     * the subject unchanged. Null media pushes null at once, which clears the title and hides the
     * card.
     */
    private fun downloadMediaFile(media: Media?) {
        if (media != null) {
            val identifier = media.mimeType
            val haId = media.url
            val mediaType = media.type
            // The media's mimeType is passed as the identifier argument and its url as the haId
            // argument, in that order.
            restClient.getMediaFilePath(haId, identifier, mediaType)
                .done {
                    getLoggerFor(this@ImageMediaVMImpl).info("Successfully got mediaFilePath $it for $haId")
                    latestMediaInfo.onNext(media to it)
                }.fail {
                    getLoggerFor(this@ImageMediaVMImpl).error(
                        "Failed to getMediaFilePath for $haId with error $it"
                    )
                }
        } else {
            getLoggerFor(this).debug("Latest media for position is null")
            latestMediaInfo.onNext(null)
        }
    }
}
