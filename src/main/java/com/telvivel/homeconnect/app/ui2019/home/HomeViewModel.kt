/*
 * Builds the home screen's content as reactive streams for a recycler view, plus an animated
 * greeting background that changes with the time of day. observeScreenItems merges seven section
 * streams into one ordered list: greeting, appliances header, add-appliance button, appliance
 * tiles, favorite programs, teaser header and teasers. These sections draw on the appliance
 * repository, the account stream and the teaser source. User actions from the items (pairing, demo
 * registration, reordering, login reminder) leave the view model only as events posted on the
 * EventBus. The background stream rebuilds a layered drawable every five minutes, setting gradient
 * colors and layer alphas from hour-based range tables.
 */
package com.telvivel.homeconnect.app.ui2019.home

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.VisibleForTesting
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.livingimage.LivingImageProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager
import com.telvivel.homeconnect.app.services.rangeruleinterpolator.RangeRule
import com.telvivel.homeconnect.app.services.rangeruleinterpolator.RangeRuleInterpolator
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ProgramTileItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.AccountFavoriteProgramsProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.AlwaysConnectedFavoriteProgramTileVM
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.appliances.tiles.BaseApplianceTileVM
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeGreetingViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeAddApplianceButtonViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeApplianceSelectorViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeAppliancesHeaderViewItem
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeSectionHeaderViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileAccessibility
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileModel
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.CarouselTeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StandardTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StoryTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.TitleViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ProgramTileEntryModel
import com.telvivel.homeconnect.app.ui2019.widgets.programtile.ProgramTileModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.StandardTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItemsSource
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent
import com.telvivel.homeconnect.app.event_bus.ErrorCallbackEvent
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent
import com.telvivel.homeconnect.app.event_bus.UpdateApplianceOrderEvent
import com.telvivel.homeconnect.app.control_dialogs.listdialog.EditTextDialogViewModel
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.extendToMinutes
import com.telvivel.homeconnect.app.utils.helpers.TimeProvider
import ma.bindings.property.ObservableValue
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable
import rx.functions.Func1
import rx.functions.Func2
import rx.functions.Func4
import rx.functions.Func7
import rx.functions.FuncN
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Acts as both the screen-list source and, through HomeImageProvider, the background image source.
 * The constructor dependencies are used only from the streams and callbacks built below.
 */
