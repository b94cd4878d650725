/*
 * Carries the two required string arguments of the teaser list screen and converts them to and
 * from a Bundle under the keys teaserPlacement and title. fromBundle is the reading side, and it
 * throws IllegalArgumentException when either key is absent or holds null.
 */
package com.telvivel.homeconnect.app.ui2019.discover.teaserlist

import android.os.Bundle
import androidx.navigation.NavArgs

data class TeaserListFragmentArgs(
    val teaserPlacement: String,
    val title: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("teaserPlacement", this.teaserPlacement)
        result.putString("title", this.title)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TeaserListFragmentArgs {
            bundle.classLoader = TeaserListFragmentArgs::class.java.classLoader
            val __teaserPlacement : String?
            if (bundle.containsKey("teaserPlacement")) {
                __teaserPlacement = bundle.getString("teaserPlacement")
                // containsKey alone is not enough, because a key stored with a null value passes
                // it, so the value is checked separately.
                if (__teaserPlacement == null) {
                    throw IllegalArgumentException("Argument \"teaserPlacement\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"teaserPlacement\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            // The arguments are checked in order, so a bundle missing both keys reports
            // teaserPlacement first.
            return TeaserListFragmentArgs(__teaserPlacement, __title)
        }
    }
}
