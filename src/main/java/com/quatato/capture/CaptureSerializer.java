package com.quatato.capture;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * The current value of a captured form view as text, as its binder would report it; null for a
 * view of another kind.
 */
class CaptureSerializer {
    static String serialize(View view) {
        if (view instanceof RatingBar) {
            // Example: 3.5 stars gives "3.5", and a whole rating reads "3.0".
            return ((RatingBar) view).getRating() + "";
        }
        if (view instanceof RadioGroup) {
            RadioButton btn = view.findViewById(((RadioGroup) view).getCheckedRadioButtonId());
            // With no button checked the id is -1, findViewById finds nothing, and the value is
            // empty.
            return btn != null ? btn.getText().toString() : "";
        }
        if (view instanceof TimePicker) {
            TimePicker picker = (TimePicker) view;
            return TimeFormatter.formatTime(picker.getHour(), picker.getMinute());
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        return null;
    }
}
