/*
 * Reads the adrsAuthUrl value from the data map of an ADRS pairing response into a new
 * ADRSPairingData, with no database access.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.ADRSPairingData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class AdrsPairingMapper implements ResponseMapper<ADRSPairingData, Void> {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(AdrsPairingMapper.class);

    @Override
    public ADRSPairingData parse(Object responseData, Void context) {
        final Map<String, Object> responseDataMap = (Map) responseData;

        final Map<String, Object> data = MappingUtils.getDataMap(logger, responseDataMap);

        final ADRSPairingData adrsPairingData = new ADRSPairingData();

        // A missing key yields null because Map.get returns null, so the URL stays unset rather
        // than failing here.
        adrsPairingData.setAdrsAuthUrl((String) data.get("adrsAuthUrl"));

        return adrsPairingData;
    }
}
