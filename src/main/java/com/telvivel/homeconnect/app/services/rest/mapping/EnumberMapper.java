/*
 * Turns a list of strings into ENumber entities bound to one Content definition. Each string plus
 * the content id forms the lookup key. An existing ENumber with that key is reused; otherwise a
 * new one is built with that key as name and the string as value. The entities are linked to the
 * definition and returned without being saved here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ENumber;
import com.telvivel.homeconnect.app.model.dao.ENumberDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class EnumberMapper extends BaseMapper<List<ENumber>, Content> {

    public EnumberMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @Override
    public List<ENumber> parse(Object responseData, Content definitionAndConfiguration) {
        List<String> dataList = (List) responseData;

        List<ENumber> eNumberList = ListUtils.listOf(new ENumber[0]);

        for (String deviceData : dataList) {

            ENumber eNumber = databaseManager
                    .getDaoSession()
                    .getENumberDao()
                    .queryBuilder()
                    .where(ENumberDao.Properties.PrimaryKey.eq(deviceData + definitionAndConfiguration.getContentId()))
                    .unique();

            if (eNumber == null) {
                eNumber = new ENumber();
                eNumber.setEnumName(deviceData + definitionAndConfiguration.getContentId());
                eNumber.setEnumValue(deviceData);
            }

            // Set on both found and new entities, so a reused ENumber keeps its name and value but
            // is relinked to this definition.
            eNumber.setDefinition(definitionAndConfiguration);
            eNumberList.add(eNumber);
        }
        return eNumberList;
    }
}
