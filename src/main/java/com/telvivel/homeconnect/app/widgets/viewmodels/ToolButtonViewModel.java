/*
 * Plain, non-reactive contract for a tool button: icon, colour and command.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.graphics.drawable.Drawable;

import ma.bindings.command.Command;

public interface ToolButtonViewModel {
    Drawable getIcon();

    int getColor();

    Command getCommand();
}
