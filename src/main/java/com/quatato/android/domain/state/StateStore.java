package com.quatato.android.domain.state;

import org.jetbrains.annotations.NotNull;

/**
 * An interface intended to drive the
 * behavior of a generic state store
 *
 * @param <S>  state to reduce with
 */
public interface StateStore<S> extends StateTransform {

  /**
   * Gets the state
   *
   * @return the state
   */
  @NotNull S getState();

  /**
   * Sets the reducer to use for this store
   *
   * @param reducer  the reducer to set
   */
  void setReducer(@NotNull StateReducer<S> reducer);

  /**
   * Generic state listener
   *
   * @param <S> the state
   */
  interface StateListener<S> {
    /**
     * Receives the state as it stands after a change.
     */
    void onStateChanged(@NotNull S state);
  }

  /**
   * Represents an active subscription
   */
  interface Subscription {
    /**
     * Stops further onStateChanged calls for the listener this subscription was returned for.
     */
    void unsubscribe();
  }

  /**
   * Registers a listener for state changes
   */
  @NotNull Subscription subscribe(@NotNull StateListener<S> callback);

}
