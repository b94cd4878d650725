/*
 * Holds editable IP settings for one address family as observable properties, seeded from an
 * existing NetworkAddress or from empty defaults. From these properties the constructor derives
 * several streams. A changed stream compares the current values against the seed. Per-field
 * validity streams are chosen by IP version, and an overall valid stream combines the automatic
 * flag with the field checks. toNetworkAddress turns the current values back into a
 * NetworkAddress, or returns null when automatic is on.
 */
package com.telvivel.homeconnect.app.modal_views.settings.viewmodels.network;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.utils.IpUtils;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.hcpservice.NetworkAddress;

import ma.bindings.validation.PropertyBinding;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import rx.Observable;

public class IpConfig {
    public final BaseProperty<Boolean> automatic;
    public final BaseProperty<String> address;
    public final BaseProperty<String> prefix;
    public final BaseProperty<String> dns;
    public final BaseProperty<String> gateway;
    public final Observable<Boolean> changed;
    public final Observable<Boolean> valid;
    public final Observable<Boolean> addressValid;
    public final Observable<Boolean> prefixValid;
    public final Observable<Boolean> dnsValid;
    public final Observable<Boolean> gatewayValid;
    public final IpVersion ipVersion;
    /**
     * The initial prefix as the user sees it; both change checks compare the current prefix text
     * against it.
     */
    private final String prefixText;

    public IpConfig(boolean automatic, NetworkAddress networkAddress, IpVersion ipVersion) {
        this.ipVersion = ipVersion;
        this.automatic = Value2.create(automatic);
        if (networkAddress != null) {
            address = Value2.create(networkAddress.getAddress());
            // IPv4 prefixes are edited as subnet masks and IPv6 prefixes as decimal lengths, so a
            // size of 64 becomes "64".
            prefixText = ipVersion == IpVersion.IPV4 ? IpUtils.INSTANCE.prefixSizeToSubnetMask(networkAddress.getPrefixSize()) : Integer.toString(networkAddress.getPrefixSize());
            prefix = Value2.create(prefixText);
            dns = Value2.create(networkAddress.getDnsAddress());
            gateway = Value2.create(networkAddress.getGatewayAddress());
            // combineLatest emits only once all five streams have emitted, then again on any later
            // change, each time comparing against the passed address.
            changed = Observable.combineLatest(
                    this.automatic.observe(),
                    address.observe(),
                    prefix.observe(),
                    dns.observe(),
                    gateway.observe(),
                    (a, address, prefix, dns, gateway) ->
                            hasChangedIpv4(automatic, networkAddress, a, address, prefix, dns, gateway)
            );
        } else {
            address = Value2.create("");
            // The default prefix is the form of a zero-length prefix, which is "0" for IPv6.
            prefixText = ipVersion == IpVersion.IPV4 ? IpUtils.INSTANCE.prefixSizeToSubnetMask(0) : "0";
            prefix = Value2.create(prefixText);
            dns = Value2.create("");
            gateway = Value2.create("");
            // With no seed address, any non-empty address, DNS or gateway counts as a change.
            changed = Observable.combineLatest(
                    this.automatic.observe(),
                    address.observe(),
                    prefix.observe(),
                    dns.observe(),
                    gateway.observe(),
                    (a, address, prefix, dns, gateway) ->
                            hasChangedDhcp(automatic, a, address, prefix, dns, gateway)
            );
        }

        // For IPv4 the prefix is a mask, so it goes through the same IPv4 validator as the
        // addresses; for IPv6 it is checked as a length.
        if (ipVersion == IpVersion.IPV4) {
            addressValid = ipv4Valid(address);
            prefixValid = ipv4Valid(prefix);
            dnsValid = ipv4Valid(dns);
            gatewayValid = ipv4Valid(gateway);
        } else {
            addressValid = ipv6Valid(address);
            prefixValid = ipv6PrefixValid(prefix);
            dnsValid = ipv6Valid(dns);
            gatewayValid = ipv6Valid(gateway);
        }

        // Joins the automatic flag with all four field checks via RxUtils.orAllOf and andAllOf.
        valid = RxUtils.orAllOf(this.automatic.observe(), RxUtils.andAllOf(addressValid, prefixValid, dnsValid, gatewayValid));
    }

    private Observable<Boolean> ipv4Valid(BaseProperty<String> prop) {
        return PropertyBinding.create(prop, InputValidators.ipv4Validator()).observe();
    }

    private Observable<Boolean> ipv6Valid(BaseProperty<String> prop) {
        return PropertyBinding.create(prop, InputValidators.ipv6Validator()).observe();
    }

    private Observable<Boolean> ipv6PrefixValid(BaseProperty<String> prop) {
        return PropertyBinding.create(prop, InputValidators.ipv6PrefixValidator()).observe();
    }

    /**
     * Used for both IP versions. Emitted values must be non-null, because equals is called on each
     * string and a is unboxed for the comparison. For example, with an IPv6 seed prefix of 64,
     * typing "64" again counts as no prefix change.
     */
    private Boolean hasChangedIpv4(
            boolean initAutomatic,
            NetworkAddress initNetworkAddress,
            Boolean a,
            String address,
            String prefix,
            String dns,
            String gateway
    ) {
        return a != initAutomatic ||
                !address.equals(initNetworkAddress.getAddress()) ||
                !prefix.equals(prefixText) ||
                !dns.equals(initNetworkAddress.getDnsAddress()) ||
                !gateway.equals(initNetworkAddress.getGatewayAddress());
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so clearing a field back to empty restores the
     * unchanged state. The prefix text must be non-null.
     */
    private Boolean hasChangedDhcp(boolean initAutomatic, Boolean a, String address, String prefix, String dns, String gateway) {
        return a != initAutomatic ||
                !TextUtils.isEmpty(address) ||
                !prefix.equals(prefixText) ||
                !TextUtils.isEmpty(dns) ||
                !TextUtils.isEmpty(gateway);
    }

    /**
     * For IPv6 the prefix goes through Integer.parseInt, which throws NumberFormatException on
     * text such as "" or "a". The prefix must therefore already be numeric when automatic is off.
     */
    @Nullable
    public NetworkAddress toNetworkAddress() {
        return automatic.get() ? null : new NetworkAddress(
                address.get(),
                ipVersion == IpVersion.IPV4 ? IpUtils.INSTANCE.calculateIPv4Prefix(prefix.get()) : Integer.parseInt(prefix.get()),
                gateway.get(),
                dns.get()
        );
    }

    /**
     * Prints the current property values, with the prefix in its edited text form.
     */
    @Override
    public String toString() {

        return "IPConfig{ automatic=" + automatic.get() +
                ", address=" + address.get() +
                ", prefix=" + prefix.get() +
                ", dns=" + dns.get() +
                ", gateway=" + gateway.get() +
                '}';
    }
}
