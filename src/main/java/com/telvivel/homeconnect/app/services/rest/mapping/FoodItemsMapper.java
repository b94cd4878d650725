/*
 * Maps one account's inventory response into InventoryItem rows and saves them with their related
 * rows: Content, category, origin, RFID and manual tags. mapFoodItems walks the data list and
 * loads or creates each item by a key built from itemId and the account id. It copies fields
 * through assignTracked, then links the appliance, food info, category, storage tip and origin.
 * Every touched entity goes into instance lists, which map then writes in bulk transactions and
 * flushes one by one. Map never resets those lists or the account, so a second call on the same
 * instance keeps and returns the earlier entities too.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.model.dao.InventoryManualOrigin;
import com.telvivel.homeconnect.app.model.dao.InventoryOrigin;
import com.telvivel.homeconnect.app.model.dao.InventoryRFIDOriginEntity;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;
import com.telvivel.homeconnect.app.utils.ObjectUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class FoodItemsMapper extends BaseMapper<List<InventoryItem>, Void> {

    /**
     * These lists collect every touched entity. persistLists writes each list with
     * insertOrReplaceInTx, and persistAll flushes each entity. foodItems is also the list map
     * returns. An entity can appear more than once, for example a category or Content shared by
     * two items.
     */
    private final List<InventoryItem> foodItems = ListUtils.listOf();
    private final List<Content> foodInfos = ListUtils.listOf();
    private final List<CategoryEntity> categories = ListUtils.listOf();
    private final List<InventoryOrigin> itemTags = ListUtils.listOf();
    private final List<InventoryRFIDOriginEntity> rfidTags = ListUtils.listOf();
    private final List<InventoryManualOrigin> manualTags = ListUtils.listOf();

    /**
     * Set by mapFoodItems through resolveAccount. persistAll dereferences it, so persistAll
     * depends on mapFoodItems having run first.
     */
    private Account account;

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(FoodItemsMapper.class);

    public FoodItemsMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Runs after persistLists, so every row has already been bulk-written before its flushChanges
     * call. Flush order is Content, RFID tags, manual tags, categories, origins, items, and
     * finally the account. The account's cached item list is cleared just before the account is
     * flushed.
     */
    private void persistAll() {
        for (Content info : foodInfos) {
            info.flushChanges();
        }
        for (InventoryRFIDOriginEntity tag : rfidTags) {
            tag.flushChanges();
        }
        for (InventoryManualOrigin tag : manualTags) {
            tag.flushChanges();
        }
        for (CategoryEntity category : categories) {
            category.flushChanges();
        }
        for (InventoryOrigin tag : itemTags) {
            tag.flushChanges();
        }
        for (InventoryItem item : foodItems) {
            item.flushChanges();
        }

        account.clearInventoryItems();
        account.flushChanges();
    }

    /**
     * A DaoException from the getter, such as for an item not yet attached to a session, counts as
     * no current category. The reference changes and the item is marked dirty only when
     * ObjectUtils.isEqual reports a difference. Passing null therefore unlinks an existing
     * category.
     */
    private void linkCategory(InventoryItem inventoryItem, CategoryEntity category) {

        CategoryEntity currentCategory = null;
        try {
            currentCategory = inventoryItem.getCategory();
        } catch (DaoException ignored) {
        }

        if (!ObjectUtils.isEqual(currentCategory, category)) {
            inventoryItem.setCategoryRef(category);
            inventoryItem.setDirty(true);
        }
    }

    /**
     * Uses the same compare-then-set pattern on the item's secondary food info slot. This slot
     * receives the Content built from "foodInfoId".
     */
    private void linkFoodInfo(InventoryItem inventoryItem, Content foodInfo) {
        Content currentFoodInfo = null;
        try {
            currentFoodInfo = inventoryItem.getSecondaryFoodInfo();
        } catch (DaoException ignored) {
        }

        if (!ObjectUtils.isEqual(currentFoodInfo, foodInfo)) {
            inventoryItem.setSecondaryFoodInfo(foodInfo);
            inventoryItem.setDirty(true);
        }
    }

    /**
     * A null appliance from the lookup differs from a linked one, so the item is unlinked and
     * marked dirty.
     */
    private void linkHomeAppliance(InventoryItem inventoryItem, HomeApplianceData appliance) {
        HomeApplianceData currentAppliance = null;
        try {
            currentAppliance = inventoryItem.getAppliance();
        } catch (DaoException ignored) {
        }

        if (!ObjectUtils.isEqual(currentAppliance, appliance)) {


            inventoryItem.setAppliance(appliance);
            inventoryItem.setDirty(true);
        }
    }

    /**
     * The storage tip is stored in the item's foodInfo slot, while the Content from "foodInfoId"
     * goes into secondaryFoodInfo.
     */
    private void linkStorageTip(InventoryItem inventoryItem, Content storageTip) {

        Content currentStorageTip = null;
        try {
            currentStorageTip = inventoryItem.getFoodInfo();
        } catch (DaoException ignored) {
        }

        if (!ObjectUtils.isEqual(currentStorageTip, storageTip)) {
            inventoryItem.setFoodInfo(storageTip);
            inventoryItem.setDirty(true);
        }
    }

    /**
     * Each list is written in its own transaction, items first. A duplicate entry only writes the
     * same key again.
     */
    private void persistLists() {
        daoSession.getInventoryItemDao().insertOrReplaceInTx(foodItems);
        daoSession.getContentDao().insertOrReplaceInTx(foodInfos);
        daoSession.getInventoryOriginsDao().insertOrReplaceInTx(itemTags);
        daoSession.getInventoryManualOriginDao().insertOrReplaceInTx(manualTags);
        daoSession.getInventoryRFIDOriginDao().insertOrReplaceInTx(rfidTags);
        daoSession.getCategoryDao().insertOrReplaceInTx(categories);
    }

    @NonNull
    private CategoryEntity getOrCreateCategory(String icon, String categoryId) {
        final String key = CategoryEntity.buildKey(icon, categoryId);
        CategoryEntity category = daoSession.getCategoryDao().load(key);

        if (category == null) {
            category = new CategoryEntity(key);
            category.setIconName(icon);
            category.setCategoryId(categoryId);
        }

        categories.add(category);

        return category;
    }

    @NonNull
    private Content getOrCreateFoodInfo(String imageUrl, Account account) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // Food info keys are scoped per account, which means two accounts never share a
            // Content row.
            String key = Content.joinKey(imageUrl, account.getAccountId());
            Content foodInfo = daoSession.getContentDao().load(key);

            if (foodInfo == null) {
                foodInfo = new Content(key);
                foodInfo.setImageUrl(imageUrl);
                foodInfo.setAccount(account);
            }
            foodInfos.add(foodInfo);
            return foodInfo;
        }
        return null;
    }

    @NonNull
    private InventoryItem getOrCreateFoodItem(String itemDetails, Account account) {
        String key = InventoryItem.formatPrimaryKey(itemDetails, account.getAccountId());
        InventoryItem item = daoSession.getInventoryItemDao().load(key);

        if (item == null) {
            item = new InventoryItem();
            item.setItemKey(key);
            item.setAccount(account);
        }

        return item;
    }

    /**
     * Every item has exactly one origin, keyed from the item key. It is loaded or created, linked
     * back to the item, and always added to itemTags. The RFID and manual sub-origins are each
     * optional. When one is absent from the response, its relation is set to null, which detaches
     * the previous one.
     */
    private InventoryOrigin mapItemTags(Map<String, Object> origin, InventoryItem itemTags) {
        String key = InventoryOrigin.formatOriginKey(itemTags.getItemKey());
        InventoryOrigin inventoryOrigin = daoSession.getInventoryOriginsDao().load(key);

        if (inventoryOrigin == null) {
            inventoryOrigin = new InventoryOrigin(key);
        }

        inventoryOrigin.setItem(itemTags);
        inventoryOrigin.setItemId(itemTags.getItemKey());
        inventoryOrigin.setDirty(true);

        InventoryRFIDOriginEntity rfidTag = null;
        Map<String, Object> rfid = (Map<String, Object>) origin.get("rfid");
        if (rfid != null) {
            // The id can be any JSON type, and String.valueOf turns it into text. For example, an
            // Integer 17 becomes "17".
            String tagId = String.valueOf(rfid.get("id"));
            Integer tagAllocation = (Integer) rfid.get("tagAllocation");

            MappingUtils.checkAndLog(LOG, () -> tagId != null && !TextUtils.isEmpty(tagId), true,
                    "The data supplied to the mapping does not contain \"rfid\" data. Data: {}", rfid);

            MappingUtils.checkAndLog(LOG, () -> !ObjectUtils.isEqual(tagAllocation, null), true,
                    "The data supplied to the mapping does not contain \"tagAllocation\" data. Data: {}", rfid);

            // The tag key combines the id and the allocation text, for example "17" and "2". The
            // same tag id with another allocation is therefore a separate row.
            String tagKey = InventoryRFIDOriginEntity.buildKey(tagId, String.valueOf(tagAllocation));

            rfidTag = daoSession.getInventoryRFIDOriginDao().load(tagKey);

            if (rfidTag == null) {
                rfidTag = new InventoryRFIDOriginEntity(tagKey);
            }

            Integer alloc = rfidTag.getAllocation();
            rfidTag.setAllocation(rfidTag.assignTracked(alloc, tagAllocation));

            String name = rfidTag.getName();
            // The tag name is always set to the tag id, through the same tracked assignment as the
            // allocation.
            rfidTag.setName(rfidTag.assignTracked(name, tagId));
        }

        InventoryRFIDOriginEntity currentRfidOrigin = null;
        try {
            currentRfidOrigin = inventoryOrigin.getRfIdOrigin();
        } catch (DaoException ignored) {
        }

        // A previously linked RFID origin that is being replaced is saved with its relations
        // before the origin points elsewhere. A DaoException while reading it counts as none
        // linked.
        if (currentRfidOrigin != null && !ObjectUtils.isEqual(currentRfidOrigin, rfidTag)) {
            currentRfidOrigin.saveWithRelations();
        }

        // This runs even when rfidTag is null, so a response without "rfid" unlinks the stored
        // RFID origin.
        inventoryOrigin.setRfIdOrigin(rfidTag);

        if (rfidTag != null) {
            rfidTags.add(rfidTag);
        }

        InventoryManualOrigin manualTag = null;
        Map<String, Object> manual = (Map<String, Object>) origin.get("manual");
        if (manual != null) {
            String tagId = String.valueOf(manual.get("id"));

            MappingUtils.checkAndLog(LOG, () -> tagId != null && !TextUtils.isEmpty(tagId), true,
                    "The data supplied to the mapping does not contain \"manual\" data. Data: {}", manual);

            // Unlike the RFID key, the manual key is built from the id alone.
            final String key1 = InventoryManualOrigin.formatPrimaryKey(tagId);

            manualTag = daoSession.getInventoryManualOriginDao().load(key1);

            if (manualTag == null) {
                manualTag = new InventoryManualOrigin(key1);
            }

            String prevManualId = manualTag.getManualId();
            manualTag.setManualId(manualTag.assignTracked(prevManualId, tagId));

        }

        InventoryManualOrigin currentManualOrigin = null;
        try {
            currentManualOrigin = inventoryOrigin.getManualOrigin();
        } catch (DaoException ignored) {
        }

        // Same as the RFID case: a different previous manual origin is saved with its relations
        // before the reference is replaced, including replacement by null.
        if (currentManualOrigin != null && !ObjectUtils.isEqual(currentManualOrigin, manualTag)) {
            currentManualOrigin.saveWithRelations();
        }
        inventoryOrigin.setManualOrigin(manualTag);

        if (manualTag != null) {
            manualTags.add(manualTag);
        }

        inventoryOrigin.setDirty(true);

        this.itemTags.add(inventoryOrigin);

        return inventoryOrigin;
    }


    @SuppressWarnings("unchecked")
    private void mapFoodItems(Map<String, Object> jsonResponse) {
        // Resolved once per call and reused for every item key, the appliance lookup and
        // persistAll.
        account = resolveAccount(jsonResponse);

        final List<Map<String, Object>> items =
                MappingUtils.getDataList(LOG, jsonResponse);

        // Each entry must have itemId, location, expirationIndicator, origin and status. Each
        // condition is passed to checkAndLog along with the entry.
        for (Map<String, Object> item : items) {
            String haId = (String) item.get("haId");
            String itemDetails = (String) item.get("itemId");
            String actualItemId = (String) item.get("location");
            String timeExpiration = (String) item.get("expirationIndicator");
            Map<String, Object> origin = (Map<String, Object>) item.get("origin");
            String status = (String) item.get("status");

            MappingUtils.checkAndLog(LOG, () -> itemDetails != null && !TextUtils.isEmpty(itemDetails), true,
                    "The data supplied to the mapping does not contain \"itemId\" data. Data: {}", item);

            MappingUtils.checkAndLog(LOG, () -> actualItemId != null && !TextUtils.isEmpty(actualItemId), true,
                    "The data supplied to the mapping does not contain \"location\" data. Data: {}", item);

            MappingUtils.checkAndLog(LOG, () -> timeExpiration != null && !TextUtils.isEmpty(timeExpiration), true,
                    "The data supplied to the mapping does not contain \"expirationIndicator\" data. Data: {}", item);

            MappingUtils.checkAndLog(LOG, () -> origin != null, true,
                    "The data supplied to the mapping does not contain \"origin\" data. Data: {}", item);

            MappingUtils.checkAndLog(LOG, () -> status != null && !TextUtils.isEmpty(status), true,
                    "The data supplied to the mapping does not contain \"itemId\" data. Data: {}", item);

            InventoryItem inventoryItem = getOrCreateFoodItem(itemDetails, account);

            // Response fields go into differently named columns: itemId into detail, location into
            // serialNumber, name into allocationName, userNote into statusValue and status into
            // inventoryName.
            String prevDetail = inventoryItem.getDetail();
            inventoryItem.setDetail(inventoryItem.assignTracked(prevDetail, itemDetails));

            String serialNumber = inventoryItem.getSerialNumber();
            inventoryItem.setSerialNumber(inventoryItem.assignTracked(serialNumber, actualItemId));

            String prevAllocationName = inventoryItem.getAllocationName();
            inventoryItem.setAllocationName(inventoryItem.assignTracked(prevAllocationName, (String) item.get("name")));

            Long timestamp = null;
            // inputDate is accepted as any Number and narrowed with longValue, so a Double 1.5
            // gives 1. A missing value stores null. The result is kept in the quantity column.
            Number timeStampNumber = (Number) item.get("inputDate");
            if (timeStampNumber != null) {
                timestamp = timeStampNumber.longValue();
            }
            Long prevQuantity = inventoryItem.getQuantity();
            inventoryItem.setQuantity(inventoryItem.assignTracked(prevQuantity, timestamp));

            Long expirationDate = null;
            Number expirationDateNumber = (Number) item.get("expirationDate");
            if (expirationDateNumber != null) {
                expirationDate = expirationDateNumber.longValue();
            }
            Long prevExpirationDate = inventoryItem.getExpirationDate();
            inventoryItem.setExpirationDate(inventoryItem.assignTracked(prevExpirationDate, expirationDate));

            String expirationIndicator = inventoryItem.getExpirationIndicator();
            inventoryItem.setExpirationIndicator(inventoryItem.assignTracked(expirationIndicator, timeExpiration));

            String note = inventoryItem.getStatusValue();
            inventoryItem.setStatusValue(inventoryItem.assignTracked(note, (String) item.get("userNote")));

            String inventory = inventoryItem.getInventoryName();
            inventoryItem.setInventoryName(inventoryItem.assignTracked(inventory, status));

            // The appliance is looked up by haId for this account, and the result, null or not,
            // goes to linkHomeAppliance.
            HomeApplianceData appliance = findOrCreateHomeAppliance(haId, account);

            linkHomeAppliance(inventoryItem, appliance);

            Content foodInfo = null;
            String productTypeIdAndAccountId = null;
            String productTypeId = (String) item.get("foodInfoId");
            if (!TextUtils.isEmpty(productTypeId)) {
                // This is the same joined key that getOrCreateFoodInfo uses for the Content row,
                // so the category id below ties the category to that food info. Without a
                // foodInfoId it stays null.
                productTypeIdAndAccountId = Content.joinKey(productTypeId, account.getAccountId());
                foodInfo = getOrCreateFoodInfo(productTypeId, account);
            }

            linkFoodInfo(inventoryItem, foodInfo);

            CategoryEntity category = null;
            String iconName = (String) item.get("category");
            if (!TextUtils.isEmpty(iconName)) {
                category = getOrCreateCategory(iconName, productTypeIdAndAccountId);
            }

            linkCategory(inventoryItem, category);

            String storageTipId = (String) item.get("storageTipId");
            Content storageTip = null;
            // The guard checks storageTipId, and getOrCreateFoodInfo also returns null when
            // storageTipId is empty.
            if (!TextUtils.isEmpty(storageTipId)) {
                storageTip = getOrCreateFoodInfo(storageTipId, account);
            }

            linkStorageTip(inventoryItem, storageTip);

            // The origin is built after the other links because it is keyed from the item key. It
            // is then stored on the item.
            InventoryOrigin itemTags = mapItemTags(origin, inventoryItem);
            inventoryItem.setOrigin(itemTags);

            foodItems.add(inventoryItem);
        }

        // If the account's stored items cannot be read, the current list counts as empty.
        // deleteRemoved compares the stored items with this response's items, and its result
        // becomes the account's dirty flag.
        List<InventoryItem> inventoryItems;
        try {
            inventoryItems = account.getInventoryItems();
        } catch (DaoException e) {
            inventoryItems = ListUtils.listOf();
        }
        account.setDirty(deleteRemoved(inventoryItems, foodItems));
    }

    @Override
    public List<InventoryItem> map(Object object, Void to) {

        Map<String, Object> foodInfoObject = (Map<String, Object>) object;

        mapFoodItems(foodInfoObject);

        persistLists();
        persistAll();

        return foodItems;
    }
}
