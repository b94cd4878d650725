/*
 * Double-valued numeric model that also exposes options of a caller-chosen type T.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

public interface OptionsViewModel<T> extends NumericViewModel<Double> {
    T getOptions();
}
