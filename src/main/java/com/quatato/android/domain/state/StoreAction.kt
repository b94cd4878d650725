/*
 * Defines a closed set of two singleton actions, each overriding toString to give a readable
 * label.
 */
package com.quatato.android.domain.state

sealed class StoreAction {

    object ReplaceStoreReducer : StoreAction() {
        override fun toString(): String {
            return "Replace Store Reducer"
        }
    }

    object InitStore : StoreAction() {
        override fun toString(): String {
            return "Init Store"
        }
    }
}
