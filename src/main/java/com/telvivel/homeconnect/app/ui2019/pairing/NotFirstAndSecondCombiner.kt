package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func2

/**
 * A function that combines first and second in the statement "not first and second".
 * @see call
 */
internal object NotFirstAndSecondCombiner : Func2<Boolean, Boolean, Boolean> {
    /**
     * Combines the values in the statement "not first and second".
     * @param first the value that has to be false.
     * @param second the value that has to be true.
     * @return true if first is false and second is true.
     */
    override fun call(first: Boolean, second: Boolean): Boolean = (!first && second)
}
