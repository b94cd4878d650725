/*
 * View model for an appliance control screen. It turns the appliance model's sections into tab
 * data and reads and writes the selected section through the appliance view model. From that
 * selection it derives a tracking state and the oven dish and burn-protection flags, and it also
 * exposes image, notification and favorite streams. The init block subscribes through
 * bindings.trackOn on the given scheduler, and most public streams are built from
 * homeApplianceViewModelObservable or the chosen program. When there is no appliance model, these
 * streams emit empty lists, null, false or an empty string instead of failing.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.control

import android.app.Activity
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.Navigation
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.livingimage.LivingImageSource
import com.telvivel.homeconnect.app.dashboard.appliances.notifications.provider.ApplianceNotificationProvider
import com.telvivel.homeconnect.app.commandvalidation.text.McpItemsSource
import com.telvivel.homeconnect.app.modules.homeappliance.coffeemaker.viewmodels.CoffeeMakerViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.CookingCommonViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionHintContent
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionHintContentImpl
import com.telvivel.homeconnect.app.ui2019.appliances.control.sectiontabs.SectionTabsItemVMData
import com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView.ApplianceMonitoringViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.dash.monitoringView.MonitoringViewModelFactory
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceMediaView
import com.telvivel.homeconnect.app.ui2019.appliances.media.ImageMediaVMImpl
import com.telvivel.homeconnect.app.ui2019.appliances.media.MediaRepository
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteButtonViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteEditView
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteProgramsProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerViewVMImpl
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.helpers.FileUtils
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.Scheduler
import rx.functions.Action1
import rx.functions.FuncN
import rx.schedulers.Schedulers

/**
 * The scheduler defaults to the computation scheduler and is shared by the media view model and
 * every subscription made in init. The default imageMediaVM gets
 * Observable.just(homeApplianceModel), so it only ever sees the model passed in here.
 */
