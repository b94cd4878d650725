/*
 * Decides when to ask a registered user to review the app, based on happy moment events that
 * arrive over EventBus. At construction it loads four values from SharedPreferencesStore: the
 * event count, the handled image ids, the reference date and the version of the last review. Each
 * setter writes the store before it updates the field, so the state survives restarts. Events
 * reach receiveHappyMoment only after register(). Registering an appliance, or logging in with one
 * registered, sets the reference date, while started programs and new fridge camera images raise
 * the count and then call maybeRequestReview.
 */
package com.telvivel.homeconnect.app.app_review

import android.text.TextUtils
import com.telvivel.homeconnect.app.HomeConnectApplication
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.PublishHappyMomentEvent
import com.telvivel.homeconnect.app.event_bus.ResetEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.login.AccountSession
import com.telvivel.homeconnect.app.services.datastore.SharedPreferencesStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.AppConfigDefaults
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.concurrent.TimeUnit

class AppReviewManager(
    val eventBus: EventBus,
    private val keyValueStore: SharedPreferencesStore,
    val loginManager: AccountSession,
    private val trackingManager: TrackingManager,
    private val featureToggleProvider: FeatureToggleProvider
) {

    /**
     * Each of these four fields mirrors a store key and is reassigned only by its setter.
     */
    private var eventCount: Int
    private var handledImages: MutableSet<String>
    private var referenceDate: Long
    private var versionOfLastReview: String?
    private val currentAppVersion: String

    init {
        eventCount = keyValueStore.getInt(StoreKey.HAPPY_MOMENT_EVENTS_COUNT_KEY.getStoredKey(), 0)
        handledImages = keyValueStore.getStringSet(StoreKey.HAPPY_MOMENT_HANDLED_IMAGES.getStoredKey(), mutableSetOf())!!.toMutableSet()
        referenceDate = keyValueStore.getLong(StoreKey.HAPPY_MOMENT_REFERENCE_DATE.getStoredKey(), 0L)
        versionOfLastReview = keyValueStore.getString(StoreKey.HAPPY_MOMENT_VERSION_OF_LAST_REVIEW.getStoredKey(), DEFAULT_VERSION)
        val lastUsedAppVersion = keyValueStore.getString(StoreKey.LAST_USED_APP_VERSION.getStoredKey(), null)
        currentAppVersion = ResourceHelper.getAppVersionName(HomeConnectApplication.getInstance())
        // An empty current version counts as a new install, and so does a last used version that
        // is null or doesn't start with the current one ("2.1.0-beta" still matches "2.1.0"). Only
        // the count and handled images are cleared, so the reference date and the last reviewed
        // version carry over.
        if (TextUtils.isEmpty(currentAppVersion) || lastUsedAppVersion?.startsWith(currentAppVersion) != true) {
            getLoggerFor(this).info("AppReviewManager initializes Happy Moment data after new version was installed")
            setEventCount(0)
            setHandledImages(mutableSetOf())
        }
    }

    /**
     * Counts only for a registered login and only the first scan of each image id; the id is saved
     * before the count goes up.
     */
    private fun recordLabelScan(imageId: String) {
        if (!loginManager.getAccount().isRegisteredLogin()) {
            return
        }
        if (handledImages.contains(imageId)) {
            // Ignore images for which Happy Moment was already generated.
            return
        }
        handledImages.add(imageId)
        setHandledImages(handledImages)
        setEventCount(eventCount + 1)
        maybeRequestReview()
    }

    private fun countLifeCycleEvent() {
        if (!loginManager.getAccount().isRegisteredLogin()) {
            return
        }
        setEventCount(eventCount + 1)
        maybeRequestReview()
    }

    private fun shouldRequestReview(): Boolean {
        if (!hasReferenceDate()) {
            return false
        }
        val currentTime = Calendar.getInstance().timeInMillis
        // While no review has been recorded, the wait is FIRST_REVIEW_DELAY_MILLIS (5 days) from
        // the first registration or login; after that it is SUBSEQUENT_REVIEW_DELAY_MILLIS (90
        // days) from the last request.
        return if (versionOfLastReview == DEFAULT_VERSION) {
            currentTime - referenceDate >= FIRST_REVIEW_DELAY_MILLIS
        } else {
            currentTime - referenceDate >= SUBSEQUENT_REVIEW_DELAY_MILLIS
        }
    }

    private fun hasReferenceDate(): Boolean {
        return referenceDate > 0
    }

    private fun maybeRequestReview() {
        // All three must hold: for example, 5 days after the reference date, with no review yet in
        // this version, the event that takes the count from 2 to 3 triggers the request.
        if (shouldRequestReview() && !isReviewedInCurrentVersion() && eventCount >= REQUIRED_EVENT_COUNT) {
            // Recording the version and time and zeroing the count before posting blocks a second
            // prompt in this version and restarts the wait from now.
            setVersionOfLastReview(currentAppVersion)
            setReferenceDate(Calendar.getInstance().timeInMillis)
            setEventCount(0)
            // The toggle picks the path: when off, the review dialog is posted and tracked; when
            // on, a ResetEvent is posted instead.
            val isInAppReviewAbTestActive = featureToggleProvider.getToggleProperty("FeatureToggle.InAppReview").get()
            if (!isInAppReviewAbTestActive) {
                eventBus.post(ShowAlertDialogEvent((RequestReviewDialogType())))
                trackingManager.trackActionByName("Request.Review")
            } else {
                eventBus.post(ResetEvent())
            }
        }
    }

    private fun setEventCount(count: Int) {
        keyValueStore.putInt(StoreKey.HAPPY_MOMENT_EVENTS_COUNT_KEY.getStoredKey(), count)
        getLoggerFor(this).info("Happy moment event count was set to {}", count)
        eventCount = count
    }

    private fun setHandledImages(imageSet: MutableSet<String>) {
        keyValueStore.putStringSet(StoreKey.HAPPY_MOMENT_HANDLED_IMAGES.getStoredKey(), imageSet)
        getLoggerFor(this).info("Happy moment camera reads were set to {}", imageSet)
        handledImages = imageSet
    }

    /**
     * Only the first registration or login sets the date; later ones keep it, so the first delay
     * is measured from the earliest.
     */
    private fun initReferenceDate() {
        if (!hasReferenceDate()) {
            setReferenceDate(Calendar.getInstance().timeInMillis)
        }
    }

    private fun setReferenceDate(date: Long) {
        keyValueStore.putLong(StoreKey.HAPPY_MOMENT_REFERENCE_DATE.getStoredKey(), date)
        getLoggerFor(this).info("Happy moment reference date was set to {}", date)
        referenceDate = date
    }

    /**
     * A null version is skipped, leaving both the store and the field unchanged.
     */
    private fun setVersionOfLastReview(version: String?) {
        version?.let {
            keyValueStore.putString(StoreKey.HAPPY_MOMENT_VERSION_OF_LAST_REVIEW.getStoredKey(), it)
            getLoggerFor(this).info("Happy moment review requested once in version {}", it)
            versionOfLastReview = it
        }
    }

    private fun isReviewedInCurrentVersion(): Boolean {
        return currentAppVersion == versionOfLastReview
    }

    fun register() {
        // Subscribes only when AppConfigDefaults.BuildFlags.Enabled is false; otherwise no happy
        // moment event ever reaches this object.
        if (!AppConfigDefaults.BuildFlags.Enabled) {
            eventBus.register(this)
        }
    }

    fun unregister() {
        eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHappyMoment(happyMomentEvent: PublishHappyMomentEvent) {
        getLoggerFor(this).info("AppReviewManager received Happy Moment event {}", happyMomentEvent.type.name)
        when (happyMomentEvent.type) {
            HappyMomentType.PROGRAM_STARTED -> countLifeCycleEvent()
            HappyMomentType.FRIDGE_CAMERA_USED -> recordLabelScan(happyMomentEvent.imageId)
            HappyMomentType.HA_REGISTERED -> initReferenceDate()
            HappyMomentType.LOGGED_IN_WITH_HA_REGISTERED -> initReferenceDate()
        }
    }

    companion object {
        const val REQUIRED_EVENT_COUNT = 3
        const val DEFAULT_VERSION = ""
        @JvmField
        val FIRST_REVIEW_DELAY_MILLIS = TimeUnit.DAYS.toMillis(5)
        @JvmField
        val SUBSEQUENT_REVIEW_DELAY_MILLIS = TimeUnit.DAYS.toMillis(90)
    }
}
