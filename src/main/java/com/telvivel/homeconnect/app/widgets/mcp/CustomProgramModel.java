/*
 * Model for a custom program's rename and delete actions, with their labels, icons and panel
 * visibility.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import ma.bindings.command.Command;

import rx.Observable;

/**
 * The model for a custom program in Mcp.
 */
public interface CustomProgramModel extends McpItem {
    /**
     * Null means no rename is offered, and the item leaves that button unbound.
     */
    @Nullable
    Command getRenameAction();
    @Nullable
    Command getDeleteAction();
    Observable<String> getDeleteText();
    Observable<Drawable> getDeleteIcon();
    Observable<String> getRenameText();
    Observable<Drawable> getRenameIcon();
    Observable<Boolean> isVisible();
}
