/*
 * Wraps a model String so it cannot be passed where another string type is expected.
 */
package com.quatato.app.auth.credentials

data class DeviceModel(val value: String)
