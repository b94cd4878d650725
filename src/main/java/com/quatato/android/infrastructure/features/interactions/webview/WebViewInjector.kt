package com.quatato.android.infrastructure.features.interactions.webview

/**
 * Hooks the SDK into the web views of the host app.
 */
interface WebViewInjector
