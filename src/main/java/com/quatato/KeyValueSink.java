package com.quatato;

import androidx.collection.ArrayMap;

public interface KeyValueSink {
    void setValue(String key, String value);

    /**
     * The ArrayMap is used as given for a group of string values under one key.
     */
    void setValues(String key, ArrayMap<String, String> values);
}
