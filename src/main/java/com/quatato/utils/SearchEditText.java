/*
 * An edit text that tells one optional listener about keyboard-related events. onFocusChanged
 * reports true on focus changes, and onKeyPreIme reports false when the back key is released,
 * before the input method sees the event. In both cases the base class handling still runs.
 */
package com.quatato.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

import com.quatato.android.infrastructure.ui.views.TTFAppCompatEditText;

/**
 * EditText with possibility to listen keyboard status changings (focus change event/back button released).
 */
public final class SearchEditText extends TTFAppCompatEditText {

    public interface OnKeyboardListener {
        public void onKeyboardChanged(final SearchEditText v, final boolean state);
    }

    /**
     * Package-private and null until set; while it is null, no callbacks are made.
     */
    OnKeyboardListener keyboardListener;
    public SearchEditText(final Context context) {
        super(context);
    }

    public SearchEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // The focused flag is not checked, so losing focus also reports true.
        if(this.keyboardListener != null)
            this.keyboardListener.onKeyboardChanged(this, true);
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final @NonNull KeyEvent event) {
        // Only the key-up of the back key reaches the listener; the key-down and all other keys go
        // straight to the base handler.
        if(!(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)) {
            return super.onKeyPreIme(keyCode, event);
        }
        if(this.keyboardListener != null) {
            this.keyboardListener.onKeyboardChanged(this, false);
        }
        // The event is passed on after the listener runs, so this class does not consume the back
        // key.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyboardListener(final OnKeyboardListener listener) {
        this.keyboardListener = listener;
    }
}
