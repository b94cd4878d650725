package com.quatato;

import kotlin.jvm.functions.Function0;

// Returns the captured string after handing it to the default services
public final class StringProvider implements Function0 {
   public final String value;

   public StringProvider(String value) {
      this.value = value;
   }

   /**
    * Passes the stored string to the default services each time it is invoked, then returns it
    * unchanged.
    */
   @Override
   public final Object invoke() {
      String value = this.value;
      ServiceLocator.DefaultServices.access$3300(value);
      return value;
   }
}
