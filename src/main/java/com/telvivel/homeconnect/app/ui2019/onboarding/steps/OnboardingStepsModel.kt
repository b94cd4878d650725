/*
 * Holds one onboarding page's content for OnboardingStepsAdapter; a non-null navigationItemModels
 * selects the final-step layout, whose tracking controls read the last three fields.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.steps

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.navigation.NavigationItemModel

data class OnboardingStepsModel(
    val index: Int,
    val image: Drawable?,
    val description: String?,
    val buttonTitle: String?,
    val showPageIndicator: Boolean,
    val navigationItemModels: List<NavigationItemModel>? = null,
    val hideTracking: Boolean? = null,
    val switchState: Boolean? = null,
    val switchSelected: ((Boolean) -> Unit)? = null
)
