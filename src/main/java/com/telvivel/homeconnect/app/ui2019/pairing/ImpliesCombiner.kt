package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func2

/**
 * A function that combines first and second in the statement "first implies second".
 * @see call
 */
internal object ImpliesCombiner : Func2<Boolean, Boolean, Boolean> {
    /**
     * Combines the values in a material implication.
     * @param first the logical antecedent.
     * @param second the logical consequent.
     * @return the logical consequence.
     */
    override fun call(first: Boolean, second: Boolean): Boolean = !first || second
}
