/*
 * Connects native code with a map page in a WebViewWrapper in both directions. Each send method
 * turns its data into JSON text, and callJS wraps that text as a javascript: URL calling
 * mapApi.<name>(arg), which is passed to callJSON. The constructor registers an inner bridge
 * object with setJSONApi. The page's areaModified, touched and zoomPanModified calls arrive there
 * as JSON strings; the touch and zoom/pan calls are parsed into response models, and each call is
 * forwarded to the listener from setMapApiListener if that listener is still reachable.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.CleaningRobotMapAreaModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapEntityModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapTouchResponseModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapZoomPanResponseModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.MapZoomRuleModel;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models.OutlineModel;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CleaningRobotMapApi {
    private static final TagLogger log = LoggerKt.getLoggerForClass(CleaningRobotMapApi.class);

    private static final String MAP_API = "mapApi";
    private static final String OUTLINE_MODEL = "outlineModel";
    private static final String AREA_LIST = "areasList";
    private static final String LINE_LIST = "lineList";
    private static final String MAP_BACKGROUNDCOLOR = "backgroundColor";
    private static final String MAP_NAME = "mapName";
    private static final String MAP_OBJECTS = "mapObjects";
    private static final String CLEANING_GRID_DATA = "cleaningGridData";
    private static final String MAP_CONTROLS = "mapControls";
    private static final String ZOOM_RULE_MODEL = "zoomRule";
    /**
     * The quotes are part of the value, so the page receives the string literal "null" as its
     * argument rather than JavaScript null.
     */
    private static final String NULL_STRING = "\"null\"";

    private final WebViewWrapper webViewWrapper;
    /**
     * Stays null until setMapApiListener is called; callbacks read it at the moment they arrive.
     */
    private WeakReference<CleaningRobotMapApiListener> mapApiListener;

    @SuppressLint("JavascriptInterface")
    public CleaningRobotMapApi(final WebViewWrapper webViewWrapper) {

        this.webViewWrapper = webViewWrapper;
        // Registers the single inner bridge object through which all page callbacks enter; it
        // looks up the listener on every call, so a listener may be set after construction.
        this.webViewWrapper.setJSONApi(new CleaningRobotMapJSInterfaceImpl());
    }

    /**
     * Serializes with toString and reuses the string overload, so the same javascript: wrapping
     * applies.
     */
    private void callJS(final String method, final JSONObject json) {

        callJS(method, json.toString());
    }

    // Calls mapApi.<method>(json) in the web view; an empty argument is passed as "null".
    private void callJS(final String method, final String json) {

        String jsonString = json;

        // TextUtils.isEmpty is true for both null and "", so a null cleaningGridData also reaches
        // the page as NULL_STRING.
        if (TextUtils.isEmpty(json)) {
            jsonString = NULL_STRING;
        }

        final StringBuilder stringBuilder = new StringBuilder();
        // The argument is inserted verbatim, so it must already be valid JavaScript; for example,
        // method MAP_NAME with the quoted text "Kitchen" gives
        // javascript:mapApi.mapName("Kitchen"), while unquoted text would be read as an
        // identifier.
        stringBuilder.append("javascript:")
                .append(MAP_API).append(".")
                .append(method)
                .append("(")
                .append(jsonString)
                .append(")");

        final String call = stringBuilder.toString();

        webViewWrapper.callJSON(call);
    }

    /**
     * Collects each element's jsonRepresentation into one array; an empty list gives "[]", which
     * is not empty text and so is sent as is.
     */
    private static <T extends JSONRepresentationInterface> String convertMapObjectsToJSONString(@NonNull final List<T> mapObjects) throws JSONException {

        final JSONArray array = new JSONArray();
        for (T object : mapObjects) {
            array.put(object.jsonRepresentation());
        }
        return array.toString();
    }

    @SuppressWarnings("unused")
    public void sendAreaList(@NonNull final List<CleaningRobotMapAreaModel> list) {

        try {
            // If any element fails to serialize, the whole call is skipped: nothing reaches the
            // page, and only the exception message is logged at debug level.
            callJS(AREA_LIST, convertMapObjectsToJSONString(list));
        } catch (JSONException e) {
            log.debug(e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void sendBackgroundColor(@NonNull final String backgroundColor) {
        // Passed as an escaped JSON string literal
        callJS(MAP_BACKGROUNDCOLOR, backgroundColor == null ? NULL_STRING : JSONObject.quote(backgroundColor));
    }

    @SuppressWarnings("unused")
    public void sendCleaningGridData(final String cleaningGridData) {
        // Sent without quoting or parsing, so the caller must pass text that is already a valid
        // JavaScript argument.
        callJS(CLEANING_GRID_DATA, cleaningGridData);
    }

    @SuppressWarnings("unused")
    public void sendLineList(@NonNull final List<LineModel> list) {

        try {
            callJS(LINE_LIST, convertMapObjectsToJSONString(list));
        } catch (JSONException e) {
            log.debug(e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void sendMapControls(@NonNull final List<MapEntityModel> list) {

        try {
            callJS(MAP_CONTROLS, convertMapObjectsToJSONString(list));
        } catch (JSONException e) {
            log.debug(e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void sendMapName(@NonNull final String mapName) {
        // Passed as an escaped JSON string literal
        callJS(MAP_NAME, mapName == null ? NULL_STRING : JSONObject.quote(mapName));
    }

    @SuppressWarnings("unused")
    public void sendMapObjects(final List<MapEntityModel> list) {

        try {
            callJS(MAP_OBJECTS, convertMapObjectsToJSONString(list));
        } catch (JSONException e) {
            log.debug(e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void sendOutlineModel(@NonNull final OutlineModel outlineModel) {
        // There is no try here, unlike in sendZoomRule, because this jsonRepresentation compiles
        // without a JSONException handler, so it declares none.
        callJS(OUTLINE_MODEL, outlineModel.jsonRepresentation());
    }

    @SuppressWarnings("unused")
    public void sendZoomRule(@NonNull final MapZoomRuleModel mapZoomRuleModel) {

        try {
            callJS(ZOOM_RULE_MODEL, mapZoomRuleModel.jsonRepresentation());
        } catch (JSONException e) {
            log.debug(e.getMessage());
        }
    }

    @SuppressWarnings("unused")
    public void setMapApiListener(final CleaningRobotMapApiListener mapApiListener) {
        // Held weakly so this API does not keep the listener alive; once it is collected, page
        // callbacks are dropped.
        this.mapApiListener = new WeakReference<>(mapApiListener);
    }

    /**
     * A one-argument function whose call may throw the checked JSONException.
     */
    public interface Func1<T, R> {

        R call(final T object) throws JSONException;
    }

    private class CleaningRobotMapJSInterfaceImpl implements CleaningRobotMapJSInterface {

        /**
         * Reads the field on every callback, so a newly set listener takes effect at once; returns
         * null when no listener was set or it has been collected.
         */
        private CleaningRobotMapApiListener getListener() {
            final WeakReference<CleaningRobotMapApiListener> ref = mapApiListener;
            return ref == null ? null : ref.get();
        }

        @Override
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void areaModified(final String json) {

            // The raw payload is logged at warn level before the listener lookup.
            log.warn(json);
            // Dropped when no listener was set or it is no longer reachable.
            final CleaningRobotMapApiListener listener = getListener();
            if (listener != null) {
                listener.areaModified(json);
            }
        }

        @Override
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void touched(final String json) {

            // The payload is parsed into the model before the listener check, so parsing happens
            // even when the result is then dropped.
            final MapTouchResponseModel mapTouchResponseModel = new MapTouchResponseModel(json);
            final CleaningRobotMapApiListener listener = getListener();
            if (listener != null) {
                listener.mapTouched(mapTouchResponseModel);
            }
        }

        @Override
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void zoomPanModified(final String json) {

            log.warn(json);
            // Parsed up front in the same way as in touched.
            final MapZoomPanResponseModel mapZoomPanResponseModel = new MapZoomPanResponseModel(json);
            final CleaningRobotMapApiListener listener = getListener();
            if (listener != null) {
                listener.zoomPanChanged(mapZoomPanResponseModel);
            }
        }
    }
}
