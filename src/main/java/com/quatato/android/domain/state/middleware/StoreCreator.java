package com.quatato.android.domain.state.middleware;

import com.quatato.android.domain.state.StateReducer;
import com.quatato.android.domain.state.StateStore;

import org.jetbrains.annotations.NotNull;

/**
 * Generates different state store creations
 *
 * @param <S> the state to use
 */
public interface StoreCreator<S> {

  /**
   * Creates a new StateStore with the given reducer and given state
   *
   * @param reducer  the reducer
   * @param state    the state
   * @return the newly created store
   */
  @NotNull StateStore<S> create(@NotNull StateReducer<S> reducer, @NotNull S state);

}
