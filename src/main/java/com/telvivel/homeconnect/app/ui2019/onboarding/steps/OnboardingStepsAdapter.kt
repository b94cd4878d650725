/*
 * Feeds a ViewPager with one page per OnboardingStepsModel, choosing a plain step layout or, when
 * the model has navigation items, a final-step layout with a settings list and a tracking switch.
 * The pager calls instantiateItem to build and attach a page and destroyItem to detach it, and
 * isViewFromObject matches them because the page view itself is returned as the key object. Switch
 * changes reach the caller only through each model's switchSelected callback, so the adapter holds
 * no state beyond the fixed steps list.
 */
package com.telvivel.homeconnect.app.ui2019.onboarding.steps

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem
import com.telvivel.homeconnect.app.widgets.Switch
import rx.functions.Action1

class OnboardingStepsAdapter(private val steps: List<OnboardingStepsModel>) :
    PagerAdapter() {

    /**
     * Bridges the Switch's Action1 callback to the model's optional lambda; when switchSelected is
     * null a toggle does nothing.
     */
    private class SwitchChangedListener(private val model: OnboardingStepsModel) :
        Action1<Boolean> {
        override fun call(state: Boolean) {
            model.switchSelected?.invoke(state)
        }
    }

    override fun getCount(): Int {
        return steps.size
    }

    /**
     * Plain equality is enough because instantiateItem hands back the inflated page view as its
     * key.
     */
    override fun isViewFromObject(view: View, objectView: Any): Boolean {
        return view == objectView
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val model = steps[position]
        // Only the final step carries navigation items
        val layoutResource =
            if (model.navigationItemModels != null) R.layout.onboarding_final_step_view else R.layout.onboarding_steps_view
        val stepsView: View =
            LayoutInflater.from(container.context).inflate(layoutResource, container, false)
        // A PagerAdapter must add the page to the container itself; destroyItem later removes this
        // same view.
        container.addView(stepsView)
        val image =
            stepsView.findViewById<View>(R.id.onboardingStepsViewImageView) as AppCompatImageView
        image.setImageDrawable(model.image)
        // The text target depends on the layout: the final step writes into its tracking
        // description, the plain step into its own description view, and both get
        // model.description at the end.
        val description: TextView = if (model.navigationItemModels != null) {
            val controlsRecycler =
                stepsView.findViewById<View>(R.id.onboardingFinalStepViewControlsRecycler) as ControlsRecyclerView
            val adapter = ControlsAdapter<SettingsNavigationItem>(SettingsNavigationItem.factory)
            controlsRecycler.adapter = adapter
            // Each NavigationItemModel is wrapped in a SettingsNavigationItem before it reaches
            // the list.
            adapter.submitList(model.navigationItemModels?.map {
                SettingsNavigationItem(
                    it
                )
            })
            val switch = stepsView.findViewById<View>(R.id.onboardingFinalStepViewSwitch) as Switch
            switch.checkedState.set(model.switchState)
            // A new listener wrapper is attached each time the page is built, bound to this page's
            // model.
            switch.setSwitchChangedAction(OnboardingStepsAdapter.SwitchChangedListener(model))
            val trackingTitle = stepsView.findViewById<View>(R.id.onboardingFinalStepViewTrackingTitle) as AppCompatTextView
            val divider = stepsView.findViewById<View>(R.id.onboardingFinalStepViewItemDivider)
            val trackingDescription = stepsView.findViewById<View>(R.id.onboardingFinalStepViewDescription) as AppCompatTextView
            // A null hideTracking counts as hidden, so the switch, title, divider and description
            // show only when hideTracking is explicitly false; the description text is still set
            // while hidden.
            if (model.hideTracking == null || model.hideTracking == true) {
                switch.visibility = View.GONE
                trackingTitle.visibility = View.GONE
                divider.visibility = View.GONE
                trackingDescription.visibility = View.GONE
            } else {
                switch.visibility = View.VISIBLE
                trackingTitle.visibility = View.VISIBLE
                divider.visibility = View.VISIBLE
                trackingDescription.visibility = View.VISIBLE
            }
            trackingDescription
        } else {
            stepsView.findViewById<View>(R.id.onboardingStepsViewDescription) as AppCompatTextView
        }
        description.text = model.description
        return stepsView
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // Only View keys are removed, matching what instantiateItem returns.
        if (view is View) {
            container.removeView(view)
        }
    }
}
