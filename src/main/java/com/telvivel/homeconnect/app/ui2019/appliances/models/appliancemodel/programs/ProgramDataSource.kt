/*
 * Declares lookups keyed by a command string for a command's title, icon, description and options,
 * plus one stream that reports whether these programs are available at all.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs

import android.graphics.drawable.Drawable
import rx.Observable

interface ProgramDataSource {

  fun getCommandTitle(commandString: String) : String?

  fun observeCommandTitle(commandString: String): Observable<String>

  fun observeCommandIcon(commandString: String): Observable<Drawable>

  fun observeCommandDescription(commandString: String): Observable<String>

  fun observeAvailable(): Observable<Boolean>

  fun getCommandOptions(commandString: String) : Map<String, Any>
}
