package com.quatato.android.infrastructure.phoneconfiguration.dimensions

// -9999999 marks a value that was not set
data class Rectangle (
    val height: Int = -9999999,
    val width: Int = -9999999
)
