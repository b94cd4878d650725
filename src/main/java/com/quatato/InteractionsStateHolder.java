package com.quatato;

/**
 * State of the current session's interactions, kept by {@link DataHolder}.
 */
public class InteractionsStateHolder {
}
