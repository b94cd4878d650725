/*
 * Adds cleaning-robot parts to the shared appliance control screen. onViewCreated creates three
 * key-visual indicators (battery, go-home, live stream), all hidden at first.
 * homeApplianceInitialized then binds them to the view model, so connection state controls
 * visibility, battery, charging and program state update them, and taps run commands.
 * getControlViewController supplies custom controllers for the task-programming and map sections,
 * picks the map controller by feature toggle, and hands every other key to the base class. Each
 * tracked value is observed on the computation scheduler and applied on the main thread.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.fragments;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.modules.homeappliance.adapters.ControlAdapter;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.activities.CleaningRobotCameraSteamFullscreenActivity;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.adapters.CleaningRobotMcpControlAdapter;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewcontroller.CleaningRobotMapViewController;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewcontroller.CleaningRobotMapViewController2;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewcontroller.CleaningRobotTaskViewController;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.fragments.BaseControlFragment;
import com.telvivel.homeconnect.app.modules.homeappliance.viewcontroller.BaseViewController;
import com.telvivel.homeconnect.app.services.featuretoggles.FeatureToggleService;
import com.telvivel.homeconnect.app.widgets.BatteryStatusView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CleaningRobotControlFragment extends BaseControlFragment<CleaningRobotModule, CleaningRobotViewModel> {

    private BatteryStatusView batteryStatusView;
    private ImageView goHomeButton;
    private ImageView liveStreamButton;

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The indicators start as GONE and stay hidden until homeApplianceInitialized binds their
        // visibility. The go-home button is only bound when the robot supports go-home, and the
        // stream button only when the streaming toggle is on.
        batteryStatusView = new BatteryStatusView(getActivity());
        keyVisual.addIndicator(batteryStatusView);
        batteryStatusView.setVisibility(View.GONE);

        goHomeButton = new ImageView(getActivity());
        keyVisual.addIndicator(goHomeButton);
        goHomeButton.setVisibility(View.GONE);
        // The go-home button gets no image here; its drawable comes later from the view model's
        // go-home icon.
        goHomeButton.setId(R.id.key_visual_indicator_go_home);
        goHomeButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        liveStreamButton = new ImageView(getActivity());
        liveStreamButton.setImageDrawable(resourceHelper.getDrawableById(R.drawable.cleaningrobot_camera_icon));
        keyVisual.addIndicator(liveStreamButton);
        liveStreamButton.setVisibility(View.GONE);
        liveStreamButton.setId(R.id.key_visual_indicator_live_stream);
        liveStreamButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    }

    @Override
    protected BaseViewController getControlViewController(String elementKey) {
        BaseViewController controller;
        // Keys are matched exactly; any other key, including null-free unknown ones, falls through
        // to the base fragment's controller.
        switch (elementKey) {
            case "ConsumerProducts.CleaningRobot.ProgramGroup.TaskProgramming":
                controller = new CleaningRobotTaskViewController(Bootstrapper.getInstance().getTaskService(), resourceHelper, getActivity(), module, eventBus);
                break;
            case "Section.Id.Map":
                // The toggle is read each time a map section's controller is requested. Off
                // selects CleaningRobotMapViewController and on selects
                // CleaningRobotMapViewController2.
                boolean mapApiV2ToggleEnabled = (Boolean) FeatureToggleService.getToggle(this.resourceHelper, "FeatureToggle.CleaningRobot.MapAPI.2").get();
                if (!mapApiV2ToggleEnabled) {
                    controller = new CleaningRobotMapViewController(getActivity(), module, bootstrapper, eventBus, resourceHelper);
                } else {
                    controller = new CleaningRobotMapViewController2(getActivity(), module, bootstrapper, eventBus, resourceHelper);
                }
                break;
            default:
                controller = super.getControlViewController(elementKey);
        }
        return controller;
    }

    @Override
    protected Class<? extends ControlAdapter> getAdapterClass() {
        return CleaningRobotMcpControlAdapter.class;
    }

    @Override
    public void homeApplianceInitialized() {
        super.homeApplianceInitialized();

        CleaningRobotViewModel cleaningRobotViewModel = getViewModel();
        // With no view model, nothing is bound, so all three indicators stay hidden.
        if (cleaningRobotViewModel != null) {
            binder.trackOn(cleaningRobotViewModel.isConnected(), connectionState -> batteryStatusView.setVisibility(connectionState ? View.VISIBLE : View.GONE), Schedulers.computation(), AndroidSchedulers.mainThread());
            // A null battery level is shown as 0.
            binder.trackOn(cleaningRobotViewModel.getBatteryLevel(), ld -> batteryStatusView.batteryLevel.set(ld != null ? ld.floatValue() : 0), Schedulers.computation(), AndroidSchedulers.mainThread());

            if (cleaningRobotViewModel.supportsGoHome()) {
                binder.trackOn(cleaningRobotViewModel.isConnected(),
                        connectionState -> goHomeButton.setVisibility(connectionState ? View.VISIBLE : View.GONE),
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                // Opacity is 1 when a program can start and 0.5 otherwise.
                binder.trackOn(cleaningRobotViewModel.canStartProgram(),
                        enabled -> goHomeButton.setAlpha(enabled.booleanValue() ? 1f : 0.5f),
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                // The button shows as selected while the go-home program runs.
                binder.trackOn(cleaningRobotViewModel.goHomeProgramRunning(), goHomeButton::setSelected, Schedulers.computation(), AndroidSchedulers.mainThread());
                binder.trackOn(cleaningRobotViewModel.getGoHomeIcon(), goHomeButton::setImageDrawable, Schedulers.computation(), AndroidSchedulers.mainThread());
                // Taps on the go-home button run the view model's go-home command through the
                // binder.
                binder.bindCommand(cleaningRobotViewModel.getGoHomeCommand(), goHomeButton);
            }

            // The streaming toggle is read once per initialization. When it is off, the stream
            // button stays hidden and no fullscreen action is set.
            boolean streamingEnabled = (Boolean) FeatureToggleService.getToggle(this.resourceHelper, "FeatureToggle.CleaningRobot.Streaming").get();
            if (streamingEnabled) {
                binder.trackOn(cleaningRobotViewModel.isConnected(),
                        connectionState -> liveStreamButton.setVisibility(connectionState ? View.VISIBLE : View.GONE),
                        Schedulers.computation(), AndroidSchedulers.mainThread());
                // Switches the icon between the active and idle camera drawables and passes the
                // same flag to the key visual.
                binder.trackOn(cleaningRobotViewModel.isStreamingActive(), isActive -> {
                    liveStreamButton.setImageDrawable(resourceHelper.getDrawableById(isActive ? R.drawable.cleaningrobot_camera_active_icon : R.drawable.cleaningrobot_camera_icon));
                    keyVisual.setStreamingActive(isActive);
                }, Schedulers.computation(), AndroidSchedulers.mainThread());

                liveStreamButton.setOnClickListener(v -> {
                    // toggleStreaming() yields a command that is executed at once on every tap.
                    cleaningRobotViewModel.toggleStreaming().execute();
                });

                keyVisual.setFullscreenAction(() -> {
                    // The view model is read again at tap time, and its appliance id is the key
                    // the fullscreen activity uses to find the module.
                    Intent intent = CleaningRobotCameraSteamFullscreenActivity.createIntent(getActivity(), getViewModel().getHomeApplianceData().getHaId());
                    getActivity().startActivity(intent);
                });
            }

            // The charging state is bound whether or not either toggle applies.
            binder.trackOn(cleaningRobotViewModel.isPowerSupplyConnected(), batteryStatusView::setIsCharging, Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

}
