/*
 * Builds its four child views in code and stacks them vertically in this order: energy label,
 * energy bar, water label, water bar. Each child has its own setter, so the label and the level of
 * a forecast are filled in independently.
 */
package com.telvivel.homeconnect.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the energy and the water forecast of a program: each as a label and a level bar.
 */
public class EnergyForecastView extends LinearLayout {
    private final TextView energyText;
    private final ProgressBar energyBar;
    private final TextView waterText;
    private final ProgressBar waterBar;

    public EnergyForecastView(Context context) {
        this(context, null);
    }

    public EnergyForecastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        energyText = new TextView(context);
        // With the horizontal style the bar draws as a determinate level, not as a spinner. Its
        // range is ProgressBar's default 0 to 100, since no maximum is set here.
        energyBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        waterText = new TextView(context);
        waterBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        addView(energyText);
        addView(energyBar);
        addView(waterText);
        addView(waterBar);
    }

    public void setEnergy(Integer energy) {
        // A null value empties the bar to 0 instead of leaving the previous level. ProgressBar
        // clamps values outside its range.
        energyBar.setProgress(energy != null ? energy : 0);
    }

    public void setWater(Integer water) {
        waterBar.setProgress(water != null ? water : 0);
    }

    public void setEnergyText(String text) {
        energyText.setText(text);
    }

    public void setWaterText(String text) {
        waterText.setText(text);
    }
}
