/*
 * Describes one context-menu entry, whose title may come as styled text, plain text or a resource
 * id; any part may be null.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.text.Spanned;

import androidx.annotation.Nullable;

import ma.bindings.command.Command;

public interface ContextMenuItemViewModel {
    @Nullable
    Spanned getSpannedTitle();

    @Nullable
    String getTitleText();

    @Nullable
    Integer getTitleResId();

    @Nullable
    Command getCommand();
}
