/*
 * Keeps a per-account appliance order in shared preferences as a JSON list of ids and applies it
 * to incoming appliance lists. For each new list, sortAppliances drops stored ids that
 * disappeared, prepends new ones, then sorts by stored position. moveAppliance rewrites the list
 * and pushes orderChangedSubject so the combined stream sorts again. While the feature toggle is
 * off, the enabled flag is reset, the stored list is emptied, and appliances are sorted by model.
 */
package com.telvivel.homeconnect.app.dashboard.appliances.sorting

import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.services.datastore.SharedPreferencesStore
import com.telvivel.homeconnect.app.services.datastore.StoreKey
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.Comparators
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ma.bindings.property.ObservableValue
import rx.Observable
import rx.functions.Func1
import rx.subjects.BehaviorSubject

class ApplianceSorterImpl(
    private val keyValueStore: SharedPreferencesStore,
    private val accountProperty: ObservableValue<Account>,
    private val featureToggleProvider: FeatureToggleProvider,
    private val trackingManager: TrackingManager
) : ApplianceSorter {

    private val arrayType = ApplianceIdListType().type
    /**
     * Seeded with Unit so combineLatest in sortAppliances can emit before any move. Each later
     * Unit only forces a re-sort.
     */
    private val orderChangedSubject = BehaviorSubject.create(Unit)

    private val accountId get() = accountProperty.get()?.oauthKey

    private val sortingEnabledKey get() = StoreKey.SORTED_APPLIANCES_ENABLED.getStoredKey() + accountId

    private val storedListKey get() = StoreKey.SORTED_APPLIANCES_LIST.getStoredKey() + accountId

    private fun addNewApplianceIds(applianceIdsList: List<String>) {
        if (!isSortingEnabled()) {
            return
        }

        // Stored ids keep their place, and each unknown id is inserted at index 0, so new ids come
        // first in reverse input order. For example, stored [a, b] and input [a, b, c, d] give [c,
        // a, b], then [d, c, a, b].
        val list = readStoredOrder()
        val updatedOrder: MutableList<String> = ArrayList<String>()
        updatedOrder.addAll(list)
        for (applianceId in applianceIdsList) {
            if (!list.contains(applianceId)) {
                updatedOrder.add(0, applianceId)
            }
        }
        writeStoredOrder(updatedOrder)
    }

    private fun moveApplianceInList(list: MutableList<String>, fromPositionId: String, toPositionId: String): List<String> {
        // Both indexes are read before removal, so the moved id lands at the target's old index:
        // moving a to c in [a, b, c, d] gives [b, c, a, d]. If either id is missing, the list is
        // unchanged.
        val fromIndex = list.indexOf(fromPositionId)
        val toIndex = list.indexOf(toPositionId)
        if (fromIndex != -1 && toIndex != -1) {
            list.add(toIndex, list.removeAt(fromIndex))
        }
        return list
    }

    /**
     * Returns true once sorting is already enabled. Otherwise it seeds the stored list from the
     * account's appliances and sets the flag. With no account or no appliance list it returns
     * false, and moveAppliance then does nothing.
     */
    private fun ensureOrderInitialized(): Boolean {
        if (isSortingEnabled()) {
            return true
        }
        val list = loadAccountApplianceIds()
        return list?.let {
            writeStoredOrder(it)
            keyValueStore.putBoolean(sortingEnabledKey, true)
            true
        } ?: false
    }

    private fun loadAccountApplianceIds(): List<String>? {
        return accountProperty.get()?.homeAppliances?.let {
            it.sortWith(Comparators.StringNameComparator())
            it.map { appliance -> appliance.productTypeName }
        }
    }

    private fun readStoredOrder(): ArrayList<String> {
        return keyValueStore.getString(storedListKey, "")?.let {
            if (it.isEmpty()) {
                ArrayList<String>()
            } else {
                it.replace(']', '[')
                Gson().fromJson<ArrayList<String>>(it, arrayType)
            }
        } ?: ArrayList()
    }

    /**
     * Besides answering, this writes false to the stored flag whenever the toggle is off. After
     * the toggle comes back on, ensureOrderInitialized must run again before a custom order
     * applies.
     */
    private fun isSortingEnabled(): Boolean = if (!(featureToggleProvider.getToggleProperty("FeatureToggle.Home.Appliance.Sorting").get() as Boolean)) {
        keyValueStore.putBoolean(sortingEnabledKey, false)
        false
    } else {
        keyValueStore.getBoolean(sortingEnabledKey, false)
    }

    private fun retainApplianceIds(applianceIds: List<String>) {
        val ids = if (!isSortingEnabled()) {
            listOf()
        } else {
            applianceIds
        }

        val list = ArrayList<String>()
        for (o in readStoredOrder()) {
            if (ids.contains(o)) {
                list.add(o)
            }
        }
        writeStoredOrder(list)
    }

    private fun writeStoredOrder(order: List<String>) {
        keyValueStore.putString(storedListKey, Gson().toJson(order))
    }

    private fun sortByStoredOrder(applianceModels: List<HomeApplianceModel>): List<HomeApplianceModel> {
        // When sorting is disabled, appliances are sorted by model. When the stored list and the
        // incoming list differ in size, the incoming order is returned untouched.
        if (!isSortingEnabled()) {
            return applianceModels.sortedWith(ApplianceNameComparator())
        }
        val list = readStoredOrder()
        if (list.size != applianceModels.size) {
            return applianceModels
        }
        return applianceModels.sortedWith(StoredPositionComparator(list))
    }

    private fun saveApplianceIds(applianceIds: List<String>) {
        // Removal runs before adding. With sorting disabled, the retain filter is empty, so every
        // stored id is dropped, and addNewApplianceIds returns early.
        retainApplianceIds(applianceIds)
        addNewApplianceIds(applianceIds)
    }

    override fun sortAppliances(homeApplianceModelList: Observable<List<HomeApplianceModel>>): Observable<List<HomeApplianceModel>> {
        // The account stream is reduced to a presence flag whose value is ignored; it only makes
        // each account change re-run the sort. doOnNext updates the stored ids before
        // combineLatest sorts that same list.
        return Observable.combineLatest(
            accountProperty.observe().map(AccountPresentFunc),
            homeApplianceModelList.doOnNext { list ->
                saveApplianceIds(list.map { it.applianceInformation.key })
            },
            orderChangedSubject
        ) { _, applianceModelList, _ ->
            sortByStoredOrder(applianceModelList)
        }
    }

    override fun moveAppliance(fromPositionId: String, toPositionId: String) {
        // The toggle is checked directly because only ensureOrderInitialized can switch the stored
        // flag on; isSortingEnabled alone never does.
        if (featureToggleProvider.getToggleProperty("FeatureToggle.Home.Appliance.Sorting").get() as Boolean && ensureOrderInitialized()) {
            trackingManager.trackActionByName("Tap.ChangeApplianceOrder")
            writeStoredOrder(moveApplianceInList(readStoredOrder(), fromPositionId, toPositionId))
            orderChangedSubject.onNext(Unit)
        }
    }

    private object AccountPresentFunc : Func1<Account?, Boolean> {
        override fun call(account: Account?) = account != null
    }

    private class StoredPositionComparator(private val storedOrder: ArrayList<String>) :
        Comparator<HomeApplianceModel> {

        /**
         * Ids found in the stored list sort by index. When a's id is missing, a goes first; when
         * only b's id is missing, b goes last.
         */
        override fun compare(a: HomeApplianceModel, b: HomeApplianceModel): Int {
            val indexOfA = storedOrder.indexOf(a.applianceInformation.key)
            if (indexOfA == -1) {
                return -1
            }
            val indexOfB = storedOrder.indexOf(b.applianceInformation.key)
            return if (indexOfB == -1) {
                1
            } else indexOfA.compareTo(indexOfB)

        }
    }

    private class ApplianceNameComparator : Comparator<HomeApplianceModel> {
        override fun compare(o1: HomeApplianceModel, o2: HomeApplianceModel): Int {
            return compareValues(o1.applianceInformation.model, o2.applianceInformation.model)
        }
    }

    /**
     * Keeps the ArrayList<String> type argument available at runtime so Gson can build a typed
     * list in readStoredOrder.
     */
    private class ApplianceIdListType : TypeToken<ArrayList<String>>()
}
