/*
 * Declares a dish-program key prefix visible only within this file.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs

private const val dishProgramPrefix = "Program.Dish"
