package com.telvivel.homeconnect.app.control_library;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseActivity;
import com.telvivel.homeconnect.app.utils.DeviceUtils;

import java.util.List;

/**
 * An activity showing a single control library entry. It is started by
 * {@link ControlLibraryListActivity} when its layout has no detail container.
 */
public class ControlLibraryDetailActivity extends BaseActivity {

    /**
     * Intent extra holding the index of the entry to show.
     */
    public static final String CONTROL_ENTRY_INDEX_KEY = "CONTROL_ENTRY_INDEX";

    /**
     * Creates an intent to start this activity.
     *
     * @param context to create the intent with
     * @param index   of the wanted entry in ControlLibraryCatalog.entries
     * @return the created intent
     */
    public static Intent createIntent(Context context, int index) {
        Intent intent = new Intent(context, ControlLibraryDetailActivity.class);
        intent.putExtra(CONTROL_ENTRY_INDEX_KEY, index);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_library_detail_activity);

        // The detail fragment is only added on first creation.
        if (savedInstanceState == null) {
            // A missing extra falls back to index 0, the first catalog entry.
            int index = getIntent().getIntExtra(CONTROL_ENTRY_INDEX_KEY, 0);

            List<ControlLibraryCatalog.ControlEntry> entries = ControlLibraryCatalog.entries;
            // The index is not range-checked against the list; an index past the end throws.
            if (entries.size() > 0) {
                Fragment detailFragment = entries.get(index).createFragment();
                // Entries whose createFragment returns null leave the detail container empty.
                if (detailFragment != null) {
                    getSupportFragmentManager().beginTransaction()
                        .add(R.id.controltype_detail_container, detailFragment)
                        .commit();
                }
            }
        }

        // Close this screen in landscape when the device check holds
        if (DeviceUtils.isDisabledByDefault(this)
            && appSettings.getOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            // finish runs after the fragment is set up, so the activity closes in landscape on
            // devices where the check holds.
            finish();
        }
    }
}
