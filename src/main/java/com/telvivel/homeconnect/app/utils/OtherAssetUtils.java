/*
 * Helpers for the OtherAsset entries of an account: substitute appliance fields into asset data,
 * derive a cache file path from the data, find assets by key in the account list or in the
 * database, and read feature flags (ADRS, Nest) from asset values and the appliances of the
 * account.
 */
package com.telvivel.homeconnect.app.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.OtherAssetDao;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceComInformation;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import java.util.List;
import java.util.Locale;

public final class OtherAssetUtils {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(OtherAssetUtils.class);
    public static final String EMPTY_OTHER_ASSET_DATA = "EmptyOtherAssetData";

    private OtherAssetUtils() {
        // private constructor to hide the implicit one
    }

    public static String replacePlaceholders(final OtherAsset otherAsset, final ResourceHelper resourceHelper) {
        // Without an appliance the data is returned unchanged with its placeholders intact. With
        // an appliance, the data must be non-null for the replace calls.
        String data = otherAsset.getData();

        final HomeApplianceData homeApplianceData = otherAsset.getAppliance();
        if (homeApplianceData != null) {
            // Each null field is replaced by an empty string. For example, "id=$HAID$" with
            // appliance id "A1" becomes "id=A1".
            data = data
                .replace("$HAID$", otherAsset.getApplianceId() == null ? "" : otherAsset.getApplianceId())
                .replace("$ENUMBER$", FeatureAssets.encodeForUrl(homeApplianceData));

            final HomeApplianceComInformation comInformation = homeApplianceData.getProductType();
            // Unlike the other placeholders, $PRODUCTTYPE$ stays in the text when no device type
            // is known.
            if (comInformation != null && comInformation.getDeviceType() != null) {
                data = data.replace("$PRODUCTTYPE$", comInformation.getDeviceType());
            }
            data = data
                .replace("$FDDATE$", homeApplianceData.getRecognitionSetting() == null ? "" : homeApplianceData.getRecognitionSetting())
                .replace("$SERIALNUMBER$", homeApplianceData.getDashKey() == null ? "" : homeApplianceData.getDashKey())
                .replace("$BRAND$", homeApplianceData.getBrandId() == null ? "" : homeApplianceData.getBrandId())
                .replace("$VIB$", homeApplianceData.getApplianceName() == null ? "" : homeApplianceData.getApplianceName())
                .replace("$CUSTOMERINDEX$", FeatureAssets.formatIndex(homeApplianceData, resourceHelper));
        }

        return data;
    }

    public static String buildFileName(final OtherAsset asset) {
        final String data = asset.getData();
        String cacheFileName = String.valueOf(EMPTY_OTHER_ASSET_DATA);
        if (!TextUtils.isEmpty(data)) {
            // The name is the String hashCode of the data and can be negative, for example
            // "-1234". Empty or null data uses EMPTY_OTHER_ASSET_DATA, which the next step
            // lowercases.
            cacheFileName = String.valueOf(data.hashCode());
        }
        cacheFileName = cacheFileName.toLowerCase(Locale.ENGLISH).replace(".", "_");
        // Null data has no extension. The extension is taken from the last dot anywhere in the
        // data, which may sit in a path segment.
        final int lastDotIndexOf = data == null ? -1 : data.lastIndexOf(".");
        String hashExtension = "";
        if (lastDotIndexOf != -1) {
            hashExtension = asset.getData().substring(lastDotIndexOf);
        }
        // add folder based on the appliance group
        String folder = "";
        final HomeApplianceData homeApplianceData = asset.getAppliance();
        if (homeApplianceData != null) {
            final String group = homeApplianceData.getApplianceGroupKey();
            if (!TextUtils.isEmpty(group)) {
                folder = group + "/";
            }
        } else {
            logger.error("homeApplianceData == null for OtherAsset: {}", asset.getAssetKey());
            folder += "Undefined/";
        }
        return folder + cacheFileName + hashExtension;
    }

    @Nullable
    public static OtherAsset findOtherAsset(final String key, final Account account) {
        // A null key or account gives null. The predicate calls getAssetKey() on each asset, so
        // every asset in the list is expected to have a key.
        if (key != null && account != null) {
            return ListUtils.findFirst(
                account.getOtherAssets(),
                (otherAsset) -> otherAsset.getAssetKey().equals(key)
            );
        }
        return null;
    }

    @Nullable
    public static OtherAsset findPartnerLinkAsset(final DatabaseManager dbMgr, final Account account) {
        // Queries the database, not the in-memory list of the account, filtering by account id and
        // the partner link key, and expects at most one match. The account must be non-null.
        return dbMgr.getDaoSession().getOtherAssetDao().queryBuilder().
            where(
                OtherAssetDao.Properties.AccountPK.eq(account.getAccountId()),
                OtherAssetDao.Properties.Key.eq("IntegratedServices.Sdk.PartnerApplications.Link")
            ).
            unique();
    }

    public static boolean hasAdrsEnabledDevice(final ResourceHelper resourceHelper, final Account account) {
        List<OtherAsset> assets = account.getOtherAssets();
        if (assets != null) {
            // Same rule as the ADRS stream in AccountUtils, evaluated once: the asset must hold a
            // true value and at least one appliance must have an Amazon Dash entry. Here a null
            // entry in the asset list is not skipped.
            final OtherAsset adrsEnabled = ListUtils.findFirst(assets, (asset) -> "IntegratedServices.ADRS.Enabled".equals(asset.getAssetKey()));
            if (adrsEnabled != null && adrsEnabled.isValueTrue()) {
                return ListUtils.anyMatch(ListUtils.cloneToList(account.getHomeAppliances()),
                    haDataDao -> haDataDao.getAmazonDash() != null);
            }
        }

        return false;
    }

    public static boolean isNestEnabled(final Account account) {
        List<OtherAsset> assets = account.getOtherAssets();
        if (assets != null) {
            final OtherAsset nestAsset = ListUtils.findFirst(assets, asset -> "IntegratedServices.Nest".equals(asset.getAssetKey()));
            // Unlike ADRS, this reads the raw data text through isDataTrue, so "TRUE" also counts,
            // and it additionally requires the account to have a profile.
            return nestAsset != null && isDataTrue(nestAsset) && account.getProfile() != null;
        }
        return false;
    }

    @Deprecated
    public static boolean hasNonEmptyData(final OtherAsset asset) {
        return asset != null && !TextUtils.isEmpty(asset.getData());
    }

    @Deprecated
    public static boolean isDataTrue(final OtherAsset asset) {
        // Ignores case; null data gives false.
        return asset != null && asset.getData() != null && "true".equals(asset.getData().toLowerCase());
    }
}
