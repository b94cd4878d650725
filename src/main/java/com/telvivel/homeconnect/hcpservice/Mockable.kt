package com.telvivel.homeconnect.hcpservice

/**
 * Add this annotation for classes or methods that should be mocked on tests
 */
annotation class Mockable
