/*
 * Gives each tab a display label and a key that identifies it when selected.
 */
package com.telvivel.homeconnect.app.control_dialogs;

import androidx.annotation.NonNull;

public interface TabModel {
    @NonNull
    String getLabel();

    @NonNull
    String getKey();
}
