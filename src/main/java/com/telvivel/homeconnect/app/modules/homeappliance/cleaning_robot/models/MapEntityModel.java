/*
 * Holds a map entity's key, optional pose, SVG image string and scalable flag in bindable
 * properties, and turns them into a JSON object. The constructors either set all four, default
 * scalable to true, or leave pose and scalable unset. jsonRepresentation always writes key, image
 * and scalable, and adds the pose, with integer coordinates and angle, only when one is set.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.JSONRepresentationInterface;
import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.Pose2D;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.json.JSONException;
import org.json.JSONObject;

public class MapEntityModel implements JSONRepresentationInterface {

    private static final String JSON_KEY = "key";
    private static final String JSON_POSE = "pose";
    private static final String JSON_X = "x";
    private static final String JSON_Y = "y";
    private static final String JSON_ANGLE = "angle";
    private static final String SVG_IMAGE = "svgImage";
    private static final String SCALABLE_KEY = "scalable";

    /**
     * These fields are private and only the constructors set them.
     */
    @NonNull
    private final BaseProperty<String> key = Value2.create();
    @NonNull
    private final BaseProperty<Pose2D> pose = Value2.create();
    @NonNull
    private final BaseProperty<String> svgImage = Value2.create();
    @NonNull
    private final BaseProperty<Boolean> scalable = Value2.create();

    public MapEntityModel(String key, Pose2D pose, String svgImage, boolean scalable) {
        this.key.set(key);
        this.pose.set(pose);
        this.svgImage.set(svgImage);
        this.scalable.set(scalable);
    }

    /**
     * Scalable defaults to true.
     */
    public MapEntityModel(String key, Pose2D pose, String svgImage) {
        this.key.set(key);
        this.pose.set(pose);
        this.svgImage.set(svgImage);
        this.scalable.set(true);
    }

    /**
     * Pose and scalable are not set here, so their output depends on the properties' initial
     * values.
     */
    public MapEntityModel(String key, String svgImage) {
        this.key.set(key);
        this.svgImage.set(svgImage);
    }

    /**
     * intValue drops any fraction, so an x of 12.9 is written as 12 and one of -3.7 as -3.
     */
    private JSONObject convertPointToJson(Point2D point) throws JSONException {
        JSONObject pointJSON = new JSONObject();
        pointJSON.put(JSON_X, point.getX().intValue());
        pointJSON.put(JSON_Y, point.getY().intValue());
        return pointJSON;
    }

    /**
     * Starts from the point conversion, which accepts the pose as a Point2D, then adds the angle,
     * truncated the same way.
     */
    private JSONObject convertPoseToJson(Pose2D pose) throws JSONException {
        JSONObject pointJSON = convertPointToJson(pose);
        pointJSON.put(JSON_ANGLE, pose.getAngle().intValue());
        pointJSON.put(JSON_X, pose.getX().intValue());
        pointJSON.put(JSON_Y, pose.getY().intValue());
        return pointJSON;
    }

    /**
     * Unlike the area models, this method lets a JSONException reach the caller instead of logging
     * it.
     */
    @Override
    public JSONObject jsonRepresentation() throws JSONException {
        JSONObject jsonRepresentation = new JSONObject();
        jsonRepresentation.put(JSON_KEY, key.get());
        jsonRepresentation.put(SVG_IMAGE, svgImage.get());
        jsonRepresentation.put(SCALABLE_KEY, scalable.get());

        // The pose is optional; without one, the pose key is left out.
        if (pose.get() != null) {
            jsonRepresentation.put(JSON_POSE, convertPoseToJson(pose.get()));
        }

        return jsonRepresentation;
    }

    enum Type {
        MAP_OBJECT,
        MAP_CONTROL
    }
}
