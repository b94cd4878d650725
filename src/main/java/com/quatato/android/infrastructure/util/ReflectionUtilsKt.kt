/*
 * Reads and writes a named declared field by reflection on a nullable receiver, switching off
 * access checks on the field first. Both functions look the field up either on the class named by
 * asClass, which lets a field declared in a superclass be reached, or else on the receiver's
 * runtime class. Lookup failures are logged through the ServiceLocator logger instead of thrown,
 * after which the getter returns null and the setter does nothing.
 */
package com.quatato.android.infrastructure.util

import com.quatato.ServiceLocator

inline fun <T> Any?.getFieldValue(fieldName: String, asClass: String? = null): T? {
    try {
        return if (this != null) {
            if (!asClass.isNullOrEmpty()) {
                val javaClass = Class.forName(asClass)
                val javaField = javaClass.getDeclaredField(fieldName)
                javaField.isAccessible = true
                javaField.get(this) as? T
            } else {
                // getDeclaredField sees only fields declared on the runtime class itself, so an
                // inherited field needs asClass.
                val javaField =
                    this.javaClass.getDeclaredField(fieldName)
                javaField.isAccessible = true
                javaField.get(this) as? T
            }
        } else {
            null
        }
    } catch (ex: ClassNotFoundException) {
        val logger = ServiceLocator.getLogger()
        logger.log(ReflectionUtilsCode.GET_FIELD_CLASS_NOT_FOUND, ex, fieldName, asClass)
    } catch (ex: NoSuchFieldException) {
        val logger = ServiceLocator.getLogger()
        logger.log(ReflectionUtilsCode.GET_FIELD_NOT_FOUND, ex, fieldName)
    } catch (ex: IllegalAccessError) {
        val logger = ServiceLocator.getLogger()
        logger.log(ReflectionUtilsCode.GET_FIELD_ILLEGAL_ACCESS, ex, fieldName)
    }

    // Reached only after one of the caught lookup failures, while other exceptions propagate to
    // the caller.
    return null
}

fun Any?.setFieldValue(fieldName: String, value: Any?, asClass: String? = null) {
    try {
        // A null receiver is ignored without logging.
        if (this != null) {
            if (!asClass.isNullOrEmpty()) {
                val javaClass = Class.forName(asClass)
                val javaField = javaClass.getDeclaredField(fieldName)
                javaField.isAccessible = true
                javaField.set(this, value)
            } else {
                val javaField =
                    this.javaClass.getDeclaredField(fieldName)
                javaField.isAccessible = true
                javaField.set(this, value)
            }
        }
    } catch (ex: ClassNotFoundException) {
        val logger = ServiceLocator.getLogger()
        logger.log(ReflectionUtilsCode.SET_FIELD_CLASS_NOT_FOUND, ex, fieldName, asClass)
    } catch (ex: NoSuchFieldException) {
        val logger = ServiceLocator.getLogger()
        logger.log(ReflectionUtilsCode.SET_FIELD_NOT_FOUND, ex, fieldName)
    } catch (ex: IllegalAccessError) {
        val logger = ServiceLocator.getLogger()
        logger.log(ReflectionUtilsCode.SET_FIELD_ILLEGAL_ACCESS, ex, fieldName)
    }
}
