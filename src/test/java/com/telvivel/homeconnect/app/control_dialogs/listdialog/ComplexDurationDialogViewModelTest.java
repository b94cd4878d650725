/*
 * Opens the duration dialog through the event bus on a set-up activity, then checks which seconds
 * value each button hands to its callback. The callbacks record their calls as text in handedOn.
 * Rx work runs inline, so the dialog's values are already bound once the main looper is idled. The
 * hooks are reset after each test so that later tests get the default schedulers.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.InlineSchedulers;
import com.telvivel.homeconnect.app.control_library.ControlLibraryDetailActivity;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.widgets.Picker;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/**
 * The duration dialog as the alarm clock quick action opens it (up to two hours in minutes,
 * reset and start), shown by a screen of the app from the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class ComplexDurationDialogViewModelTest {

    /**
     * Each callback appends "reset N" or "start N", so one list comparison checks which button
     * fired, the seconds it passed and that no other callback ran.
     */
    private final List<String> handedOn = new ArrayList<>();
    private View dialog;

    @Before
    public void openDialog() {
        // Must come before the activity and dialog are built, so that subscriptions made while
        // binding already use the immediate scheduler.
        InlineSchedulers.install();
        Bootstrapper app = Bootstrapper.getInstance();
        Robolectric.buildActivity(ControlLibraryDetailActivity.class).setup();
        // The arguments are a maximum of 7200, a minimum of 0, a step of 60 and an initial value
        // of 600 seconds. 600 at a 60-second step from 0 is index 10, which the first test checks.
        app.getEventBus().post(new ControlDialogEvent(new ComplexDurationDialogViewModel(app.getAssetReader(), app.getEventBus(),
                Observable.just(7200), Observable.just(0), Observable.just(60),
                seconds -> handedOn.add("reset " + seconds), seconds -> handedOn.add("start " + seconds),
                Observable.just("Alarm clock"), Observable.just("Alarm"), Observable.just("Close"), Observable.just("Reset"),
                Observable.just("Start"), 600)));
        // Lets the activity handle the posted event and show the dialog before ShadowDialog looks
        // it up.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @After
    public void resetSchedulers() {
        // Undoes InlineSchedulers.install so its hooks don't carry over into other test classes
        // run in the same process.
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /**
     * The dialog is captured before the click because the assertion needs that same instance to
     * have been dismissed by the button.
     */
    private void tap(int button) {
        Dialog shown = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
    }

    @Test
    public void durationTurnedOnTheWheelIsHandedToStart() {
        Picker minutes = dialog.findViewById(R.id.complex_duration_picker_minutes_picker);
        assertEquals(10, minutes.getSelectedIndex());
        // The wheel comes to rest on 25 minutes.
        minutes.setSelectedIndex(25);
        // The listener is called directly, as a wheel coming to rest would call it. Index 25 at 60
        // seconds each gives the 1500 expected on start.
        minutes.getOnSelectedIndexListener().onIndexSelected(25);

        tap(R.id.buttons_bar_right_button);
        assertEquals(List.of("start 1500"), handedOn);
    }

    @Test
    public void resetHandsOnTheMinimumWhateverTheWheelShows() {
        // The wheel is still at index 10 (600 seconds), yet reset hands on 0, the minimum.
        tap(R.id.buttons_bar_middle_button);

        assertEquals(List.of("reset 0"), handedOn);
    }
}
