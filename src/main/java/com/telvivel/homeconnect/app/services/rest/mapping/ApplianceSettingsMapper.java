/*
 * Maps a list of appliance entries onto each appliance's object recognition settings and their
 * per-food advices. Each entry has a "haId" and an optional "setting". parse resolves the account
 * and then finds or creates each appliance. A present setting creates the settings row if it is
 * missing, copies the enabled and notifications flags and maps the advices. An absent setting
 * detaches settings that were stored. Settings, contents and advices are gathered in instance
 * lists across all entries and written at the end by saveLinks, then saveChildren. The lists are
 * never cleared, so a second parse on the same instance would write the earlier entities again.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionSettings;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionSettingsAdvice;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class ApplianceSettingsMapper extends BaseMapper<Account, Void> {
    private static final TagLogger log = LoggerKt.getLoggerForClass(ApplianceSettingsMapper.class);
    
    /**
     * Set at the start of parse. findOrCreateFoodInfo reads its id, so it must be assigned before
     * any advice is mapped.
     */
    private Account account;
    private final List<ObjectRecognitionSettings>       settings = ListUtils.listOf();
    private final List<ObjectRecognitionSettingsAdvice> advices  = ListUtils.listOf();
    private final List<Content>                        foodInfos  = ListUtils.listOf();
    private final List<HomeApplianceData>                    appliances = ListUtils.listOf();

    public ApplianceSettingsMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * The key joins the food info id with the account id, so the same food info id under two
     * accounts gives two rows. A new entity keeps the raw id as its image url and is not stored
     * here; saveLinks inserts it.
     */
    private Content findOrCreateFoodInfo(String id) {
        String key = Content.joinKey(id, account.getAccountId());
        Content foodInfo = daoSession.getContentDao().load(key);
        
        if (foodInfo == null) {
            foodInfo = new Content();
            foodInfo.setContentId(key);
            foodInfo.setImageUrl(id);
            foodInfo.setAccount(account);
        }
        
        return foodInfo;
    }

    /**
     * A DaoException from load is handled like a missing row, so the caller still gets an advice
     * carrying the given key.
     */
    private ObjectRecognitionSettingsAdvice findOrCreateAdvice(String id) {
        org.greenrobot.greendao.AbstractDao<ObjectRecognitionSettingsAdvice, String> dao = daoSession.getObjectRecognitionSettingsAdviceDao();

        ObjectRecognitionSettingsAdvice advice;
        try {
            advice = dao.load(id);
        }
        catch (DaoException e) {
            advice = null;
        }
        
        if (advice == null) {
            advice = new ObjectRecognitionSettingsAdvice();
            advice.setAdviceKey(id);
        }

        return advice;
    }

    /**
     * Each entry in "advices" needs a non-empty foodInfoId and a non-null enabled flag, and an
     * entry that fails either check is logged and skipped. The &= still evaluates the second
     * check, so an entry missing both fields logs both problems.
     */
    private List<ObjectRecognitionSettingsAdvice> mapAdvices(Map<String, Object> data, ObjectRecognitionSettings settings, HomeApplianceData appliance) {
        List<ObjectRecognitionSettingsAdvice> advices = ListUtils.listOf();

        List<Map<String, Object>> items = (List<Map<String, Object>>) data.get("advices");
        for (Map<String, Object> item : items) {
            String id = (String) item.get("foodInfoId");
            
            boolean isValid = MappingUtils.checkAndLog(log, () -> !TextUtils.isEmpty(id), false,
                                    "The data supplied to the mapping does not contain a \"foodInfoId\" field. Data: {}", item);

            Boolean enabled = (Boolean) item.get("enabled");
            
            isValid &= MappingUtils.checkAndLog(log, () -> enabled != null, false,
                                    "The data supplied to the mapping does not contain a \"enabled\" field. Data: {}", item);

            if (isValid) {
                // The key joins the appliance id with the food info id, so one food info gets a
                // separate advice on each appliance.
                String key = ObjectRecognitionSettingsAdvice.joinKeys(appliance.getApplianceId(), id);
                ObjectRecognitionSettingsAdvice advice = findOrCreateAdvice(key);

                Content foodInfo = findOrCreateFoodInfo(id);

                Content oldFoodInfo = null;
                Boolean oldEnabled = null;
                // If a relation cannot be loaded, the previous values stay null and assignTracked
                // receives null as the old value.
                try {
                    oldFoodInfo = advice.getFeature();
                    oldEnabled = advice.getEnabled();
                }
                catch (DaoException e) {
                    // keep null when the relation cannot be loaded
                }
                
                advice.setFeature(advice.assignTracked(oldFoodInfo, foodInfo));
                advice.setEnabled(advice.assignTracked(oldEnabled, enabled));
                advice.setSettings(settings);

                advices.add(advice);
                foodInfos.add(foodInfo);
            }
        }

        // Copied into the field so that saveLinks and saveChildren see the advices of every
        // appliance.
        this.advices.addAll(advices);
        
        return advices;
    }

    /**
     * Runs after saveLinks. resetAdvices drops each settings object's cached advice list, so a
     * later getAdvices reads the rows just inserted. After that, flushChanges is called on the
     * settings, then the appliances, then the advices.
     */
    private void saveChildren() {
        for (ObjectRecognitionSettings setting : settings) {
            setting.resetAdvices();
            setting.flushChanges();
        }

        for (HomeApplianceData appliance : appliances) {
            appliance.flushChanges();
        }

        for (ObjectRecognitionSettingsAdvice advice : advices) {
            advice.flushChanges();
        }
    }

    /**
     * Each write is skipped when its list is empty. Settings are written first, then the contents
     * the advices point to, then the advices.
     */
    private void saveLinks() {
        if (!settings.isEmpty()) {
            daoSession.getObjectRecognitionSettingsDao().insertOrReplaceInTx(settings);
        }

        if (!foodInfos.isEmpty()) {
            daoSession.getContentDao().insertOrReplaceInTx(foodInfos);
        }

        if (!advices.isEmpty()) {
            daoSession.getObjectRecognitionSettingsAdviceDao().insertOrReplaceInTx(advices);
        }
    }

    @Override
    public Account parse(Object src, Void input) {
        Map<String, Object> srcMap = (Map<String, Object>) src;
        
        this.account = resolveAccount(srcMap);

        for (Object element : MappingUtils.getDataList(log, srcMap)) {
            Map<String, Object> item = (Map<String, Object>) element;
            String id = (String) item.get("haId");
            // A missing haId is a required-field failure here (true). The optional advice checks
            // pass false and only skip the entry.
            MappingUtils.checkAndLog(log, () -> id != null, true,
                  "The data supplied to the mapping does not contain \"haId\" data. Data: {}", srcMap);

            Map<String, Object> info = (Map<String, Object>) item.get("setting");
            HomeApplianceData data = findOrCreateHomeAppliance(id, account);
            appliances.add(data);
            
            ObjectRecognitionSettings settings = null;
            // A DaoException leaves settings null, so this entry is handled as having no stored
            // settings.
            try {
                settings = data.getObjectRecognition();
            }
            catch (DaoException e) {
                // keep null when the relation cannot be loaded
            }

            if (info != null) {
                if (settings == null) {
                    settings = new ObjectRecognitionSettings();
                    // The settings id equals the appliance id, which gives one settings row per
                    // appliance. The appliance is marked dirty because its relation changed.
                    settings.setSettingsId(data.getApplianceId());
                    settings.setAppliance(data);
                    data.setObjectRecognition(settings);
                    data.setDirty(true);
                }

                Boolean enabled = (Boolean) info.get("enabled");
                MappingUtils.checkAndLog(log, () -> enabled != null, true,
                      "The data supplied to the mapping does not contain a \"enabled\" field. Data: {}", info);

                Boolean notifications = (Boolean) info.get("notifications");
                MappingUtils.checkAndLog(log, () -> notifications != null, true,
                      "The data supplied to the mapping does not contain a \"notifications\" field. Data: {}", info);

                settings.setEnabled(settings.assignTracked(settings.getEnabled(), enabled));
                settings.setNotificationEnabled(settings.assignTracked(settings.getNotificationEnabled(), notifications));

                // The new advices are mapped before the stored ones are read. Only a difference
                // reported by hasChanged marks the settings dirty, and a load failure counts as an
                // empty stored list.
                List<ObjectRecognitionSettingsAdvice> newAdvices = mapAdvices(info, settings, data);
                List<ObjectRecognitionSettingsAdvice> oldAdvices;
                try {
                    oldAdvices = settings.getAdvices();
                }
                catch (DaoException e) {
                    oldAdvices = ListUtils.listOf();
                }

                if (hasChanged(oldAdvices, newAdvices)) {
                    settings.setDirty(true);
                }

                this.settings.add(settings);
            }
            else if (settings != null) {
                data.setObjectRecognition(null);
                settings.saveWithRelations();
                data.setDirty(true);
            }
        }

        saveLinks();
        saveChildren();
        
        return account;
    }
}
