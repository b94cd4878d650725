/*
 * Serializes a polygon of 2D points into a JSON outline with border color, border width,
 * background color and a points array. The polygon sits in a bindable property that the
 * constructor fills. The two colors are looked up through the resource helper as hex strings each
 * time a representation is built. jsonRepresentation is the only method that reads the polygon,
 * and each call returns a new object.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import androidx.annotation.NonNull;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutlineModel implements JSONRepresentationInterface {

    static final String KJS_MAP_OUTLINE_IDENTIFIER_BORDERCOLOR = "borderColor";
    static final String KJS_MAP_OUTLINE_IDENTIFIER_BORDERWIDTH = "borderWidth";
    static final String KJS_MAP_OUTLINE_IDENTIFIER_BACKGROUNDCOLOR = "backgroundColor";
    static final String KJS_MAP_OUTLINE_IDENTIFIER_POINTS = "points";
    private static final String JSON_X = "x";
    private static final String JSON_Y = "y";

    public final ResourceHelper resourceHelper;

    @NonNull
    final BaseProperty<List<Point2D>> polygon = Value2.create();

    public OutlineModel(ResourceHelper resourceHelper, List<Point2D> polygon) {
        this.resourceHelper = resourceHelper;
        this.polygon.set(polygon);
    }

    @Override
    public JSONObject jsonRepresentation() throws JSONException {
        JSONObject root = new JSONObject();

        root.put(KJS_MAP_OUTLINE_IDENTIFIER_BORDERCOLOR, getBorderColor());
        root.put(KJS_MAP_OUTLINE_IDENTIFIER_BORDERWIDTH, getBorderWidth());
        root.put(KJS_MAP_OUTLINE_IDENTIFIER_BACKGROUNDCOLOR, getBackgroundColor());
        // polygon.get() may be null here; the converter then writes an empty array, so the output
        // always has a "points" key.
        root.put(KJS_MAP_OUTLINE_IDENTIFIER_POINTS, convertPoint2DListToJSONObject(polygon.get()));

        return root;
    }

    /**
     * Returns a JSONArray, not a JSONObject. Each point becomes an object with "x" and "y" keys,
     * in list order, so two points give [{"x":..,"y":..},{"x":..,"y":..}]. A null list gives [].
     */
    JSONArray convertPoint2DListToJSONObject(List<Point2D> points) throws JSONException {
        JSONArray pointsArray = new JSONArray();

        if (points != null) {
            for (Point2D point : points) {
                JSONObject object = new JSONObject();
                object.put(JSON_X, point.getX());
                object.put(JSON_Y, point.getY());

                pointsArray.put(object);
            }
        }

        return pointsArray;
    }

    public String getBorderColor() {
        return resourceHelper.getColorHex(R.color.gray3);
    }

    public String getBackgroundColor() {
        return resourceHelper.getColorHex(R.color.light1);
    }

    /**
     * The width is a constant 1 and does not depend on the resource helper or the polygon.
     */
    public int getBorderWidth() {
        return 1;
    }
}
