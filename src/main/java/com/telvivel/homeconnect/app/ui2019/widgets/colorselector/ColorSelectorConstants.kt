/*
 * Declares a file-private sentinel, -1, for an item position that is absent.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.colorselector

private const val NO_POSITION = -1
