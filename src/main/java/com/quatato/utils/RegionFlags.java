package com.quatato.utils;

/**
 * What the admin overlay knows of a region: its path and whether it is clickable, tracked, a copy
 * target and interactive.
 */
public final class RegionFlags {
    private final String path;
    private final boolean clickable;
    private final boolean tracked;
    private final boolean copyTarget;
    private final boolean interactive;

    public RegionFlags(String path, boolean clickable, boolean tracked, boolean copyTarget, boolean interactive) {
        this.path = path;
        this.clickable = clickable;
        this.tracked = tracked;
        this.copyTarget = copyTarget;
        this.interactive = interactive;
    }

    public String getPath() {
        return path;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isTracked() {
        return tracked;
    }

    public boolean isCopyTarget() {
        return copyTarget;
    }

    public boolean isInteractive() {
        return interactive;
    }
}
