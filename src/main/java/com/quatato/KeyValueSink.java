package com.quatato;

import androidx.collection.a_2;

public interface KeyValueSink {
    void setValue(String key, String value);

    /**
     * a_2 is used as given for a group of string values under one key.
     */
    void setValues(String key, a_2<String, String> values);
}
