package com.telvivel.homeconnect.btmgateway.bt

import com.polidea.rxandroidble2.scan.ScanResult
import io.reactivex.functions.Predicate

/**
 * Passes only scan results whose manufacturer data contains the id 678.
 */
object ManufacturerFilter : Predicate<ScanResult> {
    
    /**
     * Accepts only results whose scan record has an entry for id 678.
     */
    override fun test(t: ScanResult): Boolean {
        return ((t.scanRecord.manufacturerSpecificData.get(678) != null))
    }
}
