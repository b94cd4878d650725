package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;

import java.util.List;

import ma.bindings.property.BaseProperty;

import rx.Observable;

/**
 * Model for a list control dialog whose entries are SelectableItems, with selection and styling
 * hooks.
 */
public interface ListDialogModel<T> extends ControlDialogModel {
    /**
     * @return The list of SelectableItems
     */
    Observable<List<SelectableItem<T>>> getItems();

    /**
     * @return The currently selected item
     */
    BaseProperty<T> getSelectedItem();

    /**
     * @return Whether multi select is enabled
     */
    boolean isMultiSelect();

    /**
     * @return A resource id for an item background drawable
     */
    @DrawableRes
    int getItemBackgroundRes();

    /**
     * @return A resource id for an item text color
     */
    @ColorRes
    int getTextColorRes();

    /**
     * @return An observable emitting whether the list is still loading (the view shows a spinner instead of the items while true)
     */
    Observable<Boolean> getSelectable();
}
