/*
 * Reads firmware update details from a response into a FirmwareUpdateTransactionDetails, nothing
 * stored. The fields may arrive either wrapped under a data key or at the top level.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.FirmwareUpdateTransactionDetails;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.Map;

public class FirmwareUpdateMapper implements ResponseMapper<FirmwareUpdateTransactionDetails, Void> {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(FirmwareUpdateMapper.class);

    @Override
    public FirmwareUpdateTransactionDetails parse(Object responseData, Void context) {
        Map<String, Object> data = (Map<String, Object>) responseData;

        if (data.containsKey("data")) {
            data = MappingUtils.getDataMap(logger, data);
        }

        FirmwareUpdateTransactionDetails updateTx = new FirmwareUpdateTransactionDetails();

        // Release notes are optional. When present, the html entry of that nested map becomes the
        // HTML text.
        if (data.containsKey("releaseNotes")) {
            updateTx.setHtml((String) ((Map<String, Object>) data.get("releaseNotes")).get("html"));
        }
        // A missing or null size becomes 0. A present value must be an Integer for the cast to
        // succeed.
        updateTx.setSize(data.get("size") != null ? (Integer) data.get("size") : 0);

        updateTx.setVersion((String) data.get("version"));

        return updateTx;
    }
}
