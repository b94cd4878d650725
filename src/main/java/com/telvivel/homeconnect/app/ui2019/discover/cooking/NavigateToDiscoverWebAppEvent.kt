/*
 * Event-bus event requesting navigation to the discover web app, toward a single recipe, a recipe
 * list, or neither.
 */
package com.telvivel.homeconnect.app.ui2019.discover.cooking

import com.telvivel.homeconnect.app.event_bus.Event

data class NavigateToDiscoverWebAppEvent constructor(
    val destinationRecipe: DestinationRecipe? = null,
    val destinationRecipeList: DestinationRecipeList? = null
) : Event
