/*
 * Editable restricted (no-go) area on the cleaning robot map. It reports the Restricted area type
 * and draws both its normal and edit borders in the theme's error color. It therefore matches
 * CleaningRobotNoGoMapAreaModel except that it is editable and has an edit border color.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotNoGoEditMapAreaModel extends CleaningRobotMapAreaModel {
    public CleaningRobotNoGoEditMapAreaModel(ResourceHelper resourceHelper, List<Point2D> pointList, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, pointList, text, key, selectedPointIndexes, sortIndex);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getType() {
        return "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted";
    }

    @Override
    public String getBorderColor() {
        return resourceHelper.getColorHex(R.attr.errorColor);
    }

    @Override
    public String getBorderEditColor() {
        return resourceHelper.getColorHex(R.attr.errorColor);
    }
}
