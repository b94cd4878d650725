/*
 * Stateless singleton Kotlin zero-argument function whose invoke returns null, used as a no-op
 * callback.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account;

import kotlin.jvm.functions.Function0;

public final class NullResultAction implements Function0 {
   public static final NullResultAction INSTANCE = new NullResultAction();

   private NullResultAction() {
   }

   @Override
   public final Object invoke() {
      return null;
   }
}
