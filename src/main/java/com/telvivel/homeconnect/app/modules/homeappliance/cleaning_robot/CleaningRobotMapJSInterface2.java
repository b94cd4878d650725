package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import android.webkit.JavascriptInterface;

public interface CleaningRobotMapJSInterface2 {

    /**
     * Invoked through JavaScript when there was a touch event of the user.
     */
    @JavascriptInterface
    void touched(String response);

    /**
     * Invoked through JavaScript when an area has been modified by the user.
     */
    @JavascriptInterface
    void areaModified(String response);

}
