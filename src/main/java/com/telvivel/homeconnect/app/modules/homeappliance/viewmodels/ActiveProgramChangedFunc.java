/*
 * Shared Rx two-argument function: it casts its inputs to a ProgramDescription and a Boolean,
 * passes both to HomeApplianceViewModel._lambda$getActiveProgramChangedObservable$119, and returns
 * the description unchanged as its result.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import rx.functions.Func2;

public final class ActiveProgramChangedFunc implements Func2 {
  public static final ActiveProgramChangedFunc INSTANCE = new ActiveProgramChangedFunc();

  private ActiveProgramChangedFunc() {

  }

  @Override
  public final Object call(Object arg1, Object arg2) {
    ProgramDescription description = (ProgramDescription) arg1;
    HomeApplianceViewModel._lambda$getActiveProgramChangedObservable$119(description, (Boolean) arg2);
    return description;
  }
}
