/*
 * Carries what discovery learned about one home appliance, such as version strings, type, brand,
 * identifier, MAC, flags, a registration port and its network addresses, so the app can decide
 * whether to pair with it. Instances come from the Builder, which collects addresses as strings
 * and turns them into URIs when built, from the setters on a default-constructed object, or from
 * an Android Parcel. writeToParcel and the Parcel constructor form a matched pair: values travel
 * as an int array, a string array, a boolean array and a list, and both sides must keep the same
 * order and lengths.
 */
package com.telvivel.homeconnect.hcpservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Information about the Home Appliance that will allow
 * App to decide if it should be paired with it.
 */

public class HomeApplianceDiscoveryResult implements Parcelable {
    /**
     * Android's Parcelable contract requires this static CREATOR field; it rebuilds instances
     * through the private Parcel constructor and allocates typed arrays for unparceling.
     */
    public static final Creator<HomeApplianceDiscoveryResult> CREATOR = new Creator<HomeApplianceDiscoveryResult>() {
        @Override
        public HomeApplianceDiscoveryResult createFromParcel(Parcel in) {
            return new HomeApplianceDiscoveryResult(in);
        }

        @Override
        public HomeApplianceDiscoveryResult[] newArray(int size) {
            return new HomeApplianceDiscoveryResult[size];
        }
    };
    private int txtvers;
    private String vib;
    private String haVersion;
    private String comVersion;
    private String type;
    private String brand;
    private String identifier;
    private String mac;
    private String info;
    private boolean tls;
    private boolean sap;
    private boolean cfgMode;
    private boolean registerFlag;
    private int regport;
    private boolean btScanResult;
    private List<URI> addresses;

    /**
     * Leaves all fields at Java defaults, including a null address list, for callers that fill the
     * object through the setters.
     */
    public HomeApplianceDiscoveryResult() {
    }

    /**
     * Copies each builder value; addresses get a fresh list with each string parsed by URI.create,
     * which throws IllegalArgumentException on a malformed address such as one containing a space,
     * so build() fails rather than storing it.
     */
    private HomeApplianceDiscoveryResult(Builder builder) {
        txtvers = builder.txtvers;
        vib = builder.vib;
        haVersion = builder.haVersion;
        comVersion = builder.comVersion;
        type = builder.type;
        brand = builder.brand;
        identifier = builder.identifier;
        mac = builder.mac;
        info = builder.info;
        tls = builder.tls;
        sap = builder.sap;
        cfgMode = builder.cfgMode;
        registerFlag = builder.registerFlag;
        regport = builder.regPort;
        btScanResult = builder.btScanResult;
        addresses = new ArrayList<>();
        for (String address : builder.addresses) {
            addresses.add(URI.create(address));
        }
    }

    /**
     * Reads in the order writeToParcel wrote: two ints, seven strings, five booleans, then the
     * address list. The destination array sizes must match the lengths written, because Parcel's
     * readIntArray, readStringArray and readBooleanArray reject a destination of a different
     * length.
     */
    private HomeApplianceDiscoveryResult(Parcel in) {
        int[] ints = new int[2];
        in.readIntArray(ints);
        txtvers = ints[0];
        regport = ints[1];
        String[] strings = new String[7];
        in.readStringArray(strings);
        vib = strings[0];
        haVersion = strings[1];
        type = strings[2];
        brand = strings[3];
        identifier = strings[4];
        mac = strings[5];
        info = strings[6];
        boolean[] booleans = new boolean[5];
        in.readBooleanArray(booleans);
        // This boolean order (sap, cfgMode, registerFlag, tls, btScanResult) differs from the
        // field declaration order; it must mirror writeToParcel, not the fields.
        sap = booleans[0];
        cfgMode = booleans[1];
        registerFlag = booleans[2];
        tls = booleans[3];
        btScanResult = booleans[4];
        // Restores the URI list written by writeList; the system class loader is used to resolve
        // the list's element class.
        addresses = in.readArrayList(ClassLoader.getSystemClassLoader());
    }

    /**
     * Appends to the same list object that getAddresses returns, so holders of that list see the
     * addition.
     */
    public void addAddress(URI address) {
        addresses.add(address);
    }

    /**
     * Parses with URI.create, which throws IllegalArgumentException for malformed input before
     * anything is added.
     */
    public void addAddress(String address) {
        addresses.add(URI.create(address));
    }

    /**
     * Value equality over all sixteen fields; addresses compare as lists, so the same URIs in a
     * different order make two results unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HomeApplianceDiscoveryResult that = (HomeApplianceDiscoveryResult) o;
        return txtvers == that.txtvers &&
                tls == that.tls &&
                sap == that.sap &&
                cfgMode == that.cfgMode &&
                registerFlag == that.registerFlag &&
                regport == that.regport &&
                btScanResult == that.btScanResult &&
                Objects.equals(vib, that.vib) &&
                Objects.equals(haVersion, that.haVersion) &&
                Objects.equals(comVersion, that.comVersion) &&
                Objects.equals(type, that.type) &&
                Objects.equals(brand, that.brand) &&
                Objects.equals(identifier, that.identifier) &&
                Objects.equals(mac, that.mac) &&
                Objects.equals(info, that.info) &&
                Objects.equals(addresses, that.addresses);
    }

    /**
     * Returns the stored list itself, so callers can change this result's addresses through it.
     */
    public List<URI> getAddresses() {
        return addresses;
    }

