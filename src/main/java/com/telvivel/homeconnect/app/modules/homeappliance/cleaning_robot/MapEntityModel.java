package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import androidx.annotation.NonNull;

import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.Pose2D;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Used for transmission of map objects
 */
public class MapEntityModel implements JSONRepresentationInterface {

    /**
     * Client-internal identifier of this object or control.
     */
    @NonNull
    private final BaseProperty<String> key = Value2.create();

    /**
     * Position and angle of the control on the map. This value may be null.
     */
    @NonNull
    private final BaseProperty<Pose2D> pose = Value2.create();

    /**
     * The svg image which should be drawn
     */
    @NonNull
    private final BaseProperty<String> svgImage = Value2.create();

    public MapEntityModel(String key, @NonNull Pose2D pose, String svgImage) {
        this.key.set(key);
        this.pose.set(pose);
        this.svgImage.set(svgImage);
    }

    /**
     * Constructor for creating map objects without pose
     */
    public MapEntityModel(String key, String svgImage) {
        // The pose is not set here, so jsonRepresentation leaves out the "pose" field.
        this.key.set(key);
        this.svgImage.set(svgImage);
    }


    private static final String POSE = "pose";
    private static final String KEY = "key";
    private static final String SVG_IMAGE = "svgImage";
    private static final String JSON_ANGLE = "angle";
    private static final String JSON_X = "x";
    private static final String JSON_Y = "y";

    enum Type {
        MapObject,
        MapControl
    }

    /**
     * Used to generate the right json representation.
     */
    @Override
    public JSONObject jsonRepresentation() throws JSONException {
        final JSONObject result = new JSONObject();
        result.put(KEY, key.get());
        result.put(SVG_IMAGE, svgImage.get());
        // The pose is optional; without one the object carries only key and image.
        if (pose.get() != null) {
            result.put(POSE, convertPoseToJson(pose.get()));
        }

        return result;
    }

    /**
     * Creates a json representation from a pose. The result can be for example "{x=30, y=50, angle=45}"
     *
     * @param pose position and angle of the control
     * @return json representation of the pose
     */
    private JSONObject convertPoseToJson(Pose2D pose) throws JSONException {
        final JSONObject poseObject = convertPointToJson(pose);
        // The angle is cut to an integer, so 45.9 is sent as 45.
        poseObject.put(JSON_ANGLE, pose.getAngle().intValue());

        return poseObject;
    }

    /**
     * Converts a point to a jsonObject
     */
    private JSONObject convertPointToJson(Point2D pointAsJson) throws JSONException {
        final JSONObject poseObject = new JSONObject();
        // Coordinates are truncated toward zero: 30.7 becomes 30 and -2.5 becomes -2.
        poseObject.put(JSON_X, pointAsJson.getX().intValue());
        poseObject.put(JSON_Y, pointAsJson.getY().intValue());

        return poseObject;
    }


}
