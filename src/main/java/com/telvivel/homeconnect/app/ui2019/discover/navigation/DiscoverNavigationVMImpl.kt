/*
 * Builds the Discover navigation entries from the current account's teasers. A section key is
 * shown only if some currently active teaser has an item placed there, and a cooking entry is
 * always put first. navigationEntries turns teaser placements into NavigationItemModels through
 * createTeaserNavigationModel, which also decides what a click does. isTeaserCurrent filters
 * teasers by their start and end times. The title is null, the source is always enabled, and the
 * appliance property is created empty.
 */
package com.telvivel.homeconnect.app.ui2019.discover.navigation

import android.view.View
import androidx.navigation.findNavController
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import com.telvivel.homeconnect.app.navigation.NavigationSource
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.Teaser
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.discover.DiscoverRoutes
import com.telvivel.homeconnect.app.ui2019.discover.cooking.NavigateToDiscoverWebAppEvent
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.Value2
import org.greenrobot.eventbus.EventBus
import rx.Observable

class DiscoverNavigationVMImpl constructor(
    private val account: Observable<Account>,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val featureToggleProvider: FeatureToggleProvider
) : NavigationSource {

    override fun getTitle(): String? = null

    private val applianceModelProperty = Value2.create<HomeApplianceModel>()

    override fun getAppliances(): Value2<HomeApplianceModel> = applianceModelProperty

    override fun observeEnabled(): Observable<Boolean> {
        return Observable.just(true)
    }

    /**
     * switchMap drops the previous account's teaser stream when a new account arrives. A null
     * account or a null teaser stream yields a single empty list, without even the cooking entry.
     */
    override fun navigationEntries(): Observable<List<NavigationItemModel>> =
        account.switchMap { account ->
            account?.teasersObservable?.map { teasers ->
                val navigationSectionTeasers = linkedMapOf<String, NavigationItemModel?>()
                // Seeding every key with null fixes the output order to navigationKeys, no matter
                // what order the teasers arrive in.
                navigationSectionTeasers.putAll(DiscoverNavigationItems.navigationKeys.map { it to null })
                val currentTeasers = teasers.filter { isTeaserCurrent(it) }
                for (teaser in currentTeasers) {
                    // counts the sections that already have an item after this teaser
                    var numberOfPrefilledItems = 0
                    val it = navigationSectionTeasers.entries.iterator()
                    while (it.hasNext()) {
                        val placement = it.next().key
                        if (navigationSectionTeasers[placement] == null) {
                            // If a section is still empty and this teaser has no item for it, the
                            // loop skips it before the counter, so it stays null for later
                            // teasers.
                            teaser.items.firstOrNull { item -> item.location == placement } ?: continue
                            val navigationItem = createTeaserNavigationModel(placement)
                            navigationSectionTeasers[placement] = navigationItem
                        }
                        numberOfPrefilledItems++
                    }
                    // Once all five sections are filled, no later teaser can change the result, so
                    // the loop stops.
                    if (numberOfPrefilledItems >= DiscoverNavigationItems.navigationKeys.size) {
                        break
                    }
                }
                // Unfilled sections are dropped, then cooking goes to index 0. For example,
                // teasers with items at appliances and partners give [cooking, partners,
                // appliances].
                navigationSectionTeasers.values.filterNotNull().toMutableList().apply {
                    add(
                        0,
                        createTeaserNavigationModel(DiscoverNavigationItems.nav_item_cooking)
                    )
                }.toList()
            } ?: Observable.just(emptyList())
        }


    private fun createTeaserNavigationModel(navigationItem: String): NavigationItemModel {
        // A key missing from resourceIds requests resource id 0, and a null string becomes an
        // empty title.
        val title: String =
            resourceHelper.getString(DiscoverNavigationItems.resourceIds[navigationItem] ?: 0)
                ?: ""

        // Cooking posts an event instead of navigating. The five teaser sections navigate to the
        // teaser list with their key and title, and any other key does nothing.
        val clickAction = action@{ view: View, _: Boolean ->
            if (navigationItem == DiscoverNavigationItems.nav_item_cooking)
                eventBus.post(NavigateToDiscoverWebAppEvent())
            else {
                when (navigationItem) {
                    DiscoverNavigationItems.nav_item_appliances,
                    DiscoverNavigationItems.nav_item_tipsandtricks,
                    DiscoverNavigationItems.nav_item_accessories,
                    DiscoverNavigationItems.nav_item_downloadableprograms,
                    DiscoverNavigationItems.nav_item_partners -> DiscoverRoutes.toTeaserList(
                        navigationItem,
                        title
                    )
                    else -> null
                }?.let {
                    view.findNavController().navigateSafe(it)
                }
            }
            return@action
        }

        return NavigationItemModel(title, true, clickAction = clickAction)
    }

    private fun isTeaserCurrent(teaser: Teaser): Boolean {
        val currentTimeMills = System.currentTimeMillis()
        // Times are compared as seconds scaled to milliseconds, and a missing start or end counts
        // as open. For example, with start 100, end 200 and now 150000 ms, neither check holds, so
        // the teaser is current.
        val startTime = teaser.startTime?.toLong()?.let { it * 1000 > currentTimeMills } ?: false
        val endTime = teaser.endTime?.toLong()?.let { it * 1000 < currentTimeMills } ?: false
        return !startTime && !endTime
    }
}
