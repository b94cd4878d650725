/*
 * Singleton function object that returns a new OnboardingInitialFragment on each invocation.
 */
package com.telvivel.homeconnect.app.ui2019.base

import com.telvivel.homeconnect.app.ui2019.onboarding.inital.OnboardingInitialFragment

internal object OnboardingInitialFragmentInitializer : () -> OnboardingInitialFragment {
    override fun invoke() = OnboardingInitialFragment()
}
