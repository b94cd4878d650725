package com.quatato.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

/**
 * Where the SDK's own views and dialogs are inflated: with the host activity, so they take the
 * app's theme (its attributes such as progress_tint).
 */
public final class ViewInflater {

    private ViewInflater() {
    }

    @NonNull
    public static Context getContext(@NonNull Activity activity) {
        // The activity itself, not the application context, so inflated views keep the activity's
        // theme.
        return activity;
    }

    @NonNull
    public static LayoutInflater from(@NonNull Activity activity) {
        return LayoutInflater.from(getContext(activity));
    }
}
