package com.telvivel.homeconnect.app.services.filemanagement;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.utils.Marker;

import java.io.File;

/**
 * Interface to store and receive files <p>
 * Save on Account and Appliance specific folder on the internal storage.
 * <p>
 */
@Marker
public interface FileManager {

    /**
     * File name for the device description XML. As an interface field it is implicitly public,
     * static and final, so every implementation shares this one value.
     */
    String deviceDescriptionFileName = "DeviceDescription.xml";

    /**
     * File name for the feature mapping XML. Like the name above, it is a shared constant, so each
     * caller uses the same file name.
     */
    String featureMappingFileName = "FeatureMapping.xml";

    /**
     * Selects which cache directory a call works on. Implementations test only for EXTERNAL, so
     * any other value, including INTERNAL, falls through to the internal cache.
     */
    enum CacheType {
        /**
         * The app's private cache directory. Callers can expect it to be present, so writes to it
         * are not checked for storage state first.
         */
        INTERNAL,
        /**
         * The app's cache on external storage. It can be missing or unmounted, so calls check the
         * storage state and may return false or null instead of a file.
         */
        EXTERNAL
    }

    /**
     * @return true if the external storage is available, false otherwise
     */
    boolean isExternalStorageAvailable();

    /**
     * Creates a md5 hash based on the provided string
     *
     * @param s any String
     * @return md5 hash based on the input
     */
    String md5Hash(String s);

    /**
     * Returns a unique base cache directory to the device
     *
     * @param appliance HomeAppliance to get Cache Dir froms
     * @return a File object to the base cache directory of the provided HomeAppliance
     */
    @NonNull
    File getDeviceCacheDir(@NonNull HomeApplianceData appliance);

    /**
     * Saves a file from the given filename and data
     *
     * @param data     byte[] containing file data
     * @param fileName String containing path to file within cache dir
     * @param cache    CacheType determining cache type -> internal or external
     * @return true if successful, false otherwise
     */
    boolean saveFile(byte[] data, String fileName, CacheType cache);

    /**
     * Returns the file dir of the app
     *
     * @return file dir
     */
    File getFilesDir();

    /**
     * Deletes everything in the cache directory of the given appliance
     *
     * @param appliance HomeAppliance
     */
    void clearDeviceCache(HomeApplianceData appliance);

    /**
     * Builds a file name with a postfix of the original filepath!
     * The inner directory structure of the given filepath is immutable
     *
     * @param filepath to convert to a saveable filename
     * @return cache filename
     */
    String buildCacheFileName(String filepath);

    /**
     * Deletes everything below the app's files dir
     */
    void clearFilesDir();

    /**
     * Returns true if the external cache is writable
     *
     * @return true if the external cache is writable
     */
    boolean isExternalStorageWritable();

    /**
     * Read file which is associated with the {@link HomeApplianceData}
     *
     * @param appliance HomeApplianceData
     * @param fileName  String containing path to file within cache dir
     * @return byte[] containing file data. Null if error occurred
     */
    @Nullable
    byte[] readDeviceFile(HomeApplianceData appliance, String fileName);

    /**
     * Deletes the given file or directory recursively
     *
     * @param path The path of the file or directory to be deleted
     */
    void deletePath(String path);

    /**
     * Deletes everything in the given cache
     *
     * @param cache CacheType
     */
    void clearCache(CacheType cache);

    /**
     * Checks whether a file exists in the cache or not
     *
     * @param fileName String containing path to check, must not be null or empty
     * @param cache    CacheType determining cache type -> internal or external
     * @return true if String is valid and file exists in the given cache
     */
    boolean cacheFileExists(String fileName, CacheType cache);

    /**
     * Returns a unique cache directory for media data referring to the account
     *
     * @param account Account to get directory from
     * @return unique cache directory
     */
    @NonNull
    File getMediaDir(@NonNull Account account);

    /**
     * Get cache file from file name
     *
     * @param fileName file name
     * @param cache    type of cache
     * @return the cache file at the given path
     */
    @Nullable
    File getCacheFile(String fileName, CacheType cache);

    /**
     * Saves a file from the given filename and data
     *
     * @param appliance HomeApplianceData
     * @param data      byte[] containing file data
     * @param fileName  String containing path to file within cache dir
     * @return true if successful, false otherwise
     */
    boolean saveDeviceFile(HomeApplianceData appliance, byte[] data, String fileName);

    /**
     * Returns the current size of the given cache
     *
     * @param cache CacheType
     * @return current size of the cache
     */
    long getCacheSize(CacheType cache);

    /**
     * Loads file or recource and returns bytes
     *
     * @param file The provided file or resource
     * @return byte array or null in failure case
     */
    @Nullable
    byte[] readFileBytes(File file);

    /**
     * Returns a unique directory for local assets
     *
     * @param account Account
     * @return unique directory for local assets
     */
    @NonNull
    File getOtherAssetsDir(@NonNull Account account);

    /**
     * Saves an object to a file with the given filename
     *
     * @param object   Object to serialize
     * @param fileName String containing path to file within cache dir
     * @param cache    CacheType
     * @return true if successful, false otherwise
     */
    boolean saveObject(Object object, String fileName, CacheType cache);

    /**
     * Returns a File relative to the given account
     *
     * @param account  the Account of the current user
     * @param fileName the name of the file to initialize
     * @return a File object pointing to the given path within the camera image directory
     */
    @NonNull
    File getCameraImageFile(@NonNull Account account, @NonNull String fileName);

    /**
     * Returns only the File Name from the complete path given as a String
     *
     * @param fileNameWithPath path to the file
     * @return File Name without the path
     */
    String getFileNameWithoutExtension(String fileNameWithPath);

    /**
     * Creates a directory for account data and returns a File object
     *
     * @param account Account to get directory from
     * @return unique directory for account data
     */
    @NonNull
    File getAccountDir(@NonNull Account account);

    /**
     * Trims the contents of the given cache so that <code>sizeToKeep</code> number of bytes are added to it
     *
     * @param sizeToKeep Size of the bytes that will be added after trimming
     * @param cache      CacheType
     */
    void trimCache(long sizeToKeep, CacheType cache);

    /**
     * Returns a unique directory for camera images
     *
     * @param account Account to get directory from
     * @return unique directory for camera images
     */
    @NonNull
    File getCameraImagesDir(@NonNull Account account);

    /**
     * Writes the given byte array to the given file
     *
     * @param content byte array to write
     * @param file    file to write bytes to
     * @return true, if operation was successful
     */
    boolean writeBytesToFile(byte[] content, File file);

    /**
     * Clears all account data created by the file manager
     *
     * @param account Account of which the data is going to be cleared
     */
    void clearAccountData(Account account);

    /**
     * Returns the directory for living images
     *
     * @return directory for living images
     */
    @NonNull
    File getLivingImagesDir();

    /**
     * Returns a key to the given strings to cache it.
     * The Cache Key is composed of the hash codes of the
     * first and second parameters and the cache file name of the third parameter.
     *
     * @param first  the first string
     * @param second the second string
     * @param third  the file path
     * @return cache key, or null if first or second is null
     */
    String buildCacheKey(String first, String second, String third);

    /**
     * Returns an object from file if it exists
     *
     * @param fileName File name of the target file
     * @param cache    CacheType
     * @return An Object deserialized from the given File, null if the file could not be deserialized.
     */
    Object readObjectFromFile(String fileName, CacheType cache);

}
