/*
 * Holds a handle to a native library instance and exposes that instance's operations as JNI native
 * methods that each take the handle as their first argument. The constructor creates the instance
 * synchronously, then queues its initialization, with the listener and the serialized
 * configuration, on the supplied executor. Callers pass getLibraryPointer() into the native calls.
 * shutdown releases the instance once and resets the handle to 0, after which the handle no longer
 * names a live instance.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;

import java.util.concurrent.ThreadPoolExecutor;

import rx.functions.Action0;
import rx.functions.Func1;

/**
 * Communication with the HomeAppliance C++ core library
 */
public class HomeApplianceLibraryCommunicator extends LibraryCommunicator {

    private static final Logger logger = LoggerKt.getLogger(HomeApplianceLibraryCommunicator.class);

    /**
     * Opaque native handle; 0 means no native instance, which is how shutdown tells a live
     * instance from a released one.
     */
    private long libraryPointer = 0;

    /**
     * The native instance exists once the constructor returns, but initHomeAppliance runs later on
     * the executor, so native calls made before that task runs come before initialization.
     */
    protected HomeApplianceLibraryCommunicator(ThreadPoolExecutor singleThreadExecutor, Func1<Action0, Runnable> onError, final HomeApplianceLibraryListener listener, final HomeApplianceConfiguration homeApplianceConfiguration) {
        libraryPointer = getNewLibraryCommunicator();
        // The Action0 is passed through onError, and the Runnable it returns is what the executor
        // runs; any error handling around the init call comes from that function.
        singleThreadExecutor.execute(onError.call(new Action0() {
            @Override
            public void call() {
                // libraryPointer is read when the task runs, not when it is queued, so a shutdown
                // that finishes first leaves it passing 0; the configuration is also serialized to
                // protobuf bytes only at that moment.
                initHomeAppliance(libraryPointer, listener, homeApplianceConfiguration.getProtoHomeApplianceConfiguration().toByteArray());
            }
        }));
    }

    /**
     * Value to pass as the first argument of the native methods; it is 0 after shutdown.
     */
    public long getLibraryPointer() {
        return libraryPointer;
    }

    public native void registrationPerformed(long libraryPointer);

    public native void updateMdnsIps(long libraryPointer, String[] ips);

    public native void applyGet(long libraryPointer, byte[] bytes);

    public native void applyPost(long libraryPointer, byte[] bytes);

    public native void apply(long libraryPointer, byte[] bytes);

    public native void recursiveApply(long libraryPointer, byte[] bytes);

    public native void applyError(long libraryPointer, int errorState);

    public native void applyConnectionError(long libraryPointer, int connectionError);

    public native void applyCommunicationError(long libraryPointer, int errorValue, String code);

    protected native void startPairing(long libraryPointer);

    public native void applyPairedHomeAppliances(long libraryPointer, byte[] bytes);

    public native void applyPairableGroups(long libraryPointer, byte[] bytes);

    public native boolean selectProgram(long libraryPointer, String program, byte[] bytes, int size);

    public native boolean startAssistedPairing(long libraryPointer, String deviceType);

    public native void applyAssistedPairingCompleted(long libraryPointer);

    public native void connect(long libraryPointer);

    public native void disconnect(long libraryPointer);

    public native void applyDeregisterCompleted(long libraryPointer);

    public native boolean deregister(long libraryPointer, String id);

    public native byte[] getPrograms(long libraryPointer, String id);

    public native boolean startProgram(long libraryPointer, String program, byte[] bytes, int size);

    public native void changeLocalIp(long libraryPointer, String ip, int port);

    public native boolean executeCommand(long libraryPointer, String command, byte[] bytes, String id);

    public native int getValueType(long libraryPointer, String type);

    public native byte[] parsedValueFromJSONForKey(long libraryPointer, String key, String value);

    public native void changeConnectionType(long libraryPointer, int connectionType);

    public native byte[] getCurrentNetworkDetails(long libraryPointer);

    public native boolean setWifiSettings(long libraryPointer, byte[] bytes);

    public native boolean updateProperty(long libraryPointer, String bytes);

    public native boolean changeNetworkInformation(long libraryPointer, byte[] string);

    public native boolean changeProperties(long libraryPointer, byte[] string, String id, int size);

    public native boolean changeProperty(long libraryPointer, String key, byte [] value, String id, int size);

    public native boolean hasPrograms(long libraryPointer, String id);

    public native byte[] getPairedHomeAppliances(long libraryPointer);

    public native byte[] getPairableHomeApplianceIds(long libraryPointer);

    public native boolean getWifiNetworks(long libraryPointer);

    public native byte[] getCurrentWifiSettings(long libraryPointer);

    public native byte[] getCurrentCOMBasicInfo(long libraryPointer);

    public native boolean isExtendedNetworkSettingSupported(long libraryPointer);

    public native byte[] getAllTimezones(long libraryPointer);

    /**
     * Creates the native instance and returns its handle; only the constructor calls it.
     */
    private native long getNewLibraryCommunicator();

    /**
     * Hands the listener and the configuration bytes to the native instance; only the task queued
     * by the constructor calls it.
     */
    private native void initHomeAppliance(long libraryPointer, HomeApplianceLibraryListener listener, byte[] bytes);

    /**
     * Releases the native instance at most once, because the handle is cleared after the native
     * call and a second shutdown finds 0 and only logs an error.
     */
    public void shutdown() {
        if (libraryPointer != 0) {
            shutdown(libraryPointer);
            // Clearing the handle keeps the native shutdown from being called again with an
            // already released handle.
            libraryPointer = 0;
        } else {
            logger.error("Ignore shutdown because HomeAppliance C++ core is unavailable");
        }
    }
    private native void shutdown(long libraryPointer);
}
