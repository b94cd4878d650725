/*
 * Holds the section id strings. The discover subsections prefix "discover.", so DISCOVER_PARTNERS
 * is "discover.partners". All are compile-time constants.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser

object SectionIds {

    const val HOME = "home"
    const val ASSIST = "assist"
    const val DISCOVER = "discover"
    const val DISCOVER_PARTNERS = "$DISCOVER.partners"
    const val DISCOVER_APPLIANCE_PROGRAMS = "$DISCOVER.applianceprograms"
    const val DISCOVER_ACCESSORIES = "$DISCOVER.accessories"
    const val DISCOVER_TIPS_AND_TRICKS = "$DISCOVER.tipsandtricks"
    const val DISCOVER_DOWNLOADABLE_PROGRAMS = "$DISCOVER.downloadableprograms"

    const val COOKING = "cooking"

}
