/*
 * Editable area model for a normal cleaning area. It keeps the base type and background, uses
 * hc_blue for both the border and the edit border, and returns true from isEditable, so its JSON
 * carries editable set to true.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

public class CleaningRobotEditMapAreaModel extends CleaningRobotMapAreaModel {

    public CleaningRobotEditMapAreaModel(ResourceHelper resourceHelper, List<Point2D> points, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, points, text, key, selectedPointIndexes, sortIndex);
    }

    @Override public boolean isEditable() {
        return true;
    }

    @Override public String getBorderColor() {
        return resourceHelper.getColorHex(R.color.hc_blue);
    }

    @Override public String getBorderEditColor() {
        return resourceHelper.getColorHex(R.color.hc_blue);
    }
}
