/*
 * Reads "settingsUrl" from the response's nested data map into an AmazonDashSettingsUrlData. A
 * missing key leaves the URL null.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.AmazonDashSettingsUrlData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class AmazonDashSettingsUrlMapper2 implements ResponseMapper<AmazonDashSettingsUrlData, Void> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(AmazonDashSettingsUrlMapper2.class);

    @SuppressWarnings("unchecked")
    @Override
    public AmazonDashSettingsUrlData map(Object from, Void to) {

        Map<String, Object> urlMap = (Map<String, Object>) from;
        // The outer map is replaced by the inner map that MappingUtils.getDataMap returns, so
        // settingsUrl is read one level down.
        urlMap = MappingUtils.getDataMap(LOG, urlMap);

        AmazonDashSettingsUrlData amazonDashSettingsUrlData = new AmazonDashSettingsUrlData();
        amazonDashSettingsUrlData.setSettingsUrl((String) urlMap.get("settingsUrl"));
        return amazonDashSettingsUrlData;
    }
}
