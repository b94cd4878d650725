/*
 * Holds one drawable line segment: two endpoints, a color string and an integer width, each in a
 * property cell. It serializes to JSON through the shared interface. The constructor fills all
 * four cells once, and jsonRepresentation reads them back.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.hcpservice.Point2D;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.json.JSONException;
import org.json.JSONObject;

public class LineModel implements JSONRepresentationInterface {

    private final static String JSON_X = "x";
    private final static String JSON_Y = "y";
    private final static String POINT1 = "point1";
    private final static String POINT2 = "point2";
    private final static String COLOR = "color";
    private final static String WIDTH = "width";


    @NonNull
    private final BaseProperty<Point2D> point1Property = Value2.create();
    @NonNull
    private final BaseProperty<Point2D> point2Property = Value2.create();
    @NonNull
    private final BaseProperty<String> colorProperty = Value2.create();
    @NonNull
    private final BaseProperty<Integer> widthProperty = Value2.create();

    public LineModel(Point2D p1, Point2D p2, String color, int width) {
        point1Property.set(p1);
        point2Property.set(p2);
        colorProperty.set(color);
        widthProperty.set(width);
    }

    /**
     * Coordinates are written through toString, so the JSON holds string values rather than
     * numbers. A null point or coordinate throws NullPointerException.
     */
    private JSONObject convertPointToJson(Point2D point) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(JSON_X, point.getX().toString());
        json.put(JSON_Y, point.getY().toString());
        return json;

    }

    @Override
    public JSONObject jsonRepresentation() throws JSONException {
        JSONObject json = new JSONObject();

        json.put(POINT1, convertPointToJson(point1Property.get()));
        json.put(POINT2, convertPointToJson(point2Property.get()));
        json.put(COLOR, colorProperty.get());
        json.put(WIDTH, widthProperty.get());

        return json;
    }
}
