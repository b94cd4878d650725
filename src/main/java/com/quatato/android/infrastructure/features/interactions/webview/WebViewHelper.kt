/*
 * Declares an empty class that has no members or behaviour.
 */
package com.quatato.android.infrastructure.features.interactions.webview

class WebViewHelper
