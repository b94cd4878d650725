/*
 * A list item that also exposes a view, a stream of views and a styled description text.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.text.Spanned;
import android.view.View;

import rx.Observable;

public interface DescriptionItem<T extends McpItemModel> extends ListItem<T> {

    View getView();

    Observable<View> getViewStream();

    Observable<Spanned> getDescription();
}
