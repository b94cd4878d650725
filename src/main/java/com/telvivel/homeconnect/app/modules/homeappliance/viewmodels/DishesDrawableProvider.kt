/*
 * Resolves dish illustrations through HomeApplianceModel rather than the database. createDrawable
 * fetches the feature from applianceInformation, and loadDrawable picks one of its keywords.
 * observeFeatureIcon then supplies the icon for the key built from specificKeywordPart and that
 * keyword. Keywords are ranked by their position in dishKeywords.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.FeatureAssetKeywords
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.Observable

class DishesDrawableProvider (private val homeApplianceModel: HomeApplianceModel): DrawableProvider {
    /**
     * Example: keys ["Fish", "Meat"] score 2 and 0, so "Meat" wins. A key absent from dishKeywords
     * scores -1 and beats both.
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

    private fun loadDrawable(featureAsset: FeatureAssetPrimary?, specificKeywordPart: String): Observable<Drawable> {
        val keyword = determineKeyword(FeatureAssetKeywords.getKeywords(featureAsset))
        return homeApplianceModel.applianceInformation
                .observeFeatureIcon(ResourceHelper.getKeywordKey(specificKeywordPart, keyword))
    }

    override val filterKeys: List<String>
        get() = dishKeywords

    override fun createDrawable(featureKey: String?, specificKeywordPart: String): Observable<Drawable> {
        // A null featureKey skips the feature lookup and hands loadDrawable a null asset.
        return if(featureKey != null) {
            loadDrawable(homeApplianceModel.applianceInformation.getFeature(featureKey), specificKeywordPart)
        } else {
            loadDrawable(null, specificKeywordPart)
        }
    }
}
