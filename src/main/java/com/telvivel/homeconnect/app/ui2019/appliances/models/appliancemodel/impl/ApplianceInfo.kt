package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.impl

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings
import com.telvivel.homeconnect.app.model.dao.ApplianceUser
import com.telvivel.homeconnect.app.model.dao.ConsumableEntity
import com.telvivel.homeconnect.app.model.dao.Content
import com.telvivel.homeconnect.app.model.dao.DishwasherTabCounterData
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary
import com.telvivel.homeconnect.app.model.dao.OtherAsset
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettings
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ProductBrand
import rx.Observable

/**
 * Descriptive data about one appliance, for the UI.
 */
interface ApplianceInfo {

    /**
     * Device model name
     */
    val model: String

    /**
     * Name of the connected device
     */
    val displayName: String?

    /**
     * Defines type of device
     */
    fun type() : String

    /**
     * Brand of paired device
     */
    val brand: ProductBrand

    /**
     * Device version
     */
    val version: String

    /**
     *   URL to icon used for UI usage
     */
    val iconUrl: String?

    /**
     * Observable title for UI
     */
    fun observeTitle(): Observable<String>

    /**
     * Observable description for UI
     */
    fun observeDescription(): Observable<String>

    /**
     * Sits apart from the documented members; the shown code does not define what counts as
     * supported.
     */
    val isSupported: Boolean

    /**
     * Observable add-on options
     * @see ConsumableEntity
     */
    fun observeFeatures(): Observable<List<ConsumableEntity>>

    /**
     * Feature list
     * @see ApplianceUser
     */
    val featureList: List<ApplianceUser>

    /**
     * Get feature name of corresponding feature key
     */
    fun getFeatureName(featureKey: String): String?

    /**
     * Get feature Description of corresponding feature key
     */
    fun getFeatureDescription(featureKey: String): String?

    /**
     * Observable State
     */
    fun observeState(): Observable<DishwasherTabCounterData>

    /**
     * Observable Icon for feature
     */
    fun observeFeatureIcon(featureKey: String): Observable<Drawable>

    /** Observable image for feature
     */
    fun observeFeatureImage(featureKey: String, fallback: Boolean): Observable<Drawable>

    /** Tags/Labels for the appliance
     */
    fun observeTags(): Observable<List<String>>

    /**
     * Gets feature object for corresponding feature key
     */
    fun getFeature(featureKey: String): FeatureAssetPrimary?

    /**
     * Observable value of the setting with the given key
     */
    fun observeSetting(key: String): Observable<String>

    /**
     * Stream form of the settings property.
     */
    fun observeSettings(): Observable<List<Content>>

    val settings: List<Content>

    /**
     * The type is non-null here, while getOtherAsset can return null.
     */
    fun observeOtherAsset(key: String): Observable<OtherAsset>
    fun getOtherAsset(key: String): OtherAsset?
    fun observeConfig(): Observable<AmazonDashSettings>
    /**
     * Synchronous read; null when there is no config, while observeConfig emits a non-null type.
     */
    fun getConfig(): AmazonDashSettings?
    fun observeName(): Observable<String?>?

    val key: String

    /**
     * Takes a null account, so callers need not check for one before calling.
     */
    fun isOwnedBy(account : Account?): Boolean

    /**
     * Group of the appliance, as given by the hcpservice.
     */
    val group: HomeApplianceGroup

    /**
     * Can be null, separate from iconUrl.
     */
    val iconContent: String?

    val isPaired: Boolean

    /**
     * Whether the appliance is restricted for this user.
     */
    val isRestricted: Boolean

    /**
     * Null when no language is known.
     */
    val language: String?

    val firmware: String?

    val capabilities: ReplenishmentSettings?

    val color: String?
}
