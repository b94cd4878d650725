/*
 * Describes a program group: a settable name, its option items, filters, description items and
 * text, subtitle, simple-view title, and whether it can be selected.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.text.Spanned;

import java.util.List;

import ma.bindings.property.BaseProperty;

import rx.Observable;

public interface ProgramGroupModel extends McpItemModel {
    BaseProperty<String> getNameHolder();

    List<ListItem<? extends McpItemModel>> getOptions();

    Observable<List<String>> getFilters();

    Observable<List<DescriptionItem<? extends McpItemModel>>> getDescriptionItems();

    Observable<Spanned> getDescriptionText();

    String getSubtitle();

    String getSimpleViewTitle();

    Observable<Boolean> isSelectable();
}
