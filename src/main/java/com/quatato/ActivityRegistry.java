package com.quatato;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class ActivityRegistry {
    /**
     * Static and shared across the process; the lookup matches the exact runtime class, so
     * subclasses of a registered activity do not match.
     */
    private static final Set<Class<? extends Activity>> registeredActivities = new HashSet<>();

    /**
     * Checks if the given activity is registered.
     *
     * @param activity  the activity to check.
     * @return true if the activity is in the registry, otherwise false.
     */
    public static <T extends Activity> boolean isRegistered(T activity) {
        return registeredActivities.contains(activity.getClass());
    }

    /**
     * Adds the specified class to the list of registered activities.
     *
     * @param cl  the class reference of activity to add.
     */
    public static void register(Class<? extends Activity> cl) {
        registeredActivities.add(cl);
    }
}
