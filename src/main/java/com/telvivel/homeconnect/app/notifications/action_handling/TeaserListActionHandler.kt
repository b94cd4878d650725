/*
 * Opens the Discover teaser list for a "placement" parameter, or falls back to the Discover screen
 * when that placement has no teasers to show. execute first re-checks canHandle, then filters the
 * account's teasers through a TeaserProviderImpl for that placement. If none remain, it navigates
 * to the section root; otherwise it opens the subsection with a localized title. Navigation
 * happens only by posting NavigateToDirectionEvent objects on the EventBus.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.Teaser
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview.TeaserProviderImpl
import com.telvivel.homeconnect.app.utils.MapUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus

class TeaserListActionHandler(
    private val eventBus: EventBus,
    private val account: ObservableValue<Account>,
    private val actionManager: NotificationActionRouter,
    private val trackingManager: TrackingManager,
    private val resourceHelper: ResourceHelper
) : ActionHandler {

    private fun getPlacementTitle(placementData: String?): String {
        // The match is exact and case-sensitive, so "Discover.Partners" falls to the else branch
        // and gets id 0.
        val titleId = when (placementData) {
            "discover.applianceprograms" -> R.string.discover_navigation_appliance_programs
            "discover.tipsandtricks" -> R.string.discover_navigation_tipsandtricks
            "discover.accessories" -> R.string.discover_navigation_accessories
            "discover.downloadableprograms" -> R.string.discover_navigation_downloadableprograms
            "discover.partners" -> R.string.discover_navigation_partner_services
            else -> 0
        }
        // An empty title is used whenever the resource helper returns null for the chosen id.
        return resourceHelper.getString(titleId) ?: ""
    }

    /**
     * Returns the teasers that can be shown in the given placement, so that an empty
     * subsection is not opened.
     */
    private fun fetchTeasers(placementData: String): List<Teaser> {
        val teaserProvider =
            TeaserProviderImpl(placementData, actionManager, account, trackingManager)
        // When there is no account, or it has no teasers, the list is empty, so execute takes the
        // fallback path.
        return teaserProvider.filterTeasers(account.get()?.teasers ?: listOf())
    }

    private fun navigateToFallback(placementData: String) {
        // Takes the text before the first dot, so "discover.partners" gives "discover"; a
        // placement without a dot is kept whole.
        val section = placementData.substringBefore(".")
        // Other sections post no event, yet execute still returns true for them.
        if (section == "discover") {
            getLoggerFor(this).info("Executing Action Handler to navigate to the fallback screen ($section screen)")
            val navToDiscoverEvent =
                NavigateToDirectionEvent(HomeNavDirections.toDiscover())
            eventBus.post(navToDiscoverEvent)
        }
    }

    private fun openSubsection(placementData: String, title: String) {
        getLoggerFor(this).info("Executing Action Handler to open Discover / $placementData subsection screen")
        val navToTeaserListEvent =
            NavigateToDirectionEvent(
                HomeNavDirections.toTeaserList(
                    placementData,
                    title
                )
            )
        eventBus.post(navToTeaserListEvent)
    }

    override fun execute(data: Map<String, String>): Boolean {
        // Rejects a map without a "placement" key before any teaser lookup happens.
        if (!canHandle(data)) {
            return false
        }

        MapUtils.getIgnoreCase(data, "placement")?.let { placement ->
            fetchTeasers(placement).run {
                if (isEmpty()) {
                    navigateToFallback(placement)
                } else {
                    openSubsection(placement, getPlacementTitle(placement))
                }
            }
            // Returns true whichever branch ran, including a fallback that navigates nowhere.
            return true
        }

        return false
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }

    override fun canHandle(data: Map<String, String>): Boolean {
        val placement = MapUtils.getIgnoreCase(data, "placement")
        // A non-null placement already implies a non-empty map; extra entries besides "placement"
        // are accepted.
        return data.isNotEmpty() && placement != null
    }

    override fun getIdentifier(): String {
        return "openTeaserList"
    }

}
