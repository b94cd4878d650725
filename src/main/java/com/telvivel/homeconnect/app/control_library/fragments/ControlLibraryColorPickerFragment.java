/*
 * Demonstrates the colour picker widgets and shows an HSV round trip. Two ComplexColorPickers with
 * different step sizes are bound together, and the first picker's colour also fills a preview
 * image. Two saturation bars share their position through a two-way binding. Three brightness bars
 * are combined into one HSV triple, which updateColorTexts turns into a colour int and back into
 * HSV; both results are printed so any drift is visible. All bindings go through the fragment's
 * binder in onViewCreated, after the views have been found.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.BaseFragment;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.HsvColors;
import com.telvivel.homeconnect.app.widgets.color_picker.BrightnessBar;
import com.telvivel.homeconnect.app.widgets.color_picker.ComplexColorPicker;
import com.telvivel.homeconnect.app.widgets.color_picker.SaturationBar;

import ma.bindings.BindingType;

import rx.Observable;

public class ControlLibraryColorPickerFragment extends BaseFragment {
    /**
     * Used to report conversion errors caught in updateColorTexts.
     */
    private static final TagLogger logger = LoggerKt.getLoggerForClass(ControlLibraryColorPickerFragment.class);

    private ComplexColorPicker colorPicker1;
    private ComplexColorPicker colorPicker2;
    private BrightnessBar brightnessBar1;
    private BrightnessBar brightnessBar2;
    private BrightnessBar brightnessBar3;
    private SaturationBar saturationBar1;
    private SaturationBar saturationBar2;
    private ImageView colorPreview;
    private TextView beforeText, beforeRgbText, afterText, afterRgbText;

    public ControlLibraryColorPickerFragment() {
    }

    /**
     * Receives each colour from colorPicker1. The Integer is unboxed to an int, so the value must
     * not be null.
     */
    private void setPreviewColor(Integer color) {
        colorPreview.setBackgroundColor(color);
    }

    /**
     * The "before" lines show the bar values as received, together with the colour they convert
     * to. The "after" lines show that colour converted back to HSV and the colour rebuilt from it.
     * A difference between the two lines means the round trip changed the value.
     */
    private void updateColorTexts(final float[] beforeHsv, final float[] afterHsv, final float[] newHsv) {
        beforeText.setText(String.format("Hue: %f, Saturation: %f, Value: %f", beforeHsv[0], beforeHsv[1], beforeHsv[2]));

        try {
            int beforeColor = HsvColors.hsvToColor(beforeHsv);
            beforeRgbText.setText(String.format("ColorInt: %d, Red: %d, Green: %d, Blue: %d", beforeColor, Color.red(beforeColor), Color.green(beforeColor), Color.blue(beforeColor)));

            // afterHsv is filled in place by the conversion, so whatever it held from an earlier
            // call is overwritten before it is read.
            HsvColors.colorToHsv(beforeColor, afterHsv);
            afterText.setText(String.format("Hue: %f, Saturation: %f, Value: %f", afterHsv[0], afterHsv[1], afterHsv[2]));

            int afterColor = HsvColors.hsvToColor(afterHsv);
            afterRgbText.setText(String.format("ColorInt: %d, Red: %d, Green: %d, Blue: %d", afterColor, Color.red(afterColor), Color.green(afterColor), Color.blue(afterColor)));
        } catch (Exception e) {
            // in some cases there's an exception
            logger.debug("Error while changing the color: {}", e.getMessage());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.control_library_color_picker_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        colorPicker1 = view.findViewById(R.id.control_library_complex_color_picker1);
        colorPicker2 = view.findViewById(R.id.control_library_complex_color_picker2);
        colorPreview = view.findViewById(R.id.control_library_color_picker_imageview);

        // The two pickers differ only in saturation step size, 0.02 here and 0.25 for
        // colorPicker2.
        colorPicker1.setBrightnessMinimum(0.1f);
        colorPicker1.setBrightnessStepSize(0.02f);
        colorPicker1.setSaturationStepSize(0.02f);

        colorPicker2.setBrightnessMinimum(0.1f);
        colorPicker2.setBrightnessStepSize(0.02f);
        colorPicker2.setSaturationStepSize(0.25f);



        // Show the first picker's color in the preview and keep both pickers in sync
        binder.bindOneWay(colorPicker1.color, this::setPreviewColor);
        binder.bind(colorPicker2.color, colorPicker1.color, BindingType.TWO_WAY);

        saturationBar1 = view.findViewById(R.id.control_library_color_picker_saturationbar);
        saturationBar2 = view.findViewById(R.id.control_library_color_picker_saturationbar2);

        // A range of 0.25 to 0.75 in steps of 0.25 leaves three positions: 0.25, 0.5 and 0.75.
        saturationBar2.minimumProperty.set(0.25f);
        saturationBar2.maximumProperty.set(0.75f);
        saturationBar2.stepSizeProperty.set(0.25f);

        // Moving either saturation bar updates the other, even though only saturationBar2 has the
        // narrower range and coarser step.
        binder.bind(saturationBar1.positionValue, saturationBar2.positionValue, BindingType.TWO_WAY);

        brightnessBar1 = view.findViewById(R.id.control_library_color_picker_brightnessbar);
        brightnessBar2 = view.findViewById(R.id.control_library_color_picker_brightnessbar2);
        brightnessBar3 = view.findViewById(R.id.control_library_color_picker_brightnessbar3);

        brightnessBar1.stepSizeProperty.set(0.02f);
        brightnessBar2.stepSizeProperty.set(0.02f);
        brightnessBar3.stepSizeProperty.set(0.02f);

        beforeText = view.findViewById(R.id.beforeTextView);
        beforeRgbText = view.findViewById(R.id.beforeRgbTextView);

        afterText = view.findViewById(R.id.afterTextView);
        afterRgbText = view.findViewById(R.id.afterRgbTextView);

        // Both arrays are allocated once and captured by the lambdas, so each emission overwrites
        // the same arrays instead of allocating new ones.
        float[] beforeHsv = new float[3];
        float[] afterHsv = new float[3];

        // The three bar values fill the HSV array, the first one scaled to degrees
        binder.track(Observable.combineLatest(brightnessBar1.positionValue.observe(),
                brightnessBar2.positionValue.observe(), brightnessBar3.positionValue.observe(), (hue, saturation, value) -> {
                    // For example, a first bar position of 0.5 gives a hue of 180 degrees.
                    beforeHsv[0] = hue * 360.0F;
                    beforeHsv[1] = saturation;
                    beforeHsv[2] = value;
                    return beforeHsv;
                }), (newHsv) -> {
                    updateColorTexts(beforeHsv, afterHsv, newHsv);
        });
    }
}
