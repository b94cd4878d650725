/*
 * Reads the response's data map and hands its "tos" and "dpt" entries each to a new
 * LegalDataMapper. The two results are wrapped in an IntegratedServiceLegalResponse.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.IntegratedServiceLegalResponse;
import com.telvivel.homeconnect.app.services.rest.data.LegalData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class IntegratedServiceLegalMapper implements ResponseMapper<IntegratedServiceLegalResponse, Void> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(IntegratedServiceLegalMapper.class);

    @SuppressWarnings("unchecked")
    @Override
    public IntegratedServiceLegalResponse map(Object from, Void to) {
        Map<String, Object> map = MappingUtils.getDataMap(LOG, (Map<String, Object>) from);
        // Each entry gets a fresh mapper with a null target. A missing key passes null into that
        // mapper.
        LegalData tos = new LegalDataMapper().map(map.get("tos"), null);
        LegalData dpt = new LegalDataMapper().map(map.get("dpt"), null);

        return new IntegratedServiceLegalResponse(tos, dpt);
    }
}
