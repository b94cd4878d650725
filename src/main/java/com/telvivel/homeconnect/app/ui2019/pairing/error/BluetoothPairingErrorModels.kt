/*
 * Maps each pairing failure Reason to a fixed set of layout, image and string resource ids for its
 * error screen. Six private lazy values each build one FallbackModel on first read and return that
 * same instance afterwards. Small private accessors wrap them, and fallbackFor picks the accessor
 * by Reason. For every Reason r, fallbackFor(r).reason equals r.
 */
package com.telvivel.homeconnect.app.ui2019.pairing.error

/**
 * Built on the first fallbackFor(REASON_BT_NOT_GRANTED) call and cached after that. It shares the
 * layout, image and turn-on description with bluetoothOffFallback, so only the title, button text
 * and reason differ.
 */
private val bluetoothDisabledFallback by lazy {
    FallbackModel(
        reason = Reason.REASON_BT_NOT_GRANTED,
        layout = com.telvivel.homeconnect.android.release.na.R.layout.bluetooth_pairing_content_fallback,
        image = com.telvivel.homeconnect.android.release.na.R.drawable.pairing_turn_on_bluetooth,
        title = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_allow_bluetooth_title,
        description = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_description_turn_on,
        positiveButtonText = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_allow_bluetooth_action_text
    )
}

/**
 * Used for REASON_BT_OFF. Only its title and button text tell this screen apart from the
 * not-granted one above.
 */
private val bluetoothOffFallback by lazy {
    FallbackModel(
        reason = Reason.REASON_BT_OFF,
        layout = com.telvivel.homeconnect.android.release.na.R.layout.bluetooth_pairing_content_fallback,
        image = com.telvivel.homeconnect.android.release.na.R.drawable.pairing_turn_on_bluetooth,
        title = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_title_turn_on,
        description = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_description_turn_on,
        positiveButtonText = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_turn_on_action_text
    )
}

/**
 * Used for REASON_LOCATION_NOT_GRANTED. It still uses the Bluetooth fallback layout and the
 * turn-on-Bluetooth image, and it shares its description with locationOffFallback.
 */
private val locationDisabledFallback by lazy {
    FallbackModel(
        reason = Reason.REASON_LOCATION_NOT_GRANTED,
        layout = com.telvivel.homeconnect.android.release.na.R.layout.bluetooth_pairing_content_fallback,
        image = com.telvivel.homeconnect.android.release.na.R.drawable.pairing_turn_on_bluetooth,
        title = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_allow_location_title,
        description = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_allow_location_description,
        positiveButtonText = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_allow_location_action_text
    )
}

/**
 * Used for REASON_LOCATION_OFF. It differs from locationDisabledFallback only in reason, title and
 * button text.
 */
private val locationOffFallback by lazy {
    FallbackModel(
        reason = Reason.REASON_LOCATION_OFF,
        layout = com.telvivel.homeconnect.android.release.na.R.layout.bluetooth_pairing_content_fallback,
        image = com.telvivel.homeconnect.android.release.na.R.drawable.pairing_turn_on_bluetooth,
        title = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_title_turn_on_location,
        description = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_allow_location_description,
        positiveButtonText = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_turn_on_location_action_text
    )
}

/**
 * Used for REASON_BT_LOST. Unlike the four models above, it uses the error layout and error image,
 * and its button shows the setup retry text.
 */
private val bluetoothLostFallback by lazy {
    FallbackModel(
        reason = Reason.REASON_BT_LOST,
        layout = com.telvivel.homeconnect.android.release.na.R.layout.bluetooth_pairing_content_error,
        image = com.telvivel.homeconnect.android.release.na.R.drawable.pairing_bluetooth_error,
        title = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_connection_lost,
        description = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_connection_lost_subtitle,
        positiveButtonText = com.telvivel.homeconnect.android.release.na.R.string.setup_retry_button
    )
}

/**
 * Used for REASON_WRONG_FIRMWARE. It is the only model on the hotline layout, and its button shows
 * the generic OK text.
 */
private val infoLineFallback by lazy {
    FallbackModel(
        reason = Reason.REASON_WRONG_FIRMWARE,
        layout = com.telvivel.homeconnect.android.release.na.R.layout.bluetooth_pairing_content_hotline,
        image = com.telvivel.homeconnect.android.release.na.R.drawable.pairing_bluetooth_error,
        title = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_critical_title,
        description = com.telvivel.homeconnect.android.release.na.R.string.bluetooth_fallback_critical_description,
        positiveButtonText = com.telvivel.homeconnect.android.release.na.R.string.global_button_ok
    )
}

/** Returns the screen model shown when Bluetooth pairing fails for the given reason. */
fun fallbackFor(reason: Reason): FallbackModel {
    // The when is an expression with no else branch, so it must cover every Reason constant, and a
    // new constant fails compilation until it gets a branch. For example, REASON_BT_LOST goes
    // through bluetoothLostFallbackModel() to the model with layout
    // bluetooth_pairing_content_error.
    return when (reason) {
        Reason.REASON_WRONG_FIRMWARE -> wrongFirmwareFallback()
        Reason.REASON_BT_NOT_GRANTED -> bluetoothNotGrantedFallback()
        Reason.REASON_BT_LOST -> bluetoothLostFallbackModel()
        Reason.REASON_LOCATION_OFF -> locationOffFallbackModel()
        Reason.REASON_BT_OFF -> bluetoothOffFallbackModel()
        Reason.REASON_LOCATION_NOT_GRANTED -> locationNotGrantedFallback()
    }
}

/**
 * Each accessor just reads its lazy value, which builds the model on the first call.
 */
private fun wrongFirmwareFallback(): FallbackModel = infoLineFallback

private fun bluetoothNotGrantedFallback(): FallbackModel = bluetoothDisabledFallback

private fun bluetoothOffFallbackModel(): FallbackModel = bluetoothOffFallback

private fun locationOffFallbackModel(): FallbackModel = locationOffFallback

private fun locationNotGrantedFallback(): FallbackModel = locationDisabledFallback

private fun bluetoothLostFallbackModel(): FallbackModel = bluetoothLostFallback
