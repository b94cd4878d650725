/*
 * Derives the state of a store-on-appliance dialog from several inputs: the appliance's
 * favorite-functionality and backend-connection values, a slot-availability subject fed by
 * callers, the switch property, and a profile chip list built in setProfiles. Every public stream
 * is recomputed from these sources, so the message, can-store and disabled flags change whenever
 * any input emits. Selection is stored separately: selectedIndex only proposes an index, while
 * selectedProfileName reads what selectProfile last recorded.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.favorites

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.rest.data.FavoriteProfileMetaData
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.extensions.isNotNullValue
import com.telvivel.homeconnect.app.utils.extensions.not
import com.telvivel.homeconnect.app.widgets.chipcontrol.ChipTileData
import ma.bindings.property.BaseProperty
import rx.Observable
import rx.functions.Func1
import rx.functions.Func6
import rx.subjects.BehaviorSubject

class StoreOnApplianceViewModelImpl(private val resourceHelper: ResourceHelper,
                                    private val homeApplianceModel: HomeApplianceModel,
                                    private val switchChecked: BaseProperty<Boolean>,
                                    private val preselectedProfileGroup: String? = null) : StoreOnApplianceVM {

    private val areEmptySlotsAvailable: BehaviorSubject<Boolean> = BehaviorSubject.create()
    private val profileList: BehaviorSubject<List<ChipTileData>> = BehaviorSubject.create()
    /**
     * Starts at -1, meaning nothing is selected; only selectProfile changes it.
     */
    private val profileSelectedIndex: BehaviorSubject<Int> = BehaviorSubject.create(-1)

    override fun title(): String? {
        return resourceHelper.getString(R.string.control_dialog_favorite_store_on_appliance_title)
    }

    override val profileChips: Observable<List<ChipTileData>> get() = profileList.asObservable()

    override fun observeFavoriteFunctionality(): Observable<Boolean> {
        // Any non-null value of the functionality setting counts as support, so this is false only
        // while that value is null.
        return homeApplianceModel.base.observeValue<Any?>("BSH.Common.Setting.Favorite.001.Functionality").isNotNullValue()
    }

    // With a preselected group the chip of that group is chosen, otherwise the first enabled chip.
    override val selectedIndex: Observable<Int> get() {
        return profileChips
                .map(Func1 { chipDataList ->
                    var index = -1
                    for (chip in chipDataList) {
                        // Example without a preselected group: chips [A disabled, B enabled, C
                        // enabled] give 1; with no enabled chip, or no chip matching the group
                        // key, the result stays -1.
                        if (preselectedProfileGroup == null && chip.enabled) {
                            index = chipDataList.indexOf(chip)
                            break
                        } else if (preselectedProfileGroup != null && chip.key == preselectedProfileGroup) {
                            index = chipDataList.indexOf(chip)
                            break
                        }
                    }
                    index
                })
    }

    override val selectedProfileName: String? get() {
        val selectedIndex = profileSelectedIndex.value
        val chips = profileList.value
        // The range check keeps a selection made against an earlier, longer chip list from
        // indexing past the current one.
        return if (null != selectedIndex && null != chips && selectedIndex in 0 until chips.size) {
            chips[selectedIndex].key
        } else {
            null
        }
    }

    override val hasProfiles: Observable<Boolean> get() {
        return RxUtils.andAllOf(
                switchChecked.observe(),
                observeFavoriteFunctionality(),
                profileChips.map { chips -> !chips.isNullOrEmpty() }
        )
    }

    override fun setProfiles(profiles: List<FavoriteProfileMetaData>?) {
        // A null list yields no chips; each chip is enabled only when its profile reports that
        // adding is possible.
        profileList.onNext(profiles?.map{ profileMetaData ->
            ChipTileData(profileMetaData.profileName, profileMetaData.profileGroupKey, enabled = profileMetaData.addingPossible)} ?: emptyList()
        )
    }

    override fun selectProfile(indexToSelect: Int) {
        // Out-of-range requests are ignored, leaving the previous selection in place.
        if (null != profileList.value && indexToSelect >= 0 && indexToSelect < profileList.value.size) {
            profileSelectedIndex.onNext(indexToSelect)
        }
    }

    override fun observeStoreMessage(): Observable<String?> {
        // combineLatest emits nothing until each of the six sources has emitted once, so no
        // message appears before emptySlotsAvailable and setProfiles have supplied values.
        return Observable.combineLatest(
                observeFavoriteFunctionality(),
                isConnected().distinctUntilChanged(),
                emptySlotsAvailable().distinctUntilChanged(),
                switchChecked.observe(),
                hasDisabledProfile().distinctUntilChanged(),
                hasAddableProfile().distinctUntilChanged(),
                Func6 { hasFavoriteFunctionality, isAccessible, areEmptySlotsAvailable, isSwitchChecked, isProfileFull, hasAddableProfile ->
                    when {
                        // Branch order sets priority: for example, when connected with slots true
                        // but every chip disabled, hasAddableProfile is false, so the no-slots
                        // text wins before the profiles-full check is reached.
                        false == hasFavoriteFunctionality -> null
                        !isAccessible -> resourceHelper.getString(R.string.control_dialog_favorite_store_on_appliance_no_connection)
                        // A null slot value produces the not-possible text rather than the
                        // no-slots one.
                        null == areEmptySlotsAvailable -> resourceHelper.getString(R.string.control_dialog_favorite_store_on_appliance_not_possible)
                        (false == areEmptySlotsAvailable || true != hasAddableProfile) -> resourceHelper.getString(R.string.control_dialog_favorite_store_on_appliance_no_slots)
                        (true == isSwitchChecked && isProfileFull) -> resourceHelper.getString(R.string.control_dialog_favorite_store_on_appliance_profiles_full)
                        else -> null
                    }
                })
    }

    override fun observeCanStore(): Observable<Boolean> {
        // Storing needs a connection plus either a checked switch or free slots together with an
        // addable profile.
        return RxUtils.andAllOf(
                isConnected(),
                RxUtils.orAllOf(switchChecked.observe(), storeAllowed().distinctUntilChanged()))
    }

    private fun isConnected(): Observable<Boolean> =
            homeApplianceModel.base.observeValue<Boolean?>("BSH.Common.Status.BackendConnected").map(IS_CONNECTED)

    override fun observeStoreDisabled(): Observable<Boolean> {
        // Disabled while disconnected or while the slot value is null.
        return RxUtils.orAllOf(isConnected().not(), emptySlotsAvailable().map(IS_NULL))
    }

    override fun emptySlotsAvailable(): BehaviorSubject<Boolean> {
        return areEmptySlotsAvailable
    }

    override fun switchChecked(): BaseProperty<Boolean> = switchChecked

    private fun storeAllowed(): Observable<Boolean> {
        return RxUtils.andAllOf(
                emptySlotsAvailable().map(IS_TRUE),
                hasAddableProfile()
        )
    }

    private fun hasAddableProfile(): Observable<Boolean> {
        // An empty chip list counts as addable, so appliances without profiles are not blocked
        // here.
        return profileChips.map { chipDataList -> chipDataList.isEmpty() || chipDataList.any { chipData -> chipData.enabled } }
    }

    private fun hasDisabledProfile(): Observable<Boolean> {
        // Passed to the message as a full profile whenever any chip is disabled.
        return profileChips.map { chipDataList -> !chipDataList.isNullOrEmpty() && chipDataList.any { chipData -> !chipData.enabled } }
    }

    /**
     * These three mappers turn a nullable Boolean into a strict one: null gives false here and in
     * IS_TRUE, and true in IS_NULL.
     */
    object IS_CONNECTED : Func1<Boolean?, Boolean> {
        override fun call(isConnected: Boolean?): Boolean {
            return true == isConnected
        }
    }

    object IS_NULL : Func1<Boolean?, Boolean> {
        override fun call(value: Boolean?): Boolean {
            return null == value
        }
    }

    object IS_TRUE : Func1<Boolean?, Boolean> {
        override fun call(value: Boolean?): Boolean {
            return true == value
        }
    }
}
