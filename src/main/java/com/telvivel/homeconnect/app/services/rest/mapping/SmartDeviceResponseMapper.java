/*
 * Extracts the resourceId string from the data map of a smart device response into a new
 * SmartDeviceResponse. Nothing is stored, and the mapper holds no state besides its logger.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.SmartDeviceResponse;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class SmartDeviceResponseMapper implements ResponseMapper<SmartDeviceResponse, Void> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(SmartDeviceResponseMapper.class);

    public SmartDeviceResponseMapper() {

    }

    @Override
    public SmartDeviceResponse parse(Object responseData, Void context) {

        Map<String, Object> attributes = MappingUtils.getDataMap(logger, (Map<String, Object>) responseData);

        SmartDeviceResponse smartDeviceResponse = new SmartDeviceResponse();
        // An absent resourceId leaves the field null instead of failing.
        smartDeviceResponse.setResourceId((String) attributes.get("resourceId"));
        return smartDeviceResponse;
    }
}
