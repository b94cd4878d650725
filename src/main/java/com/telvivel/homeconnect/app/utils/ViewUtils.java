package com.telvivel.homeconnect.app.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Starts at 1, so no generated id is 0.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(1);

    /**
     * Generate a value suitable for use in {@link android.view.View#setId(int)}.
     * This value will not collide with ID values generated at build time by aapt for R.id.
     *
     * @return a generated ID value
     */
    public static int generateViewId() {
        // Compare-and-set loop, so concurrent callers each receive a distinct id without locking.
        for (; ; ) {
            final int result = idGenerator.get();
            // aapt-generated IDs have the high byte nonzero; clamp to the range under that.
            int newValue = result + 1;
            // 0x00FFFFFF is the largest value with a zero high byte; past it the counter restarts
            // at 1.
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.
            if (idGenerator.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Uses the root view's window token, so it works for any view in the window, not only the
     * focused one.
     */
    public static void hideKeyboard(@NonNull View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getRootView().getWindowToken(), 0);
        }
    }

    /**
     * Takes screen coordinates; the view's drawing rect is shifted to its on-screen position
     * before testing. A null view counts as not containing the point.
     */
    public static Boolean isPointInView(@Nullable View view, int x, int y) {
        if (view == null) return false;
        final Rect viewRect = new Rect();
        final int[] viewlocation = new int[2];
        view.getDrawingRect(viewRect);
        view.getLocationOnScreen(viewlocation);
        viewRect.offset(viewlocation[0], viewlocation[1]);
        return viewRect.contains(x, y);
    }

    /**
     * A view without a parent is left as is; a parent is assumed to be a ViewGroup.
     */
    public static void removeFromParent(View view) {
        final ViewParent potParent = view.getParent();
        if (potParent != null) {
            ((ViewGroup) potParent).removeView(view);
        }
    }
}
