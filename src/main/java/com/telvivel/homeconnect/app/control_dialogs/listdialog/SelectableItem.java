/*
 * Immutable list entry that pairs a value with its display text and an optional image observable.
 */
package com.telvivel.homeconnect.app.control_dialogs.listdialog;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelectableItem<T> {
    @NonNull
    private final T value;
    @NonNull
    private final String text;
    @Nullable
    private final rx.Observable<Drawable> image;

    public SelectableItem(T value, String text) {
        this.value = value;
        this.text = text;
        // This form creates an item without an image, so getImage returns null.
        this.image = null;
    }

    public SelectableItem(T value, String text, @Nullable rx.Observable<Drawable> image) {
        this.value = value;
        this.text = text;
        this.image = image;
    }

    public @Nullable
    rx.Observable<Drawable> getImage() {
        return image;
    }

    public T getValue() {
        return value;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SelectableItem)) {
            return false;
        }

        SelectableItem other = (SelectableItem) obj;
        // Images count as equal when both are present or both are absent, even if they are
        // different observables. For example, (1, "A", icon) equals (1, "A", otherIcon) but not
        // (1, "A", no image).
        return value.equals(other.value) && text.equals(other.text) && ((image != null && other.image != null) || (image == null && other.image == null));
    }
}
