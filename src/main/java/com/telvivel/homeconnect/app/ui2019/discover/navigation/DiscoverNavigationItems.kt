/*
 * Defines the string keys for the Discover navigation sections, the order in which teaser-backed
 * sections appear, and the string resource used as each section's title. navigationKeys leaves out
 * cooking, which the navigation model adds on its own; resourceIds also covers cooking.
 */
package com.telvivel.homeconnect.app.ui2019.discover.navigation

import com.telvivel.homeconnect.android.release.na.R

object DiscoverNavigationItems {
    const val nav_item_cooking = "cooking"
    const val nav_item_appliances = "discover.applianceprograms"
    const val nav_item_accessories = "discover.accessories"
    const val nav_item_tipsandtricks = "discover.tipsandtricks"
    const val nav_item_downloadableprograms = "discover.downloadableprograms"
    const val nav_item_partners = "discover.partners"

    /**
     * The order here is the display order of the teaser sections. Cooking is not a teaser section,
     * so it is not in this list.
     */
    val navigationKeys = listOf(
        nav_item_partners,
        nav_item_appliances,
        nav_item_accessories,
        nav_item_tipsandtricks,
        nav_item_downloadableprograms
    )

    val resourceIds = mapOf(
        nav_item_cooking to R.string.discover_navigation_cooking,
        nav_item_partners to R.string.discover_navigation_partner_services,
        nav_item_appliances to R.string.discover_navigation_appliance_programs,
        nav_item_accessories to R.string.discover_navigation_accessories,
        nav_item_tipsandtricks to R.string.discover_navigation_tipsandtricks,
        nav_item_downloadableprograms to R.string.discover_navigation_downloadableprograms,
    )
}
