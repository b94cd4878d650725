/*
 * Reads discovery results from native code as serialized bytes, parses them into a
 * ProtoHomeApplianceDiscoveryResultsList and converts each entry through
 * HomeApplianceDiscoveryResult.Builder into a Java list. fetchResults and fetchResultList share
 * that path. They differ only in that fetchResults catches IllegalArgumentException for each entry
 * and skips that entry, while fetchResultList lets it propagate. start, stop and the
 * byte-returning calls have no Java body and are carried out natively.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDiscoveryResultsList;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeApplianceDiscovery {

    private static final Logger logger = LoggerFactory.getLogger(CommunicationProxy.class);

    /**
     * Never returns null: a parse failure leaves the list empty, because parsing happens before
     * any entry is added.
     */
    protected List<HomeApplianceDiscoveryResult> fetchResults() {
        List<HomeApplianceDiscoveryResult> localResults = new ArrayList<>();
        try {
            // The native call returns bytes of one ProtoHomeApplianceDiscoveryResultsList; a
            // malformed buffer throws InvalidProtocolBufferException and skips the loop.
            HomeApplianceDiscoveryResultsList.ProtoHomeApplianceDiscoveryResultsList results = HomeApplianceDiscoveryResultsList.ProtoHomeApplianceDiscoveryResultsList.parseFrom(nativeGetResults());
            // Entries keep their wire order and a rejected entry costs only itself; for example,
            // three entries with the second rejected give a two-element list.
            for (int i = 0; i < results.getResultsCount(); i++) {
                com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult result = results.getResults(i);
                HomeApplianceDiscoveryResult converted;
                try {
                    converted = convertResult(result);
                } catch (IllegalArgumentException e) {
                    logger.warn("Skipping discovery result with an invalid address", e);
                    continue;
                }
                // A null conversion is dropped instead of being added.
                if (converted != null) {
                    localResults.add(converted);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return localResults;
    }

    protected List<HomeApplianceDiscoveryResult> getPairableResults() {
        throw new UnsupportedOperationException();
    }

    protected List<HomeApplianceDiscoveryResult> getPairableResultsList() {
        throw new UnsupportedOperationException();
    }

    /**
     * Same parse as fetchResults, but an IllegalArgumentException from convertResult leaves this
     * method and discards the entries gathered so far.
     */
    protected List<HomeApplianceDiscoveryResult> fetchResultList() {
        List<HomeApplianceDiscoveryResult> localResults = new ArrayList<>();
        try {
            HomeApplianceDiscoveryResultsList.ProtoHomeApplianceDiscoveryResultsList results = HomeApplianceDiscoveryResultsList.ProtoHomeApplianceDiscoveryResultsList.parseFrom(nativeGetResults());
            for (int i = 0; i < results.getResultsCount(); i++) {
                com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult result = results.getResults(i);
                HomeApplianceDiscoveryResult converted = convertResult(result);
                if (converted != null) {
                    localResults.add(converted);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        return localResults;
    }

    /**
     * Copies the thirteen scalar fields one-to-one onto a fresh builder, then appends the
     * addresses before calling build().
     */
    private HomeApplianceDiscoveryResult convertResult(com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDiscoveryResult.ProtoHomeApplianceDiscoveryResult result) {
        HomeApplianceDiscoveryResult.Builder builder = HomeApplianceDiscoveryResult.Builder.getBuilder()
                .setTxtVers(result.getTxtVers())
                .setVib(result.getVib())
                .setHaVersion(result.getHaVersion())
                .setComVersion(result.getComVersion())
                .setType(result.getType())
                .setBrand(result.getBrand())
                .setIdentifier(result.getIdentifier())
                .setMac(result.getMac())
                .setInfo(result.getInfo())
                .setSap(result.getSap())
                .setCfgMode(result.getCfgMode())
                .setRegisterFlag(result.getRegisterFlag())
                .setRegPort(result.getRegPort());

        // Addresses are added one by one in list order, so an empty address list adds none.
        for (String address : result.getAddressList()) {
            builder.addAddress(address);
        }

        return builder.build();
    }

    private native byte[] nativeGetPairableResults();

    /**
     * Returns the bytes that both fetch methods parse; each fetch call asks the native side
     * afresh.
     */
    private native byte[] nativeGetResults();

    public native void start();

    public native void stop();
}
