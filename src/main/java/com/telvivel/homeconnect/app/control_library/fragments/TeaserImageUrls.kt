/*
 * Holds a single image address that the sample teaser models share.
 */
package com.telvivel.homeconnect.app.control_library.fragments

object TeaserImageUrls {
    const val imageUrl: String = "https://i.imgur.com/xbXI6sl.png"
}
