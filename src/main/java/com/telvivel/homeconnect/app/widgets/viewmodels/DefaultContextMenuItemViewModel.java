/*
 * Immutable context-menu item that turns the given title into styled text once, at construction,
 * through ResourceHelper. Every shorter constructor delegates to the five-argument one and fills
 * the missing resource id, plain text and command with null.
 */
package com.telvivel.homeconnect.app.widgets.viewmodels;

import android.text.Spanned;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.ResourceHelper;

import ma.bindings.command.Command;

public class DefaultContextMenuItemViewModel implements ContextMenuItemViewModel {
    @Nullable
    private final Integer resourceId;
    private final Spanned spannedTitle;
    private final String titleText;
    private final Command command;

    public DefaultContextMenuItemViewModel(@Nullable String title, @NonNull ResourceHelper formatter) {
        this(null, title, null, null, formatter);
    }

    /**
     * The first String is the title that gets formatted into styled text, while the second is
     * stored unformatted as titleText.
     */
    public DefaultContextMenuItemViewModel(@Nullable String title, @Nullable String titleText, @Nullable Command command,
                                           @NonNull ResourceHelper formatter) {
        this(null, title, titleText, command, formatter);
    }

    public DefaultContextMenuItemViewModel(@Nullable Integer resourceId, @Nullable String title, @NonNull ResourceHelper formatter) {
        this(resourceId, title, null, null, formatter);
    }

    /**
     * The title is passed to toSpanned even when null, so what spannedTitle holds then depends on
     * ResourceHelper; the formatter is used only here and is not kept.
     */
    public DefaultContextMenuItemViewModel(@Nullable Integer resourceId, @Nullable String title, @Nullable String titleText, @Nullable Command command,
                                           @NonNull ResourceHelper formatter) {
        this.resourceId = resourceId;
        this.spannedTitle = formatter.toSpanned(title);
        this.titleText = titleText;
        this.command = command;
    }

    @Nullable
    @Override
    public Spanned getSpannedTitle() {
        return spannedTitle;
    }

    @Nullable
    @Override
    public String getTitleText() {
        return titleText;
    }

    @Nullable
    @Override
    public Integer getTitleResId() {
        return resourceId;
    }

    @Nullable
    @Override
    public Command getCommand() {
        return command;
    }
}
