/*
 * Builds an EasyReorderServiceSettingsLinkData from the "settingsLink" and "accessToken" values
 * inside a response's "data" map. Each stage goes to MappingUtils.checkAndLog with its own
 * message: the response itself, the "data" field, then both strings. The failing data is included
 * in the log arguments.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceSettingsLinkData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class EasyReorderSettingsLinkMapper implements ResponseMapper<
        EasyReorderServiceSettingsLinkData,
        Object> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(EasyReorderSettingsLinkMapper.class);

    @Override
    public EasyReorderServiceSettingsLinkData map(Object from, Object to) {
        Map<String, Object> response = (Map<String, Object>) from;
        MappingUtils.checkAndLog(LOG, () -> response != null, true,
                "The data supplied to the mapping is null.");

        // The "data" field is read directly from the response, not through
        // MappingUtils.getDataMap.
        Map<String, Object> linkData = (Map<String, Object>) response.get("data");

        MappingUtils.checkAndLog(LOG, () -> linkData != null, true,
                "The data supplied to the mapping does not contain a \"data\" field. Data: {}",
                response);

        final String settingsLink = (String) linkData.get("settingsLink");
        final String token = (String) linkData.get("accessToken");

        // TextUtils.isEmpty treats null and "" alike. So this one condition covers a missing key
        // and an empty value for either string.
        MappingUtils.checkAndLog(LOG, () -> !TextUtils.isEmpty(settingsLink) && !TextUtils.isEmpty(token),true,
                "The data supplied to the mapping does not contain \"settingsLink\" or \"accessToken\" data or one of the values is empty. Data: {}",
                linkData);

        return new EasyReorderServiceSettingsLinkData(settingsLink, token);
    }
}
