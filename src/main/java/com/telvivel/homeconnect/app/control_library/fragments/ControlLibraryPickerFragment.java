/*
 * Fills two Picker widgets with the strings "0" to "1000" and mirrors each picker's reported
 * selection into its own TextView. One button re-applies the left picker's selection and moves the
 * right picker to index 123.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.Picker;

import java.util.List;

public class ControlLibraryPickerFragment extends BaseFragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.control_library_picker_fragment, container, false);
	}


	@Override
	public void onViewCreated(final View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		final Picker picker = (Picker) v.findViewById(R.id.control_library_picker_fragment_picker);
		final Picker picker2 = (Picker) v.findViewById(R.id.control_library_picker_fragment_picker2);

		List<String> list = ListUtils.listOf();
		// The bound is inclusive, giving 1001 entries from "0" at index 0 to "1000" at index 1000,
		// so each entry's text equals its index.
		for (int i = 0; i <= 1000; i++) {
			list.add(String.valueOf(i));
		}

		// Both pickers receive the same list object.
		picker.setItems(list);
		picker2.setItems(list);

		Button stopButton = (Button) v.findViewById(R.id.control_library_picker_fragment_stop_button);
		stopButton.setOnClickListener((b) ->  {
            picker.refreshSelection();
            // With the items above, index 123 holds the entry "123".
            picker2.setSelectedIndex(123);
		});

		final TextView textView1 = (TextView) v.findViewById(R.id.control_library_picker_fragment_value_textView1);
		final TextView textView2 = (TextView) v.findViewById(R.id.control_library_picker_fragment_value_textView2);
		// Each listener writes only its own TextView, so the two labels change independently.
		picker.setOnSelectedIndexListener((newValue) -> textView1.setText("Value left: " + newValue));
		picker2.setOnSelectedIndexListener((newValue) -> textView2.setText("Value right: " + newValue));
	}
}
