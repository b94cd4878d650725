/*
 * Decides whether a logged-in user without a CIAM id should see a migration card or popup, and
 * builds its texts and button actions. The feature toggle and the account are combined into a user
 * stream, then narrowed through the user's CIAM id and country. Each country emission starts a
 * background rollout-phase request, which pushes a model into a shared subject that the public
 * stream relays. Button actions post events on the EventBus. In popup mode, a remind-me-later
 * timestamp in the preference store gates the check, and several paths reset it.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeConnectApplication
import com.telvivel.homeconnect.app.CancellableTask
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.event_bus.LocalityEvent
import com.telvivel.homeconnect.app.event_bus.MigrationEvent
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.ShowLoginEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.User
import com.telvivel.homeconnect.app.services.datastore.PreferenceStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData.AccountPhase.ACCOUNT_ICORE_MUST_BE_MIGRATED
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData.AccountPhase.ACCOUNT_ICORE_SHOULD_BE_MIGRATED
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData.SystemPhase.SYS_CIAM_ONLY
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData.SystemPhase.SYS_ICORE_AND_CIAM
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isRegisteredLogin
import ma.bindings.property.BaseProperty
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Action0
import rx.functions.Func2
import rx.subjects.BehaviorSubject
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

@Marker
class CiamMigrationCardViewModel @JvmOverloads constructor(private val featureToggleProvider: FeatureToggleProvider,
                                 private val resourceHelper: ResourceHelper,
                                 private val accountProperty: BaseProperty<Account>,
                                 private val restClient: RestClient,
                                 private val eventBus: EventBus,
                                 private val trackingManager: TrackingManager,
                                 private val keyValueStore: PreferenceStore,
                                 private val isPopup: Boolean,
                                 private val utilsWrapper: Clock = Clock(),
                                 private val backgroundTreadExecutor: Executor = HomeConnectApplication.getExecutorService()) {

    /**
     * Shared by every inner country subscription and the bottom-button handler. It holds the
     * latest card model, and null means hidden; a BehaviorSubject hands that last value to each
     * new subscriber.
     */
    private val migrationResultSubject = BehaviorSubject.create<CiamMigrationCardModel>()

    /**
     * Resolved once, on the first model build, and reused for every later text.
     */
    private val ciamBrandName by lazy {
        resourceHelper.getString(R.string.ciam_brand_name)
    }

    /**
     * Public entry point; reading it triggers the lazy construction of the shared stream.
     */
    val migrationObservable get() = ciamMigrationObservable

    // passes the user on only while the CIAM migration feature toggle is on
    private object CiamToggleFilter : Func2<Boolean, User?, User?> {
        /**
         * A null result means no card, so a disabled toggle hides the card even for a registered
         * user.
         */
        override fun call(ciamFeatureToggle: Boolean, user: User?): User? {
            return if (ciamFeatureToggle) {
                user
            } else {
                null
            }
        }
    }

    /**
     * combineLatest waits until both the toggle and the user source have emitted. The trailing
     * replay(1).refCount() shares one upstream chain among all subscribers and gives late
     * subscribers the last model. The chain disconnects when the last subscriber leaves.
     */
    private val ciamMigrationObservable: Observable<CiamMigrationCardModel?> by lazy {
        Observable.combineLatest(
            featureToggleProvider.getToggleProperty("FeatureToggle.Ciam.Migration").observe(),
            accountProperty.observe().switchMap {
                // A null or non-registered account yields a null user. In popup mode, the stored
                // timer is also reset to Long.MIN_VALUE, so the next registered login passes the
                // one-day gate at once.
                if (it != null && it.isRegisteredLogin()) {
                    it.userObservable
                } else {
                    if (isPopup) {
                        saveRemindMeLaterTime(java.lang.Long.MIN_VALUE)
                    }
                    Observable.just(null as User?)
                }
            }.distinctUntilChanged(),
            CiamToggleFilter).distinctUntilChanged().switchMap {
                if (it == null) {
                    Observable.just(null as CiamMigrationCardModel?)
                } else {
                    val user = it

                    // switchMap drops the previous inner stream whenever the CIAM id changes, so a
                    // check started for an old id no longer feeds the output.
                    it.ciamIdObservable.distinctUntilChanged().switchMap {
                        // Tracks the last seen country for this CIAM-id emission; it starts from
                        // the user's current country, so the first emission only resets the timer
                        // if the value differs.
                        var countryRef: String? = user.country

                        // An existing non-empty id means migration is done, so null is emitted and
                        // the card stays hidden.
                        if (it != null && it.isNotEmpty()) {
                            // we have ciam id - nothing todo
                            Observable.just(null)
                        } else {
                            user.countryObservable.distinctUntilChanged().switchMap {
                                // In popup mode, a country change clears the remind-me-later
                                // delay. Updating countryRef prevents a repeat reset for the same
                                // country.
                                if (isPopup && countryRef != it) {
                                    getLoggerFor(this).info("User Country changed reset popup timer")

                                    saveRemindMeLaterTime(java.lang.Long.MIN_VALUE)
                                    countryRef = it;
                                }

                                // Clears the previous model first, so a stale card is hidden while
                                // the new phase check runs.
                                migrationResultSubject.onNext(null)

                                // Example: at a clock of 200,000,000 ms, oneDayAgo is 200,000,000
                                // − 86,400,000 = 113,600,000. A stored 120,000,000 is newer, so no
                                // check runs. The Long.MIN_VALUE default is always older, so the
                                // check runs.
                                val oneDayAgo = utilsWrapper.currentTimeMillis - TimeUnit.DAYS.toMillis(1)
                                val lastRemindMeLaterTime = readRemindMeLaterTime()

                                // Card mode (not popup) ignores the timer and checks on every
                                // country emission.
                                if (!isPopup || lastRemindMeLaterTime < oneDayAgo) {
                                    // if popup - remind-me-later timer must be over
                                    checkMigrationPhase(migrationResultSubject)
                                }

                                // Subscribers first receive the null just pushed, then a model
                                // only if the asynchronous check qualifies.
                                migrationResultSubject
                            }.doOnUnsubscribe {
                                // On teardown, the subject is reset to null, so a later
                                // subscription does not replay a model from the abandoned stream.
                                migrationResultSubject.onNext(null)
                            }
                        }
                    }
                }
            }.distinctUntilChanged().replay(1).refCount()
    }

    /**
     * Wired only into popup models. A must-migrate popup offers logout instead of postponing. A
     * should-migrate popup stores the current time, which keeps the popup closed for one day, and
     * hides it at once.
     */
    private fun handleBottomButtonTap(migrationMustDo: Boolean) {
        if (migrationMustDo) {
            trackingManager.trackActionByName("Tap.Button.CiamMigration.Logout")

            // no Ciam migration allowed  => log out user
            eventBus.post(LocalityEvent(false))
        } else {
            trackingManager.trackActionByName("Tap.Button.CiamMigration.RemindMeLater")

            // do migration later  => hide popup
            saveRemindMeLaterTime(utilsWrapper.currentTimeMillis)
            migrationResultSubject.onNext(null)
        }
    }

    /**
     * Runs on the background executor. The subject receives a model only on success with a
     * qualifying phase; otherwise nothing is emitted and the earlier null keeps the card hidden.
     */
    private fun checkMigrationPhase(migrationCheckResult: BehaviorSubject<CiamMigrationCardModel>) {
        getLoggerFor(this).error("checkMigrationPhaseAndGetMigrationToken $this")

        backgroundTreadExecutor.execute(
            CancellableTask(Action0 {
                restClient.fetchCiamRolloutPhase() // check migration phase
                    .done { ciamRolloutPhase ->
                        val (systemPhase1, _, accountPhase1) = ciamRolloutPhase

                        // Because && binds tighter than ||, this accepts two cases: should-migrate
                        // only in the ICORE-and-CIAM phase, or must-migrate in either the
                        // ICORE-and-CIAM or the CIAM-only phase. The model's must flag is then
                        // true only for the must-migrate account phase.
                        if (accountPhase1 == ACCOUNT_ICORE_SHOULD_BE_MIGRATED
                            && systemPhase1 == SYS_ICORE_AND_CIAM ||
                            accountPhase1 == ACCOUNT_ICORE_MUST_BE_MIGRATED
                            && (systemPhase1 == SYS_ICORE_AND_CIAM || systemPhase1 == SYS_CIAM_ONLY)) {

                            migrationCheckResult.onNext(getCiamMigrationCardModel(accountPhase1 == ACCOUNT_ICORE_MUST_BE_MIGRATED))
                        }
                    }
                    .fail { error -> // there was an issue checking the migration phase
                        getLoggerFor(this).error("could not check migration phase of get migrationToken: {}", error)
                    }
            })
        )
    }

    /**
     * Title and description depend on the must flag. The bottom button exists only in popup mode
     * and reads as logout for must and remind-me-later for should.
     */
    private fun getCiamMigrationCardModel(migrationMustDo: Boolean): CiamMigrationCardModel {

        val titleText = if (migrationMustDo) resourceHelper.formatResString(R.string.settings_user_ciam_migration_must_title_label, ciamBrandName)
        else resourceHelper.formatResString(R.string.settings_user_ciam_migration_should_title_label, ciamBrandName)

        // The must description template takes the brand name twice, the should template once.
        val descriptionText = if (migrationMustDo) resourceHelper.formatResString(R.string.settings_user_ciam_migration_description_must_label, ciamBrandName, ciamBrandName)
        else resourceHelper.formatResString(R.string.settings_user_ciam_migration_description_should_label, ciamBrandName)

        val topButtonText = resourceHelper.formatResString(R.string.settings_user_ciam_migration_create_ciam_button_label, ciamBrandName)
        val centerButtonText = resourceHelper.formatResString(R.string.settings_user_ciam_migration_login_ciam_button_label, ciamBrandName)
        val bottomButtonText = if (isPopup) {
            if (migrationMustDo) {
                resourceHelper.getString(R.string.settings_account_logout_button_title)
            } else {
                resourceHelper.getString(R.string.settings_user_ciam_migration_remind_me_later_button_label)
            }
        } else {
            null
        }

        val cardModel = CiamMigrationCardModel(
            title = titleText,
            description = descriptionText,
            ciamBrandName = ciamBrandName,
            createCiamAccountButtonText = topButtonText,
            createCiamAccountAction = { migrateButtonAction(true) },
            loginCiamAccountButtonText = centerButtonText,
            loginCiamAccountAction = { migrateButtonAction(false) },
            learnMoreAction = { openLearnMoreLink(isPopup) },
            bottomButtonText = bottomButtonText,
            bottomButtonAction = if (isPopup) {
            { handleBottomButtonTap(migrationMustDo) }
        } else {
            null
        })

        return cardModel
    }

    /**
     * The Long.MIN_VALUE default for an unset key makes a first-time popup pass the one-day gate.
     */
    private fun readRemindMeLaterTime(): Long {
        return keyValueStore.getLong(StoreKey.CIAM_MIGRATION_REMIND_ME_LATER_TIME.getStoredKey(), java.lang.Long.MIN_VALUE);
    }

    /**
     * The link comes from the first account asset of the CIAM-migration website type, then the
     * hotline website type, then a string resource. If an asset matches but its data is null, the
     * resource is not used and only an error is logged.
     */
    private fun openLearnMoreLink(isPopup: Boolean) {
        val getLink = accountProperty.get()?.otherAssets?.firstOrNull {
            it.fileType == "Service.CiamMigration.Website"
        } ?: accountProperty.get()?.otherAssets?.firstOrNull {
            it.fileType == "Service.HomeConnect.Hotline.Website"
        }

        val disclaimerLink = if (getLink != null) {
            getLink.data
        } else {
            resourceHelper.getString(R.string.landingpage_legal_disclaimer_link)
        }

        if (disclaimerLink != null) {
            trackingManager.trackActionByName("Tap.Button.CiamMigration.LoadMore")

            // A popup opens the page through an event; the card navigates to the in-app web view.
            if (isPopup) {
                eventBus.post(OpenWebPageEvent(disclaimerLink))
            } else {
                eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toInternalWebView(false, true, disclaimerLink, true)))
            }
        } else {
            getLoggerFor(this).error("could not find proper Learn More link")
        }
    }

    /**
     * Requests a migration token in the background, and does nothing if the response is null. The
     * MigrationEvent callback posts a sticky login event when its argument is null and a sticky
     * error dialog otherwise. Sticky posting lets subscribers that register later still receive
     * the result.
     */
    private fun migrateButtonAction(createAccount: Boolean) {
        backgroundTreadExecutor.execute(
            CancellableTask(Action0 {
                restClient.fetchMigrationToken()
                    .done { migrationTokenData ->
                        if (migrationTokenData != null) {

                            if (createAccount) {
                                trackingManager.trackActionByName("Tap.Button.CiamMigration.Migrate.New")
                            } else {
                                trackingManager.trackActionByName("Tap.Button.CiamMigration.Migrate.Login")
                            }

                            val migrationEven: MigrationEvent = MigrationEvent(migrationTokenData.migrationToken,
                                createAccount) {
                                if (it == null) {
                                    eventBus.postSticky(ShowLoginEvent(false))  // login successful
                                } else {
                                    eventBus.postSticky(ShowAlertDialogEvent((ErrorAlertDialogData(it))))
                                }
                            }

                            eventBus.post(migrationEven)
                        }
                    }
                    .fail { error -> // there was an issue getting the migrationToken
                        getLoggerFor(this).error("could not get migrationToken: {}", error)
                        // A request failure also surfaces as a sticky error dialog, not only a log
                        // line.
                        eventBus.postSticky(ShowAlertDialogEvent(ErrorAlertDialogData(error!!)))
                    }
            })
        )
    }

    /**
     * Persisted in the preference store, so the delay outlives this view model instance.
     */
    private fun saveRemindMeLaterTime(time: Long) {
        keyValueStore.putLong(StoreKey.CIAM_MIGRATION_REMIND_ME_LATER_TIME.getStoredKey(), time)
    }
}
