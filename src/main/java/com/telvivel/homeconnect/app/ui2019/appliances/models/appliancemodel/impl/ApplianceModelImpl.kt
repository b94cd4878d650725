/*
 * Presents a HomeAppliance and its stored HomeApplianceData through the ApplianceInfo interface,
 * mostly by forwarding properties and observables of the stored data. Feature titles, descriptions
 * and icons are resolved through ResourceHelper. Feature assets and account assignment are handled
 * by FeatureAssets. The DaoSession backs the manual content lookup, whose query builder serves
 * both a one-shot list and an Rx stream. No state is kept beyond the four constructor arguments,
 * so every getter reads the current data each time it is accessed.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.impl

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings
import com.telvivel.homeconnect.app.model.dao.ApplianceUser
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity
import com.telvivel.homeconnect.app.model.dao.Content
import com.telvivel.homeconnect.app.model.dao.ContentDao
import com.telvivel.homeconnect.app.model.dao.ContentVib
import com.telvivel.homeconnect.app.model.dao.ContentVibDao
import com.telvivel.homeconnect.app.model.dao.DaoSession
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettings
import com.telvivel.homeconnect.app.model.dao.VibDao
import com.telvivel.homeconnect.app.model.dao.Vibration
import com.telvivel.homeconnect.app.utils.FeatureAssets
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProductBrand
import org.greenrobot.greendao.query.Join
import org.greenrobot.greendao.query.Query
import org.greenrobot.greendao.query.QueryBuilder
import org.greenrobot.greendao.rx.RxQuery
import rx.Observable
import rx.schedulers.Schedulers

class ApplianceModelImpl(private val homeAppliance: HomeAppliance, private val homeApplianceData: HomeApplianceData, private val resourceHelper: ResourceHelper, private val daoSession: DaoSession) : ApplianceInfo {


    /**
     * Query for all [Content] instances of type 'Manual' of the appliance's account that are linked to the appliance's VIB.
     */
    private fun contentTypeManualQuery(): QueryBuilder<Content> {
        val queryBuilder = daoSession.contentDao.queryBuilder()
                .where(ContentDao.Properties.type.eq("Manual"))
                .where(ContentDao.Properties.accountPk.eq(homeApplianceData.account.oauthKey))
        // Links each Content to its ContentVib rows through ContentVib.contentPk; the second join
        // below chains from this join rather than from the Content root.
        val contentVibJoin = queryBuilder.join(ContentVib::class.java, ContentVibDao.Properties.contentPk) as Join<ContentVib, Content>
        // Continues from ContentVib.vibPk to Vibration.vib and keeps only rows whose vib equals
        // the applianceName. Because these are inner joins, a manual with no VIB link, or one
        // linked only to other VIBs, is not returned.
        queryBuilder.join(contentVibJoin, ContentVibDao.Properties.vibPk, Vibration::class.java, VibDao.Properties.vib)
                .where(VibDao.Properties.vib.eq(homeApplianceData.applianceName))
        // The builder is returned unbuilt, so observeSettings can wrap it in an RxQuery and
        // settings can list it directly. Each call creates a fresh builder.
        return queryBuilder
    }

    /**
     * A null alias is emitted as an empty string rather than passed on as null.
     */
    override fun observeName(): Observable<String?>? = homeApplianceData.aliasObservable.map { it ?: "" }

    override val brand: ProductBrand get() = homeAppliance.homeApplianceDescription.brand

    override val featureList: List<ApplianceUser> get() = homeApplianceData.applianceUsers

    override fun getFeatureName(featureKey: String): String? = resourceHelper.getFmfTitleFor(featureKey, homeApplianceData)

    override fun observeTags(): Observable<List<String>> = homeApplianceData.redLabelsObservable

    /**
     * Icons are always requested with the fallback enabled.
     */
    override fun observeFeatureIcon(featureKey: String): Observable<Drawable> = observeFeatureImage(featureKey, true)

    override val group: HomeApplianceGroup get() = homeApplianceData.homeApplianceGroup

    override fun observeFeatureImage(featureKey: String, fallback: Boolean): Observable<Drawable> = resourceHelper.getFmfIconWithFallback(featureKey, homeApplianceData, fallback)

    override fun observeDescription(): Observable<String> = homeApplianceData.versionLabelObservable

    override fun observeTitle(): Observable<String> = homeAppliance.comInfo().observe().map {

        // The run block yields null when the com info is null, so this map can emit null.
        it?.run {
            // Missing version fields are replaced by the localized "not available" text. For
            // example, version "1.2", a null softwareVersion and description version "3" give
            // "1.2-<not available text> (3)".
            val version = version ?: resourceHelper.getString(R.string.settings_appliances_information_not_available)
            val softwareVersion = softwareVersion ?: resourceHelper.getString(R.string.settings_appliances_information_not_available)
            resourceHelper.format("%s-%s (%s)", version, softwareVersion, homeAppliance.homeApplianceDescription.deviceDescriptionVersion)
        }
    }

    override fun getFeatureDescription(featureKey: String): String? = resourceHelper.getFmfDescriptionFor(featureKey, homeApplianceData)

    override val key: String get() = homeApplianceData.productTypeName

    /**
     * The oven, hob and hood groups report false; every other group reports true.
     */
    override val isSupported get() = when (group) {
        HomeApplianceGroup.OVEN, HomeApplianceGroup.HOB, HomeApplianceGroup.HOOD -> false
        else -> true
    }

    override val model: String get() = homeApplianceData.alias ?: ""

    /**
     * Returns the first asset whose key matches, or null when none does. Null entries never match,
     * because the safe call gives null and a non-null key is not equal to null.
     */
    override fun getOtherAsset(key: String): OtherAsset? = homeApplianceData.otherAssets.firstOrNull { key == it?.assetKey }


    override fun observeSettings(): Observable<List<Content>> {
        val query: Query<Content> = contentTypeManualQuery().build()
        // The query runs on the computation scheduler, and the returned observable emits the
        // result list once.
        return RxQuery(query, Schedulers.computation()).list()
    }


    override val version: String get() = homeApplianceData.brandId

    override fun getConfig(): AmazonDashSettings? = homeApplianceData.amazonDash

    override val firmware get() = homeApplianceData.recognitionSetting

    override val iconContent: String? get() = homeApplianceData.applianceName

    override val iconUrl: String? get() = homeApplianceData.versionLabel

    override fun observeState(): Observable<DishwasherTabCounterData> = homeApplianceData.tabCounterObservable

    override val displayName: String? get() = homeApplianceData.dashKey

    /**
     * switchMap drops the previous asset's data stream whenever a new asset is emitted. When no
     * asset matches, a single null is emitted instead.
     */
    override fun observeSetting(key: String): Observable<String> = observeOtherAsset(key).switchMap { it?.dataObservable ?: Observable.just(null) }

    /**
     * The search is repeated on every list emission, and the map emits null when no asset has the
     * key.
     */
    override fun observeOtherAsset(key: String): Observable<OtherAsset> = homeApplianceData.otherAssetListObservable.map {

        it.firstOrNull { otherAsset -> key == otherAsset.assetKey }

    }

    override val isPaired: Boolean get() = homeApplianceData.isDemo

    override val isRestricted: Boolean get() = homeApplianceData.isRestricted

    override val capabilities: ReplenishmentSettings? get() = homeApplianceData.redLabels

    override val language: String? get() = homeApplianceData.dashVersion

    override fun getFeature(featureKey: String): FeatureAssetPrimary? = FeatureAssets.findFeatureAssetIn(homeApplianceData, featureKey, daoSession)

    override val color: String? get() = homeApplianceData.brandName

    /**
     * Runs the query synchronously on the caller's thread, unlike observeSettings.
     */
    override val settings: List<Content> get() = contentTypeManualQuery().list()

    override fun isOwnedBy(account: Account?): Boolean = FeatureAssets.isAccountAssigned(homeApplianceData, account)

    override fun observeFeatures(): Observable<List<ConsumableEntity>> = homeApplianceData.consumableObservable

    override fun observeConfig(): Observable<AmazonDashSettings> = homeApplianceData.amazonDashObservable

    override fun type(): String = homeApplianceData.applianceGroupKey

}
