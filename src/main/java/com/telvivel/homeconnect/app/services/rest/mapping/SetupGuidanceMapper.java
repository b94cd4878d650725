/*
 * Parses the body of an HttpResponse with Gson into a JsonObject, then deserialises its data
 * member into SetupGuidanceData.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.http.HttpResponse;
import com.telvivel.homeconnect.app.services.rest.data.SetupGuidanceData;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Parses a json string into an instance of type SetupGuidanceData.
 */
public class SetupGuidanceMapper implements ResponseMapper<SetupGuidanceData, Void> {


    @Override
    public SetupGuidanceData parse(Object object, Void next) {

        Gson gson = new Gson();

        HttpResponse response = (HttpResponse) object;
        JsonObject data = gson.fromJson(response.getBodyAsString(), JsonObject.class);
        // When the body has no data member, data.get returns null and Gson's fromJson yields null
        // for it.
        return gson.fromJson(data.get("data"), SetupGuidanceData.class);
    }

}
