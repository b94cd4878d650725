package com.telvivel.homeconnect.app.ui2019.appliances.models.featurekeyhandling

/**
 * A mapper translates feature keys only for the groups it reports as supported.
 */
interface FeatureKeyMapper : FeatureKeySupport {

    /**
     * Maps new-style feature keys to their old-style equivalents.
     */
    val newToOldFeatureKeys: Map<String, String>
}
