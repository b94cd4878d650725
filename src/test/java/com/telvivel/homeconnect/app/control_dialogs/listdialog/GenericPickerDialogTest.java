/*
 * Opens a generic picker over 20, 40 and 60 with 40 preselected and labels of the form "N tabs".
 * The tests check that confirm and cancel each run only their own callback, with the current
 * selection. Rx runs inline while the tests run, and the hooks are reset after each one.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.InlineSchedulers;
import com.telvivel.homeconnect.app.control_library.ControlLibraryDetailActivity;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.Value2;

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
 * A picker dialog built with both a cancel and a confirm action, shown by a screen of the app from
 * the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericPickerDialogTest {

    /**
     * Each action appends "cancel N" or "confirm N"; list equality proves that exactly one action
     * fired and what value it got.
     */
    private final List<String> handedOn = new ArrayList<>();
    private Dialog dialog;

    @Before
    public void openDialog() {
        InlineSchedulers.install();
        Bootstrapper app = Bootstrapper.getInstance();
        Robolectric.buildActivity(ControlLibraryDetailActivity.class).setup();
        // Observable.just(40) is the preselection. Nothing in the list is tapped, so both tests
        // expect 40 to be handed on unchanged.
        app.getEventBus().post(new ControlDialogEvent(new GenericPickerDialog<Integer>(app.getAssetReader(), app.getEventBus(),
                Observable.just("Box size"), Observable.just("Tabs in a box"), Value2.create(List.of(20, 40, 60)),
                size -> size + " tabs", null, Observable.just(40),
                size -> handedOn.add("cancel " + size), size -> handedOn.add("confirm " + size))));
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
    }

    @After
    public void resetSchedulers() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /**
     * Only drains the main looper after the click, so the callback's work has finished before the
     * assertion reads handedOn.
     */
    private void tap(int button) {
        dialog.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmHandsTheSelectionToTheConfirmAction() {
        tap(R.id.buttons_bar_right_button);

        assertEquals(List.of("confirm 40"), handedOn);
    }

    @Test
    public void cancelRunsTheCancelAction() {
        // The cancel action is also given the current selection, 40, rather than nothing.
        tap(R.id.buttons_bar_left_button);

        assertEquals(List.of("cancel 40"), handedOn);
    }
}
