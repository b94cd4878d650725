/*
 * Immutable value pairing a title and a description with a FunctionCommand; as a data class it is
 * compared by value.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import ma.bindings.command.FunctionCommand

data class ApplianceDocumentModel(
    val title: String,
    val description: String,
    val clickAction: FunctionCommand
)
