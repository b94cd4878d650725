/*
 * Builds the discover screen's recycler items from two streams, teaser models and navigation
 * entries, and merges them into one list. A feature toggle picks the layout: switchMap subscribes
 * to the flat or the nested builder and drops the previous one whenever the toggle value changes.
 * Both builders use combineLatest, so nothing is emitted until the teaser stream and the
 * navigation stream have each emitted once. After that, every new emission from either stream
 * rebuilds the whole list from the latest values of both.
 */
package com.telvivel.homeconnect.app.ui2019.discover

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.CarouselTeaserItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StandardTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.StoryTeaserViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.TitleViewItem
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.carousel.CarouselTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.story.StoryTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.standard.StandardTeaserModel
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserItemsSource
import com.telvivel.homeconnect.app.utils.Marker
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.navigation.NavigationSource
import rx.Observable

@Marker
class DiscoverViewModel(
    application: Application,
    private val teaserProvider: TeaserItemsSource,
    private val teaserNavigationVM: NavigationSource,
    private val resourceHelper: ResourceHelper,
    private val featureToggleProvider: FeatureToggleProvider
) : AndroidViewModel(application) {

    fun getStructuredItems(): Observable<List<ControlsRecyclerItem>> {
        // The toggle is observed rather than read once, so flipping it while subscribed switches
        // the layout without a new subscription.
        return featureToggleProvider.getToggleProperty("FeatureToggle.Optimized.Navigation.For.Discover")
            .observe()
            .switchMap { flatToggleActive ->
                if (flatToggleActive) {
                    // Flat layout: navigation entries first, then every teaser, with no title
                    // item.
                    buildFlatItems()
                } else {
                    buildNestedItems()
                }
            }
    }

    private fun buildFlatItems() =
        Observable.combineLatest(teaserItems(), navigationItems(),
            { teasersList, teaserNavigationList ->
                mutableListOf<ControlsRecyclerItem>().apply {
                    // addAll of an empty list adds nothing, so these guards only skip the call and
                    // do not change the result.
                    if (teaserNavigationList.isNotEmpty()) {
                        addAll(teaserNavigationList)
                    }
                    if (teasersList.isNotEmpty()) {
                        addAll(teasersList)
                    }
                }
            })

    // The first teaser stays on top, followed by the titled navigation section and the remaining teasers.
    private fun buildNestedItems() =
        Observable.combineLatest(teaserItems(), navigationItems(),
            { teasersList, teaserNavigationList ->
                var items = teaserNavigationList.toMutableList()

                // The title goes in only when there is at least one navigation entry, so a screen
                // without navigation gets no empty heading.
                if (items.isNotEmpty()) {
                    items.add(
                        0,
                        TitleViewItem(
                            0,
                            resourceHelper.getString(R.string.discovery_navigation_view_title)
                        )
                    )
                }

                if (teasersList.isNotEmpty()) {
                    val combined = teasersList.toMutableList()
                    // Inserting at index 1 keeps the first teaser on top. For example, teasers [A,
                    // B, C] and items [Title, N1] give [A, Title, N1, B, C]. When there are no
                    // teasers, the result is the titled navigation list alone.
                    combined.addAll(1, items)
                    items = combined
                }
                items
            })

    /**
     * Converts each teaser model to its matching view item by runtime type. Any other model type
     * throws inside map, so the stream delivers an error instead of a list.
     */
    private fun teaserItems(): Observable<MutableList<ControlsRecyclerItem>> {
        return teaserProvider.items.map { teaserList ->
            teaserList.map { teaserModel ->
                when(teaserModel) {
                    is StandardTeaserModel -> StandardTeaserViewItem(teaserModel)
                    is StoryTeaserModel -> StoryTeaserViewItem(teaserModel)
                    is CarouselTeaserModel -> CarouselTeaserItem(teaserModel)
                    else -> throw Exception("TeaserType not Implemented on View")
                }
            }.toMutableList()
        }
    }

    /**
     * Wraps every navigation entry in a SettingsNavigationItem, keeping the source order.
     */
    private fun navigationItems(): Observable<MutableList<ControlsRecyclerItem>> {
        return teaserNavigationVM.navigationEntries()
            .map { navigationEntries ->
                navigationEntries.map { entry ->
                    SettingsNavigationItem(entry)
                }.toMutableList()
            }
    }
}
