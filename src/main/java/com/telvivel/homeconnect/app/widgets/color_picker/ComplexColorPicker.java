package com.telvivel.homeconnect.app.widgets.color_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import ma.bindings.BindingType;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

/**
 * A complex combination of {@link ColorPicker}, {@link SaturationBar} and a {@link BrightnessBar}.
 */
@SuppressWarnings("WeakerAccess")
public class ComplexColorPicker extends RelativeLayout {
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(ComplexColorPicker.class);

    /**
     * The color being picked by the user
     */
    public BaseProperty<Integer> color = Value2.create();

    /**
     * Color picker used to select the base color.
     */
    private ColorPicker colorPicker;

    /**
     * Color bar used to alter the brightness of the final color selection
     */
    private BrightnessBar brightnessBar;

    /**
     * Color bar used to alter the saturation of the final color selection
     */
    private SaturationBar saturationBar;

    /**
     * Binder connecting the properties of the child widgets
     */
    private final CommandBinder binder = new LoggingBinder();

    public ComplexColorPicker(Context context) {
        super(context);
        initialize();
    }

    public ComplexColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ComplexColorPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * Retrieves child components and initializes their state to obtain the default selections.
     */
    private void initialize() {
        // The layout must contain all three child ids. Without them the calls below fail with a
        // null reference.
        RelativeLayout.inflate(getContext(), R.layout.widgets_complex_color_picker, this);

        colorPicker = findViewById(R.id.color_picker_colorpicker);
        saturationBar = findViewById(R.id.color_picker_saturationbar);
        brightnessBar = findViewById(R.id.color_picker_brightnessbar);
        // Both bars snap to hundredths instead of the default 0.0001 step.
        saturationBar.stepSizeProperty.set(0.01f);
        brightnessBar.stepSizeProperty.set(0.01f);

        // update the bar gradients when the pointed color changes
        binder.track(colorPicker.pointedColorSource.observe(), this::applyColor);

        // connect brightness bar and color picker
        binder.bindOneWay(brightnessBar.positionValue, colorPicker.brightnessSource);
        // connect saturation bar and color picker
        binder.bindOneWay(saturationBar.positionValue, colorPicker.saturationSource);

        // color picker to the bars
        binder.track(colorPicker.brightnessSource.observe(), this::applyBrightnessPosition);
        binder.track(colorPicker.saturationSource.observe(), this::applySaturationPosition);
        // The public color stays two-way synced with the picker, so setting it from outside moves
        // the picker and updates the bars.
        binder.bind(colorPicker.colorProperty, color, BindingType.TWO_WAY);
    }

    /**
     * Applies the provided color to the gradients of the brightness bar and saturation bar.
     *
     * @param rgbValue The color to apply to the bars
     */
    private void applyColor(Integer rgbValue) {
        brightnessBar.setColorAppearance(rgbValue);
        saturationBar.setColorAppearance(rgbValue);
    }

    /**
     * Sets the position of the brightness bar independent of the position in the color picker
     *
     * @param aPosition The new input value for the brightness bar
     */
    private void applyBrightnessPosition(Float aPosition) {
        brightnessBar.setInternalPosition(aPosition);
    }

    /**
     * Sets the position of the saturation bar independent of the position in the color picker
     *
     * @param aPosition The new input value for the saturation bar
     */
    private void applySaturationPosition(Float aPosition) {
        saturationBar.setInternalPosition(aPosition);
    }

    //region Accessors
    public BaseProperty<Integer> getColor() {
        return color;
    }

    public void setBrightnessMaximum(Float aBrightnessMaximum) {
        // A null here is ignored by the bar's property; other values update the brightness bar's
        // pointer immediately.
        brightnessBar.maximumProperty.set(aBrightnessMaximum);
    }

    public void setBrightnessMinimum(Float aBrightnessMinimum) {
        brightnessBar.minimumProperty.set(aBrightnessMinimum);
    }

    public void setBrightnessStepSize(Float aBrightnessStepSize) {
        // Values that are zero or negative are ignored by the bar and only logged.
        brightnessBar.stepSizeProperty.set(aBrightnessStepSize);
    }

    public void setSaturationMaximum(Float aSaturationMaximum) {
        saturationBar.maximumProperty.set(aSaturationMaximum);
    }

    public void setSaturationMinimum(Float aSaturationMinimum) {
        saturationBar.minimumProperty.set(aSaturationMinimum);
    }

    public void setSaturationStepSize(Float aSaturationStepSize) {
        saturationBar.stepSizeProperty.set(aSaturationStepSize);
    }
    //endregion
}
