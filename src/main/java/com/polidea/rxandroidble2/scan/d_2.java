package com.polidea.rxandroidble2.scan;

import com.polidea.rxandroidble2.RxBleDevice;

/**
 * A scan result model for Bluetooth LE scan.
 */
public class d_2 {

    /**
     * Field letters do not follow getter letters: c() returns this RSSI field and b() returns the
     * callback type in d.
     */
    private final RxBleDevice a;
    private final int b;
    /**
     * Timestamp in nanoseconds, as passed in; no clock conversion is applied here.
     */
    private final long c;
    private final ScanCallbackType d;
    private final ScanRecord e;

    /**
     * Constructs a new {@link d_2} instance.
     *
     * @param device        The scanned {@link RxBleDevice}.
     * @param rssi          Received signal strength.
     * @param timestampNano Timestamp at which the scan result was observed.
     * @param callbackType  Determines how the scan result was obtained by report.
     * @param scanRecord    A {@link ScanRecord} instance.
     */
    public d_2(RxBleDevice device, int rssi, long timestampNano,
               ScanCallbackType callbackType, ScanRecord scanRecord) {

        this.a = device;
        this.b = rssi;
        this.c = timestampNano;
        this.d = callbackType;
        this.e = scanRecord;
    }

    /**
     * Get the {@link RxBleDevice}.
     */
    public RxBleDevice a() {
        return a;
    }

    /**
     * Get the callback type {@link ScanCallbackType} which was used by the system when reporting the result.
     */
    public ScanCallbackType b() {
        return d;
    }

    /**
     * Get received signal strength.
     *
     * @return The RSSI to use.
     */
    public int c() {
        return b;
    }

    /**
     * Get scan record includes advertising data and scan response data.
     */
    public ScanRecord d() {
        return e;
    }

    /**
     * Get timestamp when scan result was observed in nanoseconds.
     */
    public long e() {
        return c;
    }

    /**
     * The scan record is dereferenced here, so printing needs a non-null record even though the
     * constructor accepts null.
     */
    @Override
    public String toString() {
        return "ScanResult{"
                + "bleDevice=" + a + ", "
                + "rssi=" + b + ", "
                + "timestampNanos=" + c + ", "
                + "callbackType=" + d + ", "
                + "scanRecord=" + com.polidea.rxandroidble2.internal.logger.LoggerUtil.bytesToHex(e.getBytes())
                + "}";
    }
}
