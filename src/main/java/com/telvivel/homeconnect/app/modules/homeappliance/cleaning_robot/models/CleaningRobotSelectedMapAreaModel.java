/*
 * Area chosen for cleaning on the cleaning robot map. It reports the ToBeCleaned area type and is
 * drawn with a primary-color border over the primary overlay background instead of the base
 * background color. It is not editable.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotSelectedMapAreaModel extends CleaningRobotMapAreaModel {

    public CleaningRobotSelectedMapAreaModel(ResourceHelper resourceHelper, List<Point2D> pointList, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, pointList, text, key, selectedPointIndexes, sortIndex);
    }

    @Override
    public String getBackgroundColor() {
        return resourceHelper.getColorHex(R.attr.primaryColorOverlay);
    }

    @Override
    public String getBorderColor() {
        return resourceHelper.getColorHex(R.attr.primaryColor);
    }

    @Override
    public String getType() {
        return "ConsumerProducts.CleaningRobot.EnumType.AreaType.ToBeCleaned";
    }
}
