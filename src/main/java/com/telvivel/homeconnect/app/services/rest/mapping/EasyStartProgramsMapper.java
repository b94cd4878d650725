/*
 * Turns a list of program maps into EasyStartProgram objects in input order. Each one gets the
 * "program" key and "hcCommandString". Its "messages" list is handed to EasyStartMessagesMapper.
 * Nothing is read from or written to the database here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartProgram;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

public class EasyStartProgramsMapper extends BaseMapper<List<EasyStartProgram>, Void> {

    public EasyStartProgramsMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<EasyStartProgram> map(Object from, Void to) {

        List<Map<String, Object>> easyStartPrograms = (List<Map<String, Object>>) from;

        List<EasyStartProgram> easyStartProgramList =
                ListUtils.listOf();

        for (Map<String, Object> manualListHashMap : easyStartPrograms) {
            EasyStartProgram easyStartProgram = new EasyStartProgram();
            easyStartProgram.setProgramKey((String) manualListHashMap.get("program"));
            easyStartProgram.setHcCommandString((String) manualListHashMap.get("hcCommandString"));
            // Each program gets a new messages mapper that shares this mapper's databaseManager.
            // The program must contain a "messages" list, because a null there reaches that
            // mapper's loop.
            easyStartProgram.setMessages(new EasyStartMessagesMapper(databaseManager).map(manualListHashMap.get("messages"), easyStartProgram));
            easyStartProgramList.add(easyStartProgram);
        }

        return easyStartProgramList;
    }
}
