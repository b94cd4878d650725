package com.telvivel.homeconnect.app.utils;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.ContentQueries;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeader;
import com.telvivel.homeconnect.app.model.dao.CameraImageHeaderDao;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.DaoSession;
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import rx.Observable;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Static lookups of feature assets, colors, texts and appliance-user state against the local
 * database.
 */
public class FeatureAssets {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(FeatureAssets.class);

    public static List<Content> getFeatureList(HomeApplianceData applianceData, DatabaseManager databaseManager) {
        return ContentQueries.queryAccessories(applianceData.getAccount(), applianceData.getApplianceGroupKey(), applianceData.getApplianceName(), databaseManager);
    }

    @Nullable
    public static CameraImageHeader findCameraImageHeader(HomeApplianceData appliance, DatabaseManager databaseManager) {
        List<CameraImageHeader> headerList = databaseManager.getDaoSession().getCameraImageHeaderDao()
                .queryBuilder()
                .where(CameraImageHeaderDao.Properties.homeApplianceId.eq(appliance.getProductTypeName()),
                        CameraImageHeaderDao.Properties.accountPK.eq(appliance.getAccount().getOauthKey()))
                .list();
        return headerList.size() == 1 ? headerList.get(0) : null;
    }

    /**
     * Finds a feature asset for a specific feature key.
     *
     * @param appliance    the appliance for which to get the asset.
     * @param featureKey   the feature key from which to derive the asset.
     * @param databaseManager the database manager.
     * @return the feature asset for the specified appliance and feature key.
     */
    @Nullable
    public static FeatureAssetPrimary findFeatureAsset(@Nullable HomeApplianceData appliance, @Nullable String featureKey, @NonNull DatabaseManager databaseManager) {
        return findFeatureAssetIn(appliance, featureKey, databaseManager.getDaoSession());
    }

    /**
     * Finds a feature asset for a specific feature key.
     *
     * @param appliance the appliance for which to get the asset.
     * @param featureKey the feature key from which to derive the asset.
     * @param session the database session.
     * @return the feature asset for the specified appliance and feature key.
     */
    @Nullable
    public static FeatureAssetPrimary findFeatureAssetIn(@Nullable HomeApplianceData appliance, @Nullable String featureKey, @NonNull DaoSession session) {
        // A null appliance, account or key skips the lookup and yields null; the message is still
        // logged with a null product type name.
        FeatureAssetPrimary asset = null;
        String productTypeName = null;
        if (appliance != null && appliance.getAccount() != null && featureKey != null) {
            // Assets are stored under a composite key of feature key and appliance id, so the same
            // feature key differs per appliance.
            String key = FeatureAssetPrimary.buildKey(featureKey, appliance.getApplianceId());
            productTypeName = appliance.getProductTypeName();
            asset = session.getFeatureAssetDao().load(key);
        }

        if (asset == null) {
            // Both outcomes are logged at warn level.
            logger.warn("No feature asset found for feature key: %s on home appliance: %s", featureKey, productTypeName);
        } else {
            logger.warn("Found feature assets for feature key: %s of home appliance: %s", featureKey, productTypeName);
        }

        return asset;
    }

