/*
 * Maps a list of feature key strings to FeatureKey rows of one content, in input order. Each row's
 * name is the value followed by the content id, e.g. "oven" and "C7" give "ovenC7". An existing
 * row with that name is reused; otherwise a new one is built holding the value. Every row is
 * linked to the content, and none is stored here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.FeatureKey;
import com.telvivel.homeconnect.app.model.dao.FeatureKeyDao;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

/**
 * This mapper is responsible to parse the feature keys
 */
public class FeatureKeyMapper extends BaseMapper<List<FeatureKey>, Content> {

    public FeatureKeyMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    @Override
    public List<FeatureKey> parse(final Object object, Content content) {

        List<String> featureKeyList = (List<String>) object;
        final List<FeatureKey> featureKeys = ListUtils.listOf();

        for (final String value : featureKeyList) {

            FeatureKey featureKey = databaseManager.getDaoSession().getFeatureKeyDao().queryBuilder()
                    .where(FeatureKeyDao.Properties.name.eq(value + content.getContentId())).unique();

            // A new row keeps the raw value separate from the combined name used for lookup.
            if (featureKey == null) {
                featureKey = new FeatureKey();
                featureKey.setName(value + content.getContentId());
                featureKey.setValue(value);
            }

            // Link the feature key to its content
            featureKey.setFeature(content);

            featureKeys.add(featureKey);
        }
        return featureKeys;
    }
}
