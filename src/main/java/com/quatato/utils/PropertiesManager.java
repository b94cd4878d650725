/*
 * Holds string key/value properties together with a URL, an interaction id and a timestamp, all
 * serializable as one object. The constructor copies the given map, skipping null keys and storing
 * null values as empty strings. addProperties and clearProperties later change that held map, and
 * toPropertyArray appends its entries after a caller's Property array. getProperties returns the
 * held map itself, not a copy, so changes made through it affect later calls.
 */
package com.quatato.utils;

import androidx.annotation.NonNull;

import com.quatato.android.infrastructure.server.entitys.Property;
import com.quatato.ServiceLocator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PropertiesManager implements Serializable {
    /**
     * An explicit id means the serialized form does not depend on a computed one.
     */
    private static final long serialVersionUID= -630721674597631924L;

    /**
     * Always created in the constructor, even when no properties are given, so the other methods
     * use it without a null check.
     */
    private HashMap<String, String> propertiesMap = null;
    private String url = "";
    private String interactionId = "";

    private long timestamp;

    /**
     * Class constructor
     * @param url source url
     * @param properties map of properties; null keys are skipped, null values are stored as empty strings
     */
    public PropertiesManager(final String url, final @NonNull Map<String, String> properties) {
        this.url = url;
        propertiesMap = new HashMap<>();
        // A null map leaves the manager with no properties.
        if(properties == null) {
            return;
        }

        // An exception while iterating is logged and stops the copy; entries copied before it are
        // kept.
        try {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                String key = e.getKey();
                String value = e.getValue();
                if(key == null) {
                    ServiceLocator.getLogger().warn(null, () -> "Send custom properties array: key is null"
                    );
                    continue;
                }
                // Only this path replaces null values; addProperties puts entries in unchanged.
                if(value == null) {
                    value = "";
                }
                propertiesMap.put(key, value);
            }
        } catch(Exception e) {
            ServiceLocator.getLogger().error(e, null);
        }
    }

    /**
     * Returns properties array containing provided array of properties and HashMap properties (of this manager).
     */
    public Property[] toPropertyArray(final Property[] properties) {
        // The caller's properties come first in their given order, then the held entries in
        // HashMap order, which is unspecified; for example, 2 given and 3 held give an array of 5.
        ArrayList<Property> result = new ArrayList<>();
        if(properties != null) {
            Collections.addAll(result, properties);
        }
        for (Map.Entry<String, String> e : propertiesMap.entrySet()) {
            String key = e.getKey();
            String value = e.getValue();
            result.add(new Property(key, value));
        }
        if(result.isEmpty()) {
            return new Property[0];
        } else {
            return result.toArray(new Property[result.size()]);
        }
    }

    public void setInteractionId(final @NonNull String interactionId) {
        this.interactionId = interactionId;
    }
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * Entries whose keys already exist overwrite the stored values.
     */
    public void addProperties(final @NonNull Map<String, String> properties) {
        propertiesMap.putAll(properties);
    }
    public void clearProperties() {
        propertiesMap.clear();
    }

    public long getTimestamp() {
        return timestamp;
    }
    public String getUrl() {
        return url;
    }
    public String getInteractionId() {
        return interactionId;
    }
    public Map<String, String> getProperties() {
        return propertiesMap;
    }
}
