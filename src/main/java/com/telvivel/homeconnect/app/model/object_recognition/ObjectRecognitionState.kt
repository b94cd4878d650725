package com.telvivel.homeconnect.app.model.object_recognition

/**
 * Each state carries its string key.
 */
enum class ObjectRecognitionState(val key: String) {
    PROCESSED("processed"),
    UNPROCESSABLE("unprocessable"),
    PROCESSABLE("processable")
}
