package com.telvivel.homeconnect.app.services.rest.mapping;

import android.text.TextUtils;

import androidx.annotation.CheckResult;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.ContentTypes;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.AccountDao;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.ContentDao;
import com.telvivel.homeconnect.app.model.dao.ContentKeyword;
import com.telvivel.homeconnect.app.model.dao.DaoEntity;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.KeyToLocalMapper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MappingUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

import rx.functions.Action0;
import rx.functions.Func0;

/**
 * Content list mapper class responsible for parsing json to content list
 */

public class ContentListMapper extends BaseMapper<Account, Void> {


    /**
     * Logger handed to MappingUtils so that shape problems in the response are reported under this
     * class.
     */
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ContentListMapper.class);

    /**
     * Set on each parse call and read again by saveContent, so one instance should not parse two
     * responses at the same time.
     */
    private Account account;

    private ResourceHelper resourceHelper;


    /**
     * Instantiates a new Content list mapper.
     *
     * @param databaseManager the database manager
     * @param resourceHelper  the resource helper
     */
    public ContentListMapper(DatabaseManager databaseManager, ResourceHelper resourceHelper) {
        super(databaseManager);
        this.resourceHelper = resourceHelper;
    }

    /**
     * Builds or updates every content item of one account from the response, saves them in one
     * batch and returns the account. Items without an identifier are skipped.
     */
    @Override
    public Account parse(Object src, Void input) {

        Map<String, Object> accountMap = (Map<String, Object>) src;

        // The content entries are read through MappingUtils rather than from a fixed key, so the
        // shape of the response is decided there.
        List<Map<String, Object>> contentMapList = MappingUtils.getDataList(LOG, accountMap);
        List<Content> contents = ListUtils.listOf();
        // Must be set before the loop, because each content key and account link depends on it.
        account = resolveAccount(accountMap);

        for (Map<String, Object> contentMap : contentMapList) {
            String identifier = (String) contentMap.get("identifier");

            // missing identifier?
            if (TextUtils.isEmpty(identifier)) {
                continue;
            }

            String type = getString(contentMap, "contentType");

            // The stored key is the identifier followed by the account's hcId, so the same
            // identifier under two accounts gives two rows.
            Content content = findOrCreateContent(identifier, account);
            // Stays true for every web-typed item, and for any item whose stored kind is not web.
            // Only a non-web entry that is already stored as web is left out.
            boolean updated = true;

            // A map holding only the identifier is treated as a bare reference, so the stored
            // fields are kept as they are.
            if (contentMap.size() > 1 && ContentTypes.isWebType(type)) {

                content.setTitle(content.assignTracked(content.getTitle(), getString(contentMap, "title")));
                content.setSummary(content.assignTracked(content.getSummary(), getString(contentMap, "type")));
                content.setThumbnailUrl(content.assignTracked(content.getThumbnailUrl(), getString(contentMap, "url")));
                content.setDescription(content.assignTracked(content.getDescription(), getString(contentMap, "description")));
                // The JSON field names differ from the entity setters (lastModified goes to size,
                // state to creator), so the pairing here is the mapping and not a typo to correct.
                content.setSize(content.assignTracked(content.getSize(), getLong(contentMap, "lastModified")));

                Long duration = getLong(contentMap, "start");
                // A missing start is stored as 0 and a missing end as Long.MAX_VALUE, so an open
                // range never ends.
                content.setDuration(content.assignTracked(content.getDuration(), duration != null ? duration : 0L));
                Long rank = getLong(contentMap, "end");
                content.setRank(content.assignTracked(content.getRank(), rank != null ? rank : Long.MAX_VALUE));
                content.setSubtitle(content.assignTracked(content.getSubtitle(), getString(contentMap, "previewImage")));
                content.setShortTitle(content.assignTracked(content.getShortTitle(), getString(contentMap, "detailImage")));
                content.setKind(content.assignTracked(content.getKind(), type));
                content.setLocale(content.assignTracked(content.getLocale(), getString(contentMap, "locale")));
                content.setCreator(content.assignTracked(content.getCreator(), getString(contentMap, "state")));

                // Runs before flushChanges below, so that changes to the relations decide between
                // notify and discard on their own.
                applyFeatureRelations(contentMap, content);

            } else if (!ContentTypes.isWebType(content.getKind())) {
                updated = false;
            }
            if (updated) {
                content.setAccount(account);
                content.flushChanges();
                contents.add(content);
            }
        }

        // Compared against account.getDevices() before saveContent clears that cached list.
        // Swapping these two steps would compare against a reloaded list.
        boolean updated = hasChanged(account.getDevices(), contents);

        saveContent(contents);

        // Notifies listeners only when the content list differs from the stored one. Otherwise
        // tracked changes are dropped without raising events.
        saveOrDiscard(account, updated);
        return account;
    }

    /**
     * Event may have been changed and need to be syncronized with the database. We either call
     * notifyChange in case we detect a change, or we discard the changes so we don't trigger events.
     *
     * @param daoEntity Entity to save
     * @param changed   TRUE if a change has happened
     */
    private void saveOrDiscard(DaoEntity daoEntity, boolean changed) {
        if (changed) {
            daoEntity.notifyChanged();
        } else {
            daoEntity.flushChanges();
        }
    }


    /**
     * Update list entity which sub content.
     * Note that since the event object is not assigned to any entity until its being inserted
     * we need to take care of the holding list of the sub content object.
     *
     * @param contentMap - the object map
     * @param key        - the key of the sub content in the object map
     * @param dao        - the holding entity dao
     * @param mapper     - the sub content mapper
     * @param get        - the list of the holding entity request method
     * @param reset      - the list of the holding entity reset method, use it to remove the list items
     * @param <T>        - the event type
     *
     * @return true - in case the list has been modified
     */
    @CheckResult
    private <T extends DaoEntity, K> boolean updateIfPresent(Map<String, Object> contentMap,
                                                             String key,
                                                             AbstractDao<T, K> dao,
                                                             Content content,
                                                             BaseMapper<List<T>, Content> mapper,
                                                             Func0<List<T>> get,
                                                             Action0 reset) {
        // A missing key means the relation was not sent and is left untouched. A present but empty
        // list does sync and removes the old entries.
        if (!contentMap.containsKey(key)) {
            return false;
        }

        return syncList(mapper.parse(contentMap.get(key), content), dao, get, reset);
    }


    /**
     * Finds the account with the given ID
     *
     * @param accountId Account ID
     *
     * @return Account if found otherwise null
     */
    private Account findAccount(String accountId) {

        // Returns null when no account matches the given ID.
        return daoSession
                .getAccountDao()
                .queryBuilder()
                .where(AccountDao.Properties.primaryKey.eq(accountId)).unique();

    }

    /**
     * Try to fetch content object based on identifier, in case it exists
     * otherwise create new one
     *
     * @param identifier Identifier associated with content
     * @param account    Account which content belongs to
     *
     * @return Content if exists otherwise created one
     */
    private Content findOrCreateContent(String identifier, Account account) {

        // Example: identifier "abc" with hcId "42" gives the key "abc42".
        String primaryKey = identifier + account.getAccountId();
        Content content = findContent(primaryKey);

        if (content == null) {
            content = new Content();
            // New items start disabled, and the raw identifier is kept in the image URL field.
            content.setImageUrl(identifier);
            content.setContentId(primaryKey);
            content.setEnabled(false);
        }
        return content;
    }

    private Content findContent(String primaryKey) {
        return daoSession
                .getContentDao()
                .queryBuilder()
                .where(ContentDao.Properties.primaryKey.eq(primaryKey)).unique();
    }

    /**
     * Reads the current list, compares it with the new one, writes the new entries and then resets
     * the cached relation so the next get reloads it. Returns whether the list differed.
     */
    @CheckResult
    private <T extends DaoEntity, K> boolean syncList(List<T> toSync,
                                                      AbstractDao<T, K> dao,
                                                      Func0<List<T>> get,
                                                      Action0 reset) {
        List<T> list = ListUtils.listOf();
        // A DaoException, as thrown for an entity that is not yet attached, is treated as an empty
        // current list. Any incoming entry then counts as a change.
        try {
            list = get.call();
        } catch (DaoException ignored) {
        }
        boolean updated = hasChanged(list, toSync);
        dao.insertOrReplaceInTx(toSync);
        reset.call();
        return updated;
    }

    /**
     * Maps the related entities contained in the content map to the database
     *
     * @param contentMap the data belonging to the content
     * @param content    the database content to which the entities belong.
     */
    private void applyFeatureRelations(Map<String, Object> contentMap, Content content) {

        boolean added = updateIfPresent(contentMap,
                "brands",
                daoSession.getBrandDao(),
                content,
                new BrandMapper(databaseManager),
                content::getSteps,
                content::clearSteps);

        // The category and keyword mappers are kept in variables because their parse output is
        // needed again below to build the reviews.
        BaseMapper<List<CategoryEntity>, Content> entityMap = new CategoryMapper(databaseManager);
        added = updateIfPresent(contentMap,
                "categories",
                daoSession.getCategoryDao(),
                content,
                entityMap,
                content::getNutrients,
                content::clearNutrients) || added;

        // "|| added" is kept on the right so that every updateIfPresent still runs even once a
        // change has been found.
        added = updateIfPresent(contentMap,
                "relatedKeywords",
                daoSession.getRelatedKeywordDao(),
                content,
                new RelatedKeywordMapper(databaseManager),
                content::getImages,
                content::clearImages) || added;

        added = updateIfPresent(contentMap,
                "featureKeys",
                daoSession.getFeatureKeyDao(),
                content,
                new FeatureKeyMapper(databaseManager),
                content::getVariants,
                content::clearVariants) || added;
        added = updateIfPresent(contentMap,
                "enumber",
                daoSession.getENumberDao(),
                content,
                new EnumberMapper(databaseManager),
                content::getFeatures,
                content::clearFeatures) || added;

        added = updateIfPresent(contentMap,
                "vibs",
                daoSession.getContentVibDao(),
                content,
                new ContentVibMapper(databaseManager),
                content::getLinks,
                content::clearLinks) || added;

        added = updateIfPresent(contentMap,
                "productTypes",
                daoSession.getProductTypeDao(),
                content,
                new ProductTypesMapper(databaseManager),
                content::getRatings,
                content::clearRatings) || added;

        BaseMapper<List<ContentKeyword>, Content> contentKeywordMap = new ContentKeywordMapper(databaseManager);

        added = updateIfPresent(contentMap,
                "keywords",
                daoSession.getContentKeywordDao(),
                content,
                contentKeywordMap,
                content::getContentKeywords,
                content::clearContentKeywords) || added;

        // Keywords and categories are parsed a second time here. This repeats the lookups but
        // gives entries linked to the same content.
        List<ContentKeyword> keywordEntries = null;

        if (contentMap.containsKey("keywords")) {
            keywordEntries = contentKeywordMap.parse(contentMap.get("keywords"), content);
        } else {
            keywordEntries = ListUtils.listOf();
        }

        List<CategoryEntity> categories = null;

        if (contentMap.containsKey("categories")) {
            categories = entityMap.parse(contentMap.get("categories"), content);
        } else {
            categories = ListUtils.listOf();
        }

        List reviews = KeyToLocalMapper.buildMappedItems(keywordEntries, categories, content, resourceHelper);
        // An empty result skips syncing, so existing reviews are never cleared by this path.
        if (reviews.size() > 0) {
            added = syncList(reviews,
                    daoSession.getSearchKeyDao(),
                    content::getReviews,
                    content::clearReviews) || added;
        }

        saveOrDiscard(content, added);
    }


    /**
     * Save content.
     *
     * @param contents the contents
     */
    private void saveContent(List<Content> contents) {

        // Contents are saved before the account. clearDevices then makes the next getDevices
        // reload from the database.
        if (contents != null) {
            daoSession.getContentDao().insertOrReplaceInTx(contents);
        }
        if (account != null) {
            daoSession.getAccountDao().insertOrReplace(account);
            account.clearDevices();
        }

    }
}
