/*
 * Supplies feature toggle properties by delegating each key lookup to FeatureToggles with the
 * context given at construction.
 */
package com.telvivel.homeconnect.app.featuretoggle

import android.content.Context
import com.telvivel.homeconnect.app.utils.Marker
import ma.bindings.property.BaseProperty

@Marker
class FeatureToggleProviderImpl(private val context: Context) :
    FeatureToggleProvider {

    override fun getToggleProperty(key: String): BaseProperty<Boolean> =
        FeatureToggles.getFeatureToggle(key, context)
}
