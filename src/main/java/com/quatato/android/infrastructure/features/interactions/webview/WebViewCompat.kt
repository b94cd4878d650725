/*
 * Reads and replaces a WebView's chrome client, web client and its parent's hierarchy-change
 * listener, and extracts query parameters or the path from its current URL. The client and
 * listener accessors do their work inside requireMainThread and copy any result out through a
 * local variable. On API 26 and above the public WebView properties are used. Below that, the
 * private properties at the end reach the client fields by reflection, through mProvider and then
 * mContentsClientAdapter. The URL helpers log any exception and return null.
 */
package com.quatato.android.infrastructure.features.interactions.webview

import android.annotation.SuppressLint
import android.os.Build
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.UiThread
import com.quatato.ServiceLocator
import com.quatato.android.infrastructure.util.getFieldValue
import com.quatato.android.infrastructure.util.UrlUtils
import com.quatato.android.infrastructure.util.requireMainThread
import com.quatato.android.infrastructure.util.setFieldValue
import java.net.URL

/**
 * The sdkInt parameter picks the branch and defaults to the running device's level, so passing 25
 * forces the reflective path even on a newer device.
 */
@SuppressLint("NewApi")
@UiThread
@Throws(IllegalAccessException::class)
fun WebView?.getWebChromeClient(sdkInt: Int = Build.VERSION.SDK_INT): WebChromeClient? {
    // Set inside the block and returned after it; on the API 26 path a null receiver leaves it
    // null.
    var webChromeClient: WebChromeClient? = null
    requireMainThread {
        if (sdkInt >= 26) {
            webChromeClient = this?.webChromeClient
        } else {
            // No public getter here, so the client is read through reflection
            webChromeClient = this.theWebChromeClient
        }
    }
    return webChromeClient
}

@SuppressLint("NewApi")
@UiThread
@Throws(IllegalAccessException::class)
fun WebView?.setWebChromeClient(
    newClient: WebChromeClient,
    sdkInt: Int = Build.VERSION.SDK_INT
) {
    requireMainThread {
        if (sdkInt >= 26) {
            this?.webChromeClient = newClient
        } else {
            this.theWebChromeClient = newClient
        }
    }
}

@SuppressLint("NewApi")
@UiThread
@Throws(IllegalAccessException::class)
fun WebView?.getWebViewClient(sdkInt: Int = Build.VERSION.SDK_INT): WebViewClient? {
    var webViewClient: WebViewClient? = null
    requireMainThread {
        if (sdkInt >= 26) {
            webViewClient = this?.webViewClient
        } else {
            webViewClient = this.theWebViewClient
        }
    }
    return webViewClient
}

/**
 * There is no SDK branch here: the public setter is used on every level, and a null client is
 * passed straight through.
 */
@UiThread
fun WebView?.setWebViewClient(
        newClient: WebViewClient?,
) {
    requireMainThread {
        this?.webViewClient = newClient
    }
}

@UiThread
@Throws(IllegalAccessException::class)
fun <T : WebView> T?.getOnHierarchyChangeListener(): ViewGroup.OnHierarchyChangeListener? {
    var listener: ViewGroup.OnHierarchyChangeListener? = null
    requireMainThread {
        // The listener lives on the parent ViewGroup, so a WebView without a parent gives null;
        // the field is looked up by name on android.view.ViewGroup.
        listener = this?.parent?.getFieldValue<ViewGroup.OnHierarchyChangeListener?>(
                "mOnHierarchyChangeListener",
                "android.view.ViewGroup"
        )
    }
    return listener
}

@UiThread
@Throws(IllegalAccessException::class)
fun <T : WebView> T?.setOnHierarchyChangeListener(newListener: ViewGroup.OnHierarchyChangeListener) {
    requireMainThread {
        this?.parent?.setFieldValue(
                "mOnHierarchyChangeListener",
                newListener,
                "android.view.ViewGroup"
        )
    }
}

/**
 * Returns null when there is no URL or parsing fails; for example, about:blank makes the URL
 * constructor throw for an unknown protocol.
 */
fun <T : WebView> T?.getUrlParams(): Map<String, String>? {
    return try {
        this?.url?.let { UrlUtils.getParams(URL(it)) }
    } catch (e: Exception) {
        ServiceLocator.getLogger().error(e)
        null
    }
}

fun <T : WebView> T?.getUrlPath(): String? {
    return try {
        this?.url?.let { UrlUtils.getPath(URL(it)) }
    } catch (e: Exception) {
        ServiceLocator.getLogger().error(e)
        null
    }
}

// The WebView provider's contents client adapter, reached through reflection
private val <T : WebView> T?.theClientAdapter: Any?
    @Throws(IllegalAccessException::class)
    get() = getFieldValue<Any?>("mProvider").getFieldValue<Any?>("mContentsClientAdapter")

private var <T : WebView> T?.theWebChromeClient: WebChromeClient?
    @Throws(IllegalAccessException::class)
    get() = theClientAdapter.getFieldValue("mWebChromeClient")
    @Throws(IllegalAccessException::class)
    set(value) {
        theClientAdapter.setFieldValue("mWebChromeClient", value)
    }

private var <T : WebView> T?.theWebViewClient: WebViewClient?
    @Throws(IllegalAccessException::class)
    get() = theClientAdapter.getFieldValue("mWebViewClient")
    @Throws(IllegalAccessException::class)
    set(value) {
        theClientAdapter.setFieldValue("mWebViewClient", value)
    }
