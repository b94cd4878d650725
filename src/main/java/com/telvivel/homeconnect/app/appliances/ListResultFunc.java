package com.telvivel.homeconnect.app.appliances;

import java.util.List;

import rx.functions.FuncN;

/**
 * Collects the combined results into the given list and returns that list.
 */
public final class ListResultFunc implements FuncN {
  public final List list;

  public ListResultFunc(List list) {
    this.list = list;
  }

  @Override
  public final Object call(Object[] results) {
    // The results are written into the captured list, and the same list instance is returned on
    // every call.
    HomeApplianceManagerImpl.collectResults(this.list, results);
    return list;
  }
}
