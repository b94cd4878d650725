package com.quatato.android.infrastructure.features.interactions.webview

/**
 * The SDK's web view injector, one for the process.
 */
object DecoratingWebViewInjector : WebViewInjector
