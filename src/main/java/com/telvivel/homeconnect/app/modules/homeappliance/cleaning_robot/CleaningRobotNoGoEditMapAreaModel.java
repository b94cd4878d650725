/*
 * Editable restricted area. getType reports the restricted area type, and both the border and the
 * edit border use red1 with isEditable true, so the map receives an editable red outline. The
 * background color is inherited from the base class.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotNoGoEditMapAreaModel extends CleaningRobotMapAreaModel {

    public CleaningRobotNoGoEditMapAreaModel(ResourceHelper resourceHelper, List<Point2D> points, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, points, text, key, selectedPointIndexes, sortIndex);
    }

    @Override public String getType() {
        return "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted";
    }

    @Override public String getBorderColor() {
        return resourceHelper.getColorHex(R.color.red1);
    }

    @Override public boolean isEditable() {
        return true;
    }

    @Override
    public String getBorderEditColor() {
        return resourceHelper.getColorHex(R.color.red1);
    }

}
