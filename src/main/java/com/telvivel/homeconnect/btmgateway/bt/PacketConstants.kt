package com.telvivel.homeconnect.btmgateway.bt

/**
 * Represents constants regarding packet parameters
 *
 * 1 byte messageId
 * 2 bytes sequence
 * 2 bytes messageLen
 */
const val HEADER_SIZE = 5
