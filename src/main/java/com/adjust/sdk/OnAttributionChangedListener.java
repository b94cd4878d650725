/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which the Maven registry does not
 * serve: told of a new attribution (the stand-in has no service that would report one).
 */
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    /**
     * Any field of the attribution may be null.
     */
    void onAttributionChanged(AdjustAttribution attribution);
}