@Marker
class HomeViewModel(
        application: Application,
        private val resourceHelper: ResourceHelper,
        private val eventBus: EventBus,
        private val homeApplianceModelRepo: HomeApplianceModelRepo,
        private val trackingManager: TrackingManager,
        private val accountProvider: ObservableValue<Account>,
        private val fileManager: FileManager,
        private val otherAssetDao: OtherAssetDao,
        private val restClient: RestClient,
        val teaserProvider: TeaserItemsSource,
        val hubManager: HubManager,
        val featureToggleProvider: FeatureToggleProvider
) : BaseViewModel(application), HomeImageProvider {


    /**
     * Built once per view model from the account stream, and read by observeGreetingHeader for
     * both the greeting text and its color.
     */
    private val greetingsMessageVM = HomeGreetingProvider(accountProvider.observe(), resourceHelper)

    /**
     * The favorite-program tiles are driven by the same repository, event bus and account stream
     * as the rest of the screen. observeControlsList reads its expand state, tile list and
     * subtitle.
     */
    private val favoritesModel = AlwaysConnectedFavoriteProgramTileVM(
            homeApplianceModelRepo,
            resourceHelper,
            eventBus,
            bindings,
            restClient,
            trackingManager,
            AccountFavoriteProgramsProvider(accountProvider.observe()))

    /**
     * Each value from the interval is fed to every interpolator below, and the drawable loaded
     * from resources is emitted with its layers adjusted. If the resource is not a LayerDrawable,
     * the safe casts leave every layer null and the stream emits null.
     */
    override fun getBackgroundImage(): Observable<Drawable?> = TimeProvider.minutesOfDayInterval(5, TimeUnit.MINUTES)
            .map(
                    Func1<Int, Drawable?> {
                        // gradientInterpolator is a getter, so every tick builds a fresh
                        // interpolator and a fresh rule list, including re-parsed colors.
                        val interpolatedValue = gradientInterpolator.interpolate(it)
                        val result = resourceHelper.getDrawableById(R.drawable.home_greeting_background) as? LayerDrawable
                        val gd = result?.findDrawableByLayerId(R.id.home_greeting_background_gradient) as? GradientDrawable
                        val sunDrawable = result?.findDrawableByLayerId(R.id.home_greeting_sun)
                        val sunrays1 = result?.findDrawableByLayerId(R.id.home_greeting_sunrays1)
                        val sunrays2 = result?.findDrawableByLayerId(R.id.home_greeting_sunrays2)
                        val lensflareBig = result?.findDrawableByLayerId(R.id.home_greeting_lensflare_big)
                        val lensflareSmall = result?.findDrawableByLayerId(R.id.home_greeting_lensflare_small)
                        val moonDrawable = result?.findDrawableByLayerId(R.id.home_greeting_moon)
                        val stars1 = result?.findDrawableByLayerId(R.id.home_greeting_stars1)
                        val stars2 = result?.findDrawableByLayerId(R.id.home_greeting_stars2)
                        val stars3 = result?.findDrawableByLayerId(R.id.home_greeting_stars3)

                        // The interpolated value is a Pair of two colors, so toList gives the
                        // gradient exactly two stops, start and end.
                        gd?.colors = interpolatedValue.toList().toIntArray()

                        sunDrawable?.alpha = sunInterpolator.interpolate(it)

                        // The two ray layers and both lens flares share one alpha, so they always
                        // fade together. The three star layers below work the same way.
                        val sunrayInterpolated = sunrayInterpolator.interpolate(it)
                        sunrays1?.alpha = sunrayInterpolated
                        sunrays2?.alpha = sunrayInterpolated
                        lensflareBig?.alpha = sunrayInterpolated
                        lensflareSmall?.alpha = sunrayInterpolated

                        moonDrawable?.alpha = moonInterpolator.interpolate(it)

                        val starsInterpolated = starInterpolator.interpolate(it)
                        stars1?.alpha = starsInterpolated
                        stars2?.alpha = starsInterpolated
                        stars3?.alpha = starsInterpolated

                        result
                    })

    /**
     * Each appliance gets its own LivingImageProvider and BaseApplianceTileVM. Only the tile's
     * model stream is returned, and observeHomeApplianceSelector combines these streams.
     */
    private fun createApplianceTile(homeApplianceModel: HomeApplianceModel): Observable<ApplianceTileModel> {

        val imageProvider = LivingImageProvider(resourceHelper, accountProvider, fileManager, otherAssetDao, homeApplianceModel)

        val clickString = resourceHelper.getString(R.string.home_appliance_tile_click_action_accessibility_info)
        val longClickString = resourceHelper.getString(R.string.home_appliance_tile_long_press_action_accessibility_info)
        val accessibilityData = ApplianceTileAccessibility(clickString, longClickString)

        // The account is read once with get() when the tile is built, not observed. The tap
        // handler is the closure from trackApplianceTileAction, bound to this appliance.
        val baseApplianceTileVM = BaseApplianceTileVM(
                homeApplianceModel,
                imageProvider,
                resourceHelper,
                trackApplianceTileAction(homeApplianceModel),
                eventBus = eventBus,
                account = accountProvider.get(),
                accessibilityData = accessibilityData)
        return baseApplianceTileVM.model
    }

    /**
     * The stream comes from observableCache under a fixed key rather than being built inline, so
     * the button and header streams read it through that cache.
     */
    private val isLoggedInObservable: Observable<Boolean>
        get() = observableCache.getOrCreate("HomeViewModel.isLoggedInObservable") {
            // A non-null account counts as logged in, and a null account as logged out.
            accountProvider.observe().map { it != null }
        }

    /**
     * combineLatest emits only once all four favorites streams have produced a value, and
     * distinctUntilChanged keeps repeated values from rebuilding the list. When canExpand is false
     * the section is an empty list, so ScreenItemsCombiner adds nothing for it.
     */
    private fun observeControlsList(): Observable<List<ControlsRecyclerItem>> {
        return Observable.combineLatest(
                favoritesModel.observeCanExpand().distinctUntilChanged(),
                favoritesModel.observeExpanded().distinctUntilChanged(),
                favoritesModel.observeHasMoreTiles().distinctUntilChanged(),
                favoritesModel.programTiles2.distinctUntilChanged(),
                Func4<Boolean, Boolean, Boolean, List<ProgramTileEntryModel>, List<ControlsRecyclerItem>>
                { canExpand, isExpanded, showAllButtonVisible, tileModels ->
                    if (canExpand) listOf(
                            TitleViewItem(favoritesModel.hashCode(), favoritesModel.subtitle),
                            ProgramTileItem(ProgramTileModel(tileModels, isExpanded = isExpanded, shouldBeMoreLessShown = showAllButtonVisible)),
                    ) else emptyList()
                })
    }


    /**
     * Receives the text entered in the demo dialog. Only the failure path is handled: the error is
     * shown through a ShowAlertDialogEvent.
     */
    private fun registerDemoVib(vib: String) {
        restClient.sendMessage(vib, null).fail {
            eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(it)))
        }
    }

    @VisibleForTesting
    internal fun showAddDemoVibEditTextDialog() {
        // Each dialog string is wrapped with Observable.just, which gives a one-value stream fixed
        // at the moment the dialog is built.
        val placeholderText = rx.Observable.just(resourceHelper.getString(R.string.control_dialog_add_demo_vib_text_field_placeholder))
        val error = rx.Observable.just("")
        // The focus holder is created as true and then set to false on the line below, before the
        // dialog model exists, so the dialog opens with the field unfocused.
        val focused = Value2(true)
        val inputLine = EditTextModelImpl(placeholderText, error, focused, 0, Value2.create<String>())

        inputLine.isFocused.set(false)

        // registerDemoVib is handed to the dialog model as its String callback, so a confirmed
        // entry reaches restClient.sendMessage.
        val editTextModel = EditTextDialogViewModel(resourceHelper, eventBus,
                rx.Observable.just(resourceHelper.getString(R.string.control_dialog_add_demo_vib_title)),
                rx.Observable.just(resourceHelper.getString(R.string.control_dialog_add_demo_vib_message)),
                inputLine,
                ::registerDemoVib)


        // The dialog is not shown here; posting the ControlDialogEvent leaves display to whoever
        // handles that event.
        eventBus.post(ControlDialogEvent(editTextModel))
    }

    /**
     * Shows the login reminder only while the stored flag is true, and a missing flag reads as
     * false. Each of the three callbacks clears the flag, so once the user acts on the popup in
     * any way, later calls show nothing.
     */
    internal fun showLoginReminderPopup() {
        val isLoginPopupEnabled = StaticPreferenceStore.getBooleanOrDefault(StoreKey.SHOW_INITIAL_LOGIN_POPUP.getStoredKey(), false)

        if (isLoginPopupEnabled) {
            val data = CustomAlertDialogData(
                    resourceHelper.getString(R.string.login_registration_alert_dialog_title),
                    resourceHelper.getString(R.string.login_reminder_popup_description),
                    resourceHelper.getString(R.string.login_registration_alert_dialog_login_button_title),
                    {
                        // The flag is cleared before the login flow is requested. The
                        // ErrorCallbackEvent carries a handler that shows an error dialog only
                        // when it receives a non-null error.
                        StaticPreferenceStore.putBoolean(StoreKey.SHOW_INITIAL_LOGIN_POPUP.getStoredKey(), false)
                        eventBus.post(ErrorCallbackEvent {
                            if (it != null) {
                                eventBus.post(ShowAlertDialogEvent(ErrorAlertDialogData(it)))
                            }
                        })
                    },
                    resourceHelper.getString(R.string.global_button_cancel),
                    {
                        // Cancel does nothing but clear the flag.
                        StaticPreferenceStore.putBoolean(StoreKey.SHOW_INITIAL_LOGIN_POPUP.getStoredKey(), false)
                    },
                    {
                        // The third callback also only clears the flag, so every exit path from
                        // the popup has the same effect on the stored flag.
                        StaticPreferenceStore.putBoolean(StoreKey.SHOW_INITIAL_LOGIN_POPUP.getStoredKey(), false)
                    })
            eventBus.post(ShowAlertDialogEvent(data))
        }
    }

    /**
     * Used as the pairing action by both the add-appliance button and the appliances header. The
     * tap is tracked before StartPairingEvent is posted.
     */
    @VisibleForTesting
    internal fun showPairingDialog() {
        trackAddApplianceTap()
        eventBus.post(StartPairingEvent())
    }

    private fun trackAddApplianceTap() {
        // Tracks the add-appliance tap under the Home section key, the same key
        // buildTrackingParams adds for tile taps.
        val eventData = mapOf("APP_SECTION1" to "Home")

        trackingManager.trackActionWithData("Tap.AddAppliance", eventData)
    }

    /**
     * Returns a closure instead of tracking right away. Each tile tap calls it, and the parameters
     * are rebuilt from the appliance's tracking info on every call.
     */
    private fun trackApplianceTileAction(homeApplianceModel: HomeApplianceModel) = {
        val eventData = buildTrackingParams(homeApplianceModel)

        trackingManager.trackActionWithData("Tap.HomeAppliance.Tile", eventData)
    }

    /**
     * Passed by reference to HomeApplianceSelectorViewItem, which supplies the two appliance ids.
     * The move is forwarded as an UpdateApplianceOrderEvent.
     */
    private fun updateApplianceOrder(fromId: String, toId: String) = eventBus.post(UpdateApplianceOrderEvent(fromId, toId))

    private fun buildTrackingParams(homeApplianceModel: HomeApplianceModel): MutableMap<String, Any> {
        // A copy of the appliance's tracking info, with the Home section key added.
        return homeApplianceModel.applianceTracking.getInfo().toMutableMap().apply {
            put("APP_SECTION1", "Home")
        }
    }

    /**
     * Combiner for the variable-length combineLatest in observeHomeApplianceSelector. It receives
     * the latest value of each tile stream in the order the streams were listed.
     */
    private object ApplianceTileListMapper : FuncN<MutableList<ApplianceTileModel>> {
        /**
         * The list is presized to the argument count. The cast holds because only streams from
         * createApplianceTile are combined here, so tile order matches the repository's model
         * order.
         */
        override fun call(vararg t: Any?) = ArrayList<ApplianceTileModel>(t.size).apply {
            t.forEach {
                add(it as ApplianceTileModel)
            }
        }
    }

    /**
     * Nothing is emitted until all seven section streams have produced at least one value. After
     * that, any section's new value rebuilds the whole list, which is why the optional sections
     * emit null or an empty list instead of staying silent.
     */
    fun observeScreenItems(): rx.Observable<MutableList<ControlsRecyclerItem>> {
        return Observable.combineLatest(
                observeGreetingHeader(),
                observeAppliancesHeader(),
                observeAddApplianceButton(),
                observeHomeApplianceSelector(),
                observeControlsList(),
                observeTeaserHeader(),
                observeTeasers(),
                ScreenItemsCombiner,
        )
    }

    /**
     * The nullable parameters mark the optional sections. The teaser list is not nullable, because
     * observeTeasers always maps to a list, possibly an empty one.
     */
    private object ScreenItemsCombiner : Func7<ControlsRecyclerItem, ControlsRecyclerItem,
            ControlsRecyclerItem?, ControlsRecyclerItem?, List<ControlsRecyclerItem>?,
            ControlsRecyclerItem?, List<ControlsRecyclerItem>, MutableList<ControlsRecyclerItem>> {
        override fun call(
                greeting: ControlsRecyclerItem,
                appliancesHeader: ControlsRecyclerItem,
                addButton: ControlsRecyclerItem?,
                appliances: ControlsRecyclerItem?,
                controls: List<ControlsRecyclerItem>?,
                teaserHeader: ControlsRecyclerItem?,
                teaser: List<ControlsRecyclerItem>,
        ): MutableList<ControlsRecyclerItem> {
            // The list order is fixed here. For example, a logged-in user with appliances and no
            // teasers gets greeting, appliances header, selector and then any favorites items,
            // because the add button and the teaser header are null and the teaser list is empty.
            val items = ArrayList<ControlsRecyclerItem>().apply {
                this += greeting
                this += appliancesHeader
                addButton?.let { this += it }
                appliances?.let { this += it }
                controls?.let { this.addAll(it) }
                teaserHeader?.let { this += it }
                this.addAll(teaser)
            }
            return items
        }
    }

    /**
     * Emits null while the repository reports appliances, so ScreenItemsCombiner drops the button.
     * With no appliances it emits a button item that carries the login state, the pairing action
     * and the demo dialog action.
     */
    @VisibleForTesting
    fun observeAddApplianceButton(): rx.Observable<ControlsRecyclerItem?> {
        return Observable.combineLatest(
                homeApplianceModelRepo.observeHasAppliances(),
                isLoggedInObservable,
                Func2<Boolean, Boolean, ControlsRecyclerItem?> { hasAppliances, isLoggedIn ->
                    if (hasAppliances) null
                    else HomeAddApplianceButtonViewItem(isLoggedIn, ::showPairingDialog, ::showAddDemoVibEditTextDialog)
                })
    }

    /**
     * Unlike the add button, this always emits a header item, rebuilt whenever the appliance flag
     * or the login state changes.
     */
    @VisibleForTesting
    fun observeAppliancesHeader(): rx.Observable<ControlsRecyclerItem> {
        return Observable.combineLatest(
                homeApplianceModelRepo.observeHasAppliances(),
                isLoggedInObservable,
                Func2<Boolean, Boolean, ControlsRecyclerItem> { hasAppliances, isLoggedIn ->
                    HomeAppliancesHeaderViewItem(hasAppliances, isLoggedIn, ::showPairingDialog, ::showAddDemoVibEditTextDialog)
                })
    }

    @VisibleForTesting
    fun observeGreetingHeader(): rx.Observable<ControlsRecyclerItem> {
        // The calendar is taken once, when this method runs. Later greeting emissions and every
        // color lookup use that same moment, not the current time.
        val calendar = Calendar.getInstance()
        return greetingsMessageVM.getGreeting(calendar)
                .map {
                    // A null greeting becomes an empty message instead of dropping the header. The
                    // cast widens the map result to ControlsRecyclerItem for the combined stream.
                    val greetingMessage = it ?: ""
                    HomeGreetingViewItem(greetingMessage, greetingsMessageVM.getGreetingColor(calendar)) as ControlsRecyclerItem
                }
    }

    @VisibleForTesting
    fun observeHomeApplianceSelector(): rx.Observable<ControlsRecyclerItem?> {
        // switchMap drops the previous tile streams whenever the model list changes, so tiles for
        // removed appliances stop feeding the selector.
        return homeApplianceModelRepo.observeModels()
                .switchMap {
                    // A non-empty list combines one tile stream per appliance into a single
                    // selector item. An empty list emits null right away, so observeScreenItems is
                    // not left waiting on this source.
                    if (it.isNotEmpty()) {
                        rx.Observable.combineLatest(
                                it.fold(ArrayList<Observable<ApplianceTileModel>>()) { tiles, homeApplianceModel ->
                                    tiles.add(createApplianceTile(homeApplianceModel)); tiles
                                },
                                ApplianceTileListMapper
                        ).map { HomeApplianceSelectorViewItem(it, ::updateApplianceOrder) }
                    } else rx.Observable.just(null)
                }
    }

    /**
     * The header appears only when there is at least one teaser, so an empty teaser source
     * contributes neither a header nor items.
     */
    @VisibleForTesting
    fun observeTeaserHeader(): rx.Observable<ControlsRecyclerItem?> {
        return teaserProvider.items.map { teasers ->
            if (teasers.isNotEmpty()) {
                HomeSectionHeaderViewItem(resourceHelper.getString(R.string.home_screen_teasers_header), resourceHelper.getColorDeprecated(R.attr.onBackgroundColor1)) as ControlsRecyclerItem
            } else null
        }
    }

    /**
     * Subscribes to teaserProvider.items separately from observeTeaserHeader. The two map the same
     * source into different sections.
     */
    @VisibleForTesting
    fun observeTeasers(): rx.Observable<MutableList<ControlsRecyclerItem>> {
        return teaserProvider.items.map(
                Func1<List<TeaserItem>, MutableList<ControlsRecyclerItem>> {
                    // Each teaser model is wrapped in the view item for its concrete type. The
                    // list is presized to the teaser count and keeps the source order.
                    it.mapTo(ArrayList<ControlsRecyclerItem>(it.size)) {
                        // Any other TeaserItem type throws. Thrown inside map, this becomes an
                        // error on this stream and therefore on observeScreenItems.
                        when (it) {
                            is StandardTeaserModel -> StandardTeaserViewItem(it)
                            is StoryTeaserModel -> StoryTeaserViewItem(it)
                            is CarouselTeaserModel -> CarouselTeaserItem(it)
                            else -> throw Exception("TeaserType not Implemented on View")
                        }
                    }
                })
    }

    /**
     * Hour spans passed through extendToMinutes, covering 0 to 24. Rules with two values cover the
     * fade windows: the moon goes from 255 to 0 over 4 to 6 and from 0 to 255 over 20 to 22. At
     * midday only the 6 to 20 rule, with alpha 0, covers the hour.
     */
    private val moonAlphaRanges
        get() = listOf(
                RangeRule((0..4).extendToMinutes(), 255),
                RangeRule((4..6).extendToMinutes(), 255, 0),
                RangeRule((6..20).extendToMinutes(), 0),
                RangeRule((20..22).extendToMinutes(), 0, 255),
                RangeRule((22..24).extendToMinutes(), 255),
        )

    /**
     * Rebuilt on every access, like the other interpolators, from its rule list with linearInt for
     * the fade spans.
     */
    private val moonInterpolator get() = RangeRuleInterpolator(moonAlphaRanges, 0, RangeRuleInterpolator.linearInt())

    /**
     * The stars follow the moon's pattern but with shifted windows: fading out over 5 to 6 and in
     * over 19 to 21, so they are hidden for longer around midday than the moon.
     */
    private val starAlphaRanges
        get() = listOf(
                RangeRule((0..5).extendToMinutes(), 255),
                RangeRule((5..6).extendToMinutes(), 255, 0),
                RangeRule((6..19).extendToMinutes(), 0),
                RangeRule((19..21).extendToMinutes(), 0, 255),
                RangeRule((21..24).extendToMinutes(), 255),
        )

    private val starInterpolator get() = RangeRuleInterpolator(starAlphaRanges, 0, RangeRuleInterpolator.linearInt())

    /**
     * The sun is the inverse of the night layers: alpha 0 until 5, fading in until 8, fully shown
     * from 8 to 17, and fading out until 20.
     */
    private val sunAlphaRanges
        get() = listOf(
                RangeRule((0..5).extendToMinutes(), 0),
                RangeRule((5..8).extendToMinutes(), 0, 255),
                RangeRule((8..17).extendToMinutes(), 255),
                RangeRule((17..20).extendToMinutes(), 255, 0),
                RangeRule((20..24).extendToMinutes(), 0),
        )

    private val sunInterpolator get() = RangeRuleInterpolator(sunAlphaRanges, 0, RangeRuleInterpolator.linearInt())

    /**
     * The rays and flares use narrower windows inside the sun's: they fade in over 6 to 8 and out
     * over 17 to 18, so they vanish before the sun does.
     */
    private val sunrayAlphaRanges
        get() = listOf(
                RangeRule((0..6).extendToMinutes(), 0),
                RangeRule((6..8).extendToMinutes(), 0, 255),
                RangeRule((8..17).extendToMinutes(), 255),
                RangeRule((17..18).extendToMinutes(), 255, 0),
                RangeRule((18..24).extendToMinutes(), 0),
        )

    private val sunrayInterpolator get() = RangeRuleInterpolator(sunrayAlphaRanges, 0, RangeRuleInterpolator.linearInt())

    /**
     * Each rule pairs a start gradient with an end gradient, and each gradient is a two-color Pair
     * built with the infix with. In every case, a rule's end pair equals the next rule's start
     * pair, so the colors carry on across boundaries. The 10 to 15 span has identical start and
     * end pairs and stays constant.
     */
    private val gradientColorRanges
        get() = listOf(
                RangeRule((0..5).extendToMinutes(), petrolColor with deepBlueColor, deepBlueColor with violetColor),
                RangeRule((5..6).extendToMinutes(), deepBlueColor with violetColor, violetColor with peachColor),
                RangeRule((6..7).extendToMinutes(), violetColor with peachColor, peachColor with amberColor),
                RangeRule((7..8).extendToMinutes(), peachColor with amberColor, amberColor with peachColor),
                RangeRule((8..9).extendToMinutes(), amberColor with peachColor, peachColor with paleBlueColor),
                RangeRule((9..10).extendToMinutes(), peachColor with paleBlueColor, cyanColor with paleBlueColor),
                RangeRule((10..15).extendToMinutes(), cyanColor with paleBlueColor, cyanColor with paleBlueColor),
                RangeRule((15..16).extendToMinutes(), cyanColor with paleBlueColor, paleBlueColor with amberColor),
                RangeRule((16..18).extendToMinutes(), paleBlueColor with amberColor, skyBlueColor with amberColor),
                RangeRule((18..20).extendToMinutes(), skyBlueColor with amberColor, deepBlueColor with skyBlueColor),
                RangeRule((20..21).extendToMinutes(), deepBlueColor with skyBlueColor, deepBlueColor with deepBlueColor),
                RangeRule((21..23).extendToMinutes(), deepBlueColor with deepBlueColor, deepBlueColor with petrolColor),
                RangeRule((23..24).extendToMinutes(), deepBlueColor with petrolColor, petrolColor with deepBlueColor),
        )

    /**
     * Uses the color-gradient blend instead of linearInt, with 0 to 0 as its second argument,
     * matching the Pair shape of the rule values.
     */
    private val gradientInterpolator get() = RangeRuleInterpolator(gradientColorRanges, 0 to 0, RangeRuleInterpolator.linearColorGradient())

    /**
     * Shorthand for Pair, used only to write the gradient rules as start and end color pairs.
     */
    private infix fun Int.with(other: Int) = Pair(this, other)

    /**
     * These hex colors are parsed again on every access, because each one is a getter.
     */
    private val violetColor get() = Color.parseColor("#878bdb")

    private val amberColor get() = Color.parseColor("#ffcc66")

    private val peachColor get() = Color.parseColor("#ffb096")

    /**
     * Petrol and cyan come from app resources, unlike the other colors, which are parsed from
     * literals.
     */
    private val petrolColor get() = resourceHelper.getColorDeprecated(R.color.petrol)

    private val deepBlueColor get() = Color.parseColor("#4d6989")

    private val paleBlueColor get() = Color.parseColor("#D4F0FF")

    private val skyBlueColor get() = Color.parseColor("#87AEDB")

    private val cyanColor get() = resourceHelper.getColorDeprecated(R.color.cyan)

}
