package com.quatato.customtabs;

/**
 * Signals that one identity transfer has ended, whether or not it succeeded.
 */
interface TransferCallback {
    void onTransferFinished();
}
