/*
 * RxJava Func3 that passes its hue, saturation and value inputs, cast to Float, to
 * updateColorTexts along with the array given at construction.
 */
package com.telvivel.homeconnect.app.control_library.fragments;

import rx.functions.Func3;

public final class ColorPickerValuesFunction implements Func3 {
    public final float[] values;

    public ColorPickerValuesFunction(float[] values) {
        this.values = values;
    }

    @Override
    public final Object call(Object hue, Object saturation, Object value) {
        float[] values = this.values;
        ControlLibraryColorPickerFragment.updateColorTexts(values, (Float) hue, (Float) saturation, (Float) value);
        // Emits the same array instance it was built with, so callers share it; arguments that are
        // not Float throw ClassCastException.
        return values;
    }
}
