package com.telvivel.homeconnect.app.ui2019.pairing

object PairingTimeouts
{
	// The unit is not stated here; both values are Long constants.
	const val longTimeout = 120L

	const val shortTimeout = 60L
}
