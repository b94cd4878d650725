/*
 * Returns each value unchanged, so as an Rx filter over Booleans it lets only true values through.
 */
package com.telvivel.homeconnect.app.appliances;

import rx.functions.Func1;

public final class BooleanIdentityFunc implements Func1 {
  public static final BooleanIdentityFunc INSTANCE = new BooleanIdentityFunc();

  private BooleanIdentityFunc() {
  }

  @Override
  public final Object call(Object value) {
    return value;
  }
}
