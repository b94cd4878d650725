/*
 * Demo screen that inflates a grid of activity spinners plus a toggle button. Each click flips a
 * flag held by the click listener and pushes the new value to every spinner in the grid. The
 * listener's flag is the only state, and it lasts as long as that listener.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.widgets.ActivitySpinner;

public class ControlLibrarySpinnerFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_spinner_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Button toggleEnabled = (Button) view.findViewById(R.id.control_library_toggle_enabled_button);

        final GridLayout spinners = (GridLayout) view.findViewById(R.id.control_library_spinners);

        toggleEnabled.setOnClickListener(new View.OnClickListener() {
            // Starts false, so the first click turns spinning on, the second turns it off, and so
            // on.
            boolean enabled = false;

            @Override
            public void onClick(View view) {
                enabled = !enabled;

                for (int i = 0; i < spinners.getChildCount(); ++i) {
                    // Every child of the grid must be an ActivitySpinner; any other view in the
                    // layout would throw ClassCastException here.
                    ActivitySpinner spinner = (ActivitySpinner) spinners.getChildAt(i);
                    spinner.setSpinning(enabled);

                }
            }
        });
    }
}
