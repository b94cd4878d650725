/*
 * Plain cleaning area with the base type and read-only defaults; its border override returns
 * gray3, the same color the base class already uses.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotNormalMapAreaModel extends CleaningRobotMapAreaModel {

    public CleaningRobotNormalMapAreaModel(ResourceHelper resourceHelper, List<Point2D> points, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, points, text, key, selectedPointIndexes, sortIndex);
    }

    @Override public String getBorderColor() {
        return resourceHelper.getColorHex(R.color.gray3);
    }

}
