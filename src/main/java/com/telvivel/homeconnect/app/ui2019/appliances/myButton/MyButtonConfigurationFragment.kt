/*
 * Builds the screen where the user picks which favorite program a slot of the appliance's button
 * should run, by binding a view model's reactive streams to text views, an image and a recycler
 * list. The view model is created lazily from the navigation arguments (appliance identifier and
 * selected slot) and also serves as the step host's event source. When the view is created, the
 * recycler gets its adapter first, and then every stream is subscribed through the shared
 * subscriptions holder. One boolean stream switches between the favorites layout and a fallback
 * illustration with text.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.myButton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.modules.content.views.ContentSeparatorView
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ProgramTileItem
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.base.StepHost
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsAdapter
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem
import androidx.recyclerview.widget.RecyclerView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.widgets.ScrollView
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * An injected view model factory, when given, replaces the one built from the other constructor
 * dependencies.
 */
class MyButtonConfigurationFragment(
    private val moduleManager: ApplianceModuleRegistry,
    private val account: Account?,
    resourceHelper: ResourceHelper,
    restClient: RestClient,
    eventBus: EventBus,
    override val trackingManager: TrackingManager,
    viewModelProviderFactory: MyButtonViewModelFactory? = null
) : BaseFragment(), StepHost<MyButtonNavigationSteps>,
    ApplianceHost {

    /**
     * Gives "Appliances.<type>.MyButtonConfig" when an appliance model is loaded (a type of Oven
     * gives "Appliances.Oven.MyButtonConfig"), and an empty string while it is null.
     */
    override val screenName: String
        get() = stepEvents.homeApplianceModel?.let { appliance ->
            "Appliances.${appliance.applianceInformation.type()}.MyButtonConfig"
        } ?: ""

    private val navArgs: MyButtonConfigurationFragmentArgs by navArgs()
    private val controlsAdapter = ControlsAdapter<ControlsRecyclerItem>(ProgramTileItem.itemFactory)

    /**
     * The factory lambda runs only when the view model is first requested, so the fragment must
     * already be attached and have its navigation arguments, because it reads the activity's
     * application and navArgs.
     */
    override val stepEvents: MyButtonViewModel by viewModels {
        viewModelProviderFactory ?: MyButtonViewModelFactory(
            requireActivity().application,
            account, restClient, eventBus, moduleManager, resourceHelper,
            trackingManager,
            navArgs.haIdentifier, navArgs.selectedSlot,
            Schedulers.computation()
        )
    }

    /**
     * Exposes the view model's appliance status so the fragment can act as an ApplianceHost.
     */
    override val appliance: ApplianceInfoProvider? get() = stepEvents.applianceModelStatus

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_my_button_configuration, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before the bindings subscribe, so the first list of favorite
        // tiles has somewhere to go.
        requireView().findViewById<RecyclerView>(R.id.myButtonConfigurationFavorites).apply {
            adapter = controlsAdapter
        }

        setupBindings()
        setupVisibilityBindings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStepChanged(nextStep: MyButtonNavigationSteps?) {}

    /**
     * Every binding looks its view up again with requireView() at the moment a value arrives, so
     * an emission after the view is destroyed would throw; the tracked subscriptions are assumed
     * to be cleared by then.
     */
    private fun setupBindings() {
        // Each binding passes the computation scheduler together with the main-thread scheduler,
        // because the callbacks set text and images on views.
        subscriptions.trackOn(
            stepEvents.configurationDescription(),
            {
                requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationDescription).text = it
            },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            stepEvents.fallbackDescription(),
            {
                requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationFallbackDescription).text = it
            },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            stepEvents.noFavoriteIllustration(),
            {
                requireView().findViewById<AppCompatImageView>(R.id.myButtonConfigurationFallbackImageView).setImageDrawable(it)
            },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(
            stepEvents.favoritesTitle(),
            {
                requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationFavoritesTitle).text = it
            },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        // The method reference hands each emitted tile list straight to the adapter's submitList,
        // so the visible favorites follow every emission.
        subscriptions.trackOn(
            stepEvents.observeFavoriteTiles(),
            Action1(controlsAdapter::submitList),
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )
    }

    // Shows the favorites list when favorite tiles exist, otherwise the fallback illustration and text.
    private fun setupVisibilityBindings() {
        subscriptions.trackOn(
            stepEvents.hasFavoriteTiles(),
            {
                // With favorites, the fallback image and text are hidden and the description,
                // separator, title and scrolling list are shown; the else branch is the exact
                // inverse, so the two groups are never visible together.
                if (it) {
                    requireView().findViewById<AppCompatImageView>(R.id.myButtonConfigurationFallbackImageView).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationFallbackDescription).visibility = View.GONE

                    requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationDescription).visibility = View.VISIBLE
                    requireView().findViewById<ContentSeparatorView>(R.id.myButtonConfigurationContentSeparator).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationFavoritesTitle).visibility = View.VISIBLE
                    requireView().findViewById<ScrollView>(R.id.myButtonConfigurationScrollView).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.myButtonConfigurationFallbackImageView).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationFallbackDescription).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationDescription).visibility = View.GONE
                    requireView().findViewById<ContentSeparatorView>(R.id.myButtonConfigurationContentSeparator).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.myButtonConfigurationFavoritesTitle).visibility = View.GONE
                    requireView().findViewById<ScrollView>(R.id.myButtonConfigurationScrollView).visibility = View.GONE
                }
            },
            Schedulers.computation(), AndroidSchedulers.mainThread()
        )
    }
}
