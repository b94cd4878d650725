/*
 * Bridges native code and the cleaning-robot map page shown in a WebView. Each send method
 * serialises its argument and passes the wrapper a javascript: URL that calls a function on the
 * page's mapApi object. Lists of areas, lines, controls and objects become JSON arrays of each
 * element's jsonRepresentation, while names and colors are quoted as JavaScript string literals.
 * In the other direction, the constructor registers an inner bridge object whose touched and
 * areaModified methods are called by page script and forwarded to a weakly held listener.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CleaningRobotMapApi2 {
    private final static Logger log = LoggerFactory.getLogger(CleaningRobotMapApi2.class);

    private static final String MAP_API = "mapApi";
    private static final String MAP_NAME = "mapName";
    private static final String MAP_BACKGROUNDCOLOR = "backgroundColor";
    private static final String OUTLINE_MODEL = "outlineModel";
    private static final String CLEANING_GRID_DATA = "cleaningGridData";
    private static final String AREA_LIST = "areasList";
    private static final String LINE_LIST = "lineList";
    private static final String MAP_CONTROLS = "mapControls";
    private static final String MAP_OBJECTS = "mapObjects";
    private static final String NULL_STRING = "\"null\"";

    private final WebViewWrapper webViewWrapper;
    /**
     * Null until setMapApiListener is called; page events that arrive before then, or after the
     * listener has been collected, are dropped.
     */
    private WeakReference<CleaningRobotMapApi2Listener> mapApi2Listener;

    @SuppressLint("JavascriptInterface")
    public CleaningRobotMapApi2(WebViewWrapper webViewWrapper) {
        this.webViewWrapper = webViewWrapper;
        // Registered during construction, so page callbacks can start arriving before any listener
        // is set.
        this.webViewWrapper.setJSONApi2(new CleaningRobotMapJSInterface2Impl());
    }

    /**
     * Sets the listener for the Map Api 2. Use a weak reference, so there is no memory leak if
     * the callbacks are not used anymore
     *
     * @param listener the listener for the events
     */
    public void setMapApiListener(CleaningRobotMapApi2Listener listener) {
        this.mapApi2Listener = new WeakReference<>(listener);
    }

    public void sendMapName(@NonNull String newName) {
        // Quoting turns the name into a JavaScript string literal with quotes and escapes; for
        // example, Kitchen produces javascript:mapApi.mapName("Kitchen").
        final String jsonName = JSONObject.quote(newName);
        callJS(MAP_NAME, jsonName);
    }

    public void sendBackgroundColor(@NonNull String newBackgroundColor) {
        final String jsonBackgroundColor = JSONObject.quote(newBackgroundColor);
        callJS(MAP_BACKGROUNDCOLOR, jsonBackgroundColor);
    }

    public void sendOutlineModel(@NonNull OutlineModel newOutlineModel) {
        // If the model cannot be serialised, the stack trace is printed and nothing is sent to the
        // page.
        try {
            callJS(OUTLINE_MODEL, newOutlineModel
                    .jsonRepresentation());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void sendAreaList(@NonNull List<CleaningRobotMapAreaModel> newAreaList) {
        try {
            // An empty list still sends [], because the array text is not empty.
            callJS(AREA_LIST, convertMapObjectsToJSONString(newAreaList));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendLineList(@NonNull List<LineModel> newLineList) {
        try {
            callJS(LINE_LIST, convertMapObjectsToJSONString(newLineList));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendMapControls(@NonNull List<MapEntityModel> newMapControls) {
        try {
            callJS(MAP_CONTROLS, convertMapObjectsToJSONString(newMapControls));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendMapObjects(List<MapEntityModel> newMapObjects) {
        try {
            callJS(MAP_OBJECTS, convertMapObjectsToJSONString(newMapObjects));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * jsonData is passed through as raw argument text; null or empty becomes the literal "null",
     * so the page receives cleaningGridData("null") rather than JavaScript null.
     */
    public void sendCleaningGridData(String jsonData) {
        callJS(CLEANING_GRID_DATA, jsonData);
    }

    private void callJS(String jsFunction, JSONObject jsonObject) {
        callJS(jsFunction, jsonObject.toString());
    }

    private static <T extends JSONRepresentationInterface> String convertMapObjectsToJSONString(List<T> modelList) throws JSONException {
        final JSONArray jsonArray = new JSONArray();
        // Elements are added in list order; a single failing element aborts the whole send through
        // the JSONException.
        for (T entry : modelList) {
            jsonArray.put(entry.jsonRepresentation());
        }

        return jsonArray.toString();
    }

    /**
     * Runs a JavaScript function.
     *
     * @param jsFunction JS function to be executed
     */
    private void callJS(String jsFunction, String functionArguments) {

        // The call has the form javascript:mapApi.function(arguments), and empty or null arguments
        // are replaced by NULL_STRING.
        final String call = "javascript:" +
                MAP_API + "." +
                jsFunction +
                "(" +
                (TextUtils.isEmpty(functionArguments) ? NULL_STRING : functionArguments) +
                ")";

        webViewWrapper.callJSON(call);
    }

    /**
     * Page script invokes these methods on the WebView's bridge thread rather than the main
     * thread, so the listener callbacks also run on that thread.
     */
    @SuppressLint("JavascriptInterface")
    private class CleaningRobotMapJSInterface2Impl implements CleaningRobotMapJSInterface2 {

        /**
         * Invoked through JavaScript when there was a touch event of the user.
         */
        @JavascriptInterface
        public void touched(String response) {
            // The payload is parsed before the listener check, so parsing happens even when no
            // listener is set.
            final MapTouchResponseModel touchResponse = new MapTouchResponseModel(response);
            // The listener is read once into a local variable, so it cannot be collected between
            // the null check and the call.
            final CleaningRobotMapApi2Listener listener = mapApi2Listener != null ? mapApi2Listener.get() : null;
            if (listener != null) {
                listener.mapTouched(touchResponse);
            }
        }

        @JavascriptInterface
        public void areaModified(String jsonData) {
            // The raw area JSON is logged at trace level and passed on unparsed.
            log.trace(jsonData);
            final CleaningRobotMapApi2Listener listener = mapApi2Listener != null ? mapApi2Listener.get() : null;
            if (listener != null) {
                listener.areaModified(jsonData);
            }
        }
    }

    public interface Func1<T, R> {
        R call(T value) throws JSONException;
    }
}
