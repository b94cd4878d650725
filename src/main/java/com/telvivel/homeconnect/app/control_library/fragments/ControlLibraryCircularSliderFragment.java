/*
 * Shows a circle whose width and height follow a SeekBar, at ten dp per progress step, with a text
 * view giving the current and maximum size. The progress starts at 20. The label is filled once by
 * hand, because the change listener is attached only afterwards; each later progress change
 * updates both the label and the circle's size.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;

import org.jetbrains.annotations.NotNull;

public class ControlLibraryCircularSliderFragment extends BaseFragment {

    private void updateProgressText(int progress, SeekBar seekBar, TextView progressText) {
        // For example, progress 20 with a maximum of 30 produces the label "200dp /300dp".
        String progressInDp = progress * 10 + "dp ";
        String maxDpText = seekBar.getMax() * 10 + "dp";
        progressText.setText(progressInDp + "/" + maxDpText);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_circular_slider_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setEnabled(true);

        SeekBar seekBar = view.findViewById(R.id.control_library_seekBar);
        seekBar.setProgress(20);

        TextView progressText = view.findViewById(R.id.control_library_progress_text);
        updateProgressText(seekBar.getProgress(), seekBar, progressText);

        View circularSlider = view.findViewById(R.id.control_library_circular_slider);
        // The same LayoutParams object is changed in place and set again on each change, which
        // asks the view for a new layout at the new size.
        ViewGroup.LayoutParams layoutParams = circularSlider.getLayoutParams();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            int currentProgress = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentProgress = progress;
                updateProgressText(progress, seekBar, progressText);
                // Width and height get the same value, so the circle stays square. For example,
                // progress 15 requests 150, passed through resourceHelper.scaleToDensity.
                layoutParams.height = resourceHelper.scaleToDensity(currentProgress * 10);
                layoutParams.width = resourceHelper.scaleToDensity(currentProgress * 10);
                circularSlider.setLayoutParams(layoutParams);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });
    }
}