    public String getBrand() {
        return brand;
    }

    public String getComVersion() {
        return comVersion;
    }

    public String getHaVersion() {
        return haVersion;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getInfo() {
        return info;
    }

    public String getMac() {
        return mac;
    }

    public int getRegport() {
        return regport;
    }

    public int getTxtvers() {
        return txtvers;
    }

    public String getType() {
        return type;
    }

    public String getVib() {
        return vib;
    }

    /**
     * Hashes the same sixteen fields equals compares, so equal results get equal hash codes;
     * changing a field after putting the object in a hash set changes its hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(txtvers, vib, haVersion, comVersion, type, brand, identifier, mac, info, tls, sap, cfgMode, registerFlag, regport, btScanResult, addresses);
    }

    public boolean isBTScanResult() {
        return btScanResult;
    }

    public boolean isCfgmode() {
        return cfgMode;
    }

    public boolean isRegisterFlag() {
        return registerFlag;
    }

    public boolean isSap() {
        return sap;
    }

    public boolean isTls() {
        return tls;
    }

    /**
     * Stores the given list by reference; later addAddress calls modify the caller's list.
     */
    public void setAddresses(List<URI> addresses) {
        this.addresses = addresses;
    }

    public void setBTScanResult(boolean btScanResult) {
        this.btScanResult = btScanResult;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCfgmode(boolean cfgMode) {
        this.cfgMode = cfgMode;
    }

    public void setComVersion(String comVersion) {
        this.comVersion = comVersion;
    }

    public void setHaVersion(String haVersion) {
        this.haVersion = haVersion;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setRegisterFlag(boolean registerFlag) {
        this.registerFlag = registerFlag;
    }

    public void setRegport(int regport) {
        this.regport = regport;
    }

    public void setSap(boolean sap) {
        this.sap = sap;
    }

    public void setTls(boolean tls) {
        this.tls = tls;
    }

    public void setTxtvers(int txtvers) {
        this.txtvers = txtvers;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVib(String vib) {
        this.vib = vib;
    }

    @Override
    public String toString() {
        // Multi-line debug text; the two version strings are joined with a dash, e.g. haVersion
        // 1.0 and comVersion 2.3 give "vers = 1.0-2.3".
        return "txtvers = " + txtvers + "\n" +
                " vib = " + vib + "\n" +
                " vers = " + haVersion + "-" + comVersion + "\n" +
                " type = " + type + "\n" +
                " brand = " + brand + "\n" +
                " identifier = " + identifier + "\n" +
                " mac = " + mac + "\n" +
                " info = " + info + "\n" +
                " tls = " + tls + "\n" +
                " sap = " + sap + "\n" +
                " cfgmode = " + cfgMode + "\n" +
                " registerFlag = " + registerFlag + "\n" +
                " regport = " + regport + "\n" +
                " isBTScanResult = " + btScanResult + "\n" +
                " addresses = " + addresses;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes four blocks whose order and lengths the Parcel constructor reads back; adding or
     * reordering a parceled field means changing both methods together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(new int[]{txtvers, regport});
        dest.writeStringArray(new String[]{vib, haVersion, type,
                brand, identifier, mac, info});
        dest.writeBooleanArray(new boolean[]{sap, cfgMode,
                registerFlag, tls, btScanResult});
        dest.writeList(addresses);
    }

    /**
     * Fluent builder that keeps addresses as strings and starts with an empty list, so build()
     * always yields a non-null address list; each setter returns this for chaining.
     */
    static public final class Builder {
        private int txtvers;
        private String vib;
        private String haVersion;
        private String comVersion;
        private String type;
        private String brand;
        private String identifier;
        private String mac;
        private String info;
        private boolean tls;
        private boolean sap;
        private boolean cfgMode;
        private boolean registerFlag;
        private int regPort;
        private boolean btScanResult;
        private List<String> addresses = new ArrayList<>();

        /**
         * Equivalent to new Builder(); each call returns a fresh, independent builder.
         */
        public static Builder getBuilder() {
            return new Builder();
        }

        public Builder addAddress(String address) {
            addresses.add(address);
            return this;
        }

        /**
         * Can be called repeatedly; each call creates a new result with its own freshly parsed
         * address list from the builder's current state.
         */
        public HomeApplianceDiscoveryResult build() {
            return new HomeApplianceDiscoveryResult(this);
        }

        public Builder setBTScanResult(boolean btScanResult) {
            this.btScanResult = btScanResult;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setCfgMode(boolean cfgMode) {
            this.cfgMode = cfgMode;
            return this;
        }

        public Builder setComVersion(String comVersion) {
            this.comVersion = comVersion;
            return this;
        }

        public Builder setHaVersion(String haVersion) {
            this.haVersion = haVersion;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setRegPort(int regPort) {
            this.regPort = regPort;
            return this;
        }

        public Builder setRegisterFlag(boolean registerFlag) {
            this.registerFlag = registerFlag;
            return this;
        }

        public Builder setSap(boolean sap) {
            this.sap = sap;
            return this;
        }

        public Builder setTls(boolean tls) {
            this.tls = tls;
            return this;
        }

        public Builder setTxtVers(int txtVers) {
            this.txtvers = txtVers;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setVib(String vib) {
            this.vib = vib;
            return this;
        }
    }
}
