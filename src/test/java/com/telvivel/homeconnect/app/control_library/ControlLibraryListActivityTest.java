package com.telvivel.homeconnect.app.control_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryAlertDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlLibraryListActivityTest {

    @Test
    public void tappedEntryOpensItsDetailScreen() {
        ControlLibraryListActivity list = Robolectric.buildActivity(ControlLibraryListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.control_library_list_activity_list);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The catalog lists its entries by title, whatever their case.
        assertEquals("Action Handlers", ((TextView) rows.getChildAt(0).findViewById(R.id.control_library_list_activity_list_item_content)).getText().toString());
        assertEquals("Alert Dialogs", ((TextView) rows.getChildAt(1).findViewById(R.id.control_library_list_activity_list_item_content)).getText().toString());
        rows.getChildAt(1).performClick();

        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ControlLibraryDetailActivity.class.getName(), opened.getComponent().getClassName());
        ControlLibraryDetailActivity detail = Robolectric.buildActivity(ControlLibraryDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.controltype_detail_container) instanceof ControlLibraryAlertDialogFragment);
    }
}
