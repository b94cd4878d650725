package com.quatato;

import kotlin.jvm.functions.Function0;

// Returns the captured string
public final class StringProvider implements Function0 {
   public final String value;

   public StringProvider(String value) {
      this.value = value;
   }

   /**
    * Returns the stored string unchanged.
    */
   @Override
   public final Object invoke() {
      return this.value;
   }
}
