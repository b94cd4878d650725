/*
 * Carries the four navigation arguments of the internal web view screen and converts them to and
 * from an Android Bundle under fixed string keys. toBundle and fromBundle use the same key names,
 * so a bundle written by one reads back to an equal object through the other.
 */
package com.telvivel.homeconnect.app.ui2019.generic_fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

/**
 * Every property has a default, so a bundle that lacks any key still yields a complete instance.
 */
data class InternalWebViewFragmentArgs(
    val injectJsInterface: Boolean = false,
    val navigationFooterHidden: Boolean = false,
    val url: String? = null,
    val openUntrustedUrlsInternal: Boolean = false
) : NavArgs {

    fun toBundle(): Bundle {
        val result = Bundle()
        result.putBoolean("injectJsInterface", this.injectJsInterface)
        result.putBoolean("navigationFooterHidden", this.navigationFooterHidden)
        result.putString("url", this.url)
        result.putBoolean("openUntrustedUrlsInternal", this.openUntrustedUrlsInternal)
        return result
    }

    companion object Companion {
        @JvmStatic fun fromBundle(bundle: Bundle): InternalWebViewFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel its values with
            // this class's loader.
            bundle.classLoader = InternalWebViewFragmentArgs::class.java.classLoader
            // Each boolean falls back to false when its key is absent, which matches the
            // constructor defaults.
            val injectJsInterface: Boolean = if (bundle.containsKey("injectJsInterface")) {
                              bundle.getBoolean("injectJsInterface")
                          } else {
                              false
                          }
            val navigationFooterHidden: Boolean = if (bundle.containsKey("navigationFooterHidden")) {
                             bundle.getBoolean("navigationFooterHidden")
                         } else {
                             false
                         }
            // url ends up null both when the key is missing and when it was stored as null.
            val url: String?
            if (bundle.containsKey("url")) {
                url = bundle.getString("url")
            } else {
                url = null
            }
            val openUntrustedUrlsInternal: Boolean = if (bundle.containsKey("openUntrustedUrlsInternal")) {
                             bundle.getBoolean("openUntrustedUrlsInternal")
                         } else {
                             false
                         }
            return InternalWebViewFragmentArgs(injectJsInterface, navigationFooterHidden, url, openUntrustedUrlsInternal)
        }
    }
}
