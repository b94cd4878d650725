/*
 * Declares an empty class with no members, state or behaviour of its own.
 */
package com.quatato.android.domain.state

class StoreMarker
