/*
 * Port number and broadcast destination address for sending log datagrams.
 */
package com.telvivel.homeconnect.app.services.logging.file

const val PORT: Int = 7071
const val BROADCAST_ADDRESS = "255.255.255.255"
