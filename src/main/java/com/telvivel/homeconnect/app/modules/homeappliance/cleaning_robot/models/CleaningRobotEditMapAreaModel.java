/*
 * Editable room area on the cleaning robot map. Both its normal and its edit border use the
 * theme's primary color, and everything else, including the room type and the JSON output, comes
 * from CleaningRobotMapAreaModel.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotEditMapAreaModel extends CleaningRobotMapAreaModel {
    public CleaningRobotEditMapAreaModel(ResourceHelper resourceHelper, List<Point2D> pointList, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, pointList, text, key, selectedPointIndexes, sortIndex);
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public String getBorderColor() {
        return resourceHelper.getColorHex(R.attr.primaryColor);
    }

    @Override
    public String getBorderEditColor() {
        return resourceHelper.getColorHex(R.attr.primaryColor);
    }
}
