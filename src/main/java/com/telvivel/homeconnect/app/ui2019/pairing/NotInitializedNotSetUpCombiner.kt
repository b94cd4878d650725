package com.telvivel.homeconnect.app.ui2019.pairing

import rx.functions.Func2

/**
 * A function that combines notInitialized and notSetUp in the statement notInitialized == true && notSetUp == false
 * @see call
 */
internal object NotInitializedNotSetUpCombiner : Func2<Boolean, Boolean, Boolean> {
    /**
     * Combines the not initialized and not set up states.
     * @param notInitialized true if not initialized.
     * @param notSetUp true if not set up.
     * @return true if notInitialized is true and notSetUp is false. false in all other cases.
     */
    override fun call(notInitialized: Boolean, notSetUp: Boolean): Boolean = notInitialized && !notSetUp
}
