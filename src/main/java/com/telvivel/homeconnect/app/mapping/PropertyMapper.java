/*
 * Copies named properties from an input object, such as a map or a bean read through
 * BeanPropertyAccessor, onto a new or existing instance of the target type. Callers first register
 * plain field mappings, sub-mappings and match keys through the chained add methods, then call map
 * or mapInto. mapInto walks the field mappings in the order they were added. It converts numbers
 * to the target property's numeric type and recurses into a child mapper for each sub-mapping. For
 * list sub-mappings, the child mapper's keys decide which existing target items are updated in
 * place instead of being created anew.
 */
package com.telvivel.homeconnect.app.mapping;

import android.util.NoSuchPropertyException;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PropertyMapper<T> {
    private final static TagLogger log = LoggerKt.getLoggerForClass(PropertyMapper.class);
    /**
     * createInstance needs this class to have a public no-argument constructor.
     */
    protected Class<T> type;
    /**
     * Insertion order is processing order. When two mappings share a target key, the later one's
     * value wins.
     */
    protected List<FieldMapping> fieldMappings = new LinkedList<>();
    /**
     * FieldMapping does not override equals or hashCode, so entries are found by object identity.
     * A plain field mapping with the same keys never counts as a sub-mapping.
     */
    protected Map<FieldMapping, PropertyMapper> subMappings = new LinkedHashMap<>();

    /**
     * Target property names used to match input list items against existing list items. Position i
     * here lines up with the mapped source key and the found flag at position i in mapInto.
     */
    protected List<String> keys = new LinkedList<>();

    public static <T> PropertyMapper<T> of(Class<T> type) {
        return new PropertyMapper<T>(type);
    }

    public PropertyMapper(Class<T> type) {
        this.type = type;
    }

    public PropertyMapper<T> addKeys(String... keyNames) {
        Collections.addAll(this.keys, keyNames);
        return this;
    }

    public PropertyMapper<T> addOptionalField(String sourceKey, String targetKey) {
        return addField(false, sourceKey, targetKey);
    }

    public PropertyMapper<T> addSubMapping(String sourceKey, String targetKey, PropertyMapper subMapping) {
        return addSubMappingField(false, sourceKey, targetKey, subMapping);
    }

    public PropertyMapper<T> addField(boolean required, String sourceKey, String targetKey) {
        this.fieldMappings.add(new FieldMapping(sourceKey, targetKey, required));
        return this;
    }

    /**
     * Adds to both collections, so the sub-mapping runs at its place in the field order.
     */
    public PropertyMapper<T> addSubMappingField(boolean required, String sourceKey, String targetKey, PropertyMapper subMapping) {
        FieldMapping fm = new FieldMapping(sourceKey, targetKey, required);
        this.fieldMappings.add(fm);
        this.subMappings.put(fm, subMapping);
        return this;
    }

    /**
     * Uses each name as both source and target key.
     */
    public PropertyMapper<T> addFields(boolean requireProperty, String... fieldNames) {
        for (String fieldName : fieldNames) {
            addField(requireProperty, fieldName, fieldName);
        }
        return this;
    }

    public PropertyMapper<T> addOptionalFields(String... fieldNames) {
        for (String fieldName : fieldNames) {
            addField(false, fieldName, fieldName);
        }
        return this;
    }

    /**
     * Returns null and only logs at info level when reflection fails, for example on a missing
     * no-argument constructor or one that throws.
     */
    protected T createInstance() {
        T result;
        try {
            result = getType().getConstructor().newInstance();
        } catch (Exception e) {
            result = null;
            log.info("Unable to create instance of class {}: {}", type, e.getMessage());
        }

        return result;
    }

    public Class<T> getType() {
        return this.type;
    }

    /**
     * Always starts from a fresh instance made by createInstance.
     */
    public T map(Object input, ResourceHelper resourceHelper) {
        return mapInto(input, null, resourceHelper);
    }

    /**
     * When result is supplied it is updated in place. Optional fields missing from the input leave
     * its current values alone. A required field that is missing rethrows only after earlier
     * fields were already written.
     */
    public T mapInto(Object input, T result, ResourceHelper resourceHelper) {
        if (result == null)
            result = createInstance();

        for (FieldMapping fieldMapping : fieldMappings) {
            if (!subMappings.containsKey(fieldMapping)) {
                Object value;
                try {
                    value = BeanPropertyAccessor.getPropertyValue(input, fieldMapping.sourceKey, resourceHelper);
                } catch (NoSuchPropertyException e) {
                    if (fieldMapping.required) {
                        log.error("The required field {} in mapping for {} is not present on input: {}", fieldMapping.sourceKey, result.getClass().getName(), input);
                        throw e;
                    }
                    continue;
                }

                // Example: a Double 3.9 bound for an int property becomes 3 through intValue, and
                // a Long 5 bound for a Float becomes 5.0f. Other target types, such as short, get
                // the value unchanged.
                if (value instanceof Number) {
                    try {
                        Class propertyClass = BeanPropertyAccessor.getPropertyType(result, fieldMapping.targetKey, resourceHelper);
                        if (propertyClass == int.class || propertyClass == Integer.class) {
                            value = ((Number) value).intValue();
                        } else if (propertyClass == long.class || propertyClass == Long.class) {
                            value = ((Number) value).longValue();
                        } else if (propertyClass == float.class || propertyClass == Float.class) {
                            value = ((Number) value).floatValue();
                        } else if (propertyClass == double.class || propertyClass == Double.class) {
                            value = ((Number) value).doubleValue();
                        }
                    } catch (NoSuchPropertyException e) {
                        // Ignore
                    }
                }

                BeanPropertyAccessor.setPropertyValue(result, fieldMapping.targetKey, value, resourceHelper);
            } else {
                PropertyMapper subMapping = subMappings.get(fieldMapping);

                Object value;
                try {
                    value = BeanPropertyAccessor.getPropertyValue(input, fieldMapping.sourceKey, resourceHelper);
                } catch (NoSuchPropertyException e) {
                    if (fieldMapping.required) {
                        log.error("The required field {} for SubMapping in mapping for {} is not present on input: {}", fieldMapping.sourceKey, result.getClass().getName(), input);
                        throw e;
                    }
                    // An absent optional sub-mapping source leaves the target property as it was.
                    log.warn("No objects for SubMapping: {} found on input: {}. Mapping will be ignored.", subMapping, input);
                    continue;
                }

                // Read before mapping. For lists it is the pool of candidates to reuse, and for a
                // single object it is the instance mapInto updates.
                Object existingValue = BeanPropertyAccessor.getPropertyValue(result, fieldMapping.targetKey, resourceHelper);

                if (value instanceof List) {
                    // Turns each key, a target name, into the source key of the child field
                    // mapping that writes it, taking the first match. Example: keys ["id"] with a
                    // mapping from "deviceId" to "id" gives ["deviceId"]. A key with no mapping
                    // gives null.
                    List<String> mappedKeys = ListUtils.mapToList(subMapping.keys, (key) -> {
                        Iterator<FieldMapping> iter = subMapping.fieldMappings.iterator();
                        while (iter.hasNext()) {
                            FieldMapping fm = iter.next();
                            if (fm.targetKey.equals(key)) {
                                return fm.sourceKey;
                            }
                        }
                        return null;
                    });

                    // The target list is always replaced by this new list. Existing items that
                    // match no input item are not carried over.
                    List newItems = new ArrayList();

                    List sourceItems = (List) value;
                    for (Object sourceItem : sourceItems) {
                        Map newItem;
                        if (sourceItem instanceof Map) {
                            // Map items are used as they are, so the input map itself receives the
                            // @index entry below.
                            newItem = (Map) sourceItem;
                        } else {
                            newItem = new HashMap();
                            // A non-map item is wrapped so the child mapper can read it under the
                            // "@value" source key.
                            newItem.put("@value", sourceItem);
                        }
                        // Set before matching, so keys and child field mappings can refer to
                        // "@index".
                        newItem.put("@index", sourceItems.indexOf(sourceItem)); // Add an @index property to the input item

                        Object found = null;
                        // With no keys, found stays null and every item becomes a fresh instance.
                        if (subMapping.keys.size() > 0) {
                            Map finalNewItem = newItem;
                            boolean[] wasFoundFlags = new boolean[subMapping.keys.size()];
                            List keyValues = ListUtils.mapToList(mappedKeys, (fieldName) -> {
                                Object keyValue;
                                try {
                                    keyValue = BeanPropertyAccessor.getPropertyValue(finalNewItem, fieldName, resourceHelper);
                                    wasFoundFlags[mappedKeys.indexOf(fieldName)] = true;
                                } catch (NoSuchPropertyException e1) {
                                    wasFoundFlags[mappedKeys.indexOf(fieldName)] = false;
                                    keyValue = null;
                                }
                                return keyValue;
                            });
                            List existingList = (List) existingValue;
                            for (Object item : existingList) {
                                boolean equal = true;
                                // Input values are read by source key but compared against
                                // existing items by target key. Example: with keys ["id"] and an
                                // input item that has no id, the loop breaks at once with equal
                                // still true, so the first existing item is chosen.
                                for (int i = 0; i < keyValues.size() && equal; i++) {
                                    // Comparison stops at the first key missing on the input item
                                    if (!wasFoundFlags[i])
                                        break;
                                    String fieldName = (String) subMapping.keys.get(i);
                                    Object value2 = BeanPropertyAccessor.getPropertyValue(item, fieldName, resourceHelper);
                                    // Null-aware comparison: a null key value matches only a null
                                    // property on the existing item.
                                    if (keyValues.get(i) == null ? value2 != null : !keyValues.get(i).equals(value2))
                                        equal = false;
                                }
                                if (equal) {
                                    found = item;
                                    break;
                                }
                            }
                        }

                        // A matched existing item is updated in place. Otherwise the child mapper
                        // creates a new instance.
                        Object newObject = subMapping.mapInto(newItem, found, resourceHelper);
                        newItems.add(newObject);
                    }
                    BeanPropertyAccessor.setPropertyValue(result, fieldMapping.targetKey, newItems, resourceHelper);
                } else if (value != null) {
                    Object newObject = subMapping.mapInto(value, existingValue, resourceHelper);
                    BeanPropertyAccessor.setPropertyValue(result, fieldMapping.targetKey, newObject, resourceHelper);
                }
            }
        }

        return result;
    }

    /**
     * One source-to-target property pair. The instance itself is the identity key in subMappings.
     */
    protected class FieldMapping {

        public String sourceKey;
        public String targetKey;
        public boolean required;

        public FieldMapping(String sourceKey, String targetKey, boolean required) {
            this.sourceKey = sourceKey;
            this.targetKey = targetKey;
            this.required = required;
        }
    }
}
