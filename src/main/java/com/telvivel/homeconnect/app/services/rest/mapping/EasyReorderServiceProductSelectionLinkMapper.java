/*
 * Reads "productSelectionLink" from the nested "data" map of a response and wraps it in an
 * EasyReorderServiceProductSelectionLinkData. It checks the input, then the map, then the link.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceProductSelectionLinkData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class EasyReorderServiceProductSelectionLinkMapper implements ResponseMapper<EasyReorderServiceProductSelectionLinkData, Object> {
    private static final TagLogger log = LoggerKt.getLoggerForClass(EasyReorderServiceProductSelectionLinkMapper.class);

    @SuppressWarnings("unchecked")
    @Override
    public EasyReorderServiceProductSelectionLinkData parse(Object src, Object parent) {
        Map data = (Map<String, Object>) src;

        // Unlike the later checks, this one passes no data to include in the message, since src is
        // null whenever it fails.
        MappingUtils.check(log, () -> data != null, true,
               "The data supplied to the mapping is null.");

        // The "data" map is read directly from src rather than through MappingUtils.getDataMap.
        Map<String, Object> map = (Map<String, Object>) data.get("data");

        MappingUtils.checkAndLog(log, () -> map != null, true,
              "The data supplied to the mapping does not contain a \"data\" field. Data: {}", data);
        
        String productSelectionLink = (String) map.get("productSelectionLink");
        // A missing link and an empty link both fail this required check.
        MappingUtils.checkAndLog(log, () -> !TextUtils.isEmpty(productSelectionLink), true,
              "The data supplied to the mapping does not contain \"productSelectionLink\" data or the"
                      + "value is empty. Data: {}", map);

        return new EasyReorderServiceProductSelectionLinkData(productSelectionLink);
    }
}
