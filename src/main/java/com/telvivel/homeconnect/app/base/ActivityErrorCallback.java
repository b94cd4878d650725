/*
 * Adapts a BaseActivity to a Kotlin one-argument function: invoke casts its argument to Error,
 * shows it in the activity's error dialog, and returns null.
 */
package com.telvivel.homeconnect.app.base;

import com.telvivel.homeconnect.app.services.error.Error;

import kotlin.jvm.functions.Function1;

public final class ActivityErrorCallback implements Function1 {
   public final BaseActivity activity;

   public ActivityErrorCallback(BaseActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object error) {
      this.activity.showErrorDialog((Error) error);
      return null;
   }
}
