/*
 * Receives the map page's callbacks from CleaningRobotMapApi: raw JSON for area edits, and parsed
 * models for touches and zoom/pan changes.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapTouchResponseModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapZoomPanResponseModel;

public interface CleaningRobotMapApiListener {

    void areaModified(final String json);

    void mapTouched(final MapTouchResponseModel mapTouchResponseModel);

    void zoomPanChanged(final MapZoomPanResponseModel mapZoomPanResponseModel);
}
