/*
 * Replaces the stored global assets with the ones in a response. All rows are deleted before
 * parsing, then each entry under data becomes a new GlobalAsset. The whole list is inserted in one
 * transaction and returned, so an empty data list leaves the table empty.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.GlobalAsset;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class GlobalAssetMapper extends BaseMapper<List<GlobalAsset>, Void> {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(GlobalAssetMapper.class);

    public GlobalAssetMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @Override
    public List<GlobalAsset> parse(Object responseData, Void context) {
        AbstractDao globalAssetDao = daoSession.getGlobalAssetDao();

        Map<String, Object> json = (Map<String, Object>) responseData;

        List<Map<String, Object>> data = MappingUtils.getDataList(logger, json);

        GlobalAsset globalAsset;
        // Deleting first means assets absent from the response do not survive, so no per-entry
        // comparison is needed.
        globalAssetDao.deleteAll();

        List<GlobalAsset> deletedReplacedAndNotReplaced = ListUtils.listOf(new GlobalAsset[0]);
        String key, country;

        for (Map<String, Object> item : data) {
            globalAsset = new GlobalAsset();
            key = (String) item.get("key");

            // Entries without a country get an empty string, so the key built below is the bare
            // key.
            country = item.containsKey("country") ? (String) item.get("country") : "";

            globalAsset.setValue(key);
            globalAsset.setUnit((String) item.get("data"));

            globalAsset.setType(country);

            // The stored key joins key and country, so "speed" with "DE" gives "speedDE" and the
            // same key can appear once per country. A repeated pair within one response is stored
            // only once, with the later entry replacing the earlier row.
            globalAsset.setKey(key + country);

            globalAsset.flushChanges();

            deletedReplacedAndNotReplaced.add(globalAsset);
        }

        globalAssetDao.insertOrReplaceInTx(deletedReplacedAndNotReplaced);

        return deletedReplacedAndNotReplaced;
    }
}
