/*
 * A contract for anything the generic disconnect extension can release.
 */
package com.quatato.android.infrastructure.state.connect

interface Disconnectable {

    fun disconnect()
}
