/*
 * Reads and writes properties named by dotted paths such as "profile.name" using reflection.
 * getPropertyValue walks the path one segment at a time, reading Maps by key and other objects
 * through getX, isX or get(Object) accessors. setPropertyValue and getPropertyType resolve the
 * parent path through getPropertyValue and then act on the last segment. Accessors found once are
 * kept in static caches shared by all calls and keyed by runtime class and name. Every failure to
 * resolve a path ends in a NoSuchPropertyException whose message is built through the
 * ResourceHelper.
 */
package com.telvivel.homeconnect.app.utils;

import android.util.NoSuchPropertyException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class BeanPropertyAccessor {

    /**
     * Each wrapper is directly followed by its primitive, so a wrapper sits at an even index with
     * its primitive at the next one. findSetter relies on this pairing, and reordering the array
     * would break it.
     */
    private static final Class[] primitiveAndWrapperTypes = {
        Boolean.class, boolean.class, Byte.class, byte.class, Character.class, char.class, Float.class, float.class,
        Integer.class, int.class, Long.class, long.class, Short.class, short.class, Double.class, double.class
    };

    /**
     * Keyed "canonicalClassName_segment", for example "com.x.Foo_name". No entry is ever removed
     * in this class.
     */
    private static final Map<String, PropertyGetter> getterCache = new HashMap<>();

    /**
     * Keyed by class, property name and the simple class name of the value, so setting "count"
     * with an Integer uses "com.x.Foo_count_Integer". A null value uses an empty suffix, giving
     * "com.x.Foo_count_".
     */
    private static final Map<String, PropertySetter> setterCache = new HashMap<>();

    /**
     * Looks up a public field of the runtime class, inherited fields included, and returns null
     * when none matches.
     */
    private static Field findPublicField(final Object objectWithField, final String fieldName) throws NoSuchPropertyException {
        final Class<?> objectClass = objectWithField.getClass();
        try {
            return objectClass.getField(fieldName);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /**
     * Tries getX(), then isX(), then a generic get(Object) that receives the raw segment name, and
     * returns null when none exists. Each PropertyGetter holds only the Method, so one cached
     * instance serves every object of that class.
     */
    private static PropertyGetter findGetter(final Object object, final String property) throws NoSuchPropertyException {
        final Class<?> objectClass = object.getClass();
        try {
            final Method method = objectClass.getMethod(accessorName("get", property));
            return new PropertyGetter() {
                @Override
                public Object get(final Object object) throws IllegalAccessException, InvocationTargetException {
                    return method.invoke(object);
                }
            };
        } catch (NoSuchMethodException notGetter) {
            try {
                final Method method = objectClass.getMethod(accessorName("is", property));
                return new PropertyGetter() {
                    @Override
                    public Object get(final Object object) throws IllegalAccessException, InvocationTargetException {
                        return method.invoke(object);
                    }
                };
            } catch (NoSuchMethodException notIs) {
                try {
                    // see if there is a get(Object) method to use
                    final Method method = objectClass.getMethod("get", Object.class);
                    return new PropertyGetter() {
                        @Override
                        public Object get(final Object object) throws IllegalAccessException, InvocationTargetException {
                            // get(Object) uses original property name
                            return method.invoke(object, property);
                        }
                    };
                } catch (NoSuchMethodException notGetObject) {
                    return null;
                }
            }
        }
    }

    /**
     * Tries, in order: setX with the exact runtime class of the value; any public one-argument
     * setX that accepts the value, including through its primitive counterpart; and finally a
     * generic set(Object, Object) that receives the raw property name. Returns null when none
     * fits.
     */
    private static PropertySetter findSetter(final Object object, final String property, Object value) {
        final String setMethodName = accessorName("set", property);
        final Class<?> objectClass = object.getClass();

        // see if the object class has a setter for the value's actual type
        if (value != null) {
            try {
                final Method method = objectClass.getMethod(setMethodName, value.getClass());
                return new PropertySetter() {
                    @Override
                    public void set(Object object, Object value) throws IllegalAccessException, InvocationTargetException {
                        method.invoke(object, value);
                    }
                };
            } catch (NoSuchMethodException notFound) {
            }
        }

        // Try find a parameter type assignable with the value's wrapper type/primitive type
        Class wrapperOrPrimitiveType = null;
        if (value != null) {
            for (int i = 0; i < primitiveAndWrapperTypes.length; i++) {
                Class t = primitiveAndWrapperTypes[i];
                if (t == value.getClass()) {
                    // For an Integer value the match is at the even index of Integer.class, so the
                    // next entry, int.class, is taken and setCount(int) becomes eligible below. A
                    // runtime class is never primitive, so in practice only the
                    // wrapper-to-primitive direction is reached.
                    wrapperOrPrimitiveType = primitiveAndWrapperTypes[i % 2 == 0 ? i + 1 : i - 1];
                    break;
                }
            }
        }

        // Look for a single-argument setter with a compatible parameter type
        for (final Method method : objectClass.getMethods()) {
            final String methodName = method.getName();
            final Class<?>[] paramTypes = method.getParameterTypes();
            if (paramTypes.length != 1) {
                // not a setter
                continue;
            }

            if (methodName.equals(setMethodName)) {
                // see if there is a setFoo(?) that we can use
                // prefer a method arg whose type is assignable to the value argument
                if (value == null || paramTypes[0].isAssignableFrom(value.getClass()) || paramTypes[0] == wrapperOrPrimitiveType) {
                    return new PropertySetter() {
                        @Override
                        public void set(Object object, Object value) throws IllegalAccessException, InvocationTargetException {
                            method.invoke(object, value);
                        }
                    };
                }
            }
        }

        try {
            // see if there is a set(Object, Object) method to use
            final Method method = objectClass.getMethod("set", Object.class, Object.class);
            return new PropertySetter() {
                @Override
                public void set(Object object, Object value) throws IllegalAccessException, InvocationTargetException {
                    // set(Object, Object) uses original property name
                    method.invoke(object, property, value);
                }
            };
        } catch (NoSuchMethodException notSetObject) {
            return null;
        }
    }

    public static <T> T getPropertyValue(final Object object, final String property, final ResourceHelper resourceHelper) {
        // A path of "." returns the object itself.
        if (property.equals(".")) {
            return (T) object;
        }

        final String[] names = property.split("\\.");

        Object returnedObject = object;
        for (final String name : names) {
            // A null value partway along the path, or a null root, throws instead of returning
            // null.
            if (returnedObject == null) {
                throwNoSuchProperty(object, property, resourceHelper);
            }
            if (returnedObject instanceof Map) {
                // The key must be present, so a Map entry holding null is read as null while a
                // missing key throws.
                if (((Map) returnedObject).containsKey(name)) {
                    returnedObject = ((Map) returnedObject).get(name);
                    continue;
                } else {
                    throwNoSuchProperty(object, property, resourceHelper);
                }
            }

            final String cacheKey = resourceHelper.format("%s_%s", returnedObject.getClass().getCanonicalName(), name);

            PropertyGetter propertyGetter = getterCache.get(cacheKey);
            if (propertyGetter == null) {
                propertyGetter = findGetter(returnedObject, name);
                // Without any getter, the full property string is looked up as a public field on
                // the original object, and its value is returned at once, which ends the walk. A
                // missing field yields a null Field, and the resulting NullPointerException is
                // turned into NoSuchPropertyException.
                if (propertyGetter == null) {
                    try {
                        return (T)findPublicField(object, property).get(object);
                    }
                    catch (IllegalAccessException | java.lang.NullPointerException ignored) {
                        throwNoSuchProperty(object, property, resourceHelper);
                    }
                }
                // Only getters that were found reach the cache, because the branch above either
                // returns or throws.
                getterCache.put(cacheKey, propertyGetter);
            }

            try {
                returnedObject = propertyGetter.get(returnedObject);
            } catch (IllegalAccessException e) {
                SneakyThrower.sneakyThrow(e.getCause());
            } catch (InvocationTargetException e) {
                // For InvocationTargetException the cause is the exception thrown inside the
                // accessor itself.
                SneakyThrower.sneakyThrow(e.getCause());
            }
        }
        return (T)returnedObject;
    }

    public static Class getPropertyType(final Object object, final String property, final ResourceHelper resourceHelper) {

        Object returnedObject = object;
        String name = property;
        // The loop body runs at most once. It splits at the last dot, so "a.b.c" resolves "a.b" as
        // the parent and looks up "c" on it. A path without a dot keeps the root object and the
        // whole name.
        for(int i = property.lastIndexOf('.'); i != -1; i = property.lastIndexOf('.')) {
            try {
                returnedObject = getPropertyValue(object, property.substring(0, i), resourceHelper);
            }
            catch (NoSuchPropertyException ignored) {
                // Field doesn't exist
                throwNoSuchProperty(object, property, resourceHelper);
            }

            name = property.substring(i + 1);
            break;
        }

        try {
            // The type lookup uses declared fields of the parent found on the path.
            return returnedObject.getClass().getDeclaredField(name).getType();
        }
        catch (NoSuchFieldException ignored) {
            // Field doesn't exist
            throwNoSuchProperty(object, property, resourceHelper);
        }

        return null;
    }

    private static String accessorName(final String operation, final String property) {
        // Upper-cases only the first character: ("set", "name") gives "setName". An empty property
        // makes charAt throw.
        return operation + Character.toUpperCase(property.charAt(0)) + property.substring(1);
    }

    public static void setPropertyValue(final Object object, final String property, final Object value, final ResourceHelper resourceHelper) {

        Object returnedObject = object;
        String name = property;
        for(int i = property.lastIndexOf('.'); i != -1; i = property.lastIndexOf('.')) {
            try {
                // Uses the same last-dot split as getPropertyType, so only the final segment is
                // set and the parent path is read through getPropertyValue.
                returnedObject = getPropertyValue(object, property.substring(0, i), resourceHelper);
            }
            catch (NoSuchPropertyException ignored) {
                // Field doesn't exist
                throwNoSuchProperty(object, property, resourceHelper);
            }
            name = property.substring(i + 1);
            break;
        }

        // Is this field in a map?
        if (returnedObject instanceof Map) {
            ((Map) returnedObject).put(name, value);
            return;
        }

        String cacheKey = resourceHelper.format(
            "%s_%s_%s",
            returnedObject.getClass().getCanonicalName(),
            name,
            value != null ? value.getClass().getSimpleName() : ""
        );

        PropertySetter propertySetter = setterCache.get(cacheKey);

        if (propertySetter == null) {
            propertySetter = findSetter(returnedObject, name, value);

            if (propertySetter == null) {
                // throwNoSuchProperty always throws, so null is never stored in the setter cache.
                throwNoSuchProperty(object, property, resourceHelper);
            }
            setterCache.put(cacheKey, propertySetter);
        }

        try {
            propertySetter.set(returnedObject, value);
        } catch (IllegalAccessException e) {
            SneakyThrower.sneakyThrow(e.getCause());
        } catch (InvocationTargetException e) {
            SneakyThrower.sneakyThrow(e.getCause());
        }
    }

    private static void throwNoSuchProperty(Object object, String property, final ResourceHelper resourceHelper) {
        // The message includes toString() of the root object, or "(null)" when the root is null.
        throw new NoSuchPropertyException(resourceHelper.format(
            "Unable to find property '%s' on object %s",
            property,
            object == null ? "(null)" : object.toString()
        ));
    }

    /**
     * Allows to get a value of a field on an object or its accessors.
     */
    private interface PropertyGetter {
        Object get(Object object) throws IllegalAccessException, InvocationTargetException;
    }

    /**
     * Allows to set a value of a field on an object or its accessors.
     */
    private interface PropertySetter {
        void set(Object object, Object object1) throws IllegalAccessException, InvocationTargetException;
    }
}
