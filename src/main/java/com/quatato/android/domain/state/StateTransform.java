package com.quatato.android.domain.state;

import org.jetbrains.annotations.NotNull;

/**
 * As it sounds literally, the transform functionality
 * of the store.
 */
public interface StateTransform {

  /**
   * Transforms an action into its next state reference
   *
   * @param action the action
   * @return the newly transformed action.
   */
  @NotNull Object transform(@NotNull Object action);

}
