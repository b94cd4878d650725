package com.quatato.android.domain.state.middleware;

import com.quatato.android.domain.state.StateStore;
import com.quatato.android.domain.state.StateTransform;

import org.jetbrains.annotations.NotNull;

/**
 * Defines the general class for state middleware
 *
 * @param <S> the state used by the middleware
 */
public interface Middleware<S> {

  /**
   * Handles an action given the context and the next action
   *
   * @param context the current store
   * @param nextAction the next action to process
   * @param nextSink the next state sink
   */
  @NotNull Object handle(@NotNull StateStore<S> context,
                         @NotNull StateTransform nextSink,
                         @NotNull Object nextAction);

}
