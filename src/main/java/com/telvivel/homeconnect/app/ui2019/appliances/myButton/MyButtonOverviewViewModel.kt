/*
 * Loads the favorite-button slot keys of one appliance with a single request at construction. Each
 * key is turned into a button item: its title, icon and description come from the appliance
 * information, its label from a matching favorite program, and its enabled state from the
 * appliance operations. Tapping a slot's configure action records the slot key and sets finalStep,
 * which observeSteps exposes to the navigation layer. resetNavigationStep clears the step again.
 * Everything that depends on homeApplianceModel falls back to null values or a disabled state when
 * no model is given.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.app.Application
import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.services.rest.data.FavoritesMetaData
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.favorites.FavoriteProgramsProvider
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel
import com.telvivel.homeconnect.app.ui2019.base.StepEvents
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel
import ma.bindings.command.FunctionCommand
import ma.bindings.property.Value2
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import rx.Scheduler
import rx.functions.Func0
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Exposes the appliance's favorite-button slots as a list of setting items and emits navigation
 * steps when a slot's configure action is triggered.
 */
class MyButtonOverviewViewModel(
        application: Application,
        private val favoriteProgramsProvider: FavoriteProgramsProvider? = null,
        val homeApplianceModel: HomeApplianceModel?,
        private val haIdentifier: String,
        private val restClient: RestClient,
        private val resourceHelper: ResourceHelper,
        private val trackingManager: TrackingManager,
        scheduler: Scheduler = Schedulers.computation()) : BaseViewModel(application), StepEvents<MyButtonNavigationSteps> {

    /**
     * Null when no appliance model is given.
     */
    val applianceFeatures = homeApplianceModel?.applianceTracking
    /**
     * Starts with no step, and observeSteps is derived from it.
     */
    val finalStep: Value2<MyButtonNavigationSteps> = Value2<MyButtonNavigationSteps>(null)

    /**
     * Starts empty and is replaced as a whole by the favorites request, on success or on failure.
     */
    private var slots: Value2<List<String>> = Value2.create(listOf())
    private val navigationStepObservable: Observable<MyButtonNavigationSteps> = finalStep.observe()
    /**
     * Null until a configure action runs. Afterwards it holds the key of the slot tapped last.
     */
    var selectedSlotKey: String? = null

    /**
     * Favorites are requested once at construction, and slots stay empty until the request
     * finishes.
     */
    init {
        loadFavorites()
    }

    /**
     * Each emission of slots rebuilds every item, so a refreshed favorites fetch replaces all
     * button view models.
     */
    private fun observeSlotItems(): Observable<List<SettingItemViewModel>> {
        // Example: slots ["a", "b"] give two button items, built in the same order.
        return slots.observe().map { myButtonItems: List<String> ->
            myButtonItems.map { m ->
                buildButtonItem(m)
            }
        }
    }

    private fun loadFavorites() {
        restClient.fetchFavorites(haIdentifier)
                .done(object: DoneCallback<FavoritesMetaData> {
                    override fun onDone(favoritesMetaData: FavoritesMetaData) {
                        slots.set(favoritesMetaData.slots)
                   }
                }).fail (object : FailCallback<Error> {
                    // A failed fetch leaves an empty slot list, so the item list renders nothing
                    // instead of keeping stale slots.
                    override fun onFail(result: Error) {
                        slots.set(listOf())
                    }
                })
    }

    private fun getFeatureDescription(featureKey: String): Observable<String?> {
        // Null when there is no model or no description for the key. The stream still emits that
        // null once.
        val featureDescription = homeApplianceModel?.applianceInformation?.getFeatureDescription(featureKey)
        return Observable.just(featureDescription)
    }

    /**
     * Without a provider this emits one empty list, so every slot shows the configure label.
     */
    private fun getFavorites(): Observable<List<FavoriteProgram>> {
        // The stream comes from the provider, so labels follow later changes to the favorites.
        return favoriteProgramsProvider?.favoriteProgramsForAppliance(haIdentifier) ?: Observable.just(listOf())
    }

    private fun getFeatureIcon(featureKey: String): Observable<Drawable>? {
        // Returns null rather than an empty stream when there is no model.
        return homeApplianceModel?.applianceInformation?.observeFeatureIcon(featureKey)
    }

    private fun getFeatureTitle(featureKey: String): Observable<String?> {
        val featureName = homeApplianceModel?.applianceInformation?.getFeatureName(featureKey)
        return Observable.just(featureName)
    }

    /**
     * Falls back to the configure label when no favorite matches the slot, or when the match has a
     * null iconName.
     */
    private fun getButtonLabel(slotKey: String): Observable<String> {
        // Example: for a favorite with cookingProfile "s2" and iconName "X", slot "s2" gets the
        // label "X", and slot "s1" gets the configure label. switchMap emits one label for each
        // favorites emission.
        return getFavorites().map(FavoriteMatcher(slotKey)).switchMap { favorite ->
            val label: String? = favorite?.iconName
            Observable.just(when(label) {
                    null -> resourceHelper.getString(R.string.my_button_configure_button_label)
                    else -> label
                })
        }
    }

    /**
     * Without an appliance model the buttons are always reported as disabled.
     */
    private fun observeEnabled(): Observable<Boolean> {
        // The stream comes from the model's operations when a model is present.
        return homeApplianceModel?.applianceOperations?.isUsable() ?: Observable.just(false)
    }

    private fun createConfigureAction(slotKey: String): FunctionCommand {
        // The slot key is stored so the configuration step can read which slot was chosen.
        return FunctionCommand(Func0<Observable<*>> {
            finalStep.set(MyButtonNavigationSteps.MYBUTTON_CONFIGURATION)
            selectedSlotKey = slotKey
            Observable.empty<Any>()
        })
    }

    // Picks the first favorite whose cooking profile matches the slot key, or null.
    private class FavoriteMatcher(private val slotKey: String) : Func1<List<FavoriteProgram>, FavoriteProgram?> {
        /**
         * A linear scan in which the first match wins, so later favorites with the same cooking
         * profile are ignored. An empty list gives null.
         */
        override fun call(t: List<FavoriteProgram>): FavoriteProgram? {
            var result: FavoriteProgram? = null
            for (favorite in t) {
                if(favorite.cookingProfile == slotKey) {
                    result = favorite
                    break
                }
            }
            return result
        }
    }

    /**
     * Uses the fixed favorites program-group key, so the description is looked up the same way as
     * a slot's description.
     */
    fun getFavoriteDescription(): Observable<String?> {
        return getFeatureDescription("BSH.Common.ProgramGroup.Favorites")
    }

    private fun buildButtonItem(slotKey: String): SettingButtonItemViewModel {
        // Every item gets its own title, icon, description and label streams for its slot key. The
        // visibility flag is a constant true.
        return SimpleSettingButtonItemViewModel(null, getFeatureTitle(slotKey), getFeatureIcon(slotKey),
                getFeatureDescription(slotKey), observeEnabled(), Observable.just(true), getButtonLabel(slotKey),
                createConfigureAction(slotKey), SettingButtonItemViewModel.ButtonType.ENUM, 0)
    }

    /**
     * Returns the same stream on every call, built from finalStep at construction.
     */
    override fun observeSteps(): Observable<MyButtonNavigationSteps> {
        return navigationStepObservable
    }

    fun getIllustration(): Observable<Drawable> = Observable.just(resourceHelper.getDrawableById(R.drawable.illustration_mybutton))

    /**
     * Clearing the step to null lets the same step be emitted again on the next configure tap.
     */
    fun resetNavigationStep() {
        finalStep.set(null)
    }

    /**
     * Wraps the slot items in a single-emission list model; shutdown holds no resources to
     * release.
     */
    fun createSlotListView() : Observable<SettingsItemsViewModel> {
        // getSettingItems calls observeSlotItems each time it is called, so every caller gets its
        // own mapping of the slots.
        val ret = object: SettingsItemsViewModel {
            override fun getSettingItems(): Observable<List<SettingItemViewModel>> {
                return observeSlotItems()
            }

            override fun getBackgroundColor(): Int {
                // The background color is resolved from the theme attribute on each call.
                return resourceHelper.getColorInt(R.attr.backgroundColor)
            }

            override fun shutdown() {
            }
        }
        return Observable.just(ret)
    }
}
