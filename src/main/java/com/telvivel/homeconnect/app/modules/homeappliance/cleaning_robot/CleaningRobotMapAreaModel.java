/*
 * Base model for a polygon area on the cleaning-robot map that serialises itself for the map page.
 * jsonRepresentation reads colors, width and editability through overridable getters, so each
 * subclass changes only those getters and its values end up in the JSON. Text, key and sort index
 * are fixed per instance. The public selected-index list is read when serialisation runs.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CleaningRobotMapAreaModel extends OutlineModel implements Cloneable {

    /**
     * Public and mutable; whatever list it holds when jsonRepresentation runs is what gets sent.
     */
    public List<Integer> selectedPointIndexes;

    private static final String KJS_MAP_AREA_IDENTIFIER_KEY = "key";
    private static final String KJS_MAP_AREA_IDENTIFIER_EDITABLE = "editable";
    private static final String KJS_MAP_AREA_IDENTIFIER_SELECTEDPOINTINDEXES = "selectedPointIndexes";
    private static final String KJS_MAP_AREA_IDENTIFIER_SORTINDEX = "sortIndex";
    private static final String KJS_MAP_AREA_IDENTIFIER_TEXT = "text";
    private final String text;
    private final String key;
    private final String type;
    private final int sortIndex;
    private static final String KJS_MAP_AREA_IDENTIFIER_BORDER_EDIT_COLOR = "borderEditColor";

    public CleaningRobotMapAreaModel(ResourceHelper resourceHelper, List<Point2D> points, String text, String key,
                                     List<Integer> selectedPointIndexes, int sortIndex) {
        super(resourceHelper, points);
        this.text = text;
        this.key = key;
        // Always the to-be-cleaned value here; the restricted subclasses override getType rather
        // than setting this field.
        this.type = "ConsumerProducts.CleaningRobot.EnumType.AreaType.ToBeCleaned";
        this.selectedPointIndexes = selectedPointIndexes;
        this.sortIndex = sortIndex;
    }

    @Override
    public JSONObject jsonRepresentation() throws JSONException {
        JSONObject jsonObject = new JSONObject();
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

        return jsonObject;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @Override
    public String getBackgroundColor() {
        return resourceHelper.getColorHex(R.color.light1_50_percent);
    }

    @Override
    public String getBorderColor() {
        return resourceHelper.getColorHex(R.color.gray3);
    }

    /**
     * Not editable by default; the edit subclasses return true, which sets the editable flag in
     * the JSON.
     */
    public boolean isEditable() {
        return false;
    }

    public String getType() {
        return type;
    }

    /**
     * A null list yields an empty array; for example, null becomes [] and [0, 2] becomes [0,2].
     */
    JSONArray convertIntegerListToJSONObject(List<Integer> integerList) throws JSONException {
        JSONArray result = new JSONArray();
        if (integerList == null) {
            return result;
        }
        for (Integer intValue : integerList) {
            result.put(intValue);
        }
        return result;
    }

    /**
     * Default used by the non-edit subclasses; the edit subclasses return their own border color
     * here.
     */
    public String getBorderEditColor() {
        return "";
    }

    @Override
    public int getBorderWidth() {
        return 2;
    }
}
