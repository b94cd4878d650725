/*
 * Drives EditTextModelImpl through its focus, validity and show-validation values and records
 * every error message it emits, where null stands for no error shown.
 */
package com.telvivel.homeconnect.app.widgets.edit_text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import ma.bindings.property.Value2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class EditTextModelImplTest {

    @Test
    public void focusedFieldWithInvalidInputShowsTheErrorUntilTheInputTurnsValid() {
        Value2<Boolean> inputValid = Value2.create(false);
        // The second Observable supplies the error text, here empty, so the single-space case is
        // hit once the focused field is invalid.
        EditTextModelImpl model = new EditTextModelImpl(Observable.just("Name"), Observable.just(""), inputValid, 20, Value2.create(""));
        List<String> errors = new ArrayList<>();
        // The first entry is the state before any change, which is null.
        model.getErrorMessage().subscribe(errors::add);

        model.isFocused().set(true);
        // Turning the input valid while still focused clears the error again.
        inputValid.set(true);

        assertNull(errors.get(0));
        // An empty error text still marks the field as erroneous, with a single space.
        assertEquals(" ", errors.get(1));
        assertNull(errors.get(errors.size() - 1));
    }

    @Test
    public void unfocusedInvalidFieldShowsTheErrorOnceValidationIsShown() {
        EditTextModelImpl model = new EditTextModelImpl(Observable.just("Name"), Observable.just("Required"), Value2.create(false), 20, Value2.create(""));
        List<String> errors = new ArrayList<>();
        model.getErrorMessage().subscribe(errors::add);

        // An unfocused invalid field keeps a null error until show-validation is set; then the
        // given error text appears.
        model.getShowValidation().set(true);

        assertNull(errors.get(0));
        assertEquals("Required", errors.get(errors.size() - 1));
    }
}
