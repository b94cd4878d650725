/*
 * Inflates the settings-list layout and hands the dialog's model to the SettingsItemsView found in
 * it. That view then renders the settings, and the same view is returned as the dialog content.
 */
package com.telvivel.homeconnect.app.control_dialogs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialogView;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SettingListDialog;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsView;
import com.telvivel.homeconnect.app.widgets.setting_item_list_view.SettingsItemsViewModel;

@SuppressLint("ViewConstructor")
public class SettingControlDialogView extends ControlDialogView<SettingListDialog> {

    public SettingControlDialogView(Context context, @NonNull ResourceHelper resources, @NonNull SettingListDialog model) {
        super(context, resources, model);
    }

    @Override
    @NonNull
    protected View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View content = inflater.inflate(R.layout.control_dialog_settings_items, parent, false);
        SettingsItemsView settingsItemsView = content.findViewById(R.id.control_dialog_settings_items);
        // Layout transitions are turned off, so items appearing or changing inside the dialog are
        // not animated.
        settingsItemsView.setLayoutTransition(null);
        if (model != null) {
            // The SettingListDialog passed in must also be a SettingsItemsViewModel, otherwise
            // this cast throws a ClassCastException.
            settingsItemsView.setSettingsItemsViewViewModel((SettingsItemsViewModel)model);
        }
        return settingsItemsView;
    }

}
