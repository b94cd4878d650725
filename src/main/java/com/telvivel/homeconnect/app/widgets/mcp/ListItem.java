/*
 * Contract for one element of the list: its model, three views, availability and enabled state as
 * streams, and the position, identifier and width the owning list reads.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.view.View;

import ma.bindings.property.ObservableValue;

import rx.Observable;

/**
 * MCP list elements base interface
 * @param <T> model object type
 */
public interface ListItem<T extends McpItemModel> {

    /**
     * Width value meaning no preferred width; BaseItem starts with it.
     */
    int NO_WIDTH = -1;

    /**
     * Clean up everything
     */
    void dispose();

    ObservableValue<T> getModel();

    String getIdentifier();

    int getLayoutIdentifier();

    String getTitle();

    View getBaseView();

    View getExtensionView();

    View getContentView();

    Observable<Boolean> isAvailable();

    Observable<Boolean> isEnabled();

    void setModel(T model);

    void setIdentifier(String identifier);

    int getPosition();

    int getWidth();

    boolean isFillingWidth();

    void setPosition(int position);

}