    /**
     * Parses the feature color to an integer.
     *
     * @param featureAsset the feature asset from which to get the color.
     * @return the encoded feature color or null.
     */
    @Nullable
    public static Integer parseFeatureColor(FeatureAssetPrimary featureAsset) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read as a color;
        // only a null asset or null text gives null.
        return featureAsset != null && featureAsset.getAltText() != null ? Color.parseColor(featureAsset.getAltText()) : null;
    }

    /**
     * Gets the feature color from the specified feature asset.
     *
     * @param appliance the appliance.
     * @param featureKey the feature key.
     * @param databaseManager the database manager.
     * @return the feature color or null.
     */
    @Nullable
    public static Integer getFeatureColor(HomeApplianceData appliance, String featureKey, DatabaseManager databaseManager) {
        return parseFeatureColor(findFeatureAsset(appliance, featureKey, databaseManager));
    }

    /**
     * Gets the feature text from the specified feature asset.
     *
     * @param featureAsset the feature asset from which to get the text.
     * @return the feature text or null.
     */
    @Nullable
    public static String getFeatureText(FeatureAssetPrimary featureAsset) {
        if (featureAsset == null) {
            return null;
        }
        String text = featureAsset.getCopyright();
        if (text == null) {
            text = featureAsset.getDescription();
        }
        if (text == null) {
            text = featureAsset.getSubtitle();
        }
        return text;
    }

    /**
     * Gets the feature text from the specified feature asset.
     *
     * @param appliance the appliance.
     * @param featureKey the feature key.
     * @param databaseManager the database manager.
     * @return the feature text or null.
     */
    @Nullable
    public static String getFeatureTextFor(HomeApplianceData appliance, String featureKey, DatabaseManager databaseManager) {
        return getFeatureText(findFeatureAsset(appliance, featureKey, databaseManager));
    }

    /**
     * Gets the feature title from the specified feature asset.
     *
     * @param featureAsset the feature asset from which to get the title.
     * @return the feature title or null.
     */
    @Nullable
    public static String getFeatureSubtitle(FeatureAssetPrimary featureAsset) {
        return featureAsset != null ? featureAsset.getTitle() : null;
    }

    /**
     * Gets the feature title from the specified feature asset.
     *
     * @param appliance the appliance.
     * @param featureKey the feature key.
     * @param databaseManager the database manager.
     * @return the feature title or null.
     */
    @Nullable
    public static String getFeatureSubtitleFor(HomeApplianceData appliance, String featureKey, DatabaseManager databaseManager) {
        return getFeatureSubtitle(findFeatureAsset(appliance, featureKey, databaseManager));
    }

    /**
     * Gets the feature value from the specified feature asset.
     *
     * @param featureAsset the feature asset from which to get the value.
     * @return the feature value or null.
     */
    @Nullable
    public static String getFeatureValue(FeatureAssetPrimary featureAsset) {
        return featureAsset != null ? featureAsset.getCaption() : null;
    }

    /**
     * Gets the feature value from the specified feature asset.
     *
     * @param appliance the appliance.
     * @param featureKey the feature key.
     * @param databaseManager the database manager.
     * @return the feature value or null.
     */
    @Nullable
    public static String getFeatureValueFor(HomeApplianceData appliance, String featureKey, DatabaseManager databaseManager) {
        return getFeatureValue(findFeatureAsset(appliance, featureKey, databaseManager));
    }

    /**
     * Keyed by file type, so two assets with the same file type keep only the last one's value.
     */
    public static Map<String, String> buildLocalizedMap(HomeApplianceData applianceData, ResourceHelper resourceHelper) {
        Map<String, String> map = MapUtils.mapOf();

        for (OtherAsset asset : applianceData.getOtherAssets()) {
            map.put(asset.getFileType(), OtherAssetUtils.replacePlaceholders(asset, resourceHelper));
        }

        return map;
    }

    /**
     * True only if some user's first name equals the account's OAuth key and that user has the
     * super user flag; either argument null gives false.
     */
    public static boolean isAccountAssigned(HomeApplianceData homeApplianceData, Account account) {
        return homeApplianceData != null && account != null && ListUtils.anyMatch(homeApplianceData.getApplianceUsers(),
                (ApplianceUser u) -> u.getFirstName() != null && u.getFirstName().equals(account.getOauthKey()) && u.isSuperUserFlag());
    }

    public static Observable<Boolean> observeAccountAssigned(HomeApplianceData homeApplianceData, Account account) {
        Observable<Boolean> isSuperUser = null;
        // When several users match, the last match in list order decides; users that are null, or
        // a null account, are skipped.
        for (ApplianceUser u : homeApplianceData.getApplianceUsers()) {
            if (u != null && account != null) {
                String name = u.getFirstName();
                if (name != null && name.equals(account.getOauthKey())) {
                    isSuperUser = u.getIsSuperUserObservable();
                }
            }
        }
        // With no matching user the result is built from a constant false instead of null.
        if (isSuperUser == null) isSuperUser = Observable.just(false);
        return isSuperUser;
    }

    /**
     * Formats the index with two digits (e.g. 1 -> 01).
     *
     * @param applianceData the appliance.
     * @param resourceHelper  the string resources.
     * @return the index as string, or an empty string if it cannot be formatted.
     */
    public static String formatIndex(HomeApplianceData applianceData, ResourceHelper resourceHelper) {
        try {
            // The brand name must parse as an integer; e.g. "7" gives "07". Non-numeric or null
            // input is caught and returns "".
            return resourceHelper.format("%02d", Integer.valueOf(applianceData.getBrandName()).intValue());
        } catch (Exception ex) {
            return "";
        }
    }

    public static String encodeForUrl(HomeApplianceData applianceData) {
        try {
            // URLEncoder writes spaces as "+", so they are rewritten to "%20"; e.g. "a b" becomes
            // "a%20b". A literal "+" is already encoded as "%2B" and is unaffected. Any failure,
            // such as a null label, returns "".
            String encoded = URLEncoder.encode(applianceData.getVersionLabel(), "utf-8");
            return encoded.replace("+", "%20");
        } catch (Exception e) {
            return "";
        }
    }
}
