package com.telvivel.homeconnect.app.utils.extensions

import com.telvivel.homeconnect.app.services.logging.getLoggerFor

internal fun Int.toHexColor(): String? {
    val coloString = Integer.toHexString(this).padStart(8, '0')
    // Negative values, such as colors with alpha, give eight hex digits; the first two, the alpha,
    // are cut off.
    if (coloString.length < 2) {
        getLoggerFor(this).debug("Cannot convert $coloString to hex color")
        return null
    }
    // Values below 0x01000000 are padded with leading zeros to eight digits, so cutting two drops
    // only the alpha; for example 0xFF0000 becomes "#ff0000".
    return "#${coloString.substring(2)}" // remove the transparency channel
}
