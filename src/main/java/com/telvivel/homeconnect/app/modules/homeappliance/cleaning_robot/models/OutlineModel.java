/*
 * Describes a map outline polygon as the JSON object the map side expects. The border and
 * background colours come from theme attributes through the resource helper, and the border width
 * is fixed at one pixel. The points are written as an array of x/y objects. The point list is
 * stored once, in a bindable property at construction, and is read again on each
 * jsonRepresentation call.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotMapApi;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.JSONRepresentationInterface;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutlineModel implements JSONRepresentationInterface {

    private static final TagLogger log = LoggerKt.getLoggerForClass(CleaningRobotMapApi.class);
    static final String KJS_MAP_OUTLINE_IDENTIFIER_BORDERCOLOR = "borderColor";
    static final String KJS_MAP_OUTLINE_IDENTIFIER_BORDERWIDTH = "borderWidth";
    static final String KJS_MAP_OUTLINE_IDENTIFIER_BACKGROUNDCOLOR = "backgroundColor";
    static final String KJS_MAP_OUTLINE_IDENTIFIER_POINTS = "points";
    private static final String JSON_X = "x";
    private static final String JSON_Y = "y";

    private static final int ONE_PIXEL = 1;

    public final ResourceHelper resourceHelper;

    @NonNull
    final BaseProperty<List<Point2D>> polygon = Value2.create();

    public OutlineModel(ResourceHelper resourceHelper, List<Point2D> points) {
        this.resourceHelper = resourceHelper;
        polygon.set(points);
    }

    public String getBorderColor() {
        return resourceHelper.getColorHex(R.attr.onBackgroundColor3);
    }

    public int getBorderWidth() {
        return ONE_PIXEL;
    }

    public String getBackgroundColor() {
        return resourceHelper.getColorHex(R.attr.backgroundColor);
    }

    /**
     * A null list yields an empty array. A point whose coordinates cannot be written is logged and
     * skipped, so the array may be shorter than the list. For example, points (1.0, 2.0) and (3.0,
     * 4.0) give [{"x":1.0,"y":2.0},{"x":3.0,"y":4.0}].
     */
    static JSONArray convertPoint2DListToJSONObject(List<Point2D> mapPolygon) {
        JSONArray pointsJSONObject = new JSONArray();
        if (mapPolygon != null) {
            for (Point2D point : mapPolygon) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(JSON_X, point.getX());
                    jsonObject.put(JSON_Y, point.getY());
                    pointsJSONObject.put(jsonObject);
                } catch (JSONException e) {
                    log.debug(e.getMessage());
                }
            }
        }
        return pointsJSONObject;
    }

    @Override
    public JSONObject jsonRepresentation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KJS_MAP_OUTLINE_IDENTIFIER_BORDERCOLOR, getBorderColor());
            jsonObject.put(KJS_MAP_OUTLINE_IDENTIFIER_BORDERWIDTH, getBorderWidth());
            jsonObject.put(KJS_MAP_OUTLINE_IDENTIFIER_BACKGROUNDCOLOR, getBackgroundColor());
            jsonObject.put(KJS_MAP_OUTLINE_IDENTIFIER_POINTS, convertPoint2DListToJSONObject(polygon.get()));

        } catch (JSONException e) {
            log.debug(e.getMessage());
        }
        return jsonObject;
    }
}
