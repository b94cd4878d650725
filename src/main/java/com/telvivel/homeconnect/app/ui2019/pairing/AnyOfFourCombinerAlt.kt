package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func4

/**
 * A function that combines the first state with the other three states as an implication in the statement "a => b || c && d".
 * @see call
 */
internal object AnyOfFourCombinerAlt : Func4<Boolean, Boolean, Boolean, Boolean, Boolean> {
    /**
     * Combines the first state with the other three states as an implication in the statement "a => b || c && d".
     * @param first the logical antecedent.
     * @param second the first alternative of the consequent.
     * @param third the first part of the second alternative.
     * @param fourth the second part of the second alternative.
     * @return the logical implication: "a => b || c && d"
     */
    override fun call(first: Boolean, second: Boolean, third: Boolean, fourth: Boolean): Boolean =
        !first || second || (third && fourth)
}
