package com.quatato.app.ui.views.holders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quatato.android.infrastructure.ui.views.TTFAppCompatRadioButton;

/**
 * A row of the admin screens' option lists (layout selectable_item): one selectable option.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public final TTFAppCompatRadioButton optionView;

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
        // The row's root view must itself be the radio button. Any other root throws
        // ClassCastException here.
        optionView = (TTFAppCompatRadioButton) itemView;
    }
}
