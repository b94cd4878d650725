/*
 * Keeps the alpha, 0.4, that the view holder applies to disabled tiles.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

object QuickActionStyles {
  const val DISABLED_ALPHA = 0.4f
}
