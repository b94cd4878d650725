/*
 * Builds a Gson that turns the given holder type into plain Java values. PlainJsonDeserializer
 * maps JSON null to null, booleans to Boolean, strings to String, numbers to Integer, Long or
 * Double, arrays to ArrayList and objects to HashMap. Nested elements recurse through deserialize
 * directly rather than through the Gson context.
 */
package com.telvivel.homeconnect.app.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GsonUtils {

    public static Gson createGson(Class plainHolder) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(plainHolder, new PlainJsonDeserializer());
        return gsonBuilder.create();
    }

    private static class PlainJsonDeserializer implements JsonDeserializer<Object> {
        private Object deserializeArray(JsonArray json, JsonDeserializationContext context) {
            List<Object> result = new ArrayList<>();
            for (int i = 0; i < json.size(); ++i) {
                // Elements are decoded by this same deserializer, so nested structures also become
                // lists, maps and boxed primitives.
                result.add(deserialize(json.get(i), Object.class, context));
            }
            return result;
        }

        private Object deserializeObject(JsonObject json, JsonDeserializationContext context) {
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                result.put(e.getKey(), deserialize(e.getValue(), Object.class, context));
            }
            return result;
        }

        private Object deserializePrimitive(JsonPrimitive json) {
            if (json.isBoolean()) {
                return json.getAsBoolean();
            } else if (json.isString()) {
                return json.getAsString();
            } else {
                final BigDecimal value = json.getAsBigDecimal();
                try {
                    // Throws only if the number has a nonzero fractional part, so 2.0 still counts
                    // as whole. Examples: 42 becomes Integer, 3000000000 becomes Long, 2.0 becomes
                    // Integer 2, and 1.5 becomes Double.
                    value.toBigIntegerExact();
                    try {
                        return value.intValueExact();
                    }
                    catch (ArithmeticException ignored) {
                    }
                    // Whole numbers outside the int range come back as Long.
                    return value.longValue();
                } catch (ArithmeticException ignored) {
                }
                return value.doubleValue();
            }
        }

        @Override
        public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json.isJsonNull()) {
                return null;
            }
            else if (json.isJsonPrimitive()) {
                return deserializePrimitive(json.getAsJsonPrimitive());
            }
            else if (json.isJsonArray()) {
                return deserializeArray(json.getAsJsonArray(), context);
            }
            else {
                return deserializeObject(json.getAsJsonObject(), context);
            }
        }
    }
}
