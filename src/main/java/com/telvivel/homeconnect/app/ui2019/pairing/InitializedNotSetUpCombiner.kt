package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func2

/**
 * A function that combines initialized and notSetUp in the statement initialized == true && notSetUp == false
 * @see call
 */
internal object InitializedNotSetUpCombiner : Func2<Boolean, Boolean, Boolean> {
    /**
     * Combines the initialized and not set up states.
     * @param initialized true if initialized.
     * @param notSetUp true if not set up.
     * @return true if initialized and notSetUp is false. false in all other cases.
     */
    override fun call(initialized: Boolean, notSetUp: Boolean): Boolean = (initialized && !notSetUp)
}
