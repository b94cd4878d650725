/*
 * Shows the initial onboarding layout without a toolbar. Two seconds after each resume, it
 * navigates to the onboarding steps screen through OnboardingInitialDirections.toOnboardingSteps.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.inital

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.base.BackPressHandler
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.navigation.navigateSafe
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

class OnboardingInitialFragment : BaseFragment(), BackPressHandler {

    override fun showsToolbar(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_onboarding_initial, container, false)
    }

    override fun onResume() {
        super.onResume()
        // The single Unit value carries no data; it only delays the navigation by two seconds, and
        // the computation and main-thread schedulers are handed to trackOn with it.
        subscriptions.trackOn(Observable.just(Unit).delay(2L, TimeUnit.SECONDS),
            Action1 {
                findNavController().navigateSafe(OnboardingInitialDirections.toOnboardingSteps())
            },
            Schedulers.computation(),
            rx.android.schedulers.AndroidSchedulers.mainThread()
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onBackPressed() {} // back press is ignored on this screen
}
