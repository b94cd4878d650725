/*
 * Starts a detail activity and posts an AlertParams on the app event bus holding a text alert with
 * two buttons, then lets the main looper run so the screen shows it as a dialog. It reads the
 * title, message and second button from the dialog's views and taps that button. It then checks
 * that the callback got the button's index and that the dialog closed.
 */
package com.telvivel.homeconnect.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.control_library.ControlLibraryDetailActivity;
import com.telvivel.homeconnect.app.event_bus.AlertParams;
import com.telvivel.homeconnect.app.widgets.buttons.DarkButton;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AlertViewTest {

    /** An alert posted on the bus, as the view models do, shown by the screen; the tapped button is handed back. */
    @Test
    public void postedAlertShowsItsTextAndHandsBackTheTappedButton() {
        // The alert shows only over a running screen; setup takes the activity through create,
        // start and resume.
        Robolectric.buildActivity(ControlLibraryDetailActivity.class).setup();
        List<Integer> tapped = new ArrayList<>();
        Bootstrapper.getInstance().getEventBus().post(new AlertParams(new TextAlertView.TextAlertViewBuilder()
                .setTitle("Remove appliance")
                .setMessage("The oven is removed from your account.")
                .setButtonNames(new String[]{"Cancel", "Remove"}), "remove-alert", (code, alert) -> tapped.add(code)));
        // Posting only queues the work that shows the dialog; the idle makes ShadowDialog see it.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove appliance", ((TextView) dialog.findViewById(R.id.alert_view_titel_lable)).getText().toString());
        assertEquals("The oven is removed from your account.", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        ViewGroup buttons = dialog.findViewById(R.id.alert_view_button_container);
        // The buttons sit in the order of the names, so child 1 is Remove, and the code handed
        // back for it is 1.
        DarkButton remove = (DarkButton) buttons.getChildAt(1);
        assertEquals("Remove", remove.getText());
        remove.performClick();
        // Lets the click's callback and the dialog's dismissal run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1), tapped);
        assertFalse(dialog.isShowing());
    }
}
