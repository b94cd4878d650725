/*
 * Synchronises push configurations and their feature keys for the appliances listed in a response.
 * parse unwraps the data map and resolves the account. For each configuration it finds the
 * appliance keyed by haId plus the account's OAuth key, reuses its existing configuration or
 * creates and stores one, then parses featureKeys through PushKeyMapper. Changed key sets mark the
 * configuration notified and unchanged ones flushed. Every configuration is gathered in
 * pendingConfigs, and all are insert-or-replaced in one transaction at the end.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceDataDao;
import com.telvivel.homeconnect.app.model.dao.PushConfiguration;
import com.telvivel.homeconnect.app.model.dao.PushKeyCategoryEntity;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

/**
 * Maps JSON object to {@link PushConfiguration}s of the {@link HomeApplianceData}.
 */

public class HomeApplianceDataMapper extends BaseMapper<Object, Void> {

  private static final TagLogger LOG = LoggerKt.getLoggerForClass(HomeApplianceDataMapper.class);

  /**
   * Instance state: parse adds to and returns this same list, so a second call on one mapper
   * returns and saves the configurations of both calls.
   */
  private final List<PushConfiguration> pendingConfigs = ListUtils.listOf();

  public HomeApplianceDataMapper(final DatabaseManager databaseManager) {
    super(databaseManager);
  }

  private HomeApplianceData findAppliance(final String primaryKey) {
    return daoSession.getHomeApplianceDataDao()
      .queryBuilder()
      .where(HomeApplianceDataDao.Properties.primaryKey.eq(primaryKey))
      .unique();
  }

  private void saveConfigs() {
    if (!pendingConfigs.isEmpty()) {
      daoSession.getPushConfigurationDao().insertOrReplaceInTx(pendingConfigs);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<PushConfiguration> parse(final Object inJsonObject, final Void nothing) {

    List<PushConfiguration> parsedConfigs = pendingConfigs;

    final Map<String, Object> appliancesMap = (Map<String, Object>) inJsonObject;

    final List<Map<String, Object>> pushConfigs = (List<Map<String, Object>>) MappingUtils.getDataMap(LOG, appliancesMap).get("configurations");
    final Account account = resolveAccount(appliancesMap);

    for (Map<String, Object> pushBody : pushConfigs) {
      // Keys concatenate without a separator: haId "A1" with OAuth key "k" finds "A1k".
      final HomeApplianceData appliance = findAppliance(pushBody.get("haId") + account.getOauthKey());
      PushConfiguration config = null;
      try {
        // A DaoException while resolving the relation leaves config null, which takes the creation
        // path.
        config = appliance.getBrand();
      }catch (DaoException ignored){
      }

      if (config == null) {
        config = new PushConfiguration();
        final String configId = (String) pushBody.get("haId");
        config.setToken(configId);
        config.setConfigurationId(configId);
        config.setAppliance(appliance);
        // The appliance is pointed at the new configuration id, and both rows are written before
        // feature keys are parsed against config.
        appliance.setBrandKey(config.getConfigurationId());
        daoSession.insertOrReplace(appliance);
        daoSession.insertOrReplace(config);
      }
      final List<PushKeyCategoryEntity> parsedPushKeys =
        new PushKeyMapper(databaseManager).parse(pushBody.get("featureKeys"), config);

      final boolean changed = hasChanged(config.getItems(), parsedPushKeys);

      // An empty key list skips the bulk write; the comparison above still runs.
      if (!parsedPushKeys.isEmpty()) {
        daoSession.getPushKeyDao().insertOrReplaceInTx(parsedPushKeys);
      }

      config.clearItems();

      if (changed) {
        config.notifyChanged();
      } else {
        config.flushChanges();
      }

      parsedConfigs.add(config);
    }
    saveConfigs();
    return parsedConfigs;
  }
}
