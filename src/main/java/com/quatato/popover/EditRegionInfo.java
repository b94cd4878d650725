package com.quatato.popover;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * The region the admin renames in EditRegionNameDialog: its key and the name it shows under.
 */
public class EditRegionInfo implements Serializable {

    /**
     * The key identifies the region and never changes; only the name is edited, through setName.
     */
    private final String regionKey;
    private String name;

    public EditRegionInfo(@NonNull String regionKey, @NonNull String name) {
        this.regionKey = regionKey;
        this.name = name;
    }

    public String getRegionKey() {
        return regionKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
