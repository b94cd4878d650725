/*
 * Plain room area on the cleaning robot map. It differs from the base model only in its border
 * color, taken from the theme's onBackgroundColor3; its type stays Room and it is not editable.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotNormalMapAreaModel extends CleaningRobotMapAreaModel {

    public CleaningRobotNormalMapAreaModel(ResourceHelper resourceHelper, List<Point2D> pointList, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, pointList, text, key, selectedPointIndexes, sortIndex);
    }

    @Override
    public String getBorderColor() {
        return resourceHelper.getColorHex(R.attr.onBackgroundColor3);
    }
}
