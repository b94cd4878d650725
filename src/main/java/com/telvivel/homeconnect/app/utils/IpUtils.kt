package com.telvivel.homeconnect.app.utils

/**
 * IP related utility functions
 */
object IpUtils {

    /**
     * Calculates IP address network prefix size out of IP address
     * network subnet mask
     */
    fun calculateIPv4Prefix(subnetMask: String) : Int {
        // Anything that does not split into four dot-separated parts returns -1.
        val splitMask = subnetMask.split("""\.""".toRegex())
        if (splitMask.size != 4) return -1
        // Each part must parse as an integer, otherwise parseInt throws.
        val binaryNetMask = splitMask.joinToString("") { Integer.toBinaryString(Integer.parseInt(it)) }
        val prefixLength = binaryNetMask.length
        var i = 0
        while (i < prefixLength) {
            if (binaryNetMask[i] != '1') {
                break
            }
            i++
        }
        return binaryNetMask.substring(0, i).length
    }

    /**
     * Calculates IP address network mask out of IP address
     * network prefix size
     */
    fun prefixSizeToSubnetMask(prefixSize: Int) : String {
        val builder = StringBuilder()
        // Builds a 32-character bit string of prefixSize ones followed by zeros.
        for (i in 0 until prefixSize) {
            builder.append("1")
        }
        for (i in prefixSize .. 31) {
            builder.append("0")
        }
        val subnetMask = StringBuilder()
        for (i in 0..3) {
            subnetMask.append(Integer.parseInt(builder.substring(i*8, i*8+8), 2))
            subnetMask.append(".")
        }
        // Drops the trailing dot.
        return subnetMask.substring(0, subnetMask.length - 1)
    }
}
