/*
 * Maps one JSON object onto the alternative setting of a recipe step. The key comes from the
 * step's program instructions key, and a stored row with that key is reused or a new entity is
 * built. The "text" and "target_appliance" values pass through assignTracked into the setting
 * value and type. Nothing is written to the database here; the entity is returned to the caller.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.AlternativeSetting;
import com.telvivel.homeconnect.app.model.dao.AlternativeSettingDao;
import com.telvivel.homeconnect.app.model.dao.RecipeStep;

import java.util.Map;

public class AlternativeSettingMapper extends BaseMapper<AlternativeSetting, RecipeStep> {
    private static final String TEXT_KEY             = "text";
    private static final String TARGET_APPLIANCE_KEY = "target_appliance";

    public AlternativeSettingMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Only a newly built setting is linked to the step as its primary setting; a stored one keeps
     * its existing link.
     */
    private AlternativeSetting findOrCreate(String id, RecipeStep input) {
        AlternativeSetting setting = findByKey(id);
        if (setting == null) {
            setting = new AlternativeSetting(id);
            setting.setPrimarySetting(input);
        }

        return setting;
    }

    private AlternativeSetting findByKey(String key) {
        return daoSession.getAlternativeSettingDao().queryBuilder()
                .where(AlternativeSettingDao.Properties.primaryKey.eq(key))
                .unique();
    }

    @Override
    public AlternativeSetting parse(Object src, RecipeStep input) {
        Map<String, Object> data = (Map<String, Object>) src;

        String id = AlternativeSetting.primaryKeyFor(input.getProgramInstructionsKey());
        AlternativeSetting setting = findOrCreate(id, input);
        setting.setSettingValue(setting.assignTracked(setting.getSettingValue(), (String) data.get(TEXT_KEY)));
        setting.setSettingType(setting.assignTracked(setting.getSettingType(), (String) data.get(TARGET_APPLIANCE_KEY)));

        return setting;
    }
}
