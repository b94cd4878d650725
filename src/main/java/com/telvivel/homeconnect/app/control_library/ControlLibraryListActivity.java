/*
 * Lists the catalog entries in a RecyclerView and opens the chosen one either as a fragment in a
 * side detail container or in a separate detail activity. selectEntry handles every choice: it
 * shows the entry, stores selectedPosition and refreshes the old and new rows. When each row is
 * bound, the adapter reads selectedPosition to pick its background. The selected position survives
 * recreation through the saved instance state.
 */
package com.telvivel.homeconnect.app.control_library;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseActivity;

import java.util.List;

/**
 * An activity showing the list of control library entries. If the layout
 * has a detail container, the selected entry is shown next to the list;
 * otherwise a {@link ControlLibraryDetailActivity} is started for it.
 */
public class ControlLibraryListActivity extends BaseActivity {
    private static final String SELECTED_POSITION_KEY = "SELECTED_POSITION";

    // Whether the layout has a detail container (two-pane mode).
    private boolean hasDetailContainer;
    /**
     * Index into ControlLibraryCatalog.entries of the highlighted row. It starts at 0, so the
     * first row is highlighted before any choice is made.
     */
    private int selectedPosition = 0;
    private RecyclerView recyclerView;

    private void selectEntry(int position) {
        if (hasDetailContainer) {
            List<ControlLibraryCatalog.ControlEntry> entries = ControlLibraryCatalog.entries;
            // With an empty catalog, no fragment is created.
            if (entries.size() > 0) {
                Fragment detailFragment = entries.get(position).createFragment();
                if (detailFragment != null) {
                    // replace, not add, so the previous detail fragment is removed when another
                    // entry is picked.
                    getSupportFragmentManager().beginTransaction()
                        .replace(R.id.controltype_detail_container, detailFragment)
                        .commit();
                }
            }
        } else {
            // Without a detail container, the entry opens in a new ControlLibraryDetailActivity
            // that receives only the position.
            startActivity(ControlLibraryDetailActivity.createIntent(this, position));
        }

        // The old row is refreshed as well as the new one, so it loses its highlight. If both are
        // the same row, that row is simply refreshed twice.
        int oldPosition = selectedPosition;
        selectedPosition = position;
        recyclerView.getAdapter().notifyItemChanged(oldPosition);
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    private void setupRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.setAdapter(new ControlLibraryAdapter(ControlLibraryCatalog.entries));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.control_library_list_activity);

        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SELECTED_POSITION_KEY);
        }

        recyclerView = findViewById(R.id.control_library_list_activity_list);
        setupRecyclerView(recyclerView);

        if (findViewById(R.id.controltype_detail_container) != null) {
            // If this view is present, then the
            // activity should be in two-pane mode.
            hasDetailContainer = true;
        }

        // An entry is opened automatically only in landscape; in portrait nothing is shown until a
        // row is tapped. In landscape without a detail container, this starts the detail activity
        // straight away.
        boolean isLandscape = appSettings.getOrientation() == Configuration.ORIENTATION_LANDSCAPE;

        if (isLandscape) {
            selectEntry(selectedPosition);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_POSITION_KEY, selectedPosition);
    }

    static final void launchIntent(ControlLibraryListActivity activity, ControlLibraryListActivity target, Intent intent) {
        target.startActivity(intent);
    }

    public class ControlLibraryAdapter
        extends RecyclerView.Adapter<ControlLibraryAdapter.ControlLibraryViewHolder> {

        private final List<ControlLibraryCatalog.ControlEntry> entries;

        public ControlLibraryAdapter(List<ControlLibraryCatalog.ControlEntry> items) {
            entries = items;
        }

        private void onItemClick(int position, View view) {
            selectEntry(position);
        }

        @Override
        public void onBindViewHolder(final ControlLibraryViewHolder holder, final int position) {
            holder.contentText.setText(entries.get(position).title);
            // The listener captures the position this row was bound with. notifyItemChanged in
            // selectEntry rebinds the affected rows.
            holder.itemView.setOnClickListener(view -> {
                onItemClick(position, view);
            });

            boolean selected = selectedPosition == position;
            // The selected row uses the onSurfaceColor3 attribute color and every other row uses
            // backgroundColor. Each bind therefore resets any highlight left on a recycled view.
            holder.itemView.setBackgroundColor(appSettings.getColorInt(selected ? R.attr.onSurfaceColor3 : R.attr.backgroundColor));
        }

        @Override
        public ControlLibraryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.control_library_list_item, parent, false);
            return new ControlLibraryViewHolder(itemView);
        }


        @Override
        public int getItemCount() {
            return entries.size();
        }

        public class ControlLibraryViewHolder extends RecyclerView.ViewHolder {
            public final View itemView;
            public final TextView contentText;

            public ControlLibraryViewHolder(View view) {
                super(view);
                itemView = view;
                contentText = view.findViewById(R.id.control_library_list_activity_list_item_content);
            }

            @Override 
            public String toString() {
                // Adds the row's text in single quotes after the default ViewHolder description.
                return super.toString() + " '" + contentText.getText() + "'";
            }
        }
    }
}
