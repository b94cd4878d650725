package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.app.model.dao.FeatureAssetKeyword
import com.telvivel.homeconnect.app.model.dao.FeatureAssetPrimary
import kotlin.jvm.JvmStatic

/**
 * Util method for retrieving the actual keywords out of feature assets.
 *
 * @see FeatureAssetKeyword
 */
class FeatureAssetKeywords {
    companion object {
        /**
         * Returns the keywords of given [FeatureAssetPrimary] as a
         * list of string. If the given feature asset is null, an
         * empty list will be returned.
         */
        @JvmStatic
        fun getKeywords(featureAsset: FeatureAssetPrimary?): List<String> {
            if (featureAsset != null) {
                // Every item must carry a featureValue with a keyword. If either is null, the !!
                // throws. If items is null, an empty list is returned.
                return featureAsset.items?.map { it.featureValue?.keyword!! }
                    ?: ListUtils.listOf<String>()
            }
            return ListUtils.listOf<String>()
        }
    }

}
