/*
 * Restricted area shown read-only. getType reports the restricted area type and the border is
 * red1, while editability, the edit border color, the width and the background keep the base
 * defaults.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotNoGoMapAreaModel extends CleaningRobotMapAreaModel {

    public CleaningRobotNoGoMapAreaModel(ResourceHelper resourceHelper, List<Point2D> points, String text, String key,List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, points, text, key, selectedPointIndexes, sortIndex);
    }

    @Override public String getBorderColor() {
        return resourceHelper.getColorHex(R.color.red1);
    }

    @Override public String getType() {
        return "ConsumerProducts.CleaningRobot.EnumType.AreaType.Restricted";
    }


}
