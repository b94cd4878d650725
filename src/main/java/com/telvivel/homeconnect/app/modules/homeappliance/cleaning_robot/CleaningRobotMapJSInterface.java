/*
 * Declares the three callbacks a map page can invoke, each receiving a JSON string, which
 * CleaningRobotMapApi's inner implementation forwards to its listener.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import android.webkit.JavascriptInterface;

@SuppressWarnings("unused")
public interface CleaningRobotMapJSInterface {

    @JavascriptInterface
    void areaModified(final String json);

    @JavascriptInterface
    void touched(final String json);

    @JavascriptInterface
    void zoomPanModified(final String json);
}
