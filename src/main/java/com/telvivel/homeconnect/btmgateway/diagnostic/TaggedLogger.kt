/*
 * Implements BtmLogger on top of Timber. Each call builds a tag from a fixed BTMGW prefix, the
 * owning class's canonical name and the per-call tag, joined by "::". The message is then logged
 * at the matching Timber level, with trace mapped to verbose and fatal to wtf.
 */
package com.telvivel.homeconnect.btmgateway.diagnostic

import timber.log.Timber

/**
 * Tagged logging.
 */
class TaggedLogger<T>(clazz: Class<T>) : BtmLogger {

    private val prefix: String

    init {
        // For BtmDebugManager this gives
        // "BTMGW::com.telvivel.homeconnect.btmgateway.diagnostic.BtmDebugManager". Classes without
        // a canonical name, such as anonymous ones, give "BTMGW::null".
        this.prefix = "BTMGW" + PREFIX_SEPARATOR + clazz.canonicalName
    }

    override fun debug(msg: String, tag: String){
        // The default tag yields "<prefix>::BTM-GENERIC".
        Timber.tag(prefix + PREFIX_SEPARATOR + tag).d(msg)
    }
    override fun trace(msg: String, tag: String){
        Timber.tag(prefix + PREFIX_SEPARATOR + tag).v(msg)
    }
    override fun info(msg: String, tag: String){
        Timber.tag(prefix + PREFIX_SEPARATOR + tag).i(msg)
    }
    override fun fatal(msg: String, tag: String){
        Timber.tag(prefix + PREFIX_SEPARATOR + tag).wtf(msg)
    }
    override fun error(msg: String, tag: String){
        Timber.tag(prefix + PREFIX_SEPARATOR + tag).e(msg)
    }
    override fun warning(msg: String, tag: String){
        Timber.tag(prefix + PREFIX_SEPARATOR + tag).w(msg)
    }

    companion object {
        private const val PREFIX_SEPARATOR = "::"

    }
}
