/*
 * Carries the arguments of one DDF download request so that, once the jdeferred promise settles,
 * they reach HomeApplianceManagerImpl.forwardDdfDownloaded together with the outcome. The fields
 * are set once in the constructor and read only when onAlways runs. The callback does no work of
 * its own; the owner decides what to do for each state.
 */
package com.telvivel.homeconnect.app.appliances;

import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.error.Error;

import java.util.HashMap;
import java.util.List;

import org.jdeferred.AlwaysCallback;
import org.jdeferred.Promise;

/**
 * Forwards the outcome of a promise to {@link HomeApplianceManagerImpl}.
 */
public final class ConnectAlwaysCallback implements AlwaysCallback {
  public final HomeApplianceManagerImpl owner;
  public final HomeApplianceData appliance;
  public final boolean forceLocal;
  public final HashMap optionMap;
  public final int[] indices;
  public final int requestId;

  public ConnectAlwaysCallback(HomeApplianceManagerImpl owner, HomeApplianceData appliance,
      boolean forceLocal, HashMap optionMap, int[] indices, int requestId) {
    this.owner = owner;
    this.appliance = appliance;
    this.forceLocal = forceLocal;
    this.optionMap = optionMap;
    this.indices = indices;
    this.requestId = requestId;
  }

  @Override
  public final void onAlways(Promise.State state, Object resolved, Object rejected) {
    // onAlways runs for both resolution and rejection, so both outcome slots are forwarded as
    // jdeferred supplies them. The resolved value must be a List and the rejected one an Error, or
    // the casts throw ClassCastException.
    owner.forwardDdfDownloaded(this.appliance, this.forceLocal, this.optionMap, this.indices, this.requestId, state, (List) resolved, (Error) rejected);
  }
}
