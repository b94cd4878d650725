/*
 * Receives map page events that CleaningRobotMapApi2 forwards from its JavaScript bridge.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

public interface CleaningRobotMapApi2Listener {
    void mapTouched(MapTouchResponseModel response);

    void areaModified(String response);
}
