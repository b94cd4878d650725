/*
 * Shows the automatic-programs screen of one appliance: a key visual with a demo badge, a brand
 * mark, titles, a description and a website button. The view model is built lazily on first use.
 * It comes from the injected factory when one is given, otherwise from the constructor's
 * dependencies plus the haIdentifier navigation argument. Each onResume re-runs the bindings,
 * which subscribe the widgets to the view model's observable values through the base class binder,
 * so they need the view inflated in onCreateView first. The fragment also adds an options menu and
 * acts as ApplianceHost, exposing the view model's appliance tracking data and a screen name.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.bumptech.glide.Glide
import ma.bindings.property.ObservableValue
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class AutomaticProgramsFragment(
    modelRepo: HomeApplianceModelRepo,
    override val trackingManager: TrackingManager,
    account: ObservableValue<Account>,
    fileManager: FileManager,
    actionManager: NotificationActionRouter,
    private val backgroundScheduler: Scheduler = Schedulers.computation(),
    viewModelProviderFactory: AutomaticProgramViewModelFactory? = null
) : BaseFragment(), ApplianceHost {

    private val navArgs: com.telvivel.homeconnect.app.ui2019.appliances.automaticprograms.AutomaticProgramsFragmentArgs by navArgs()
    /**
     * The delegate creates the view model only on first access; the default factory reads navArgs,
     * so the fragment's arguments must hold haIdentifier by then, or fromBundle throws.
     */
    private val viewModel: AutomaticProgramViewModel by viewModels {
        viewModelProviderFactory ?: AutomaticProgramViewModelFactory(
            requireActivity().application,
            resourceHelper,
            modelRepo,
            trackingManager,
            navArgs.haIdentifier,
            account,
            fileManager,
            dao,
            actionManager
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu is never invoked and the appliance information
        // menu is not shown.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliance_information_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override val appliance: ApplianceInfoProvider?
        get() = viewModel.applianceTracking

    /**
     * Built from the appliance type, so a type() of "Oven" gives
     * "Appliances.Oven.ApplianceInformation"; while the model or its information is null the name
     * is the empty string.
     */
    override val screenName: String
        get() = viewModel.model?.applianceInformation?.let {
            "Appliances." + it.type() + ".ApplianceInformation"
        } ?: ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_automatic_programs, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Bindings are refreshed here rather than in onCreateView, so they run each time the
        // screen returns to the foreground, and always after the view exists.
        refreshBindings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun refreshBindings() {
        bindKeyVisual()
        bindTexts()
    }

    private fun bindKeyVisual() {
        // Visibility is read once per refresh, not tracked, so a later change of
        // isAutomaticSupported shows only after the next resume.
        requireView().findViewById<View>(R.id.fragmentAutomaticProgramsKeyVisualDemoBadge)
            .setVisibility(if (viewModel.isAutomaticSupported) View.VISIBLE else View.GONE)

        // Each trackOn gets the computation scheduler and the main-thread scheduler; the actions
        // touch views, which Android allows only on the main thread.
        binder.trackOn(
            viewModel.imageUri,
            Action1 { uri: Uri? ->
                uri?.let {
                    Glide.with(this@AutomaticProgramsFragment)
                        .load(uri)
                        .into(requireView().findViewById<ImageView>(R.id.fragmentAutomaticProgramsKeyVisual))
                } ?: run {
                    // A null URI clears the key visual so an image loaded for an earlier value
                    // does not stay on screen.
                    requireView().findViewById<ImageView>(R.id.fragmentAutomaticProgramsKeyVisual).setImageDrawable(null)
                }
            },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )

        binder.trackOn(
            viewModel.image,
            Action1 { drawable: Drawable? -> requireView().findViewById<ImageView>(R.id.fragmentAutomaticProgramsBrandMark).setImageDrawable(drawable) },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )

        // The brand mark is hidden with GONE rather than INVISIBLE, so it takes no layout space
        // when there is no image.
        binder.trackOn(
            viewModel.hasImage,
            Action1<Boolean> { visible ->
                requireView().findViewById<ImageView>(R.id.fragmentAutomaticProgramsBrandMark)
                    .setVisibility(if (visible) View.VISIBLE else View.GONE)
            },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )

        binder.trackOn(
            viewModel.applianceName,
            Action1 { name -> requireView().findViewById<TextView>(R.id.fragmentAutomaticProgramsKeyVisualBigTitle).setText(name) },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
    }

    private fun bindTexts() {
        binder.trackOn(
            viewModel.programGroupName,
            Action1 { name -> requireView().findViewById<TextView>(R.id.fragmentAutomaticProgramsTitle).setText(name) },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
        binder.trackOn(
            viewModel.autoDescription,
            Action1 { description -> requireView().findViewById<TextView>(R.id.fragmentAutomaticProgramsDescription).setText(description) },
            backgroundScheduler,
            AndroidSchedulers.mainThread()
        )
        binder.trackOn(
            viewModel.autoButtonTitle,
            Action1 { title ->
                requireView().findViewById<Button>(R.id.fragmentAutomaticProgramsWebsiteButton).setText(title)
            },
            backgroundScheduler, AndroidSchedulers.mainThread()
        )
        // The website button takes its title from autoButtonTitle above and its click behaviour
        // from the view model's website command.
        binder.bindCommand(viewModel.getWebsiteAction(), requireView().findViewById<Button>(R.id.fragmentAutomaticProgramsWebsiteButton))
    }
}
