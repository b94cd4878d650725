/*
 * Bundles application, operating system, device, locale, IP and location wrappers into one value,
 * with a default for every one of its thirteen fields, so callers set only what they know. Data
 * class equality and copy cover all thirteen fields.
 */
package com.quatato.app.auth.credentials

/**
 * Text fields default to empty strings except the IP address, which defaults to the literal
 * "detect"; latitude, longitude, accuracy and last update default to zero.
 */
data class DeviceInformation(
    val applicationName: ApplicationName = ApplicationName(""),
    val applicationVersion: ApplicationVersion = ApplicationVersion(""),
    val operatingSystemVersion: OperatingSystemVersion = OperatingSystemVersion(""),
    val operatingSystemName: OperatingSystemName = OperatingSystemName(""),
    val deviceType: DeviceType = DeviceType(""),
    val deviceManufacture: DeviceManufacture = DeviceManufacture(""),
    val deviceModel: DeviceModel = DeviceModel(""),
    val deviceLocale: DeviceLocale = DeviceLocale(""),
    val deviceIpAddress: DeviceIpAddress = DeviceIpAddress("detect"),
    val deviceLatitude: DeviceLatitude = DeviceLatitude(0.0),
    val deviceLongitude: DeviceLongitude = DeviceLongitude(0.0),
    val deviceHorizontalAccuracy: DeviceHorizontalAccuracy = DeviceHorizontalAccuracy(0.0),
    val deviceLocationLastUpdate: DeviceLocationLastUpdate = DeviceLocationLastUpdate(0L)
)
