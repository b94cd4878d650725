/*
 * Read-only contract for a detail row: most values are returned directly, while the secondary text
 * and loading flag are Observables that can change over time. Menu entries and sub-items reuse the
 * ContextMenuItemViewModel contract.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.graphics.drawable.Drawable;

import java.util.List;

import ma.bindings.command.Command;

import rx.Observable;

public interface ItemDetailsViewModel {
    Command getPrimaryAction();

    Command getSecondaryAction();

    Command getAction();

    Drawable getIcon();

    String getHeader();

    String getLabel();

    String getName();

    String getSubtitle();

    CharSequence getDisplayText();

    Observable<String> getSecondaryText();

    Boolean getSelected();

    Boolean isEnabled();

    Boolean isActive();

    Boolean isVisible();

    Boolean isChecked();

    Boolean isExpanded();

    Observable<Boolean> isLoading();

    List<ContextMenuItemViewModel> getMenuItems();

    List<ContextMenuItemViewModel> getSubItems();
}
