/*
 * Backs a list of appliance videos: it turns the repository's favourite media list into tile
 * models and wires each tile's tap to playback or download, its swipe to deletion and its share
 * button to the system chooser. Each media list passes through MediaTilesMapper, which builds one
 * combined observable per item from a preview-image request and the shared downloadStates map,
 * then TileListCollector merges them into the list that items emits. downloadStates is the only
 * state the tiles observe: startDownload writes it, and every tile then recomputes its state from
 * it and from whether the video file exists under the account's media directory. A broadcast
 * receiver is registered on construction to track which app a share went to, and onCleared
 * unregisters it. Feedback messages, navigation and activity starts all leave through the event
 * bus.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.VisibleForTesting
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.ShowFeedbackViewEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.Media
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlListItemSwipeModel
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ApplianceVideoTileItemModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.FeedbackType
import com.telvivel.homeconnect.app.utils.helpers.DrawableTinter
import com.telvivel.homeconnect.app.utils.helpers.FileUtils
import com.telvivel.homeconnect.app.utils.helpers.ShareIntentFactory
import com.telvivel.homeconnect.app.utils.helpers.TimeProvider
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.FuncN
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject
import java.io.File

/**
 * Without homeApplianceModel no preview or download request is made, and formatTimestamp and
 * formatDuration return null. Without account no local video file is found, so a tile never shows
 * DOWNLOADED. The last four parameters have defaults, so callers need pass only the first ten.
 */
