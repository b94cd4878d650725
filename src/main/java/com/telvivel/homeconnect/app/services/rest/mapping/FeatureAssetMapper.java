/*
 * Maps one feature map to a stored asset of an appliance, along with its keyword links. parse
 * builds the asset key from the feature key and appliance id, loads that asset or inserts a new
 * one at once, and passes each text field through assignTracked. It collects one keyword link per
 * keyword. persistKeywords compares the links with the stored items before flushKeywords writes
 * them in one transaction, and that result chooses notifyChanged or flushChanges. A map without a
 * key returns null. keywordList is never emptied.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetDao;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetKeywordDao;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetKeyword;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.KeywordEntity;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public class FeatureAssetMapper extends BaseMapper<FeatureAssetPrimary, HomeApplianceData> {

    private static final String KEY = "key";
    private static final String TITLE = "title";
    private static final String SHORT_DESCRIPTION = "shortDescription";
    private static final String MEDIUM_DESCRIPTION = "mediumDescription";
    private static final String LONG_DESCRIPTION = "longDescription";
    private static final String ICON = "icon";
    private static final String COLOR = "color";
    private static final String KEYWORDS = "keywords";

    /**
     * Keyword links collected by addKeywords. They are compared and written at the end of parse.
     */
    private final List<FeatureAssetKeyword> keywordList = ListUtils.listOf();


    public FeatureAssetMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Loads the KeywordEntity with this id and inserts one immediately when it is absent, so every
     * link built afterwards refers to a stored keyword.
     */
    private void ensureKeyword(String valueId) {

        AbstractDao dao = daoSession.getKeywordDao();
        KeywordEntity keywordEntity = (KeywordEntity) dao.load(valueId);

        if (keywordEntity == null) {
            keywordEntity = new KeywordEntity();
            keywordEntity.setKeyword(valueId);
            dao.insert(keywordEntity);
        }
    }


    /**
     * Returns whether the collected links differ from the asset's stored items, then calls
     * clearItems on the asset.
     */
    private boolean persistKeywords(FeatureAssetPrimary asset) {

        boolean updated = hasChanged(asset.getItems(), keywordList);
        asset.clearItems();
        return updated;
    }

    /**
     * Looks up the link by asset key and keyword together. A new link is returned unsaved and
     * written later by flushKeywords.
     */
    private FeatureAssetKeyword findOrCreateKeyword(String group, String valueId) {

        ensureKeyword(valueId);
        FeatureAssetKeyword assetKeyword = daoSession.getFeatureAssetKeywordDao()
                .queryBuilder()
                .where(FeatureAssetKeywordDao.Properties.assetId.eq(group),
                        FeatureAssetKeywordDao.Properties.valueId.eq(valueId)).unique();
        if (assetKeyword == null) {
            assetKeyword = new FeatureAssetKeyword();
            assetKeyword.setValueId(valueId);
            assetKeyword.setAssetId(group);
        }
        return assetKeyword;
    }

    private void addKeywords(String feature, List<String> keywords) {

        // A missing keywords entry adds nothing, so an existing asset is then compared against an
        // empty list.
        if (keywords != null) {
            for (String keyword : keywords) {
                FeatureAssetKeyword assetKeyword = findOrCreateKeyword(feature, keyword);
                keywordList.add(assetKeyword);
            }
        }
    }

    private void flushKeywords() {
        if (!keywordList.isEmpty()) {
            daoSession.getFeatureAssetKeywordDao().insertOrReplaceInTx(keywordList);
        }
    }

    @Override
    public FeatureAssetPrimary parse(Object object, HomeApplianceData appliance) {

        final Map<String, Object> featureMap = (Map<String, Object>) object;
        final String key = (String) featureMap.get(KEY);
        String appId = appliance.getApplianceId();
        FeatureAssetPrimary asset = null;

        if (key != null) {

            String primaryKey = FeatureAssetPrimary.buildKey(key, appId);

            asset = daoSession.getFeatureAssetDao().queryBuilder()
                    .where(FeatureAssetDao.Properties.assetId.eq(primaryKey)).unique();


            if (asset == null) {
                asset = new FeatureAssetPrimary();
                asset.setUrl(key);
                asset.setAssetId(primaryKey);
                asset.setGroup(appliance);
                // A new asset is inserted immediately with only its url, key and appliance set.
                // The text fields are assigned afterwards.
                daoSession.getFeatureAssetDao().insert(asset);
            }

            asset.setTitle((String) asset.assignTracked(asset.getTitle(), featureMap.get(TITLE)));
            asset.setSubtitle((String) asset.assignTracked(asset.getSubtitle(), featureMap.get(SHORT_DESCRIPTION)));
            asset.setDescription((String) asset.assignTracked(asset.getDescription(), featureMap.get(MEDIUM_DESCRIPTION)));
            asset.setCopyright((String) asset.assignTracked(asset.getCopyright(), featureMap.get(LONG_DESCRIPTION)));
            asset.setCaption((String) asset.assignTracked(asset.getCaption(), featureMap.get(ICON)));
            asset.setAltText((String) asset.assignTracked(asset.getAltText(), featureMap.get(COLOR)));

            addKeywords(primaryKey, (List<String>) featureMap.get(KEYWORDS));
            // Keywords are written after persistKeywords runs, so the stored item list and the
            // collected one can be compared.
            boolean keywordsChanged = persistKeywords(asset);
            flushKeywords();

            if (keywordsChanged) {
                asset.notifyChanged();

            } else {
                asset.flushChanges();
            }

        }
        return asset;
    }

}
