/*
 * Base model for one area outline on the cleaning robot map, serialized to JSON. It keeps the
 * label, key, selected point indexes and sort index, and exposes colors, border width, editability
 * and area type through overridable getters. jsonRepresentation reads those getters, so subclass
 * overrides of colors and editability change the output, while text, key and sort index are
 * written straight from the fields. The area type is not part of the JSON.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CleaningRobotMapAreaModel extends OutlineModel implements Cloneable {

    /**
     * Default for getBorderEditColor; the editable subclasses override it with a theme color.
     */
    private static final String JSON_NO_VALUE = "";

    private static final String KJS_MAP_AREA_IDENTIFIER_BORDER_EDIT_COLOR = "borderEditColor";
    private static final String KJS_MAP_AREA_IDENTIFIER_TEXT = "text";
    private static final String KJS_MAP_AREA_IDENTIFIER_KEY = "key";
    private static final String KJS_MAP_AREA_IDENTIFIER_SORTINDEX = "sortIndex";
    private static final String KJS_MAP_AREA_IDENTIFIER_SELECTEDPOINTINDEXES = "selectedPointIndexes";
    private static final String KJS_MAP_AREA_IDENTIFIER_EDITABLE = "editable";

    private static final TagLogger log = LoggerKt.getLoggerForClass(CleaningRobotMapAreaModel.class);
    private final String text;
    private final String key;
    /**
     * Fixed to the room type for every instance. Subclasses change the reported type by overriding
     * getType, which leaves this field unchanged.
     */
    private final String type;
    private final List<Integer> selectedPointIndexes;
    private final int sortIndex;

    /**
     * The selected index list is stored as given, so changes the caller makes later show up in the
     * JSON.
     */
    public CleaningRobotMapAreaModel(ResourceHelper resourceHelper, List<Point2D> pointList, String text, String key, List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, pointList);
        this.text = text;
        this.key = key;
        this.type = "ConsumerProducts.CleaningRobot.EnumType.AreaType.Room";
        this.selectedPointIndexes = selectedPointIndexes;
        this.sortIndex = sortIndex;
    }

    /**
     * Copies the indexes into a JSON array in list order. A null list yields an empty array, not a
     * missing key.
     */
    private static JSONArray convertIntegerListToJSONObject(List<Integer> selectedPointIndexes) {
        JSONArray jsonArray = new JSONArray();
        if (selectedPointIndexes != null) {
            for (Integer integer : selectedPointIndexes) {
                jsonArray.put(integer);
            }
        }
        return jsonArray;
    }

    @Override
    public int getBorderWidth() {
        return 2;
    }

    @Override
    public String getBackgroundColor() {
        return resourceHelper.getColorHex(R.attr.backgroundColor);
    }

    @Override
    public String getBorderColor() {
        return resourceHelper.getColorHex(R.attr.onSurfaceColor3);
    }

    public String getBorderEditColor() {
        return JSON_NO_VALUE;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public boolean isEditable() {
        return false;
    }

    public String getType() {
        return type;
    }

    /**
     * Builds a fresh object on each call. If a put throws a JSONException, the error is logged at
     * debug level and the object is returned with only the keys added before the failure. org.json
     * removes the mapping when the value is null, so a null text or key leaves that entry out.
     */
    @Override
    public JSONObject jsonRepresentation() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("borderColor", getBorderColor());
            jsonObject.put(KJS_MAP_AREA_IDENTIFIER_BORDER_EDIT_COLOR, getBorderEditColor());
            jsonObject.put("borderWidth", getBorderWidth());
            jsonObject.put("backgroundColor", getBackgroundColor());
            jsonObject.put(KJS_MAP_AREA_IDENTIFIER_EDITABLE, isEditable());
            jsonObject.put(KJS_MAP_AREA_IDENTIFIER_TEXT, text);
            jsonObject.put(KJS_MAP_AREA_IDENTIFIER_KEY, key);
            // Points come from the inherited polygon property and are converted by the inherited
            // helper.
            jsonObject.put("points", convertPoint2DListToJSONObject(polygon.get()));
            jsonObject.put(KJS_MAP_AREA_IDENTIFIER_SORTINDEX, sortIndex);
            jsonObject.put(KJS_MAP_AREA_IDENTIFIER_SELECTEDPOINTINDEXES, convertIntegerListToJSONObject(selectedPointIndexes));
        } catch (JSONException json_e) {
            log.debug(json_e.getMessage());
        }
        return jsonObject;
    }

}
