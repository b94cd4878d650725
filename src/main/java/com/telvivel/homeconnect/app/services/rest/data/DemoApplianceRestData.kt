/*
 * Describes a demo appliance by vib, type, brand, image Uri and an optional serial number.
 */
package com.telvivel.homeconnect.app.services.rest.data

import android.net.Uri

class DemoApplianceRestData(val vib: String, val type: String, val brand: String, val image: Uri, val serialNumber: String?)
