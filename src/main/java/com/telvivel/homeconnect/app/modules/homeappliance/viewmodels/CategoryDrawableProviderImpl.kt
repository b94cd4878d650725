/*
 * Builds appliance illustrations as Observable<Drawable> from database-backed feature assets.
 * createDrawable finds the asset for a feature key, and loadDrawable takes its keywords and picks
 * one with determineKeyword. It then asks ResourceHelper for an icon with fallback under the key
 * built from specificKeywordPart and that keyword. The pick is ranked by filterKeys, which is
 * empty here, so subclasses override it to set a preferred order.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.utils.FeatureAssetKeywords
import com.telvivel.homeconnect.app.utils.FeatureAssets
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable

open class CategoryDrawableProviderImpl constructor(private val homeApplianceData: HomeApplianceData,
                                               private val dao: DatabaseManager,
                                               private val resourceHelper: ResourceHelper): DrawableProvider {
    /**
     * indexOf gives -1 for keys missing from filterKeys, so such keys rank ahead of every listed
     * key. With the empty filterKeys here, every key scores -1 and the choice is purely
     * alphabetical, e.g. ["Pasta", "Meat"] gives "Meat".
     */
    private fun determineKeyword(featureAssetFilterKeys: List<String>): String {
        return if (featureAssetFilterKeys.isNotEmpty()) {
            // Sort the keys by their position in filterKeys,
            // among equal positions further sort alphabetically and select the first of them.
            featureAssetFilterKeys.asSequence().sortedWith(compareBy({ filterKeys.indexOf(it) },{it})).first()
        } else {
            // Without any keys fall back to the default keyword
            "Default"
        }
    }
    /**
     * Load correct illustration corresponding to device type and characteristics
     */
    private fun loadDrawable(featureAsset: FeatureAssetPrimary?, specificKeywordPart: String): Observable<Drawable> {
        val keyword  = determineKeyword(FeatureAssetKeywords.getKeywords(featureAsset))
        return resourceHelper.getFmfIconWithFallback(
                                    ResourceHelper.getKeywordKey(
                                        specificKeywordPart, keyword),
                                    homeApplianceData,
                                    true)
    }

    override val filterKeys: List<String>
        get() = listOf()

    override fun createDrawable(featureKey: String?, specificKeywordPart: String): Observable<Drawable> {
        // featureKey may be null and is passed on to findFeatureAsset as is, and loadDrawable
        // accepts a null asset.
        return loadDrawable(FeatureAssets.findFeatureAsset(homeApplianceData, featureKey, dao), specificKeywordPart)
    }
}
