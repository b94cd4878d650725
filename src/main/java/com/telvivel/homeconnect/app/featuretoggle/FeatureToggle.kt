/*
 * Holds a feature toggle's title, description and view id; the two-argument constructor uses the
 * shared toggle id.
 */
package com.telvivel.homeconnect.app.featuretoggle

import com.telvivel.homeconnect.android.release.na.R

data class FeatureToggle(
    val title: String?,
    val toggleDescription: String?,
    val id: Int
) {

    constructor(title: String?, description: String?) : this(title, description, R.id.setting_feature_toggle)
}
