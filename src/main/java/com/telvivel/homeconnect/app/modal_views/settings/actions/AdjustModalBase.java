/*
 * Modal contract adding a command that opens the modal itself.
 */
package com.telvivel.homeconnect.app.modal_views.settings.actions;

import ma.bindings.command.Command;

public interface AdjustModalBase extends RedLabelModalContract {
    Command getOpenCommand();
}
