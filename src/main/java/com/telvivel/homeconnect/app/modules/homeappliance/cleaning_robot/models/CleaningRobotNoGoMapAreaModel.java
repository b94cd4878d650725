/*
 * Non-editable restricted (no-go) area on the cleaning robot map. It reports the Restricted area
 * type and a border in the theme's error color, while editability and the edit border color keep
 * the base defaults.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotNoGoMapAreaModel extends CleaningRobotMapAreaModel {

    public CleaningRobotNoGoMapAreaModel(ResourceHelper resourceHelper, List<Point2D> pointList, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, pointList, text, key, selectedPointIndexes, sortIndex);
    }

    @Override
    public String getType() {
        return "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted";
    }

    @Override
    public String getBorderColor() {
        return resourceHelper.getColorHex(R.attr.errorColor);
    }
}
