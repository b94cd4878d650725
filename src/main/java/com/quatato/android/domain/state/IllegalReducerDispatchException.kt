/*
 * Defines an exception that always carries one fixed message and takes no arguments.
 */
package com.quatato.android.domain.state

class IllegalReducerDispatchException : Exception("Reducers may not dispatch actions.")
