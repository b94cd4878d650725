package com.quatato.android.domain.state;

import org.jetbrains.annotations.NotNull;

/**
 * A generic state reducer for the store
 */
public interface StateReducer<S> {

  /**
   * Reduces a state given the next action
   *
   * @param state       the state to reduce
   * @param nextAction  the action to use to reduce
   * @return the new state reference
   */
  @NotNull S reduce(@NotNull S state, @NotNull Object nextAction);

}
