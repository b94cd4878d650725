/*
 * Builds a test screen of buttons, each opening one modal view or flow with fixed or live data.
 * onViewCreated wires every button to a private show method; most wrap one view model in a
 * ModalViewSequence inside an OpenModalViewEvent and post it on the inherited eventBus, leaving
 * display to its subscribers. Live services come from the Bootstrapper singleton, and several show
 * methods first require a logged-in account or a connected appliance, showing a toast otherwise.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.event_bus.AlertParams;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.login.AccountSession;
import com.telvivel.homeconnect.app.modal_views.AbstractModalView;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.ambient_light.AmbientLightModalView;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.BaseEasyReorderModal;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.OneStepReorderingViewModel;
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.PairingResultViewModel;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModelImpl;
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.LegalFlowViewModel;
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.ObjectRecognitionFeedbackViewModelImpl;
import com.telvivel.homeconnect.app.modal_views.permissions.LocationSystemPermissionModalViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.ExtendedNetworkSettingsViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.InventoryItemViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.ManageApplianceUsersViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.RedLabelModalViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.ObjectRecognitionObjectInfo;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo;
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.HomeApplianceModelRepo;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.EditText;
import com.telvivel.homeconnect.app.widgets.TextAlertView;
import com.telvivel.homeconnect.app.widgets.buttons.TransparentEnumButton;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;

public class ControlLibraryModalViewFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_modal_view_fragment, container, false);
    }

    /**
     * Each setup call only looks up its button and attaches a listener; nothing is built or
     * fetched from Bootstrapper until a button is clicked.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupInventoryItemButton(view);
        setupAmbientLightButton(view);
        setupGenericButton(view);
        setupCustomerPermissionButton(view);
        setupSuperuserChangeButton(view);
        setupConsumableOrderingWebViewButton(view);
        setupConsumableOrderingAvailablePartnerButton(view);
        setupRegistrationFinishedButton(view);
        setupExtendedNetworkSettingsButton(view);
        setupObjectRecognitionFeedbackButton(view);
        setupTosDptErrorButton(view);
        setupLocationPermissionButton(view);
        setupRedLabelButton(view);
    }

    /**
     * Every setup method has the same shape: look up the TransparentEnumButton by id, set its
     * label and forward the clicked view to the matching show method.
     */
    private void setupRegistrationFinishedButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_consumable_ordering_registration_finished_screen);
        showModalViewButton.setText("Open Consumable Ordering Registration Finished Modal View");
        showModalViewButton.setOnClickListener((addView) -> showConsumableOrderingRegistrationFinishedModal(addView));
    }

    private void setupConsumableOrderingWebViewButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_consumable_ordering_web_view_button);
        showModalViewButton.setText("Open Consumable Ordering WebView Modal View");
        showModalViewButton.setOnClickListener((addView) -> showConsumableOrderingWebViewModal(addView));
    }

    private void setupCustomerPermissionButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_customer_permission_button);
        showModalViewButton.setText("Open Customer Permission Modal View");
        showModalViewButton.setOnClickListener((addView) -> {
            showCustomerPermissionModal(addView);
        });
    }

    private void setupExtendedNetworkSettingsButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_extended_network_settings_button);
        showModalViewButton.setText("Open Extended Network Settings Modal View");
        showModalViewButton.setOnClickListener((addView) -> {
            showExtendedNetworkSettingsModal(addView);
        });
    }

    private void setupGenericButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_generic_button);
        showModalViewButton.setText("Open Generic Modal View");
        showModalViewButton.setOnClickListener((addView) -> {
            showGenericModal(addView);
        });
    }

    private void setupSuperuserChangeButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_superuser_change_button);
        showModalViewButton.setText("Open Superuser Change Modal View");
        showModalViewButton.setOnClickListener((addView) -> {
            showSuperuserChangeModal(addView);
        });
    }

    private void setupTosDptErrorButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_tos_dpt_error_acceptance);
        showModalViewButton.setText("Open TOS / DPT Error Modal View");

        // Looked up once here, but its text is read only inside the click handler, so the value
        // parsed is whatever is typed at the moment of the click.
        EditText editTextTosDptError =
                (EditText) view.findViewById(R.id.control_library_modal_view_fragment_edit_text_error_input);


        showModalViewButton.setOnClickListener((addView) -> {
            showTosDptErrorModal(editTextTosDptError, addView);
        });
    }

    /**
     * Anonymous AbstractModalView in which every overridden observable emits one fixed value: all
     * enabled and visibility flags are true and every text is a fixed label, so the modal frame
     * can be opened without any real model behind it.
     */
    private ModalView createGenericModalView() {
        return new AbstractModalView(getContext(), resourceHelper) {
            @NonNull
            public Observable<Boolean> isBackEnabled() {
                return Observable.just(true);
            }

            @Override
            public Observable<Boolean> isLeftEnabled() {
                return Observable.just(true);
            }

            @Override
            public Observable<Boolean> isRightEnabled() {
                return Observable.just(true);
            }

            @NonNull
            public Observable<Boolean> isCloseVisible() {
                return Observable.just(true);
            }

            @NonNull
            public Observable<String> getCancelButtonText() {
                return Observable.just("LeftButton");
            }

            @Override
            public Observable<Boolean> closeEnabledSource() {
                return Observable.just(true);
            }

            @Override
            public Observable<Boolean> backEnabledSource() {
                return Observable.just(true);
            }

            @Override
            public Observable<String> getLeftText() {
                return Observable.just("ModalViewTitle");
            }

            @NonNull
            public Observable<String> getConfirmLabel() {
                return Observable.just("RightButton");
            }

            @Override
            public Observable<String> getTitleText() {
                return Observable.just("LeftButton");
            }

            @Override
            public Observable<String> getSubtitleText() {
                return Observable.just("RightButton");
            }
        };
    }

    /**
     * getContext returns null while the fragment is not attached to a host; requireNonNull turns
     * that into a NullPointerException carrying its message instead of passing null on. Each call
     * makes a new provider.
     */
    @NonNull
    private FeatureToggleProvider createFeatureToggleProvider() {
        Context context = getContext();
        Objects.requireNonNull(context, "Tried to initialize a FeatureToggleProviderImpl with a null object.");
        return new FeatureToggleProviderImpl(context);
    }

    private void showAmbientLightModal(View view) {
        // Only the first hood controller from the data service is used; with an empty list an
        // alert asks the user to log in and connect a hood.
        List<HomeApplianceController> hoods = Bootstrapper.getInstance().getDataService().getModulesByGroup(HomeApplianceGroup.HOOD);
        if (!hoods.isEmpty()) {
            HomeApplianceViewModel homeAppVm = hoods.get(0).getViewModel();
            eventBus.post(new OpenModalViewEvent(
                            new ModalViewSequence(ListUtils.listOf(
                                    new AmbientLightModalView(getContext(), resourceHelper, homeAppVm)
                            ))
                    )
            );

        } else {
            AlertView.AlertViewBuilder<TextAlertView, TextAlertView.TextAlertViewBuilder> builder = new TextAlertView.TextAlertViewBuilder();
            builder.setMessage("Please login and connect to a hood to your account.");
            builder.setTitle("No connection to hood");
            // The alert goes out as AlertParams on the same event bus rather than as an
            // OpenModalViewEvent.
            eventBus.post(new AlertParams(builder));
        }

    }

    private void showInventoryItemModal(View view) {
        // The inventory item model gets null for four of its arguments and a supplier lambda that
        // calls MapUtils.mapOf() with no arguments; eventBus and tracker are the only live
        // services passed.
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(
                new InventoryItemViewModel(
                        getContext(),
                        resourceHelper,
                        eventBus,
                        null,
                        tracker,
                        () -> MapUtils.mapOf(),
                        null,
                        null,
                        null
                )
        ))
        ));
    }

    private void showLocationPermissionModal(View view) {
        // The model is built before the check because hasLocationPermission is its own method; its
        // callback hands any error to showPermissionResultToast.
        LocationSystemPermissionModalViewModel viewModel = new LocationSystemPermissionModalViewModel(
                getContext(),
                resourceHelper,
                Bootstrapper.getInstance().getPermissionManager(),
                true,
                error -> showPermissionResultToast(error));

        // When permission is reported as present only a toast appears and the model is never
        // posted.
        if (viewModel.hasLocationPermission()) {
            Toast.makeText(getContext(), "Permissions granted or not needed", Toast.LENGTH_LONG).show();
        } else {
            eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(
                    viewModel))));
        }
    }

    private void showObjectRecognitionFeedbackModal(View view) {
        // Fixed values fill the image path and the record id; the RestClient passed alongside them
        // comes from Bootstrapper.
        CameraImage cameraImage = new CameraImage();
        cameraImage.setImagePath("image42");
        ObjectRecognitionObjectInfo objectInfo = new ObjectRecognitionObjectInfo();
        objectInfo.setRecordId(1337L);
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(
                new ObjectRecognitionFeedbackViewModelImpl(
                        getContext(),
                        resourceHelper,
                        Bootstrapper.getInstance().getRestClient(),
                        eventBus,
                        cameraImage,
                        objectInfo
                )
        )
        )));
    }

    /**
     * feature is a raw List passed on unchecked; both it and the version text are wrapped with
     * Observable.just, which emits each value once and completes.
     */
    private void showRedLabelModal(List feature, View view) {
        RedLabelModalViewModel viewModel = new RedLabelModalViewModel(
                getContext(),
                resourceHelper,
                Observable.just("Version RN.02834"),
                Observable.just(feature)
        );

        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(viewModel)
                )));
    }

    private void showConsumableOrderingAvailablePartnerModal(View view) {
        // getServiceHub returns the AccountSession; without a logged-in session only a short toast
        // appears.
        AccountSession accountSession = Bootstrapper.getInstance().getServiceHub();
        if (accountSession.isLoggedIn()) {
            RestClient restClient = Bootstrapper.getInstance().getRestClient();
            FileManager fileManager = Bootstrapper.getInstance().getFileManager();
            PermissionManager permissionManager = Bootstrapper.getInstance().getPermissionManager();
            ApplianceModuleRegistry applianceModuleRegistry = Bootstrapper.getInstance().getDataService();
            // Every service the reorder model needs is taken from Bootstrapper at click time,
            // together with the current account and a new FeatureToggleProvider.
            eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(
                    new OneStepReorderingViewModel(
                            getContext(),
                            resourceHelper,
                            restClient,
                            eventBus,
                            createFeatureToggleProvider(),
                            fileManager,
                            permissionManager,
                            applianceModuleRegistry,
                            accountSession.getAccount(),
                            Bootstrapper.getInstance().getSecureStore(),
                            Bootstrapper.getInstance().getAppSettings(),
                            "someId", "dishwasher_tabs"
                    )
            )
                    )
            ));
        } else {
            Toast.makeText(getContext(), "You have to be logged in to test this.", Toast.LENGTH_SHORT).show();
        }

    }

    private void showConsumableOrderingRegistrationFinishedModal(View view) {
        // Needs only the context and resourceHelper, so it opens whether or not anyone is logged
        // in.
        PairingResultViewModel pairingResultViewModel = new PairingResultViewModel(getContext(), resourceHelper);
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(pairingResultViewModel))));

    }

    private void showConsumableOrderingWebViewModal(View view) {
        RestClient restClient = Bootstrapper.getInstance().getRestClient();
        ApplianceModuleRegistry applianceModuleRegistry = Bootstrapper.getInstance().getDataService();
        // Anonymous subclass with its own page loading: loadPage returns a DeferredObject already
        // resolved with a fixed PageRequest, so callbacks added to that promise run at once, and
        // handleCustomUri returns false for every URI.
        BaseEasyReorderModal model = new BaseEasyReorderModal(getContext(), resourceHelper, restClient, applianceModuleRegistry, eventBus, "haID", "dishwasher_tabs") {
            @Override
            public Promise<PageRequest, com.telvivel.homeconnect.app.services.error.Error, Float> loadPage() {
                return new DeferredObject<PageRequest, com.telvivel.homeconnect.app.services.error.Error, Float>()
                        .resolve(new PageRequest("http://make-everything-ok.com/"));
            }

            @Override
            protected boolean handleCustomUri(@NonNull Uri uri) {
                return false;
            }
        };
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(model)
                )));

    }

    private void showCustomerPermissionModal(View view) {
        // Uses the inherited dao and tracker, with null as the last argument.
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(
                new CustomerPermissionViewModelImpl(
                        getContext(),
                        resourceHelper,
                        dao,
                        tracker,
                        null
                )
        )
        )));
    }

    private void showExtendedNetworkSettingsModal(View view) {
        // bs and Bootstrapper.getInstance() below refer to the same singleton.
        Bootstrapper bs = Bootstrapper.getInstance();
        AccountSession acc = bs.getServiceHub();

        ApplianceModuleRegistry applianceRegistry = bs.getDataService();
        PermissionManager lm = Bootstrapper.getInstance().getPermissionManager();
        List<HomeApplianceController> applianceModules = applianceRegistry.getHomeApplianceModules();
        // Both a login and at least one appliance module are required because the first module's
        // view model is read below; get(0) on an empty list would throw.
        if (!acc.isLoggedIn() || applianceModules.isEmpty()) {
            Toast.makeText(getContext(), "Login and connected HA is required", Toast.LENGTH_SHORT).show();
            return;
        }

        // Taken from the application context so the system service is not bound to the activity;
        // getActivity is assumed non-null here.
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        HomeApplianceViewModel vm = applianceModules.get(0).getViewModel();
        // ev is the inherited eventBus under another name; the model below receives the same
        // object.
        EventBus ev = this.eventBus;
        @SuppressWarnings("UnnecessaryLocalVariable") List<ModalView> homeWifiViewAsModalViews = ListUtils.listOf(
                new ExtendedNetworkSettingsViewModel(
                        getContext(),
                        resourceHelper,
                        lm,
                        vm,
                        eventBus,
                        createFeatureToggleProvider(),
                        wifiManager,
                        bs.getApplianceRepository(),
                        bs.getApplianceDiscovery(),
                        bs.getDataService()
                )
        );
        ModalViewSequence modalViewSequence = new ModalViewSequence(homeWifiViewAsModalViews);
        ev.post(new OpenModalViewEvent(modalViewSequence));
    }

    /**
     * A new generic modal is built on every click, so no state carries over between openings.
     */
    private void showGenericModal(View view) {
        eventBus.post(new OpenModalViewEvent(new ModalViewSequence(ListUtils.listOf(createGenericModalView()))));
    }

    private void showSuperuserChangeModal(View view) {
        Bootstrapper bs = Bootstrapper.getInstance();
        AccountSession acs = bs.getServiceHub();
        ApplianceModuleRegistry reg = bs.getDataService();
        Account account = acs.getAccount();
        acs.getAccountObservable();
        RestClient restClient = bs.getRestClient();
        // Built on the data service with null as its second argument; it is only used to find the
        // model for the appliance's product type name.
        HomeApplianceModelRepo repo = new DefaultHomeApplianceModelRepo(reg, null);
        // hd is null when the account is null, its appliance list is null or that list is empty;
        // otherwise it is the first appliance.
        HomeApplianceData hd = (account == null || account.getHomeAppliances() == null || account.getHomeAppliances().isEmpty()) ? null : account.getHomeAppliances()
                .get(0);
        // Checked before hd.getProductTypeName() is called below, so that call never sees a null
        // hd.
        if (!acs.isLoggedIn() || hd == null) {
            Toast.makeText(getContext(), "Login and connected HA is required", Toast.LENGTH_SHORT).show();
            return;
        }
        EventBus ev = this.eventBus;
        @SuppressWarnings("UnnecessaryLocalVariable") List<ModalView> modalViewAsModalViews = ListUtils.listOf(
                new ManageApplianceUsersViewModel(
                        getContext(),
                        resourceHelper,
                        restClient,
                        hd,
                        account,
                        eventBus,
                        dao,
                        tracker,
                        Observable.just(true),
                        repo.findModel(hd.getProductTypeName())
                )
        );
        ModalViewSequence modalViewSequence = new ModalViewSequence(modalViewAsModalViews);
        ev.post(new OpenModalViewEvent(modalViewSequence));
    }

    /**
     * Integer.parseInt throws NumberFormatException on empty or non-numeric input, in which case
     * a toast is shown and no modal opens.
     */
    private void showTosDptErrorModal(EditText editTextError, View view) {
        int error;
        try {
            error = Integer.parseInt(editTextError.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), "Please enter a numeric error code", Toast.LENGTH_SHORT).show();
            return;
        }
        // Input "12" passes 12 to createFlow; " 12" with a space fails parseInt and only shows the
        // toast. Whatever createFlow returns is posted directly, not wrapped in an
        // OpenModalViewEvent.
        eventBus.post(LegalFlowViewModel.createFlow(
                getContext(),
                Bootstrapper.getInstance().getSecureStore(),
                Bootstrapper.getInstance().getAppSettings(),
                tracker,
                createFeatureToggleProvider(),
                error
        ));
    }

    /**
     * A null error selects the granted message; any non-null error selects the must-be-granted
     * message.
     */
    private void showPermissionResultToast(com.telvivel.homeconnect.app.services.error.Error error) {
        Toast.makeText(getContext(), error == null
                ? "Permissions are now granted"
                : "Permissions must be granted in order to pair HA successfully", Toast.LENGTH_LONG).show();
    }

    private void setupAmbientLightButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_ambient_light_button);
        showModalViewButton.setText("Open Ambient Light Modal View");
        showModalViewButton.setOnClickListener((addView) -> showAmbientLightModal(addView));
    }

    private void setupInventoryItemButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_iventory_item_button);
        showModalViewButton.setText("Open Inventory Item Modal View");
        showModalViewButton.setOnClickListener((addView) -> showInventoryItemModal(addView));
    }

    private void setupLocationPermissionButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_location_permission_button);
        showModalViewButton.setText("Open Location System Permission Modal View");
        showModalViewButton.setOnClickListener((addView) -> showLocationPermissionModal(addView));
    }

    private void setupObjectRecognitionFeedbackButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_object_recognition_feedback);
        showModalViewButton.setText("Open Object Recognition Feedback Modal View");
        showModalViewButton.setOnClickListener((addView) -> showObjectRecognitionFeedbackModal(addView));
    }

    private void setupRedLabelButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_redlabel_button);
        showModalViewButton.setText("Open Red Label Modal View");

        // Built once when the button is set up and captured by the listener, so every click passes
        // the same three entries.
        List<String> features = ListUtils.listOf("RED_029384.0823", "RED_02234.22", "RED_022.8");
        showModalViewButton.setOnClickListener((addView) -> showRedLabelModal(features, addView));
    }

    private void setupConsumableOrderingAvailablePartnerButton(View view) {
        TransparentEnumButton showModalViewButton =
                (TransparentEnumButton) view.findViewById(R.id.control_library_modal_view_fragment_show_consumable_ordering_available_partner_button);
        showModalViewButton.setText("Open Consumable Ordering Available Partner Modal View");
        showModalViewButton.setOnClickListener((addView) -> showConsumableOrderingAvailablePartnerModal(addView));

    }

}
