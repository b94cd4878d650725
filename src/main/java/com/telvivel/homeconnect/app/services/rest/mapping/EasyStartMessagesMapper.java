/*
 * Converts a list of message maps into EasyStartMessage objects, keeping list order. Key, level
 * and items are copied as they are. EasyStartProgramsMapper calls it once per program, passing the
 * program as the target, which map does not read.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartMessage;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartProgram;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

public class EasyStartMessagesMapper extends BaseMapper<List<EasyStartMessage>, EasyStartProgram> {

    public EasyStartMessagesMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<EasyStartMessage> map(Object from, EasyStartProgram to) {
        // An empty list gives an empty result. A null input throws NullPointerException when the
        // loop starts.
        List<Map<String, Object>> eassyStartList = (List<Map<String, Object>>) from;

        List<EasyStartMessage> easyStartMessageList =
                ListUtils.listOf();

        for (Map<String, Object> manualListHashMap : eassyStartList) {
            EasyStartMessage easyStartMessage = new EasyStartMessage();
            easyStartMessage.setKey((String) manualListHashMap.get("key"));
            easyStartMessage.setLevel((String) manualListHashMap.get("level"));
            // The cast is unchecked. A non-String element in "items" only fails later, when it is
            // read as a String.
            easyStartMessage.setItems((List<String>) manualListHashMap.get("items"));
            easyStartMessageList.add(easyStartMessage);
        }

        return easyStartMessageList;
    }
}
