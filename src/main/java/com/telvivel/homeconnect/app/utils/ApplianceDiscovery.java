package com.telvivel.homeconnect.app.utils;

import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;

import java.net.InetAddress;

/**
 * Matches discovered appliances to an account and classifies network addresses.
 */
public class ApplianceDiscovery {
    private static final String LINK_LOCAL_V4_PREFIX = "169.254.";
    private static final String LINK_LOCAL_V6_PREFIX = "FE80::";

    /**
     * Finds a HomeApplianceData for a {@link HomeApplianceDiscoveryResult} item, using the product type's name as its key.
     *
     * @param discoveryResult the discovery result.
     * @param account         the account.
     * @return the associated appliance.
     */
    public static HomeApplianceData findApplianceByDiscovery(HomeApplianceDiscoveryResult discoveryResult, Account account) {
        if (account != null && discoveryResult != null) {
            for (HomeApplianceData appliance : account.getHomeAppliances()) {
                // Matching is by exact product type name against the discovery identifier; the
                // first match wins and null inputs give null.
                if (appliance.getProductTypeName().equals(discoveryResult.getIdentifier())) {
                    return appliance;
                }
            }
        }
        return null;
    }

    /**
     * Checks whether the specified address is an IPv4- or IPv6-based, link-local address.
     *
     * @param address the address.
     * @return true if the address is link-local; otherwise false.
     */
    public static boolean isLinkLocal(InetAddress address) {
        // Upper-casing lets a lower-case textual form such as "fe80::1" match the IPv6 prefix.
        String ip = address.getHostAddress().toUpperCase();
        return ip.startsWith(LINK_LOCAL_V4_PREFIX) || ip.startsWith(LINK_LOCAL_V6_PREFIX);
    }
}
