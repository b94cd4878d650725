/*
 * Empty class with no fields or methods, carrying no state or behavior.
 */
package com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items;

public class HomeStateMarker {

}
