/*
 * Model contract for a checkable item: read, write and observe the checked state.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import rx.Observable;

public interface CheckBoxViewModel extends McpItemModel {

    Boolean isChecked();

    void setChecked(boolean value);

    Observable<Boolean> checkedObservable();

}
