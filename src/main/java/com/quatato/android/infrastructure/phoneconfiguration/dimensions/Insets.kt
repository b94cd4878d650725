package com.quatato.android.infrastructure.phoneconfiguration.dimensions

// -9999999 marks a value that was not set
data class Insets(
    val top: Int = -9999999,
    val bottom: Int = -9999999,
    val left: Int = -9999999,
    val right: Int = -9999999
)
