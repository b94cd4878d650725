package com.quatato.android.infrastructure.phoneconfiguration.dimensions

// -9999999 marks a value that was not set
data class Rectangle (
    val height: Int = UNSET_DIMENSION,
    val width: Int = UNSET_DIMENSION
)
