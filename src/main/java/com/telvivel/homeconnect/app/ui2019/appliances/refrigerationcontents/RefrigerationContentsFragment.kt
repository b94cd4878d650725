/*
 * Shows a fridge camera image with object-recognition markers, a history slider with a two-page
 * indicator, and a notification list, all fed by a RefrigerationContentsViewModel. Each time the
 * fragment resumes, bindAll subscribes view updates to the view model's streams through the
 * inherited subscriptions; work runs on the computation scheduler and results reach views on the
 * main thread. Camera URLs are loaded with Glide. A loaded image reports its size to the view
 * model, is shown, and then fires bindingsTrigger, which switches to the object list so markers
 * are set only after an image is on screen. Every handler calls requireView, so bindings need a
 * created view.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.refrigerationcontents

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.notifications.feed.ScopedNotificationFeed
import com.telvivel.homeconnect.app.services.filemanagement.FileManager
import com.telvivel.homeconnect.app.services.rest.RestClient
import com.telvivel.homeconnect.app.settings.AppSettings
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo
import com.telvivel.homeconnect.app.ui2019.base.ApplianceHost
import com.telvivel.homeconnect.app.ui2019.base.BaseFragment
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.view.SwipeTouchListener
import com.telvivel.homeconnect.app.widgets.ObjectRecognitionHistoricalSlider
import com.telvivel.homeconnect.app.widgets.ObjectRecognitionSingleImage
import com.telvivel.homeconnect.app.widgets.PageControlIndicator
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.floatingactionbutton.FloatingActionButton
import ma.bindings.BindingType
import ma.bindings.event.EventSource
import ma.bindings.property.ObservableValue
import org.greenrobot.eventbus.EventBus
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The lint suppression is there because the fragment takes constructor arguments. Most of those
 * arguments only feed the view-model factory. A factory passed in replaces the one built here, so
 * any dependency it ignores goes unused.
 */
