/*
 * Mutable holder for one message, made of a key, a level and a list of item strings, filled
 * through setters. The three LEVEL_ constants are the level strings that callers can compare
 * against getLevel().
 */
package com.telvivel.homeconnect.app.services.rest.data;

import java.util.List;

public class EasyStartMessage {
    public static final String LEVEL_HINT = "Hint";
    public static final String LEVEL_ERROR = "Error";
    public static final String LEVEL_WARNING = "Warning";

    private List<String> items;
    private String key;
    private String level;

    public List<String> getItems() {
        return items;
    }

    public String getKey() {
        return key;
    }

    public String getLevel() {
        return level;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevel(String level) {
        this.level = level;
    }
}
