package com.telvivel.homeconnect.app.model.easy_start;

import java.util.List;

/**
 * One category of an easy start step: its key and the keys of the items the user can pick in it.
 */
public class EasyStartCategory {

    private String key;
    private List<String> subKeys;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Null until setSubKeys is called. The list is returned as held, not copied.
     */
    public List<String> getSubKeys() {
        return subKeys;
    }

    public void setSubKeys(List<String> subKeys) {
        this.subKeys = subKeys;
    }
}
