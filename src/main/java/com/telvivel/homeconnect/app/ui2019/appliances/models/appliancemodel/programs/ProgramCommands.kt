package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs

import com.telvivel.homeconnect.app.services.error.Error
import ma.bindings.command.Command
import org.jdeferred.Promise
import rx.Observable

interface ProgramCommands {
    /**
     * Default timeout of 5000 used by selectProgram and startProgram when no timeout is passed;
     * implementers may override it.
     */
    val defaultTimeout: Int
        get() = 5000

    val isReady: Boolean

    /**
     * Return a command string for the given program
     *
     * @param program program name.
     * @param commandString command string.
     * @return command string.
     */
    fun buildCommand(program: String, commandString: String): String

    /**
     * Return a command string for the given program and option list
     *
     * @param program program name.
     * @param optionsList list of option maps.
     * @return command string.
     */
    fun buildCommandFromOptionsList(program: String, optionsList: List<Map<String, Any>>): String

    fun buildCommandFromOptions(program: String, options: Map<String, Any>): String

    /**
     * The tracking key defaults to "Start.Program"; returns null when no start command can be
     * built.
     */
    fun getStartCommand(trackingKey: String = "Start.Program"): Command?

    fun canSendProgram(): Observable<Boolean>

    fun getValidOptions(command: Any): Map<String, Any>?

    fun observeSelectedProgram(): Observable<Pair<String?, Map<String, Any?>?>>

    fun observeReady(): Observable<Boolean>

    fun sendProgram(commandString: String?): Promise<String, Error, Float>

    fun sendProgram(commandStringMap: MutableMap<Any, Any>?): Promise<String, Error, Float>

    /**
     * The timeout defaults to defaultTimeout, so overriding that property changes the default for
     * every caller that omits it.
     */
    fun selectProgram(programKey: String, options: Map<String, Any?>?, timeout: Int = defaultTimeout): Boolean

    /**
     * Same default timeout as selectProgram; the Boolean reports whether the start request was
     * issued.
     */
    fun startProgram(programKey: String, options: Map<String, Any>?, timeout: Int = defaultTimeout): Boolean
}
