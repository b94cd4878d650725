package com.quatato.android.domain.state.middleware;

import org.jetbrains.annotations.NotNull;

/**
 * Applies middleware
 *
 * @param <S> the state used by the middleware
 */
public interface MiddlewareChain<S> {

  /**
   * Applies the middleware on the next creator
   *
   * @param creator the creator to use to chain with middleware
   */
  @NotNull StoreCreator<S> apply(@NotNull StoreCreator<S> creator);

}
