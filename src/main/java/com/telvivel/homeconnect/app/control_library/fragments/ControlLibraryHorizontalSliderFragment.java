/*
 * Sets up a demo screen with two Slider widgets, a SeekBar that changes their width and a button
 * that switches both between enabled and disabled. The SeekBar listener writes into the sliders'
 * own layout params, while the click listener keeps its own flag. A LoggingBinder tracks each
 * slider's value observable and turns every emitted value into a percent label.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.widgets.Slider;

import ma.bindings.BindingManager;

import org.jetbrains.annotations.NotNull;

public class ControlLibraryHorizontalSliderFragment extends BaseFragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.control_library_horizontal_slider_fragment, container, false);
	}

	@Override
	public void onViewCreated(@NotNull final View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Slider oldSlider = (Slider) view.findViewById(R.id.control_library_horizontal_slider_old);
		final Slider newSlider = (Slider) view.findViewById(R.id.control_library_horizontal_slider_new);
		final View toggleEnabledButton = view.findViewById(R.id.control_library_toggle_enabled_button);

		final SeekBar seekBar = (SeekBar) view.findViewById(R.id.control_library_seekBar);
		final TextView sizeText = (TextView) view.findViewById(R.id.control_library_size_text);

		// getLayoutParams returns the object each slider already holds, so later width changes act
		// on the sliders without setting the params again.
		final ViewGroup.LayoutParams oldLayoutParams = oldSlider.getLayoutParams();
		final ViewGroup.LayoutParams newLayoutParams = newSlider.getLayoutParams();

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// One SeekBar step is 10 dp: progress 25 gives 250, shown as "width: 250dp" and
				// converted to pixels for both sliders by scaleToDensity.
				int width = progress * 10;
				sizeText.setText("width: " + width + "dp");
				oldLayoutParams.width = resourceHelper.scaleToDensity(width);
				newLayoutParams.width = resourceHelper.scaleToDensity(width);
				oldSlider.invalidate();
				newSlider.invalidate();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		toggleEnabledButton.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("FieldCanBeLocal")
			boolean enabled = true;

			@Override
			public void onClick(View v) {
				enabled = !enabled;
				oldSlider.setEnabled(enabled);
				newSlider.setEnabled(enabled);
			}
		});

		BindingManager bindingManager;
		bindingManager = new LoggingBinder();
		oldSlider.setFormattedMinimum("0 %");
		oldSlider.setFormattedMaximum("100 %");
		// Each emitted value becomes the slider's label with " %" appended, for example 42 becomes
		// "42 %".
		bindingManager.track(oldSlider.valueObservable(), value -> oldSlider.setFormattedValue(value.toString() + " %"));

		newSlider.setFormattedMinimum("0 %");
		newSlider.setFormattedMaximum("100 %");
		bindingManager.track(newSlider.valueObservable(), value -> newSlider.setFormattedValue(value.toString() + " %"));

		// Initial text shown until the SeekBar first reports progress, after which the listener
		// replaces it with the "width: ...dp" form.
		sizeText.setText("size: MATCH_PARENT");
	}
}
