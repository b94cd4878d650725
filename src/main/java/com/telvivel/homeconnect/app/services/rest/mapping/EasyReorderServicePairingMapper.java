/*
 * Turns a pairing response into an EasyReorderServicePairingData that holds the "authUrl" from the
 * response's data map. After logging, it rejects null input, or a missing or empty url, with a
 * RuntimeException.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServicePairingData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class EasyReorderServicePairingMapper implements ResponseMapper<EasyReorderServicePairingData, Object> {
    private static final TagLogger log = LoggerKt.getLoggerForClass(EasyReorderServicePairingMapper.class);

    @SuppressWarnings("unchecked")
    @Override
    public EasyReorderServicePairingData parse(Object src, Object parent) {
        Map data = (Map<String, Object>) src;
        // The null check comes before getDataMap, so null input fails with the same exception as a
        // bad url.
        if (data == null) {
            log.debug("The data supplied to the mapping is null.");
            throw new RuntimeException("Input Data not invalid.");
        }

        Map<String, Object> map = MappingUtils.getDataMap(log, data);

        String authUrl = (String) map.get("authUrl");
        // TextUtils.isEmpty is true for null and for "", so a missing key and an empty value are
        // rejected alike.
        if (TextUtils.isEmpty(authUrl)) {
            log.debug("The data supplied to the mapping does not contain \"authUrl\" data or the"
                          + "value is empty. Data: {}", map);
            throw new RuntimeException("Input Data not invalid.");
        }

        return new EasyReorderServicePairingData(authUrl);
    }
}
