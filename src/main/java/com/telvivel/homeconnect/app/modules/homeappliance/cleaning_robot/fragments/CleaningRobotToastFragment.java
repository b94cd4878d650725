/*
 * Extends the shared toast fragment for cleaning robots. Once the appliance is initialized, it
 * binds whatever toast command the view model currently offers to the program view's button. It
 * also hides the status container while the robot is on and has a program key.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.fragments;

import android.os.Bundle;
import android.view.View;

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.viewmodels.CleaningRobotViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.fragments.BaseToastFragment;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CleaningRobotToastFragment extends BaseToastFragment<CleaningRobotModule, CleaningRobotViewModel> {

    /**
     * Holds the current button binding so it can be released when the view model supplies a
     * different command.
     */
    private Subscription toastButtonSubscription;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void homeApplianceInitialized() {
        super.homeApplianceInitialized();

        CleaningRobotViewModel cleaningRobotViewModel = getViewModel();
        if (cleaningRobotViewModel != null) {
            binder.trackOn(cleaningRobotViewModel.getToastCommand(), buttonCommand -> {
                // Unbinding the old command first keeps the button from running two commands. A
                // null command leaves the button with no command bound.
                if (toastButtonSubscription != null) {
                    binder.unbind(toastButtonSubscription);
                }
                if (buttonCommand != null) {
                    toastButtonSubscription = binder.bindCommand(buttonCommand, programView.getButton());
                }
            }, Schedulers.computation(), AndroidSchedulers.mainThread());

            // The container is GONE while the robot is on with a program key and visible
            // otherwise.
            binder.trackOn(cleaningRobotViewModel.isOnAndHasProgramKey(), isOnAndHasStartCommand ->
                    statusContainer.setVisibility(isOnAndHasStartCommand ? View.GONE : View.VISIBLE), Schedulers.computation(), AndroidSchedulers.mainThread());
        }
    }

}
