/*
 * Declares how the app reads one appliance's programs: one-shot lookups of program and option
 * descriptions, observable streams for availability, option access, execution state, the chosen
 * program, control options and monitoring, and a call that starts a program.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs

import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel
import com.telvivel.homeconnect.hcpservice.OptionDescription
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import rx.Observable

interface ProgramRepository {

  fun observeProgram(key : String) : Observable<ProgramDescription>

  fun observeProgramAvailable(key:String) : Observable<Boolean>

  fun observeProgramDirty() : Observable<Boolean>

  fun isOptionWritable(programKey:String, optionKey:String) : Observable<Boolean>

  fun isOptionAvailable(programKey:String, optionKey:String) : Observable<Boolean>

  fun isOptionReadable(programKey:String, optionKey:String) : Observable<Boolean>

  fun observeChosenProgram() : Observable<ProgramDescription>

  fun observeControlOptions() : Observable<List<McpItemModel>>

  fun observeMonitoring() : Observable<Boolean>

  fun getProgramExecution(key:String) : Observable<ProgramExecution>

  /**
   * A null result means no program description is at hand for key at the moment of the call.
   */
  fun getProgram(key:String) : ProgramDescription?

  fun getProgramsInGroup(group:String) : List<ProgramDescription>?

  fun getOption(key:String, optionKey:String) : OptionDescription<*>?

  val chosenProgramOptionValues : Map<String, Any>

  /**
   * The only writable member, so selecting a program in the UI goes through this property.
   */
  var chosenProgram : ProgramDescription?

  val controlOptions : List<McpItemModel>

  /**
   * timeout defaults to 0 here, while ProgramCommands defaults its timeout to 5000.
   */
  fun startProgram(programKey:String, options:Map<String, Any>?, timeout:Int = 0) : Boolean
}
