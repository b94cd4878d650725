/*
 * Answers program and option queries for one appliance by reading from homeAppliance and from the
 * view model held by homeApplianceModel, guarding each read with the appliance's data-model-usable
 * status. Synchronous getters return null or empty values while the data model is unusable.
 * Observable methods build on dataModelUsableObservable and emit false, null, an empty list or
 * ProgramExecution.UNDEFINED until it reports usable. Per-program streams start from
 * observeProgram, and the mapper objects flatMap its result into availability, execution or access
 * flags, so a missing program or option ends as a default value rather than an error.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs

import com.telvivel.homeconnect.app.status.dataModelUsable
import com.telvivel.homeconnect.app.status.dataModelUsableObservable
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.widgets.mcp.McpItemModel
import com.telvivel.homeconnect.hcpservice.Access
import com.telvivel.homeconnect.hcpservice.HomeAppliance
import com.telvivel.homeconnect.hcpservice.OptionDescription
import com.telvivel.homeconnect.hcpservice.ProgramDescription
import com.telvivel.homeconnect.hcpservice.ProgramExecution
import rx.Observable
import rx.functions.Func1

class ProgramRepositoryImpl(private val homeAppliance: HomeAppliance,
                            private val homeApplianceModel: HomeApplianceModel) : ProgramRepository {

  /**
   * Turns a program description into its availability stream. A null description, which
   * observeProgram emits while the data model is unusable or when the key matches nothing, becomes
   * a single false.
   */
  private object AvailableMapper : Func1<ProgramDescription, Observable<out Boolean>> {
    override fun call(programDescription: ProgramDescription?) : Observable<out Boolean> {
      return if ( programDescription != null ) {
        programDescription.available().observe()
      } else {
        Observable.just(false)
      }
    }
  }

  override fun observeProgramAvailable(key: String): Observable<Boolean> {
    return observeProgram(key).flatMap(AvailableMapper)
  }

  /**
   * Same shape as AvailableMapper, but yields the execution stream, with
   * ProgramExecution.UNDEFINED standing in for a null description.
   */
  private object ExecutionMapper : Func1<ProgramDescription, Observable<out ProgramExecution>> {
    override fun call(programDescription:ProgramDescription?) : Observable<out ProgramExecution> {
      return if ( programDescription != null ) {
        programDescription.programExecution().observe()
      } else {
        Observable.just(ProgramExecution.UNDEFINED)
      }
    }
  }

  /**
   * Readable means READ or READWRITE; for example, WRITE maps to false here but to true in
   * WriteAccessMapper.
   */
  private object ReadAccessMapper : Func1<Access, Boolean> {
    override fun call(access: Access) : Boolean {
      return access == Access.READWRITE || access == Access.READ
    }
  }

  private object WriteAccessMapper : Func1<Access, Boolean> {
    override fun call(access: Access) : Boolean {
      return access == Access.READWRITE || access == Access.WRITE
    }
  }

  override fun isOptionWritable(programKey : String, optionKey : String) : Observable<Boolean> {
    return observeProgram(programKey).flatMap { programDescription ->
      val optionDescription = programDescription?.options?.get(optionKey)
      // A missing program or an unknown option key falls back to a single false rather than an
      // empty stream or an error.
      optionDescription?.access()?.observe()?.map(WriteAccessMapper) ?: Observable.just(false)
    }
  }

  override fun isOptionAvailable(programKey : String, optionKey : String) : Observable<Boolean> {
    return observeProgram(programKey).flatMap {
      // Emits the option's own availability stream, or false when the program or option is absent.
      programDescription -> programDescription?.options?.get(optionKey)?.available()?.observe() ?: Observable.just(false)
    }
  }

  override fun isOptionReadable(programKey : String, optionKey : String) : Observable<Boolean> {
    return observeProgram(programKey).flatMap { programDescription ->
      val optionDescription = programDescription?.options?.get(optionKey)
      optionDescription?.access()?.observe()?.map(ReadAccessMapper) ?: Observable.just(false)
    }
  }

  /**
   * While the data model is unusable, this follows the usability stream, emitting null for each
   * not-ready value and a fresh getProgram lookup for each ready value. Once the data model is
   * usable, it emits just one lookup result.
   */
  override fun observeProgram(key: String): Observable<ProgramDescription> {

    if (!homeAppliance.dataModelUsable()) {
      return homeAppliance.dataModelUsableObservable()
          .map { isReady ->
            return@map if (isReady) {
              getProgram(key)
            } else {
              null
            }
          }
    }

    return Observable.just(getProgram(key))
  }

  override fun observeProgramDirty() : Observable<Boolean> {
    // The dirty flag is read from the view model only while the data model is usable; otherwise
    // false is emitted.
    return homeAppliance.dataModelUsableObservable().flatMap { isReady ->
      return@flatMap if (isReady) {
        homeApplianceModel.homeApplianceViewModel.isProgramDirty()
      } else Observable.just(false)
    }
  }

  override fun getOption(key: String, optionKey: String): OptionDescription<*>? {
    return getProgram(key)?.getOption(optionKey)
  }

  override fun getProgramsInGroup(group: String): List<ProgramDescription>? {
    // Null here means the data model is unusable, not that the group is empty.
    if (!homeAppliance.dataModelUsable()) {
      return null
    }
    return homeAppliance.getPrograms(group)
  }

  override fun getProgram(key: String): ProgramDescription? {
    return if ( homeAppliance.dataModelUsable() ) {
      // Takes the first entry of the list getPrograms returns for key, so an empty list gives
      // null.
      homeAppliance.getPrograms(key).firstOrNull()
    } else {
      null
    }
  }

  override fun getProgramExecution(key:String): Observable<ProgramExecution> {
    return observeProgram(key).flatMap(ExecutionMapper)
  }

  override fun observeChosenProgram(): Observable<ProgramDescription> {
    // Each true value of the usability stream subscribes to the view model's chosen-program
    // stream; a false value emits a single null.
    return homeAppliance.dataModelUsableObservable()
        .flatMap { isDataModelUsable ->
          if ( isDataModelUsable ) {
            homeApplianceModel.homeApplianceViewModel.chosenProgram().observe()
          } else Observable.just(null)
        }
  }

  override fun observeControlOptions(): Observable<List<McpItemModel>> {
    return homeAppliance.dataModelUsableObservable()
        .flatMap { isDataModelUsable ->
          if ( isDataModelUsable ) {
            return@flatMap homeApplianceModel.homeApplianceViewModel.controlOptions().observe()
          } else return@flatMap Observable.just(emptyList<McpItemModel>())
        }
  }

  override fun observeMonitoring(): Observable<Boolean> {
    return homeAppliance.dataModelUsableObservable()
        .flatMap { isDataModelUsable ->
          if ( isDataModelUsable ) {
            return@flatMap homeApplianceModel.homeApplianceViewModel.isMonitoring().observe()
          } else return@flatMap Observable.just(false)
        }
  }

  override var chosenProgram: ProgramDescription?
    get() {
      return if ( homeAppliance.dataModelUsable() ) {
        homeApplianceModel.homeApplianceViewModel.chosenProgram().get()
      } else {
        null
      }
    }
    set(chosenProgram) {
      // Writes are dropped silently while the data model is unusable, so a later read may not
      // return the value just set.
      if ( homeAppliance.dataModelUsable() ) {
        homeApplianceModel.homeApplianceViewModel.chosenProgram().set(chosenProgram)
      }
    }

  override val chosenProgramOptionValues: Map<String, Any>
    get() {
      // Falls back to an empty map while the data model is unusable, so callers never get null.
      return if (homeAppliance.dataModelUsable()) {
        homeApplianceModel.homeApplianceViewModel.chosenProgramOptionValues
      } else {
        emptyMap()
      }
    }

  override val controlOptions: List<McpItemModel>
    get() {
      return if ( homeAppliance.dataModelUsable() ) {
        homeApplianceModel.homeApplianceViewModel.controlOptions().get()
      } else {
        emptyList()
      }
    }

  override fun startProgram(programKey:String, options:Map<String, Any>?, timeout:Int) : Boolean {
    // Passes the arguments straight to homeAppliance, without the data-model check that the other
    // members make.
    return homeAppliance.startProgram(programKey, options, timeout)
  }
}
