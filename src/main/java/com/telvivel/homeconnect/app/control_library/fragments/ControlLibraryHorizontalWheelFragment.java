/*
 * Shows one HorizontalWheel filled with six placeholder strings, drawn on a background colour
 * taken from the theme.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.widgets.HorizontalWheel;

import java.util.List;

public class ControlLibraryHorizontalWheelFragment extends BaseFragment {

	/**
	 * Package-private reference to the wheel, assigned in onViewCreated and null before that.
	 */
	HorizontalWheel wheel;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.control_library_horizontal_wheel_fragment, container, false);
	}

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setEnabled(true);

		// getView returns the view created by onCreateView, the same one passed in as view.
		wheel = (HorizontalWheel) getView().findViewById(R.id.control_library_horizontal_wheel);
		// Index 1 is requested before the six items are assigned through the items property.
		wheel.setSelectedIndex(1);

        List<String> newArrayList = ListUtils.listOf("test1", "test2", "test3", "test4", "test5", "test6");
        wheel.items.set(newArrayList);

		// resourceHelper resolves the theme attribute backgroundColor to a colour int.
		view.setBackgroundColor(resourceHelper.getColorInt(R.attr.backgroundColor));
	}
}
