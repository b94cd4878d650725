package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func6

/**
 * A function that combines the first state with the other five states as an implication in the statement "a => b || e && f && c && d".
 * @see call
 */
internal object SixFlagCombinerAlt : Func6<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean, Boolean> {
    /**
     * Combines the first state with the other five states as an implication in the statement "a => b || e && f && c && d".
     * @param first the logical antecedent.
     * @param second the first alternative of the consequent.
     * @param third part of the second alternative.
     * @param fourth part of the second alternative.
     * @param fifth part of the second alternative.
     * @param sixth part of the second alternative.
     * @return the logical implication: "a => b || e && f && c && d"
     */
    override fun call(
        first: Boolean, second: Boolean,
        third: Boolean, fourth: Boolean,
        fifth: Boolean, sixth: Boolean
    ): Boolean = !first || second || (fifth && sixth && third && fourth)
}
