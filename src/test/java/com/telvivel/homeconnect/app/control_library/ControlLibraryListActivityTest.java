/*
 * Exercises the control library screens under Robolectric, driving real activities and reading
 * their views. The list activity's rows show catalog titles, and a tapped row starts the detail
 * activity, which is then built from that recorded intent. Other tests build the detail activity
 * straight from ControlLibraryDetailActivity.createIntent with a catalog index, either for every
 * index or for one found by its title. After each build the main looper is idled, so fragment work
 * posted during setup has run before the detail container's fragment is read.
 */
package com.telvivel.homeconnect.app.control_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_library.fragments.ControlLibraryAlertDialogFragment;
import com.telvivel.homeconnect.app.widgets.SearchFilterBar;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ControlLibraryListActivityTest {

    @Test
    public void tappedEntryOpensItsDetailScreen() {
        // setup() drives the activity through create, start and resume, so the list view exists
        // before it is looked up.
        ControlLibraryListActivity list = Robolectric.buildActivity(ControlLibraryListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.control_library_list_activity_list);
        // A RecyclerView creates no child rows until it has been measured and laid out, so without
        // these two calls getChildAt would find nothing.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The catalog lists its entries by title, whatever their case.
        assertEquals("Action Handlers", ((TextView) rows.getChildAt(0).findViewById(R.id.control_library_list_activity_list_item_content)).getText().toString());
        assertEquals("Alert Dialogs", ((TextView) rows.getChildAt(1).findViewById(R.id.control_library_list_activity_list_item_content)).getText().toString());
        // Row 1 is the "Alert Dialogs" entry checked just above, so the detail screen expected
        // below is the alert dialog one.
        rows.getChildAt(1).performClick();

        // Under Robolectric a started activity is recorded, not launched, so the intent is read
        // back here and then used to build the detail activity with the same extras.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(ControlLibraryDetailActivity.class.getName(), opened.getComponent().getClassName());
        ControlLibraryDetailActivity detail = Robolectric.buildActivity(ControlLibraryDetailActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.getSupportFragmentManager().findFragmentById(R.id.controltype_detail_container) instanceof ControlLibraryAlertDialogFragment);
        // Having a layout manager shows the fragment's list was fully set up, not only inflated.
        assertNotNull(((RecyclerView) detail.findViewById(R.id.control_library_alerts_fragment_list)).getLayoutManager());
    }

    @Test
    public void everyEntryShowsItsScreen() {
        // Each index from 0 to size minus 1 is the position createIntent takes, so every catalog
        // entry gets its own detail activity.
        for (int i = 0; i < ControlLibraryCatalog.entries.size(); i++) {
            ActivityController<ControlLibraryDetailActivity> detail = Robolectric.buildActivity(ControlLibraryDetailActivity.class,
                    ControlLibraryDetailActivity.createIntent(RuntimeEnvironment.getApplication(), i)).setup();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment shown = detail.get().getSupportFragmentManager().findFragmentById(R.id.controltype_detail_container);
            // The entry's title is the failure message, so a failing run names the screen that
            // produced no view.
            assertNotNull(ControlLibraryCatalog.entries.get(i).title, shown.getView());
            // Tearing the activity down and idling again ends each detail screen before the next
            // index builds another.
            detail.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theTosDptErrorButtonWithNoCodeEnteredAsksForOne() {
        // The catalog index is found by title because createIntent takes a position, not a name.
        int modalViews = 0;
        while (!"Modal View".equals(ControlLibraryCatalog.entries.get(modalViews).title)) modalViews++;
        ControlLibraryDetailActivity detail = Robolectric.buildActivity(ControlLibraryDetailActivity.class,
                ControlLibraryDetailActivity.createIntent(RuntimeEnvironment.getApplication(), modalViews)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // No error code has been typed, so the button takes its empty-input branch and shows the
        // toast checked next.
        detail.findViewById(R.id.control_library_modal_view_fragment_tos_dpt_error_acceptance).performClick();
        assertEquals("Please enter a numeric error code", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFilterBarEmptiedAfterAnOverflowHidesItsSpinnerAndItsOldFilters() {
        int bar = 0;
        while (!"SearchAndFilterBar".equals(ControlLibraryCatalog.entries.get(bar).title)) bar++;
        ControlLibraryDetailActivity detail = Robolectric.buildActivity(ControlLibraryDetailActivity.class,
                ControlLibraryDetailActivity.createIntent(RuntimeEnvironment.getApplication(), bar)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SearchFilterBar filterBar = (SearchFilterBar) detail.getSupportFragmentManager().findFragmentById(R.id.controltype_detail_container).getView();
        // a narrow bar: the filters that don't fit go to the spinner
        filterBar.findViewById(R.id.filter_key_container).measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY), 0);
        // Four filters cannot fit in 30 px, so the bar moves the extra ones into the spinner and
        // shows it.
        filterBar.allFilters.set(new ArrayList<>(Arrays.asList("Eco 50 degrees", "Intensive 70 degrees", "Quick 45 degrees", "Glass 40 degrees")));
        Spinner spinner = filterBar.findViewById(R.id.spinner_content_filter);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // Clearing the list after that overflow must hide the spinner again and drop the filters
        // it held before.
        filterBar.allFilters.set(new ArrayList<>());
        assertEquals(View.GONE, spinner.getVisibility());
        // only the placeholder row is left
        assertEquals(1, spinner.getCount());
    }
}
