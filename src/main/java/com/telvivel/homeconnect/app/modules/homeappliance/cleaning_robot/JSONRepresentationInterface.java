/*
 * Contract for objects that serialize themselves into an org.json JSONObject and may throw
 * JSONException.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import org.json.JSONException;
import org.json.JSONObject;

public interface JSONRepresentationInterface {
    JSONObject jsonRepresentation() throws JSONException;
}
