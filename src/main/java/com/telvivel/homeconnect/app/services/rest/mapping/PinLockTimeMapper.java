/*
 * Copies "lockTime" from the response's nested data map into a PinLockTimeData as a String.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.PinLockTimeData;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class PinLockTimeMapper implements ResponseMapper<PinLockTimeData, Void> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(PinLockTimeMapper.class);

    @SuppressWarnings("unchecked")
    @Override
    public PinLockTimeData map(final Object from, final Void to) {

        Map<String, Object> lockTimeMap = (Map<String, Object>) from;

        lockTimeMap = MappingUtils.getDataMap(LOG, lockTimeMap);

        PinLockTimeData pinLockTimeData = new PinLockTimeData();

        // containsKey is true for a key present with a null value, so setLockTime(null) is called
        // then. If the key is absent, the setter is skipped entirely.
        if (lockTimeMap.containsKey("lockTime")) {
            pinLockTimeData.setLockTime((String)lockTimeMap.get("lockTime"));
        }
        return pinLockTimeData;
    }
}
