/*
 * The default pairingProgress looks up progress by the implementing class's qualified name, which
 * is null for anonymous or local classes.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.app.ui2019.pairing.utils.getPairingProgress

interface PairingProgressProvider {

    val pairingProgress: PairingProgress? get() = getPairingProgress(this::class.qualifiedName)
}
