/*
 * Read and write surface of a picker item's model. It covers the option list, the displayed items,
 * icons, labels and text, and the selected and default indices. It also offers two write paths:
 * setting a value and selecting an index.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import java.util.List;

import ma.bindings.property.ObservableValue;

import rx.Observable;

/**
 * Represents the entire model for the picker base.
 */
public interface PickerViewModel extends McpItemModel {

    /**
     * The one property exposed as an ObservableValue rather than a plain stream.
     */
    ObservableValue<List<String>> getOptions();

    Observable<String> getValue();

    Observable<Integer> getSelectedIndex();

    Observable<String> getText();

    Observable<Integer> getDefaultIndex();

    Observable<String> getHint();

    Observable<String> getMaxLabel();

    Observable<Spanned> getSpannedText();

    Observable<List<String>> getItems();

    Observable<List<Drawable>> getIcons();

    Observable<Drawable> getIcon();

    Observable<Integer> getItemCount();

    Observable<String> getLabel();

    void setValue(String value);

    /**
     * ImagePickerItem calls this with the index the user picked in its picker.
     */
    void selectIndex(int index);

}