@SuppressLint("ValidFragment")
class RefrigerationContentsFragment(private val resourceHelper: ResourceHelper,
                                    homeApplianceModelRepo: HomeApplianceModelRepo,
                                    actionManager: NotificationActionRouter,
                                    account: ObservableValue<Account?>,
                                    restClient: RestClient,
                                    eventBus: EventBus,
                                    fileManager: FileManager,
                                    daoImpl: DatabaseManager,
                                    globalNotificationManager: ScopedNotificationFeed,
                                    override val trackingManager: TrackingManager,
                                    private val userSettings: AppSettings,
                                    viewModelFactory: RefrigerationContentsViewModelFactory? = null,
                                    private val featureToggleProvider: FeatureToggleProvider,

) : BaseFragment(), ApplianceHost {

    /**
     * Read lazily inside the factory lambda, so the navigation arguments must be set before the
     * view model is first accessed.
     */
    private val navArgs by navArgs<RefrigerationContentsFragmentArgs>()

    /**
     * Created on first access and kept for the fragment's lifetime, so the factory lambda only
     * runs when no view model exists yet. navArgs.haIdentifier selects the appliance.
     */
    private val viewModel: RefrigerationContentsViewModel by viewModels {
        viewModelFactory ?: RefrigerationContentsViewModelFactory(
                requireActivity().application,
                resourceHelper,
                homeApplianceModelRepo,
                actionManager,
                account,
                restClient,
                eventBus,
                fileManager,
                daoImpl,
                globalNotificationManager,
                trackingManager,
                userSettings,
                navArgs.haIdentifier)

    }

    // Fires once a camera image has been loaded, so the recognition markers get (re)bound.
    private val bindingsTrigger = EventSource.create<Void>()

    /**
     * Called from onResume, after onViewCreated has configured the page indicator, so the views
     * looked up by id already exist.
     */
    private fun bindAll() {
        bindNotifications()
        bindNotifications()
        bindCameraImage()
        bindHistoricalSlider()
    }

    /**
     * Wires camera support, image loading, recognition markers, swipe gestures, the recovery
     * button and the progress overlay.
     */
    private fun bindCameraImage() {
        val glideManager = Glide.with(this)
        // When the camera is unsupported, both the round button and the page indicator are hidden,
        // and both are shown again when support returns.
        subscriptions.trackOn(viewModel.getIsCameraSupported(), {
            cameraSupported ->
            requireView().findViewById<FloatingActionButton>(R.id.fragmentAppliancesRefrigerationContentsRoundButton).apply {
                visibility = if (cameraSupported) View.VISIBLE else View.GONE
            }
            requireView().findViewById<LinearLayout>(R.id.fragmentAppliancesRefrigerationContentsPageIndicator).apply {
                visibility = if (!cameraSupported) View.GONE else View.VISIBLE
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Each URL takes one of three branches. A null URL shows the loading state, an empty
        // string shows the empty state, and any other value starts a Glide load that ends in
        // showImage or showEmptyState.
        subscriptions.trackOn(viewModel.getCameraImageUrlWhenEnabled(),
                {
                    if (it != null) {
                        if (it.isNotEmpty()) {
                            // Glide.with(this) ties the request to this fragment's lifecycle.
                            // Int.MIN_VALUE is Glide's original-size value, so the image is not
                            // scaled down before center-crop. Caching every variant lets repeated
                            // URLs load from disk.
                            glideManager
                                    .load(it)
                                    .apply(RequestOptions()
                                            .centerCrop()
                                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                            .dontAnimate()
                                            .override(Int.MIN_VALUE, Int.MIN_VALUE)
                                    )
                                    .into(object : SimpleTarget<Drawable>() {
                                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                            // The intrinsic size goes to the view model before the
                                            // image is shown and before the trigger fires, so
                                            // anything reacting to the trigger sees the size
                                            // already set.
                                            viewModel.setCameraImageSize(resource.intrinsicWidth, resource.intrinsicHeight)
                                            showImage(resource)

                                            // Starts or restarts the switchMap below, which then
                                            // delivers markers for this image.
                                            bindingsTrigger.fire(this@RefrigerationContentsFragment)
                                        }

                                        // A failed load shows the empty state, the same as an
                                        // empty URL, so the user sees no difference between the
                                        // two.
                                        override fun onLoadFailed(errorDrawable: Drawable?) {
                                            super.onLoadFailed(errorDrawable)
                                            showEmptyState()
                                        }
                                    })
                        } else {
                            showEmptyState()
                        }
                    } else {
                        showLoading()
                    }
                }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // switchMap drops the previous object-list subscription each time the trigger fires. No
        // markers are set before the first successful image load.
        subscriptions.trackOn(bindingsTrigger.asObservable().switchMap {
            viewModel.getCameraObjectList()
        }, { it ->
            requireView().findViewById<ObjectRecognitionSingleImage>(R.id.fragmentAppliancesRefrigerationContentsCameraImage).setObjectRecognitionMarkers(it)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Each emission installs a new SwipeTouchListener that replaces the previous one. The
        // three gestures pause, close or refresh the camera. A null refresh action makes that
        // gesture do nothing.
        subscriptions.trackOn(viewModel.getHasCameraImageViewModel(), {
            requireView().findViewById<ObjectRecognitionSingleImage>(R.id.fragmentAppliancesRefrigerationContentsCameraImage)
                    .setOnTouchListener(SwipeTouchListener(requireContext(),
                            { viewModel.pauseCamera() },
                            { viewModel.closeCamera() },
                            { viewModel.getCameraRefreshAction()?.call() }))
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Set directly rather than through subscriptions, so repeated resumes overwrite the same
        // listener instead of stacking. A null recovery action makes the click do nothing.
        requireView().findViewById<FloatingActionButton>(R.id.fragmentAppliancesRefrigerationContentsRoundButton).setOnClickListener {
            viewModel.getCameraRecoveryAction()?.call()
        }

        // The image widget's own progress view follows whether the camera is active. This is
        // separate from the fragment's loading spinner.
        subscriptions.trackOn(viewModel.getIsCameraActive(), { active ->
            requireView().findViewById<ObjectRecognitionSingleImage>(R.id.fragmentAppliancesRefrigerationContentsCameraImage).apply {
                setProgressViewVisible(active)
            }
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    /**
     * The local viewModel shadows the property and refers to the notification sub-model. Its three
     * streams drive visibility, contents and expansion of the same list view.
     */
    private fun bindNotifications() {
        val viewModel = viewModel.notificationViewModel
        subscriptions.trackOn(viewModel.isVisible,
            { visible ->
                requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesRefrigerationContentsNotificationsView).apply {
                    visibility = if (visible) View.VISIBLE else View.GONE
                }
            }, Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        subscriptions.trackOn(viewModel.notifications,
            { notifications ->
                requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesRefrigerationContentsNotificationsView).apply {
                    setNotifications(notifications)
                }
            }, Schedulers.computation(), AndroidSchedulers.mainThread()
        )

        // An empty notification list expands the view, and a non-empty one collapses it.
        subscriptions.trackOn(viewModel.isEmpty,
            { empty ->
                requireView().findViewById<NotificationRecyclerView>(R.id.fragmentAppliancesRefrigerationContentsNotificationsView).setExpanded(empty)
            }, Schedulers.computation(), AndroidSchedulers.mainThread()
        )
    }

    /**
     * Binds the history slider's timestamps, selection and label, plus the page indicator's active
     * page.
     */
    private fun bindHistoricalSlider() {
        subscriptions.trackOn(viewModel.getCameraImageIds(), { imageIds->
            requireView().findViewById<ObjectRecognitionHistoricalSlider>(R.id.fragmentAppliancesRefrigerationContentsHistoricalSlider).setTimeStamps(imageIds)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // Two-way binding: moving the slider updates the view model's selected timestamp, and a
        // change in the view model moves the slider.
        subscriptions.bind(viewModel.getSelectedTimeStamp(), requireView().findViewById<ObjectRecognitionHistoricalSlider>(R.id.fragmentAppliancesRefrigerationContentsHistoricalSlider).selectedTimeStamp, BindingType.TWO_WAY)

        // The label shows whatever string the view model's camera-image-URL stream emits.
        subscriptions.trackOn(viewModel.getCameraImageUrl(), { positionName->
            requireView().findViewById<ObjectRecognitionHistoricalSlider>(R.id.fragmentAppliancesRefrigerationContentsHistoricalSlider).setCameraPositionLabelText(positionName)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())

        // The selected index becomes the indicator's active page. The indicator was set up with
        // two pages, so the expected indexes are 0 and 1.
        subscriptions.trackOn(viewModel.getSelectedImageIndex(), {
            selectedIndex ->
            requireView().findViewById<PageControlIndicator>(R.id.fragmentAppliancesRefrigerationContentsPageIndicator).activePage.set(selectedIndex)
        }, Schedulers.computation(), AndroidSchedulers.mainThread())
    }

    /**
     * Empty state: shows the no-content image, hides the spinner and tints the image background.
     * The previous drawable is left in place.
     */
    private fun showEmptyState() {
        requireView().findViewById<ObjectRecognitionSingleImage>(R.id.fragmentAppliancesRefrigerationContentsCameraImage).apply {
            imageView.setBackgroundColor(resourceHelper.getColorInt(R.attr.onSurfaceColor2))
        }
        requireView().findViewById<ImageView>(R.id.fragmentAppliancesRefrigerationContentsNoContentImage).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ProgressBar>(R.id.fragmentAppliancesRefrigerationContentsProgressBar).apply {
            visibility = View.GONE
        }
    }

    /**
     * Loading state: shows the spinner, clears the previous drawable so an old image is not shown,
     * and hides the no-content image.
     */
    private fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.fragmentAppliancesRefrigerationContentsProgressBar).apply {
            visibility = View.VISIBLE
        }
        requireView().findViewById<ObjectRecognitionSingleImage>(R.id.fragmentAppliancesRefrigerationContentsCameraImage).apply {
            imageView.setImageDrawable(null)
            imageView.setBackgroundColor(resourceHelper.getColorInt(R.attr.onSurfaceColor2))
        }
        requireView().findViewById<ImageView>(R.id.fragmentAppliancesRefrigerationContentsNoContentImage).apply {
            visibility = View.GONE
        }
    }

    /**
     * Image state: sets the drawable and hides both the no-content image and the spinner. The
     * three show methods together switch between these states.
     */
    private fun showImage(drawable: Drawable) {
        requireView().findViewById<ObjectRecognitionSingleImage>(R.id.fragmentAppliancesRefrigerationContentsCameraImage).apply {
            imageView.setImageDrawable(drawable)
        }
        requireView().findViewById<ImageView>(R.id.fragmentAppliancesRefrigerationContentsNoContentImage).apply {
            visibility = View.GONE
        }
        requireView().findViewById<ProgressBar>(R.id.fragmentAppliancesRefrigerationContentsProgressBar).apply {
            visibility = View.GONE
        }
    }

    /**
     * Null until the view model has a home appliance model.
     */
    override val appliance: ApplianceInfoProvider?
        get() = viewModel.homeApplianceModel?.applianceTracking

    /**
     * For an appliance type rendering as Fridge this gives "Appliances.Fridge.FridgeContents".
     * With no model it returns an empty string.
     */
    override val screenName: String
        get() = viewModel.homeApplianceModel
                ?.let { "Appliances.${it.applianceInformation.type()}.FridgeContents" }
                ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.appliances_fridge_contents_actionbar_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_appliance_refrigeration_contents, container, false)
    }

    override fun onResume() {
        super.onResume()

        // Binding here rather than in onViewCreated re-subscribes on every resume, after the view
        // exists.
        bindAll()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets the indicator to two pages with page 0 active. The selected-index stream may
        // replace this value once bindings start in onResume.
        requireView().findViewById<PageControlIndicator>(R.id.fragmentAppliancesRefrigerationContentsPageIndicator).apply {
            setPageCount(2)
            setFillPages(false)
            activePage.set(0)
        }
    }
}
