/*
 * Opens the favorite dialog through the event bus with a name field bound to a required-value
 * validator and a switch that starts off. Its save callback records the name and the switch state.
 * The tests check that a typed name and a flipped switch are handed on and the dialog closes. They
 * also check that an empty name saves nothing and leaves the dialog open, and that the switch row
 * reports itself to accessibility services as a switch.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.InlineSchedulers;
import com.telvivel.homeconnect.app.control_library.ControlLibraryDetailActivity;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.widgets.edit_text.EditTextModelImpl;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.Value2;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.PropertyBinding;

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
 * The "add as a favorite" dialog as the favorite button builds it (a required name, the "show on
 * home screen" switch), shown by a screen of the app from the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteControlDialogViewModelTest {

    /**
     * The save callback appends "name showOnHome" here, so an empty list means the callback never
     * ran.
     */
    private final List<String> saved = new ArrayList<>();
    private Dialog dialog;

    @Before
    public void openDialog() {
        InlineSchedulers.install();
        Bootstrapper app = Bootstrapper.getInstance();
        Robolectric.buildActivity(ControlLibraryDetailActivity.class).setup();
        // The same Value2 backs both the required-value binding and the edit model, so the text in
        // the field is the value the validator checks.
        Value2<String> name = new Value2<>("");
        EditTextModelImpl nameEdit = new EditTextModelImpl(Observable.just("Name"), Observable.just(null),
                PropertyBinding.create(name, BindingValidators.required()), 0, name);
        // The save lambda keeps only text and showOnHome and ignores onAppliance, color and
        // profile. The last two constructor arguments are null.
        app.getEventBus().post(new ControlDialogEvent(new FavoriteControlDialogViewModel(app.getAssetReader(), app.getEventBus(),
                Observable.just("Add as a favorite"), Observable.just("Name your favorite"), nameEdit, new Value2<>(false),
                Observable.just("Show on home screen"), Observable.just(null),
                (text, showOnHome, onAppliance, color, profile) -> saved.add(text + " " + showOnHome), null, null)));
        // Runs the posted event so the dialog is showing before it is fetched.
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
     * Dismissal is left for each test to check, because a rejected name must leave the dialog
     * open.
     */
    private void confirm() {
        dialog.findViewById(R.id.buttons_bar_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedNameAndSwitchAreHandedOnWhenConfirmed() {
        ((EditText) dialog.findViewById(R.id.editTextSwitchControlDialogEditText)).setText("Morning espresso");
        // The switch state starts as new Value2<>(false), so one click makes it true, as "Morning
        // espresso true" expects. The idle lets that change settle before confirming.
        dialog.findViewById(R.id.editTextSwitchControlDialogSwitch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm();

        assertEquals(List.of("Morning espresso true"), saved);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFavoriteWithoutANameIsNotSaved() {
        // The name is still "", which BindingValidators.required() rejects, so nothing is saved
        // and the dialog stays shown.
        confirm();

        assertTrue(saved.isEmpty());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aScreenReaderHearsTheSwitchRowAsASwitch() {
        // The node comes from the whole row layout, not the switch widget, so a screen reader
        // focused on the row hears SwitchCompat's role.
        AccessibilityNodeInfo row = dialog.findViewById(R.id.editTextSwitchControlDialogSwitchLayout).createAccessibilityNodeInfo();

        assertEquals(SwitchCompat.class.getName(), row.getClassName());
    }
}
