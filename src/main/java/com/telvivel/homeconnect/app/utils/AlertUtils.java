package com.telvivel.homeconnect.app.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.telvivel.homeconnect.app.widgets.AlertView;

public class AlertUtils {

    private AlertUtils() {
        // private constructor to hide the implicit public one
    }

    // Shows the alert unless a fragment with the same tag is already present
    public static void showAlert(AlertView alert, String tag, FragmentManager fragmentManager) {
        // An empty tag cannot be found again later, so such alerts are always shown.
        boolean shouldAddDialog = TextUtils.isEmpty(tag) || fragmentManager.findFragmentByTag(tag) == null;
        if (shouldAddDialog) {
            // We don't want to add the same dialog again
            alert.show(fragmentManager, tag);
        }
    }

}
