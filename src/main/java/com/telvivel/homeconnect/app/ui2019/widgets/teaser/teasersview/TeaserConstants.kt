/*
 * Declares file-private string names for three teaser kinds and two image keys.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.teaser.teasersview

private const val standardTeaserName = "StandardTeaser"
private const val storyTeaserName = "StoryTeaser"
private const val carouselTeaserName = "CarouselTeaser"
private const val teaserImageKey = "teaserImage"
private const val partnerLogoKey = "partnerLogo"
