/*
 * Adds three things to the control dialog contract: a numeric widget source, a formatted text
 * stream for the value, and a setter for that value.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import com.telvivel.homeconnect.app.control_dialogs.ControlDialogModel;
import com.telvivel.homeconnect.app.widgets.mcp.McpCheckBoxDataSource;

import rx.Observable;

public interface NumericDialogModel extends ControlDialogModel {
    McpCheckBoxDataSource getWidget();

    Observable<String> getValueText();

    void setValue(double value);
}
