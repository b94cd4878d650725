/*
 * Maps an account JSON map into the consumable and partner entities of each of the account's home
 * appliances, and stores them. map resolves the account and pulls out the "homeAppliances" list.
 * mapConsumables walks that list, finds or creates appliance, consumable and partner entities, and
 * collects them in three instance lists. saveEntities then batch-writes consumables and partners.
 * Last, finishEntities clears each appliance's consumables and flushes tracked changes. The three
 * lists are only ever added to, so they accumulate everything mapped on this instance.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity;
import com.telvivel.homeconnect.app.model.dao.ConsumablePartnerEntity;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class AccountMapper extends BaseMapper<Account, Void> {

    private final static TagLogger LOG = LoggerKt.getLoggerForClass(AccountMapper.class);

    /**
     * Every consumable mapped across all appliances, kept so that saveEntities can write them in
     * one transaction and finishEntities can flush them.
     */
    private final List<ConsumableEntity> consumables = ListUtils.listOf();

    /**
     * Appliances touched during mapping; at the end their consumable lists are cleared and their
     * changes flushed.
     */
    private final List<HomeApplianceData> appliances = ListUtils.listOf();

    /**
     * Partners found or created during mapping; they are batch-saved right after the consumables.
     */
    private final List<ConsumablePartnerEntity> partners = ListUtils.listOf();


    public AccountMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * The key combines the consumable ID with the appliance ID, so the same consumable on two
     * appliances gives two separate rows. A new entity is only built here; saveEntities inserts it
     * later.
     */
    @NonNull
    private ConsumableEntity findOrCreateConsumable(String consumableId, HomeApplianceData appliance) {
        String key = ConsumableEntity.buildKey(consumableId, appliance.getApplianceId());
        ConsumableEntity consumable = daoSession.getConsumableDao().load(key);
        if(consumable == null) {
            consumable = new ConsumableEntity();
            consumable.setConsumableId(key);
            consumable.setConsumableCategory(appliance);
        }
        return consumable;
    }


    /**
     * The partner key combines the partner ID with the consumable's composite key. A new partner
     * is inserted at once, before its consumable link is set; the link reaches the database when
     * saveEntities replaces the row.
     */
    @NonNull
    private ConsumablePartnerEntity findOrCreatePartner(String id, ConsumableEntity consumable) {
        AbstractDao<ConsumablePartnerEntity, String> partnerDao = daoSession.getConsumablePartnerDao();
        String key = ConsumablePartnerEntity.buildKey(id, consumable.getConsumableId());
        ConsumablePartnerEntity partner = partnerDao.load(key);
        if(partner == null) {
            partner = new ConsumablePartnerEntity();
            partner.setPartnerId(key);
            partnerDao.insertOrReplace(partner);
            partner.setConsumable(consumable);
        }
        return partner;
    }


    /**
     * For each appliance entry, maps its consumables and partners, decides whether the appliance's
     * consumable set changed, and collects the entities for saving. An entry without a non-empty
     * "homeApplianceId" is logged and skipped.
     */
    private void mapConsumables(Account account, List<Map<String, Object>> homeAppliances) {
        for(Map<String, Object> applianceData : homeAppliances) {
            // get home appliance ID
            String applianceId = (String) applianceData.get("homeApplianceId");

            boolean valid = MappingUtils.checkAndLog(LOG, () -> !TextUtils.isEmpty(applianceId), false,
                    "Skipping entry in mapping. The data supplied to the mapping " +
                            "does not contain a valid \"homeApplianceId\". Data: {}",
                    applianceData);
            if(!valid) {
                continue;
            }

            // find or create home appliance in DB
            HomeApplianceData appliance = findOrCreateHomeAppliance(applianceId, account);

            List<Map<String, Object>> jsonConsumables = (List<Map<String, Object>>) applianceData.get("consumables");
            List<ConsumableEntity> applianceConsumables = ListUtils.listOf();
            // A missing or empty "consumables" list leaves applianceConsumables empty, and that
            // empty list is what gets compared with the stored consumables below.
            if(!ListUtils.isNullOrEmpty(jsonConsumables)) {
                for(Map<String, Object> jsonConsumable : jsonConsumables) {
                    String consumableId = (String) jsonConsumable.get("id");
                    ConsumableEntity consumable = findOrCreateConsumable(consumableId, appliance);
                    // Every field goes through assignTracked with its current value, the same
                    // pattern these mappers use before flushChanges or notifyChanged. The icon
                    // name is taken from the consumable ID itself.
                    consumable.setIconName(consumable.assignTracked(consumable.getIconName(), consumableId));
                    consumable.setName(consumable.assignTracked(consumable.getName(), (String) jsonConsumable.get("name")));
                    consumable.setDescription(consumable.assignTracked(consumable.getDescription(), (String) jsonConsumable.get("description")));
                    consumable.setOrderStatus(consumable.assignTracked(consumable.getOrderStatus(), (String) jsonConsumable.get("orderStatus")));
                    consumable.setOneStepPartnerAvailable(consumable.assignTracked(consumable.getOneStepPartnerAvailable(), (Boolean) jsonConsumable.get("oneStepPartnerAvailable")));
                    Map<String, Object> partnerData = (Map<String, Object>) jsonConsumable.get("partner");
                    ConsumablePartnerEntity partnerEntity = null;
                    // Without "partner" data, partnerEntity stays null, and linkPartner then
                    // detaches any partner that was linked before.
                    if(partnerData != null) {
                        String partnerId = (String) partnerData.get("id");
                        partnerEntity = findOrCreatePartner(partnerId, consumable);
                        partnerEntity.setIconName(partnerEntity.assignTracked(
                                partnerEntity.getIconName(), partnerId));
                        partnerEntity.setName(partnerEntity.assignTracked(
                                partnerEntity.getName(), (String) partnerData.get("name")));
                        // The colour code is filled from the "pairingId" field.
                        partnerEntity.setColorCode(partnerEntity.assignTracked(
                                partnerEntity.getColorCode(), (String) partnerData.get("pairingId")));
                        partners.add(partnerEntity);
                    }
                    linkPartner(consumable, partnerEntity);
                    applianceConsumables.add(consumable);
                }

            }
            // determine if consumables have changed
            attachConsumables(appliance, applianceConsumables);
            consumables.addAll(applianceConsumables);
            appliances.add(appliance);
        }
    }

    /**
     * Runs only after saveEntities, so appliances and consumables are flushed once their rows have
     * been written; appliances are handled first, then consumables.
     */
    private void finishEntities() {
        // reset and flush appliances and related
        for(HomeApplianceData appliance : appliances) {
            appliance.clearConsumables();
            appliance.flushChanges();
        }
        // flush consumables and related
        for(ConsumableEntity consumable : consumables) {
            consumable.flushChanges();
        }
    }


    /**
     * If reading the stored list throws DaoException, the old list counts as empty, so any mapped
     * consumable marks the appliance dirty.
     */
    private void attachConsumables(HomeApplianceData appliance, List<ConsumableEntity> newConsumables) {
        // get old list of consumables
        List<ConsumableEntity> oldConsumables;
        try {
            oldConsumables = appliance.getConsumables();
        } catch (DaoException e) {
            oldConsumables = ListUtils.listOf();
        }
        // set changed flag
        appliance.setDirty(hasChanged(oldConsumables, newConsumables));
    }


    /**
     * Acts only when ObjectUtils.isEqual reports a different partner. The old partner is saved
     * with its relations, then the consumable switches to the new partner, or to null, and is
     * marked dirty.
     */
    private void linkPartner(ConsumableEntity consumable, ConsumablePartnerEntity partner) {
        // get old partner
        ConsumablePartnerEntity oldPartner = null;
        try {
            oldPartner = consumable.getConsumablePartner();
        } catch (DaoException ignore) {
            // not linked
        }

        if(!ObjectUtils.isEqual(oldPartner, partner)) {
            if(oldPartner != null) {
                oldPartner.saveWithRelations();
            }
            consumable.setConsumablePartner(partner);
            consumable.setDirty(true);
        }
    }

    /**
     * MappingUtils.getDataMap takes the data map out of the response. A missing "homeAppliances"
     * list is only logged here, and the value is returned as it is.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> extractHomeAppliances(Map<String, Object> jsonData) {
        Map<String, Object> data = MappingUtils.getDataMap(LOG, jsonData);
        List<Map<String, Object>> homeAppliances = (List<Map<String, Object>>) data.get("homeAppliances");

        MappingUtils.checkAndLog(LOG, () -> homeAppliances != null, true,
                "The data supplied to the mapping does not contain \"homeAppliances\" data. Data: {}",
                data);
        return homeAppliances;
    }


    /**
     * Both writes are batch transactions, with consumables written before partners.
     */
    private void saveEntities() {
        daoSession.getConsumableDao().insertOrReplaceInTx(consumables);
        daoSession.getConsumablePartnerDao().insertOrReplaceInTx(partners);
    }


    /**
     * The order is required: entities are collected first, saved next, and flushed last, after
     * their rows exist.
     */
    @Override
    public Account map(Object jsonData, Void param) {
        Map<String, Object> accountData = (Map<String, Object>) jsonData;

        Account target = resolveAccount(accountData);

        List<Map<String, Object>> homeAppliances = extractHomeAppliances(accountData);

        mapConsumables(target, homeAppliances);

        saveEntities();

        finishEntities();

        return target;
    }
}
