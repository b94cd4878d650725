package com.quatato;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the keys of the interactions the command results named, until they leave the screen.
 */
public class InteractionTracker extends ResultHandler<String> {
    private final Set<String> keys = new LinkedHashSet<>();

    @Override
    synchronized void handle(String key) {
        keys.add(key);
    }

    public synchronized void onInteractionRemoved(String key) {
        keys.remove(key);
    }
}
