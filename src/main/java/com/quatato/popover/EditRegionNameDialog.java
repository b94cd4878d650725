/*
 * Shows an AlertDialog whose text field is prefilled with a region's name. OK writes the typed
 * text into the EditRegionInfo and passes it to PopOver.renamed, while Cancel changes nothing. The
 * info travels as a serializable fragment argument so that the dialog can be rebuilt from it.
 */
package com.quatato.popover;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.EditText;

import com.quatato.R;

/**
 * Lets the admin change the name the selected region shows under in the popover.
 */
public class EditRegionNameDialog extends DialogFragment {

    private static final String ARG_INFO = "editRegionInfo";

    public static EditRegionNameDialog newInstance(EditRegionInfo info) {
        EditRegionNameDialog dialog = new EditRegionNameDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_INFO, info);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires the arguments set by newInstance; a dialog built another way has none.
        EditRegionInfo info = (EditRegionInfo) getArguments().getSerializable(ARG_INFO);
        EditText nameField = new EditText(getActivity());
        nameField.setText(info.getName());
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.quatato_edit_region_name)
                .setView(nameField)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The text is not checked, so an empty name is stored as well.
                    info.setName(nameField.getText().toString());
                    PopOver.renamed(info);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