class ApplianceVideosVM(
    application: Application,
    val homeApplianceModel: HomeApplianceModel?,
    private val resourceHelper: ResourceHelper,
    private val drawableUtilsProvider: DrawableTinter,
    private val mediaProvider: MediaRepository,
    private val restClient: RestClient,
    private val eventBus: EventBus,
    private val trackingManager: TrackingManager,
    val fileManager: FileManager,
    private val account: Account?,
    private val scheduler: Scheduler = Schedulers.computation(),
    private val daterTimeProvider: TimeProvider = TimeProvider(),
    private val fileProvider: FileUtils = FileUtils(),
    private val intentUtilsProvider: ShareIntentFactory = ShareIntentFactory()
) : BaseViewModel(application), ApplianceMediaDetails {

    /**
     * Maps an id to its download state and is read by every live tile. startDownload replaces it
     * with a one-entry map, so at most one id is marked at a time.
     */
    private val downloadStates = Value2.create<Map<String, VideoDownloadState>>(emptyMap())
    /**
     * Bound to the main looper; delete results reach their callbacks through it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Read and written only inside synchronized(this), so the receiver is registered at most once
     * and unregistered at most once.
     */
    private var isShareReceiverRegistered: Boolean = false
    /**
     * Receiver for the chooser's broadcast. It is non-null from construction until
     * unregisterShareReceiver runs.
     */
    @VisibleForTesting
    var shareReceiver: BroadcastReceiver? = null

    init {
        // Registration happens at construction, so the receiver stays active for the whole life of
        // the view model and is removed only in onCleared.
        registerShareReceiver()
    }

    /**
     * Emits true while the favourite list has at least one item, and false when it is empty or
     * null. Each read of the getter builds a new chain on the repository.
     */
    override val isLoading: Observable<Boolean>
        get() = mediaProvider.getFavoriteMediaItems()
            .map(MediaListNotEmptyPredicate)

    /**
     * switchMap drops the previous list's tile observables when a new media list arrives. Each new
     * list starts a fresh preview request for every item that has a checksum.
     */
    override val items: Observable<List<ApplianceVideoTileItemModel>>
        get() = mediaProvider.getFavoriteMediaItems()
            .switchMap(MediaTilesMapper())

    override val errorMessage: String?
        get() = resourceHelper.getString(R.string.appliance_videos_hint_message)

    /**
     * Emits exactly one value per call: the path on success, or null on failure or when no
     * appliance id is known. With showFeedback set, a success or error feedback event is posted as
     * well; within this class only startDownload passes true.
     */
    @VisibleForTesting
    fun downloadPreviewImage(
        mediaIdentifier: String,
        mediaType: String? = null,
        showFeedback: Boolean = false
    ): Observable<String?> {
        // A BehaviorSubject replays its latest value, so a subscriber that arrives after the
        // request has finished still gets the path. The subject is never completed.
        val previewImagePath = BehaviorSubject.create<String?>()

        // Null when the model, its appliance information or its key is absent.
        val haId = homeApplianceModel?.applianceInformation?.key

        if (haId != null) {
            restClient
                .downloadMediaPreviewImagePath(
                    haId,
                    mediaIdentifier,
                    mediaType
                )
                .done { path ->
                    getLoggerFor(this).info("Successfully got preview image path $path for haId $haId")
                    if (showFeedback) {
                        eventBus.post(
                            ShowFeedbackViewEvent(
                                resourceHelper.getString(R.string.feedback_view_download_success),
                                FeedbackType.SUCCESS_ADDED
                            )
                        )
                    }
                    previewImagePath.onNext(path)
                }
                .fail { error ->
                    getLoggerFor(this).error("Failed to download preview image for haId $haId with error $error")
                    if (showFeedback) {
                        eventBus.post(
                            ShowFeedbackViewEvent(
                                resourceHelper.getString(R.string.feedback_view_download_error),
                                FeedbackType.ERROR
                            )
                        )
                    }
                    // Emitting null on failure rather than an error keeps the combineLatest calls in
                    // the tile pipeline alive. The tile simply has no preview.
                    previewImagePath.onNext(null)
                }
        } else {
            getLoggerFor(this).info("Will not download media previewImage for haId $haId")
            // Without an appliance id no request is made. The null emission still lets the tile
            // list's combineLatest emit.
            previewImagePath.onNext(null)
        }
        // asObservable hides the subject, so callers cannot push values into it.
        return previewImagePath.asObservable()
    }

    /**
     * Example: null or 0 gives null, so the tile shows no duration, and 0.5 also gives null
     * because toInt truncates it to 0. A positive runtime gives the label, ": " and the unit
     * context's formatted span.
     */
    @VisibleForTesting
    fun formatProgramDuration(programRuntime: Number?): String? = if (programRuntime != null && programRuntime.toInt() > 0) {
        "${
        resourceHelper.getString(R.string.appliance_videos_tile_program_duration_label)
        }: ${homeApplianceModel?.unitContext?.formatTimeSpan(programRuntime, false)}"
    } else {
        null
    }

    /**
     * Takes a fresh calendar from the time provider on every call and lets the appliance's unit
     * context format the timestamp. The result is null when there is no model or unit context.
     */
    @VisibleForTesting
    fun formatTimestamp(timestamp: Long?): String? {
        val calendar = daterTimeProvider.calendar()
        // 7: date/time format flags passed to the unit context
        return homeApplianceModel?.unitContext?.formatDateTime(
            calendar, timestamp, 7
        )
    }

    /**
     * Uses the same span formatter as formatProgramDuration, but with true as the second argument
     * and with no label or zero check.
     */
    @VisibleForTesting
    fun formatDuration(duration: Number?) =
        homeApplianceModel?.unitContext?.formatTimeSpan(duration, true)

    /**
     * Creates media model which represents one row in the list
     */
    private inner class MediaTilesMapper :
        Func1<List<Media>, Observable<List<ApplianceVideoTileItemModel>>> {

        // Runs once for each emitted media list and returns a stream of the complete tile list for
        // it.
        override fun call(mediaItems: List<Media>): Observable<List<ApplianceVideoTileItemModel>> {
            // an empty list is emitted directly
            if (mediaItems.isEmpty()) {
                // combineLatest over an empty list of observables would never emit, so an empty result is
                // sent directly.
                return Observable.just(emptyList())
            }

            val mediaItemObservables = mediaItems.map { media ->

                val mediaIdentifier = media.getChecksum()

                // An item with a checksum gets a live tile that updates when its preview arrives
                // or downloadStates changes. An item without one gets a fixed tile with no
                // preview, marked NOT_DOWNLOADED, that never changes.
                val mediaObservable = mediaIdentifier?.let { checksum ->

                    Observable.combineLatest(
                        downloadPreviewImage(checksum),
                        downloadStates.observe().distinctUntilChanged(),
                        TileDataCombiner(media)
                    )

                } ?: Observable.just(
                    VideoTileData(
                        null,
                        media,
                        VideoDownloadState.NOT_DOWNLOADED
                    )
                )

                mediaObservable
            }

            // combineLatest waits until every tile observable has emitted at least once and then
            // re-emits whenever any of them emits again. A tile whose preview request never
            // completes therefore holds back the whole list.
            return Observable.combineLatest(
                mediaItemObservables,
                TileListCollector()
            )
                .distinctUntilChanged()
        }

        // Pairs one media item's preview path with the current state map. The state is resolved
        // again on every distinct map change, and each resolution includes a file-existence check.
        private inner class TileDataCombiner(val media: Media) :
            Func2<String?, Map<String, VideoDownloadState>, VideoTileData> {
            /**
             * The !! relies on downloadStates starting as emptyMap and being set in this class
             * only to non-null maps.
             */
            override fun call(
                previewImagePath: String?,
                downloadStateMap: Map<String, VideoDownloadState>?
            ): VideoTileData =
                VideoTileData(
                    previewImagePath,
                    media,
                    resolveDownloadState(
                        media.mimeType,
                        media.type,
                        downloadStateMap!!
                    )
                )
        }

        // Turns the combined per-item values back into tile models, keeping the order of the media
        // list.
        private inner class TileListCollector :
            FuncN<List<ApplianceVideoTileItemModel>> {
            override fun call(vararg args: Any?): List<ApplianceVideoTileItemModel> {
                val mediaList = arrayListOf<ApplianceVideoTileItemModel>()

                args.forEach { data ->
                    val mediaData = (data as? VideoTileData)
                    mediaData?.let {
                        val media = it.media
                        val previewImage = it.previewImagePath

                        // Each rebuild creates new click, share and delete lambdas bound to this
                        // item's fields. A tile is disabled only while its state is DOWNLOADING,
                        // and sharing is enabled only once the state is DOWNLOADED.
                        val itemModel = ApplianceVideoTileItemModel(
                            id = media.mediaId,
                            title = media.mimeType,
                            enabled = isNotDownloading(it.downloadState),
                            clickAction = buildMediaClickAction(
                                media.url,
                                media.mimeType,
                                media.type
                            ),
                            videoLength = formatTimestamp(media.getSize()),
                            programDuration = formatProgramDuration(media.getTimestamp()),
                            previewImage = previewImage,
                            isDownloading = isDownloading(it.downloadState),
                            isDownloaded = isDownloaded(it.downloadState),
                            swipeModel = buildDeleteControl(
                                media.url,
                                media.mimeType
                            ),
                            isShareEnabled = isDownloaded(it.downloadState),
                            shareAction = createShareAction(media.mimeType, media.type)
                        )
                        mediaList.add(itemModel)
                    }
                }

                return mediaList
            }
        }
    }

    /**
     * Returns the swipe action. The caller passes a completion callback that receives true after a
     * successful delete and false after a failed one.
     */
    @VisibleForTesting
    fun createDeleteAction(haId: String, mediaId: String): Function1<Function1<Boolean, Unit>, Unit> {
        // Each invocation sends a new delete request and a new tracking event; nothing here stops
        // repeated calls for the same id.
        return { done: Function1<Boolean, Unit> ->
            getLoggerFor(this).info("Trying to delete video with it $mediaId for $haId")
            trackingManager.trackActionByName("Tap.DeleteIcon")

            restClient
                .deleteMediaItems(haId, mediaId)
                .done {
                    getLoggerFor(this).info("Successfully deleted media with id $mediaId for $haId")
                    eventBus.post(
                        ShowFeedbackViewEvent(
                            resourceHelper.getString(R.string.feedback_view_removal_success),
                            FeedbackType.SUCCESS_REMOVED
                        )
                    )

                    // done is posted to the main looper rather than called directly, so the
                    // caller's callback runs on the main thread whichever thread completes the
                    // request. The feedback event is posted before done is queued.
                    mainHandler.post { done(true) }
                }
                .fail {
                    getLoggerFor(this).error("Failed to delete media with id $mediaId for $haId with error $it")
                    eventBus.post(
                        ShowFeedbackViewEvent(
                            resourceHelper.getString(R.string.feedback_view_removal_error),
                            FeedbackType.ERROR
                        )
                    )

                    // As on success, the result reaches done through the main looper.
                    mainHandler.post { done(false) }
                }
        }
    }

    /**
     * Every tile observing downloadStates sees the DOWNLOADING mark at once. The file is then
     * requested through downloadPreviewImage with feedback turned on.
     */
    @VisibleForTesting
    fun startDownload(mediaId: String, mediaType: String) {
        // Replaces the map rather than adding to it. Starting a second download therefore clears
        // the first id's DOWNLOADING mark, and that tile falls back to the file check.
        downloadStates.set(mapOf(Pair(mediaId, VideoDownloadState.DOWNLOADING)))

        // The callback runs on whatever value is emitted, including the null sent after a failed
        // or skipped request, and in every case sets the id to DOWNLOADED. Tiles then show
        // DOWNLOADED only if the file exists, because resolveDownloadState reads only DOWNLOADING
        // from the map. The injected scheduler is passed for both scheduler arguments.
        bindings.trackOn(
            downloadPreviewImage(
                mediaId,
                mediaType,
                true
            )
                .distinctUntilChanged(),
            { mediaPath ->
                downloadStates.set(mapOf(Pair(mediaId, VideoDownloadState.DOWNLOADED)))
                getLoggerFor(this).debug("Media file path downloaded and is $mediaPath")
            },
            scheduler,
            scheduler
        )
    }

    /**
     * Tracks a video start and navigates to the video player with the given id and local path. The
     * share sheet is built separately in createShareAction.
     */
    @VisibleForTesting
    fun shareVideo(haId: String, pathToVideo: String, mediaType: String?) {
        // When mediaType is null the tracking data is null, so the event is sent without a
        // VIDEO_TYPE entry.
        val trackingData = mediaType?.let {
            mutableMapOf<String, Any>(
                "VIDEO_TYPE" to it
            )
        }

        trackingManager.trackActionWithData("Start.Video", trackingData)
        eventBus.post(NavigateToDirectionEvent(ApplianceMediaNavDirections.toApplianceVideoPlayer(haId, pathToVideo)))
    }

    /**
     * The existence check runs at click time, not when the list is built. If the file was removed
     * in between, the click starts a new download instead of opening the player.
     */
    private fun buildMediaClickAction(haId: String, mediaId: String, mediaType: String): (View) -> Unit {
        return {
            if (hasLocalVideo(mediaId, mediaType)) {
                // hasLocalVideo has just resolved this same path, so the let body runs whenever a
                // local file was found.
                findVideoPath(mediaId, mediaType)?.let { videoPath ->
                    shareVideo(haId, videoPath, mediaType)
                }
            } else {
                startDownload(mediaId, mediaType)
            }
        }
    }

    /**
     * The returned lambda looks up the file when the button is tapped. findVideoFile does not
     * check that the file exists, so the share intent is built whenever an account is present.
     */
    @VisibleForTesting
    fun createShareAction(mediaId: String, mediaType: String): ((View) -> Unit)? {
        return {
            val videoFile = findVideoFile(mediaId, mediaType)

            if (videoFile != null) {
                val videoType = mediaType

                val shareIntent =
                    intentUtilsProvider.getShareIntent(it.context, videoFile, videoType)

                shareIntent?.apply {
                    // title & description of the content being shared
                    putExtra(
                        Intent.EXTRA_TITLE,
                        it.context.resources.getString(R.string.vito_share_action_video_extra_title)
                    )

                    putExtra(
                        Intent.EXTRA_TEXT,
                        it.context.resources.getString(R.string.vito_share_action_video_extra_text)
                    )
                }

                // provide a broadcast to inspect which application was used for sharing
                val broadcastPendingIntent = intentUtilsProvider.createShareBroadcast(it.context, 0)

                // The chooser's IntentSender comes from the broadcast pending intent, so the
                // system reports the chosen app to shareReceiver. A null pending intent gives a
                // chooser with no callback.
                val chooserProvider = Intent.createChooser(
                    shareIntent,
                    it.resources.getString(R.string.button_share_title),
                    broadcastPendingIntent?.intentSender
                )

                // Whoever handles StartActivityEvent on the bus starts the activity, since the
                // view model holds no activity.
                eventBus.post(StartActivityEvent(chooserProvider))
            } else {
                getLoggerFor(this).warn("Cannot share media because mediaType is $mediaType and videoFile is $videoFile")
            }
        }
    }

    /**
     * Builds each tile's swipe model: an error-coloured background, the delete icon tinted with
     * the background colour, and the action from createDeleteAction.
     */
    private fun buildDeleteControl(haId: String, mediaId: String): ListControlListItemSwipeModel {
        return ListControlListItemSwipeModel(
            resourceHelper.getColorInt(R.attr.errorColor),
            null,
            createDeleteAction(haId, mediaId),
            drawableUtilsProvider.tint(
                resourceHelper.getDrawableById(R.drawable.delete_small_icon),
                resourceHelper.getColorInt(R.attr.backgroundColor)
            )
        )
    }

    /**
     * Example: with the map {"a" to DOWNLOADING}, id "a" is DOWNLOADING even if its file exists.
     * Id "b" is DOWNLOADED if its file is on disk and NOT_DOWNLOADED otherwise. A DOWNLOADED entry
     * in the map changes nothing.
     */
    private fun resolveDownloadState(
        mediaId: String,
        mediaType: String,
        downloadStateMap: Map<String, VideoDownloadState>
    ): VideoDownloadState =
        if (downloadStateMap[mediaId] == VideoDownloadState.DOWNLOADING) {
            VideoDownloadState.DOWNLOADING
        } else {
            if (hasLocalVideo(mediaId, mediaType)) VideoDownloadState.DOWNLOADED else VideoDownloadState.NOT_DOWNLOADED
        }

    private fun isDownloaded(downloadState: VideoDownloadState) =
        downloadState == VideoDownloadState.DOWNLOADED

    private fun isDownloading(downloadState: VideoDownloadState) =
        downloadState == VideoDownloadState.DOWNLOADING

    private fun isNotDownloading(downloadState: VideoDownloadState) =
        !isDownloading(downloadState)

    /**
     * The file name is the id plus the part of mediaType after its last slash: "abc" with
     * "video/mp4" gives "abc.mp4", and a type with no slash, such as "mp4", is used whole. The
     * file is resolved in the account's media directory and may not exist. Null when there is no
     * account.
     */
    private fun findVideoFile(mediaId: String, mediaType: String): File? {
        return account?.let { account ->
            val targetName =
                mediaId + "." + mediaType.substringAfterLast("/")

            val videoFile = fileProvider.resolveFile(
                fileManager.getMediaDir(account).path, targetName
            )

            videoFile
        }
    }

    private fun findVideoPath(mediaId: String, mediaType: String) =
        findVideoFile(mediaId, mediaType)?.path

    /**
     * False when there is no account or no file at the resolved path.
     */
    private fun hasLocalVideo(mediaId: String, mediaType: String): Boolean =
        findVideoPath(mediaId, mediaType)?.let { path ->
            fileProvider.fileExists(path)
        } ?: false

    /**
     * Null when the model or its appliance information is missing.
     */
    override val title: String?
        get() =
            homeApplianceModel?.applianceInformation?.getFeatureName("BSH.Common.Setting.Camera.001.TimelapseVideoEnabled")

    override val subtitle: String?
        get() = resourceHelper.getString(R.string.appliance_videos_hint_empty_message)

    /**
     * Holds one item's inputs at one moment: its preview path (null when unavailable), the media
     * and its resolved state.
     */
    private data class VideoTileData(
        val previewImagePath: String?,
        val media: Media,

        val downloadState: VideoDownloadState
    )

    /**
     * Only DOWNLOADING is read back from downloadStates; the other two states shown on a tile come
     * from the file-existence check.
     */
    private enum class VideoDownloadState {
        NOT_DOWNLOADED,
        DOWNLOADING,
        DOWNLOADED
    }

    /**
     * Stateless, so this single object is shared by every isLoading chain.
     */
    private object MediaListNotEmptyPredicate : Func1<List<Media>, Boolean> {
        override fun call(mediaList: List<Media>?): Boolean =
            mediaList?.isNotEmpty() ?: false
    }

    /**
     * A second call while the receiver is registered does nothing.
     */
    private fun registerShareReceiver() {
        synchronized(this) {
            if (!isShareReceiverRegistered) {
                // Tracks Tap.ShareIcon with SHARED_CHANNEL set to the package-name extra. When
                // that extra is missing, the event is tracked with null data.
                shareReceiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context?, intent: Intent?) {
                        val selectedAppPackageName = intent?.extras?.getString(
                            "ACTION_SELECTED_APP_TO_SHARE_PACKAGE_NAME"
                        )
                        getLoggerFor(this).info("Selected application for video sharing $selectedAppPackageName")
                        val trackingData = selectedAppPackageName?.let {
                            mutableMapOf<String, Any>(
                                "SHARED_CHANNEL" to it
                            )
                        }
                        trackingManager.trackActionWithData("Tap.ShareIcon", trackingData)
                    }
                }

                // Registered on the application context, so the registration outlives any activity
                // and has to be undone in onCleared.
                getApplication<Application>().registerReceiver(shareReceiver, IntentFilter("ACTION_SELECTED_APP_TO_SHARE"))
                isShareReceiverRegistered = true
            }
        }
    }

    private fun unregisterShareReceiver() {
        synchronized(this) {
            if (isShareReceiverRegistered && shareReceiver != null) {
                // The flag is cleared before unregistering, so even if unregisterReceiver throws,
                // later calls do not try again.
                isShareReceiverRegistered = false
                try {
                    getApplication<Application>().unregisterReceiver(shareReceiver)
                } catch (e: IllegalArgumentException) {
                    getLoggerFor(this).error("unregisterShareReceiver unregisterReceiver $e")
                }
                shareReceiver = null
            }
        }
    }

    override fun onCleared() {
        // The receiver is removed before the base class runs its own clearing.
        unregisterShareReceiver()
        super.onCleared()
    }
}
