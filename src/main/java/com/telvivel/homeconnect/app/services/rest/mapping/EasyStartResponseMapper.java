/*
 * Builds an EasyStartResponse from a response whose data map carries a programs entry and a
 * messages entry. The data map is unwrapped once, then each entry goes to its own mapper with a
 * null parameter, and the two lists are set on the response.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartMessage;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartProgram;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartResponse;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

/**
 * Maps JSON object to {@link EasyStartResponse}
 */

public class EasyStartResponseMapper extends BaseMapper<EasyStartResponse, Void> {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(EasyStartResponseMapper.class);

    public EasyStartResponseMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @SuppressWarnings("unchecked")
    @Override
    public EasyStartResponse parse(final Object inJsonObject, final Void optParam) {
        final Map<String, Object> inMap = MappingUtils.getDataMap(LOG, (Map<String, Object>) inJsonObject);
        final EasyStartResponse easyStartResponse = new EasyStartResponse();

        // A fresh mapper is created for each call and shares only the database manager, so no
        // mapper state survives between responses.
        final List<EasyStartProgram> programs
            = new EasyStartProgramsMapper(databaseManager).parse(inMap.get("programs"), null);
        final List<EasyStartMessage> messages
            = new EasyStartMessagesMapper(databaseManager).parse(inMap.get("messages"), null);

        // Both lists are set exactly as the mappers return them, with no null check here.
        easyStartResponse.setPrograms(programs);
        easyStartResponse.setMessages(messages);

        return easyStartResponse;
    }
}
