/*
 * Builds AppAuth browser matchers for six browsers, each pairing a package name with a
 * signing-certificate hash and accepting any version. Every call creates new matchers. Most
 * factories return two, one for custom-tab use and one for standalone browser use, while the Tor
 * factory returns a single custom-tab matcher. Callers hand these to AppAuth's browser matching to
 * recognise the listed browsers.
 */
package com.telvivel.homeconnect.app.utils

import net.openid.appauth.browser.VersionRange
import net.openid.appauth.browser.VersionedBrowserMatcher

/**
 * Contains package and code signature info for the Baidu, Qihoo, Tencent, Sogou, Tor and UC browsers.
 */
object BrowserSignatures {

    /**
     * Package names alone are not enough; each is used only together with the signature constant
     * of the same browser below.
     */
    private const val TENCENT_PACKAGE = "com.tencent.mtt"
    private const val SOGOU_PACKAGE = "sogou.mobile.explorer"
    private const val BAIDU_PACKAGE = "com.baidu.browser.apps"
    private const val QIHOO_PACKAGE = "com.qihoo.browser"
    private const val TOR_PACKAGE = "org.torproject.torbrowser"
    private const val UC_PACKAGE = "com.UCMobile"

    /**
     * AppAuth matches an installed browser only when its package name and its signing-certificate
     * hash both agree with the matcher.
     */
    private const val TOR_SIGNATURE = "Ahv0Dsa6LAqeNLm8V2_D1Uu7eDCmi0ksBs9yUzDYQMueIP-mnnEBB4C-smlrfvuDUi3MPjt6h4nwX2HpDdgNRA=="
    private const val BAIDU_SIGNATURE = "uYQswbPJiTrjI4o4Q4FxPfOSnOmUP_IsEJ-ceX6FRUG8ZvZEKvybyaJQr7LJSoQlwWvfQK46EKlvojm_oK3HOw=="
    private const val QIHOO_SIGNATURE = "xL3A_mPf7CRfwAQR317m7mlmXPox5jnrBBUutnvVNqYYaWfuIhrgo466HNEXcMXmS_4KZTfl5ckjfEhiHBv8Ig=="
    private const val TENCENT_SIGNATURE = "2W_crfGshf9Jjpm_aS9gtUosisb-9FG25v0ubVUhH0ocQvdMBekdAqSMR-kOKlsIwUvpSR7qMmA03SZeFsxY0A=="
    private const val SOGOU_SIGNATURE = "4CgO23jH8XgRUG6Yz0gqzroHgVd08924QIe8PFT1krD_wPPS7phG6k0S2Nf5OoLdnp2ijIYJ_FLoDeD_zQELVA=="
    private const val UC_SIGNATURE = "qKZyscMGGsrgs9NlOC9kvsNrYysxJc0i1qIiYZ76uORW67l3sJmKzidQD_fR3VUDhPqMc9pbgDsZEw6lLNdJiA=="

    fun baiduSignatures(): List<VersionedBrowserMatcher> {
        // The flag true matches custom-tab use and false standalone use, so this pair covers the
        // browser in either mode.
        return listOf(VersionedBrowserMatcher(BAIDU_PACKAGE, BAIDU_SIGNATURE, true, VersionRange.ANY_VERSION),
                VersionedBrowserMatcher(BAIDU_PACKAGE, BAIDU_SIGNATURE, false, VersionRange.ANY_VERSION))
    }

    fun qihooSignatures(): List<VersionedBrowserMatcher> {
        return listOf(VersionedBrowserMatcher(QIHOO_PACKAGE, QIHOO_SIGNATURE, true, VersionRange.ANY_VERSION),
                VersionedBrowserMatcher(QIHOO_PACKAGE, QIHOO_SIGNATURE, false, VersionRange.ANY_VERSION))
    }

    fun tencentSignatures(): List<VersionedBrowserMatcher> {
        return listOf(VersionedBrowserMatcher(TENCENT_PACKAGE, TENCENT_SIGNATURE, true, VersionRange.ANY_VERSION),
                VersionedBrowserMatcher(TENCENT_PACKAGE, TENCENT_SIGNATURE, false, VersionRange.ANY_VERSION))
    }

    fun sogouSignatures(): List<VersionedBrowserMatcher> {
        return listOf(VersionedBrowserMatcher(SOGOU_PACKAGE, SOGOU_SIGNATURE, true, VersionRange.ANY_VERSION),
                VersionedBrowserMatcher(SOGOU_PACKAGE, SOGOU_SIGNATURE, false, VersionRange.ANY_VERSION))
    }

    /**
     * Unlike the other factories, this returns one matcher rather than a list, and only for
     * custom-tab use.
     */
    fun torSignatures(): VersionedBrowserMatcher {
        return VersionedBrowserMatcher(TOR_PACKAGE, TOR_SIGNATURE, true, VersionRange.ANY_VERSION)
    }

    fun ucSignatures(): List<VersionedBrowserMatcher> {
        return listOf(VersionedBrowserMatcher(UC_PACKAGE, UC_SIGNATURE, true, VersionRange.ANY_VERSION),
                VersionedBrowserMatcher(UC_PACKAGE, UC_SIGNATURE, false, VersionRange.ANY_VERSION))
    }
}