@Marker
class ApplianceControlViewModel(
    activity: Activity,
    private val homeApplianceModel: HomeApplianceModel?,
    private val imageProvider: LivingImageSource?,
    private val homeApplianceMcpControlAdapter: McpItemsSource?,
    initialSectionId: String?,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    actionManger: NotificationActionRouter,
    notificationProvider: ApplianceNotificationProvider,
    restClient: RestClient,
    private val featureToggleProvider: FeatureToggleProvider,
    favoriteProgramsProvider: FavoriteProgramsProvider,
    mediaProvider: MediaRepository,
    private val fileProvider: FileUtils = FileUtils(),
    trackingManager: TrackingManager,
    cameFromDash: Boolean,
    favoriteId: String?,
    scheduler: Scheduler = Schedulers.computation(),
    private val imageMediaVM: ApplianceMediaView = ImageMediaVMImpl(
        model = Observable.just(homeApplianceModel),
        resourceHelper = resourceHelper,
        restClient = restClient,
        eventBus = eventBus,
        trackingManager = trackingManager,
        mediaProvider = mediaProvider,
        featureToggleProvider = featureToggleProvider,
        scheduler = scheduler
    )
) : BaseViewModel(activity.application) {
    private val notificationsViewModel: NotificationRecyclerViewVMImpl
    /**
     * Null when there is no appliance model, because the factory is only called inside a let on
     * the model.
     */
    private val monitoringView: ApplianceMonitoringViewModel?

    /**
     * Sections that are not shown as tabs on the control screen
     */
    private val hiddenSectionIds = listOf(
        "Section.Id.EasyStart",
        "Section.Id.Map",
        "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming",
        "Section.Id.FridgeContents",
        "Section.Id.Inventory",
        "Section.Id.ConnectedDry"
    )

    // base of the tracking state; the selected section key is appended to it
    private val trackingPrefix = homeApplianceModel?.let { "Appliances." + it.applianceInformation.type() + ".Control" } ?: ""

    /**
     * Assigned near the end of init, after the section and program subscriptions are set up.
     */
    private val favoritePrograms: FavoriteEditView
    /**
     * Set once from a feature toggle during init, but setInfoBoxViewModel can replace it later, so
     * readers always go through the getter.
     */
    private var infoBoxViewModel: BurnProtectionHintContent? = null

    // first part of the selectedSectionId is used in tracking
    private var selectedSectionKey: String? = null

    /**
     * hiddenSectionIds and trackingPrefix are declared above this block, so they are already set
     * when init calls getSectionTabs. notificationsViewModel must exist before the notification
     * subscription below writes into it.
     */
    init {
        notificationsViewModel = NotificationRecyclerViewVMImpl(resourceHelper, actionManger)

        monitoringView = homeApplianceModel?.let {
            MonitoringViewModelFactory.create(
                haModel = it,
                resourceHelper = resourceHelper,
                eventBus = eventBus,
                featureToggles = featureToggleProvider,
                showCommandButton = false
            )
        }

        // distinctUntilChanged skips an emitted list that equals the previous one, so the recycler
        // view model is not reset with the same notifications.
        bindings.trackOn(notificationProvider.notifications.distinctUntilChanged(), Action1<List<AppNotification>> { notifications -> notificationsViewModel.setNotifications(notifications) }, scheduler, scheduler)
        homeApplianceModel?.let {
            // Reacts to each appliance view model the appliance emits. Coffee makers get a
            // navigation controller, cooking appliances are synchronized if they are not yet, and
            // any other type is ignored.
            bindings.trackOn(it.homeApplianceViewModelObservable, Action1<HomeApplianceViewModel?> { settings ->
                when (settings) {
                    is CoffeeMakerViewModel -> {
                        // This needs the activity to be an AppCompatActivity that hosts
                        // main_nav_host_fragment.
                        val navController = Navigation.findNavController(activity as AppCompatActivity, R.id.main_nav_host_fragment)
                        settings.setDetailNavigation(navController, cameFromDash)
                    }
                    is CookingCommonViewModel<*> -> {
                        if (!settings.isSynchronous) {
                            settings.synchronizeWithAppliance()
                        }
                    }
                }
            }, scheduler, scheduler)
        }
        // Runs once, on the first non-empty tab list. A given initialSectionId is applied only if
        // such a tab exists; otherwise the stored selection is left alone. With no
        // initialSectionId, a stored selection that matches no tab is cleared, so a section that
        // is hidden or gone is never left selected.
        bindings.trackOn(
            getSectionTabs()
                .takeFirst { it.isNotEmpty() },
            { sections ->
                initialSectionId?.let { selectedSectionId ->
                    if (sections.firstOrNull { it.identifier == selectedSectionId } != null) {
                        setSelectedSectionId(selectedSectionId)
                    }
                } ?: run {
                    val currentSelectedSection = homeApplianceModel?.homeApplianceViewModel?.selectedSectionId()?.get()
                    currentSelectedSection?.let { selectedSectionId ->
                        if (!sections.any { it.identifier == selectedSectionId }) {
                            setSelectedSectionId(null)
                        }
                    }
                }
            },
            scheduler,
            scheduler
        )
        // A chosen program counts as a favorite when its key starts with the prefix left after
        // cutting "001" from the favorite key, so "BSH.Common.Program.Favorite.002" matches as
        // well. switchMap drops the previous base-program subscription whenever the chosen program
        // changes.
        bindings.trackOn(
            getProgramDescriptionObservable().distinctUntilChanged().switchMap { programDescription ->
                if (programDescription?.key?.startsWith("BSH.Common.Program.Favorite.001".substringBeforeLast("001")) == true) {
                    observeBaseProgramDescription(programDescription)
                } else {
                    Observable.just(null)
                }
            },
            { baseProgram ->
                baseProgram?.let {
                    // A null base program, from a non-favorite program or a favorite without the
                    // option, leaves the section index untouched.
                    getLoggerFor().info("adjustSectionIndex for haFavorite with baseProgram ${baseProgram.key}")
                    homeApplianceModel?.homeApplianceViewModel?.adjustSectionIndex(baseProgram)
                }
            },
            scheduler,
            scheduler
        )
        // It receives the same bindings, so its subscriptions are tracked together with this view
        // model's own.
        favoritePrograms = FavoriteButtonViewModel(
            binder = bindings,
            homeApplianceModel = homeApplianceModel,
            trackingManager = trackingManager,
            restClient = restClient,
            resourceHelper = resourceHelper,
            eventBus = eventBus,
            favoritesProvider = favoriteProgramsProvider,
            featureToggleProvider = featureToggleProvider,
            scheduler = scheduler,
            favoriteProgramId = favoriteId
        )
        // The toggle is read once, at construction, so a later change to it does not add or remove
        // the info box.
        val isBurnProtectionAvailable = featureToggleProvider.getToggleProperty("FeatureToggle.Smart.Oven.Burn.Protection").get() as Boolean
        infoBoxViewModel = if (isBurnProtectionAvailable) {
            BurnProtectionHintContentImpl(resourceHelper)
        } else {
            null
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Runs after the base class has cleared its own state.
        imageMediaVM.refresh()
    }

    fun observeFavoriteMode() = favoritePrograms.isSelectionEnabled()

    fun getInfoBoxViewModel(): BurnProtectionHintContent? = infoBoxViewModel

    /**
     * Reads through the getter, so a value set with setInfoBoxViewModel shows up here.
     */
    val infoBox: BurnProtectionHintContent?
        get() = getInfoBoxViewModel()

    fun getFavoritePrograms(): FavoriteEditView = favoritePrograms

    fun getMcpControlAdapter(): McpItemsSource? = this.homeApplianceMcpControlAdapter

    fun getHomeApplianceModel(): HomeApplianceModel? = this.homeApplianceModel

    /**
     * Cached under a fixed key, so every caller, including init, observeTrackingState and
     * observeHasMultipleSections, shares one chain. Each time the appliance view model changes,
     * the tab list is rebuilt from its sections, leaving out hiddenSectionIds.
     */
    fun getSectionTabs(): Observable<List<SectionTabsItemVMData>> {
        return observableCache.getOrCreate("ApplianceControlViewModel.getSectionTabs") {
            homeApplianceModel?.homeApplianceViewModelObservable?.switchMap { homeApplianceViewModel ->
                val tabsForObservables = homeApplianceViewModel?.sections?.let { sections ->
                    sections.filter { !hiddenSectionIds.contains(it.id) }
                        .map { section ->
                            // invisible sections emit null and produce no tab
                            section.visible.switchMap { visible ->
                                if (visible) {
                                    // Badge enabled=false gives a null badge count. For example, a
                                    // count of 3 shows only while the flags stream is true.
                                    Observable.combineLatest(
                                        section.enabled,
                                        section.title,
                                        section.cycleControl.values,
                                        section.cycleControl.flags
                                    ) { enabled, title, badgeCount, badgeEnabled ->
                                        SectionTabsItemVMData(
                                            section.id,
                                            title,
                                            enabled,
                                            if (badgeEnabled) badgeCount else null
                                        )
                                    }
                                } else {
                                    // An invisible section is represented by null so the
                                    // combineLatest below keeps one slot per section. The null is
                                    // dropped later.
                                    Observable.just(null)
                                }
                            }
                        }
                } ?: listOf(Observable.just(null))
                // combineLatest waits until every section stream has emitted before producing a
                // list. Null entries are removed, so three sections with one invisible yield two
                // tabs. A missing section list goes through a single null and gives an empty list.
                Observable.combineLatest(
                    tabsForObservables,
                    FuncN { list -> list.asList().mapNotNull { it as SectionTabsItemVMData? } }
                )
            } ?: Observable.just(emptyList())
        }
    }

    // region Section
    fun getSelectedSectionId(): String? {
        // Returns null while the appliance base is unavailable, even if a section id is stored.
        return if (homeApplianceModel?.base?.isAvailable == true) {
            homeApplianceModel?.homeApplianceViewModel?.selectedSectionId()?.get()
        } else {
            null
        }
    }
    // endregion

    fun getSelectedSectionTabObservable(): Observable<String?> {
        // Also cached. It follows the current appliance view model's selected section and emits
        // null when there is none.
        return observableCache.getOrCreate("ApplianceControlViewModel.getSelectedSectionTabObservable") {
            homeApplianceModel?.homeApplianceViewModelObservable?.switchMap { homeApplianceViewModel ->
                homeApplianceViewModel?.selectedSectionId()?.observe()
                    ?: Observable.just(null)
            }
                ?: Observable.just(null)
        }
    }

    /**
     * Not cached, so each call builds a new chain. The filter drops moments when the selected id
     * matches no tab, for example while the tabs are still being rebuilt.
     */
    fun observeTrackingState(): Observable<String> {
        return Observable.combineLatest(
            getSectionTabs(),
            getSelectedSectionTabObservable()
        ) { sectionTabs, selectedSectionId -> Pair(sectionTabs, selectedSectionId) }
            .filter { pair ->
                pair.second == null || pair.first.firstOrNull { section -> section.identifier == pair.second } != null
            }
            .map { pair ->
                selectedSectionKey = if (pair.first.size > 1 && pair.second != null) { pair.second?.substringBefore('.') } else { null }
                // The map above stores the section key as a side effect, so this getter reflects
                // the last emission. For example, two or more tabs with
                // "Cooking.Oven.Group.Dishes" selected give "Appliances.<type>.Control.Cooking". A
                // single tab gives just the prefix.
                trackingState
            }
    }

    /**
     * When there is no section key, the bare prefix is used. The prefix is an empty string when
     * there is no appliance model.
     */
    val trackingState: String get() = selectedSectionKey?.let { "$trackingPrefix.$it" } ?: trackingPrefix

    final val applianceType: String? get() = homeApplianceModel?.applianceInformation?.key

    /**
     * Emits null when there is no image source or no brand logo.
     */
    val image: Observable<Drawable?>?
        get() = imageProvider?.brandLogo?.map<Drawable?> { it }
            ?: Observable.just(null)

    fun observeImageUri(): Observable<Uri?> {
        val livingImageUri = imageProvider?.livingImageUri ?: Observable.just(null)
        // The media image wins whenever it resolves to an existing file. Otherwise the living
        // image URI is used, which may itself be null.
        return Observable.combineLatest(
            observeMediaImage().distinctUntilChanged(),
            livingImageUri.distinctUntilChanged()
        ) { mediaImage, livingImage -> mediaImage ?: livingImage }
    }

    /**
     * In favorite mode this shows the favorite title instead of the appliance name, and it
     * switches whenever the mode toggles.
     */
    fun observeSelectedProgramKey(): Observable<String> {
        return getFavoritePrograms().isSelectionEnabled().switchMap { isFavoriteMode ->
            if (isFavoriteMode) {
                getFavoritePrograms().getTitle()
            } else {
                homeApplianceModel?.applianceInformation?.observeName() ?: Observable.just("")
            }
        }
    }

    /**
     * False when there is no appliance model.
     */
    fun isRemoteControlEnabled() = homeApplianceModel?.applianceInformation?.isPaired ?: false

    fun observeShareVisible() = imageMediaVM.observeShowEmpty()

    /**
     * True only when favorite mode is off and the media view model does not report its empty
     * state.
     */
    fun isShareAvailable(): Observable<Boolean> {
        return RxUtils.andAllOf(
            RxUtils.not(getFavoritePrograms().isSelectionEnabled()),
            RxUtils.not(imageMediaVM.observeShowEmpty())
        )
    }

    fun observeNotifications() = notificationsViewModel.notifications

    fun observeHasNotifications() = notificationsViewModel.isEmpty

    fun observeNotificationsLoading() = notificationsViewModel.isVisible

    fun getMonitoringView() = monitoringView

    fun setInfoBoxViewModel(infoBoxViewModel: BurnProtectionHintContent?) {
        this.infoBoxViewModel = infoBoxViewModel
    }

    /**
     * Observes the value of the favorite's base-program option, cast to a program description.
     * Without the option, it emits a single null.
     */
    private fun observeBaseProgramDescription(chosenFavoriteProgram: ProgramDescription?): Observable<ProgramDescription?> {
        return chosenFavoriteProgram?.getOption("BSH.Common.Option.BaseProgram")?.let { option ->
            option.referencedProperty.value().observe().map { it as ProgramDescription? }
        } ?: Observable.just(null)
    }

    /**
     * Ignored while the appliance base is unavailable, matching getSelectedSectionId.
     */
    fun setSelectedSectionId(selectedSectionId: String?) {
        if (homeApplianceModel?.base?.isAvailable == true) {
            homeApplianceModel?.homeApplianceViewModel?.selectedSectionId()?.set(selectedSectionId)
        }
    }

    /**
     * True only when the burn-protection option is available, no program is chosen and one of the
     * two oven dish sections is selected.
     */
    fun observeDishesAvailable(): Observable<Boolean> {
        return Observable.combineLatest(
            observeBurnProtectionAvailable(),
            getProgramDescriptionObservable(),
            getSelectedSectionTabObservable()
        ) { isBurnProtectionAvailable, programDescription, selectedSectionId ->
            isBurnProtectionAvailable && programDescription == null && (selectedSectionId == "Cooking.Oven.ProgramGroup.Dishes" || selectedSectionId == "Cooking.Oven.Group.Dishes")
        }
    }

    /**
     * Like observeDishesAvailable, but it needs a chosen program and a burn-protected value of
     * true. A null value counts as false.
     */
    fun observeBurnProtectedDishes(): Observable<Boolean> {
        return Observable.combineLatest(
            observeBurnProtectedValue(),
            getProgramDescriptionObservable(),
            getSelectedSectionTabObservable()
        ) { isBurnProtected, programDescription, selectedSectionId ->
            isBurnProtected == true && programDescription != null && (selectedSectionId == "Cooking.Oven.ProgramGroup.Dishes" || selectedSectionId == "Cooking.Oven.Group.Dishes")
        }
    }

    /**
     * Emits false when the appliance, its base or the burn-protection property is missing.
     */
    private fun observeBurnProtectedValue(): Observable<Boolean?> {
        return homeApplianceModel?.base?.getProperty<Boolean>("Cooking.Oven.Option.BurnProtected")?.let { property ->
            property.value()?.observe() as Observable<Boolean?>?
        } ?: Observable.just(false)
    }

    /**
     * Reflects whether the appliance currently offers the burn-protection option, not the feature
     * toggle.
     */
    private fun observeBurnProtectionAvailable(): Observable<Boolean> {
        return homeApplianceModel?.base?.getProperty<Boolean>("Cooking.Oven.Option.BurnProtected")?.let { property ->
            property.available()?.observe()
        } ?: Observable.just(false)
    }

    /**
     * The media title is used as a file path only while the dash view is visible. An empty path,
     * or a path whose file does not exist, gives null, which lets observeImageUri fall back to the
     * living image.
     */
    private fun observeMediaImage(): Observable<Uri?> {
        return imageMediaVM.observeDashVisibility().switchMap { visible ->
            if (visible) {
                imageMediaVM.observeTitle()
            } else {
                Observable.just(null)
            }
        }.map { path ->
            if (!path.isNullOrEmpty()) {
                val file = fileProvider.toFile(path)
                if (fileProvider.fileExists(path)) {
                    fileProvider.toUri(file)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    fun getOnClickListener() = imageMediaVM.onBindView

    /**
     * Uses the same more-than-one-tab threshold that decides whether a section key is added to the
     * tracking state.
     */
    fun observeHasMultipleSections(): Observable<Boolean> {
        return getSectionTabs()
            .map { it.size > 1 }
    }

    private fun getProgramDescriptionObservable(): Observable<ProgramDescription?> {
        // Emits a single null when there is no appliance model or no program functions.
        return homeApplianceModel?.programFunctions?.observeChosenProgram()?.map<ProgramDescription?> { it } ?: Observable.just(null)
    }
}
