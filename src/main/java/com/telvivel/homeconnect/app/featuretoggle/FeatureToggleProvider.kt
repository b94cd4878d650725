package com.telvivel.homeconnect.app.featuretoggle

import ma.bindings.property.BaseProperty

/** Delivers a property that enables feature toggling from a key.
 * If this property is activated (value true), the feature is enabled.
 */
interface FeatureToggleProvider {

    /** Delivers a boolean property that is connected to the toggle. */
    fun getToggleProperty(key: String): BaseProperty<Boolean>
}
