package com.telvivel.homeconnect.app.services.filemanagement;

import static com.telvivel.homeconnect.app.services.filemanagement.FileManager.CacheType.EXTERNAL;
import static com.telvivel.homeconnect.app.services.filemanagement.FileManager.CacheType.INTERNAL;

import android.content.Context;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@SuppressWarnings("PMD.GodClass")
public class FileCacheManager implements FileManager {

    /**
     * One logger shared by all instances, tagged with this class.
     */
    private final static TagLogger log = LoggerKt.getLoggerForClass(FileCacheManager.class);

    /**
     * Size limit for each cache, counted separately: 1024 * 1024 * 25 = 26,214,400 bytes. It is
     * checked before a save, against the sum of the top-level entry lengths.
     */
    private final static long maxCacheSize = 1024 * 1024 * 25; // 25 MB

    /**
     * Serializes the delete, create and write steps of saveObject against the read in
     * readObjectFromFile, across threads that share this instance.
     */
    private final Object lock = new Object();

    protected Context context;

    public FileCacheManager(Context context) {
        this.context = context;
    }

    /**
     * Deletes the children before the parent, because File.delete() fails on a non-empty
     * directory. A failed delete is only logged, so part of the tree can remain.
     */
    private void deleteRecursively(File file) {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursively(child);
            }
        }

        if (file.delete()) {
            log.verbose("File '{}' deleted", file.getName());
        } else {
            log.verbose("Failed to remove File: '{}' ", file.getName());
        }
    }

    /**
     * Returns false without writing when external storage is not mounted read-write. A null data
     * array throws when its length is read.
     */
    private boolean saveToExternalCache(final byte[] data, final String fileName) {
        if (!isExternalStorageWritable()) {
            log.debug("Could not save file in external cache: External Cache is not writable!");
            return false;
        } else {
            final File file = new File(context.getExternalCacheDir(), fileName);

            // Maintain cache size
            if (getCacheSize(EXTERNAL) + data.length > maxCacheSize) {
                trimCache(data.length, EXTERNAL);
            }

            return writeBytesToFile(data, file);
        }
    }

    private boolean saveToInternalCache(final byte[] data, final String fileName) {
        // Resolves fileName against the internal cache dir. A fileName containing '/' points into
        // a subdirectory, which must already exist or the write fails.
        final File file = new File(context.getCacheDir().getPath(), fileName);

        // Maintain cache size
        if (getCacheSize(INTERNAL) + data.length > maxCacheSize) {
            trimCache(data.length, INTERNAL);
        }
        return writeBytesToFile(data, file);
    }

    @Override
    public boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as available, so reads can work when writes do not.
        // isExternalStorageWritable accepts only MEDIA_MOUNTED.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    @Override
    public String md5Hash(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the same string hashes the same
            // only when the charset matches.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF stops a negative byte from sign-extending into eight hex
                // digits.
                String h = Integer.toHexString(0xFF & b);
                // Pads single-digit bytes, for example 0x0a gives "a" and becomes "0a". The result
                // is always 32 lowercase hex characters.
                while (h.length() < 2) {
                    h = "0" + h;
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            log.debug("Couldn't create {} hash because algorithm does not exist.", "MD5");
            // Returns null when MD5 is unavailable, so callers must handle a null result.
            return null;
        }
    }

    @NonNull
    @Override
    public File getDeviceCacheDir(@NonNull HomeApplianceData appliance) {
        // The folder name comes from the appliance name and product type, for example
        // "HA-<name>-<type>". Two appliances with the same pair share one folder.
        String hashOfDevice = String.format("HA-%s-%s", appliance.getApplianceName(), appliance.getProductTypeName());
        File cacheDir = new File(getAccountDir(appliance.getAccount()).getPath() + "/" + hashOfDevice);
        //noinspection ResultOfMethodCallIgnored
        cacheDir.mkdirs();

        return cacheDir;
    }

    @Override
    public boolean saveFile(byte[] data, String fileName, CacheType cache) {
        // A null fileName returns false. Null data is not checked here.
        if (fileName == null) {
            return false;
        }

        //save file in external cache
        if (cache == EXTERNAL) {
            return saveToExternalCache(data, fileName);
        }

        //otherwise save in internal cache
        return saveToInternalCache(data, fileName);
    }

    /**
     * Measures the serialized size by writing into a stream that only counts bytes. Returns 0 for
     * null, for a failed write, or for a non-serializable object.
     */
    public int calculateObjectSize(Object value) {

        if (value != null) {

            ObjectOutputStream oos = null;
            try {
                CountingOutputStream cos = new CountingOutputStream();
                oos = new ObjectOutputStream(cos);
                oos.writeObject(value);
                // Flushes so that buffered block data reaches the counter before it is read.
                oos.flush();

                return cos.getCount();
            } catch (IOException e) {
                log.debug("Failed to calculate object size.");
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException ex) {
                        // do nothing
                    }
                }
            }
        }

        return 0;
    }

    @Override
    public File getFilesDir() {
        return context.getFilesDir();
    }

    @Override
    public void clearDeviceCache(HomeApplianceData appliance) {
        deleteRecursively(getDeviceCacheDir(appliance));
    }

    @Nullable
    @Override
    public String buildCacheFileName(String filepath) {
        if (filepath != null) {
            // Keeps only the last path segment and prefixes it with the full path's hash. Example:
            // "img/a/logo.png" becomes "<hash>_logo.png". The result has no '/', so it sits flat
            // in the cache.
            int lastSlashPos = filepath.lastIndexOf('/');
            String fileName = filepath.substring(lastSlashPos + 1);
            return filepath.hashCode() + "_" + fileName;
        } else {
            return null;
        }
    }

    /**
     * Deletes everything below the app's files dir
     */
    @Override
    public void clearFilesDir() {
        deleteRecursively(getFilesDir());
    }

    /**
     * Returns true if the external cache is writable
     *
     * @return true if the external cache is writable
     */
    @Override
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Nullable
    @Override
    public byte[] readDeviceFile(HomeApplianceData appliance, String fileName) {
        File file = new File(getDeviceCacheDir(appliance), fileName);
        return this.readFileBytes(file);
    }

    /**
     * Deletes the given file or directory recursively
     *
     * @param path The path of the file or directory to be deleted
     */
    @Override
    public void deletePath(String path) {
        deleteRecursively(new File(path));
    }

    /**
     * Deletes everything in the given cache
     *
     * @param cache CacheType
     */
    @Override
    public void clearCache(CacheType cache) {
        File[] filesToDelete;
        // The external cache dir can be null, and that is handled the same as an empty cache.
        if (cache == EXTERNAL) { //Get file list for external cache
            if (context.getExternalCacheDir() != null) {
                filesToDelete = context.getExternalCacheDir().listFiles();
            } else {
                filesToDelete = null;
            }
        } else { //Get file list for internal cache
            filesToDelete = context.getCacheDir().listFiles();
        }

        //If there are files in given cache, try to delete all of them
        if (filesToDelete != null) {
            for (File file : filesToDelete) {
                // A plain delete, so non-empty subdirectories stay and only their failure is
                // logged.
                if (!file.delete()) {
                    log.debug("Could not delete '{}' from cache!", file.getName());
                }
            }
        } else {
            log.info("There are no files in Cache!");
        }
    }

    /**
     * Checks whether a file exists in the cache or not
     *
     * @param fileName String containing path to check, must not be null or empty
     * @param cache    CacheType determining cache type -> internal or external
     * @return true if String is valid and file exists in the given cache
     */
    @Override
    public boolean cacheFileExists(String fileName, CacheType cache) {
        //Do not validate null otherwise or empty strings
        if ((fileName != null) && !fileName.equals("")) {
            // check if file object exists in external cache
            if (cache == EXTERNAL) {
                // check if external cache dir is available and file exists
                return isExternalStorageAvailable() && new File(context.getExternalCacheDir(), fileName).exists();
            } else {
                // check if file object exists in internal cache
                return new File(context.getCacheDir(), fileName).exists();
            }
        }
        return false;
    }

    @NonNull
    @Override
    public File getMediaDir(@NonNull Account account) {
        File image = new File(getAccountDir(account).getPath() + "/Media/");
        // mkdirs() returns false both when the folder exists and when creation fails, and both are
        // logged the same way.
        if (!image.mkdirs()) {
            log.info("Dir for medias already created");
        }
        return image;
    }

    /**
     * @param fileName file name
     * @param cache    type of cache
     * @return the cache file at the given path
     */
    @Override
    public File getCacheFile(String fileName, CacheType cache) {
        if (fileName != null) {
            // file object in external cache
            if (cache == EXTERNAL) {
                // only if external cache dir is available
                if (isExternalStorageAvailable()) {
                    return new File(context.getExternalCacheDir(), fileName);
                }
            } else {
                // file object in internal cache
                return new File(context.getCacheDir().getPath(), fileName);
            }
        }

        return null;
    }

    @Override
    public boolean saveDeviceFile(HomeApplianceData appliance, byte[] data, String fileName) {
        // Writes into the appliance folder without any size limit or trimming.
        final File file = new File(getDeviceCacheDir(appliance), fileName);
        return writeBytesToFile(data, file);
    }

    @Override
    public long getCacheSize(CacheType cache) {
        long currentCacheSize = 0;

        //Get file list for chosen cache (external cache can be null)
        File[] cacheFileList;
        // A missing external cache dir gives a size of 0.
        if (cache == EXTERNAL) {
            if (context.getExternalCacheDir() != null) {
                cacheFileList = context.getExternalCacheDir().listFiles();
            } else {
                cacheFileList = null;
            }
        } else {
            cacheFileList = context.getCacheDir().listFiles();
        }

        //If there are files in given cache, iterate and add their length each
        if (cacheFileList != null) {
            // Calculate the current size of files in Cache
            for (File file : cacheFileList) {
                // Only top-level entries are counted. A directory's length() is not the size of
                // its contents.
                currentCacheSize += file.length();
            }
        } else {
            log.info("There are no files in Cache!");
        }

        return currentCacheSize;
    }

    @Nullable
    @Override
    public byte[] readFileBytes(File file) {
        // Reads in 16,384 byte chunks. The whole file ends up in memory.
        byte[] buffer = new byte[16384]; // 16KB
        byte[] output = null;

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int read;
            while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
                stream.write(buffer, 0, read);
            }
            // Set only after the whole file has been read, so any IOException, including a missing
            // file, leaves the result null.
            output = stream.toByteArray();
            stream.flush();
        } catch (IOException e) {
            log.debug("Error reading file '{}': {}", file, e.getMessage());
        } finally {

            // cleanup
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // swallow exception
                }
            }

            try {
                stream.close();
            } catch (IOException e) {
                // swallow exception
            }
        }

        return output;
    }

    @NonNull
    @Override
    public File getOtherAssetsDir(@NonNull Account account) {
        File dir = new File(getAccountDir(account).getPath() + "/OtherAssets");
        dir.mkdirs();
        return dir;
    }

    @Override
    public boolean saveObject(Object object, String fileName, CacheType cache) {
        final int objectSize = calculateObjectSize(object);

        // A size of 0 covers null objects and failed serialization, and the method then skips
        // writing.
        if (objectSize > 0) {

            File file;

            // get the output stream by decide which cache to write to
            if (cache == EXTERNAL) {
                if (!isExternalStorageWritable()) {
                    log.debug("Could not save file in external cache: External Cache is not writable!");
                    return false;
                }
                file = new File(context.getExternalCacheDir(), fileName);

                // Maintain cache size
                if (getCacheSize(EXTERNAL) + objectSize > maxCacheSize) {
                    trimCache(objectSize, EXTERNAL);
                }

            } else {
                file = new File(context.getCacheDir(), fileName);

                // Maintain cache size
                if (getCacheSize(CacheType.INTERNAL) + objectSize > maxCacheSize) {
                    trimCache(objectSize, CacheType.INTERNAL);
                }
            }

            //save object to file
            ObjectOutputStream oos = null;
            FileOutputStream fos = null;
            try {
                synchronized (lock) {

                    // delete the old file
                    file.delete();

                    // create the new file
                    file.createNewFile();

                    // the output stream
                    fos = new FileOutputStream(file, false);
                    oos = new ObjectOutputStream(fos);

                    // write the object
                    oos.writeObject(object);
                    // Flushing pushes the serialized bytes to the file before the stream is closed
                    // in finally.
                    oos.flush();
                }
            } catch (IOException e) {
                log.debug("Failed to save file '{}' at path '{}'.", file.getName(), file.getPath());
                return false;
            } finally {

                // clean up the file output stream
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // nothing to do here
                    }
                }
            }

            return true;
        }

        // could not save object of size 0
        return true;
    }

    @NonNull
    @Override
    public File getCameraImageFile(@NonNull Account account, @NonNull String fileName) {
        // Appends ".jpeg", so callers pass the name without an extension.
        return new File(getCameraImagesDir(account).getPath() + "/" + fileName + ".jpeg");
    }

    @Override
    public String getFileNameWithoutExtension(String fileNameWithPath) {
        String fileName = null;

        if (fileNameWithPath != null) {
            // When there is no '/', lastIndexOf gives -1, and the +1 keeps the whole string.
            fileName = fileNameWithPath.substring(fileNameWithPath.lastIndexOf('/') + 1);

            int i = fileName.lastIndexOf(".");
            // Requiring i > 0 keeps dot-files whole. ".config" stays ".config", while "a.b.c"
            // becomes "a.b".
            if (i > 0) {
                fileName = fileName.substring(0, i);
            }
        }

        return fileName;
    }

    @NonNull
    @Override
    public File getAccountDir(@NonNull Account account) {
        // The folder is keyed by the account's OAuth key, so each key gets its own tree under
        // filesDir/accountData.
        File file = new File(getFilesDir().getPath() +
                "/accountData/" +
                account.getOauthKey());
        file.mkdirs();
        return file;
    }

    @Override
    public void trimCache(long sizeToKeep, CacheType cache) {
        File[] cacheFileList;
        long clearedSize = 0;

        //Get file list for chosen cache
        if (cache == EXTERNAL) {
            if (context.getExternalCacheDir() != null) {//check for externalCacheDir to prevent crash on startup
                cacheFileList = context.getExternalCacheDir().listFiles();
            } else {
                cacheFileList = null;
            }
        } else {
            cacheFileList = context.getCacheDir().listFiles();
        }

        //If there are files in given cache, iterate and remove the first files in list
        if (cacheFileList != null) {
            // Deletes in listFiles() order, which the platform does not define, so the files
            // removed are not chosen by age.
            for (File file : cacheFileList) {
                // Remove the file in cache
                clearedSize += file.length();

                if (!file.delete()) {
                    // Subtracts the length again when a delete fails, so only bytes actually freed
                    // count toward the target.
                    clearedSize -= file.length();
                    log.debug("Could not delete '{}' from cache!", file.getName());
                }

                // Stop if enough has been clear up
                if (clearedSize > sizeToKeep) {
                    return;
                }
            }
        } else {
            log.info("There are no files in Cache!");
        }
    }

    @NonNull
    @Override
    public File getCameraImagesDir(@NonNull Account account) {
        File cameraImagesDir = new File(getAccountDir(account).getPath() + "/CameraImages");
        cameraImagesDir.mkdirs();
        return cameraImagesDir;
    }

    @Override
    public boolean writeBytesToFile(final byte[] content, final File file) {
        boolean successful = true;
        FileOutputStream fos = null;
        try {
            // Opening without the append flag truncates any existing file.
            fos = new FileOutputStream(file);
            fos.write(content);
            fos.flush(); // commits the changes
        } catch (IOException e) {
            log.debug("Fail Saved file '{}' at path '{}'. With Error message '{}'",
                    file.getName(), file.getPath(), e.getMessage());
            successful = false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // how to recover from this
                }
            }
        }

        log.verbose("Saved file '{}' at path '{}'.", file.getName(), file.getPath());

        return successful;
    }

    @Override
    public void clearAccountData(Account account) {
        // clear all account related data
        deleteRecursively(getAccountDir(account));
    }

    @NonNull
    @Override
    public File getLivingImagesDir() {
        File livingImagesDir = new File(getFilesDir().getPath() + "/livingImages/");
        livingImagesDir.mkdirs();
        return livingImagesDir;
    }

    @Nullable
    @Override
    public String buildCacheKey(String first, String second, String third) {
        // Returns null if first or second is null. The third part comes from buildCacheFileName,
        // so a null third yields the text "null".
        return second != null && first != null ?
                first.hashCode() + "_" + second.hashCode() + "_" + buildCacheFileName(third) :
                null;
    }

    @Override
    public Object readObjectFromFile(String fileName, CacheType cache) {
        File file;
        // get the input stream by decide which cache to read from
        if (cache == EXTERNAL) {
            // Returns null when external storage is not mounted, even if a file was saved earlier.
            if (!isExternalStorageAvailable()) {
                return null;
            }
            file = new File(context.getExternalCacheDir(), fileName);
        } else {
            file = new File(context.getCacheDir(), fileName);
        }

        // check if file exists
        if (file.exists()) {
            ObjectInputStream objectInputStream = null;
            FileInputStream fileInputStream = null;
            try {
                synchronized (lock) {
                    // point to file
                    fileInputStream = new FileInputStream(file);

                    // create the stream
                    objectInputStream = new ObjectInputStream(fileInputStream);

                    // read the object
                    return objectInputStream.readObject();
                }
            } catch (IOException e) {
                log.debug("Failed to read file '{}' at path '{}'.", file.getName(), file.getPath());
            } catch (ClassNotFoundException e) {
                log.debug(e.getMessage());
            } finally {

                // Closing the object stream also closes the underlying file stream. The file
                // stream is closed directly only when the object stream was never created.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException ex) {
                        // how to recover from this?
                    }
                } else {
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    } catch (IOException ex) {
                        // how to recover from this?
                    }
                }
            }
        } else {
            log.info("File {} at path {} does not exist.", file.getName(), file.getPath());
        }

        return null;
    }

    /**
     * A sink that keeps only a byte count. Overriding all three write forms keeps the count
     * correct whichever one the serializer calls.
     */
    private class CountingOutputStream extends OutputStream {
        private int count = 0;

        public int getCount() {
            return count;
        }

        @Override
        public void write(int oneByte) {
            ++count;
        }

        @Override
        public void write(@NonNull byte[] buffer) {
            count += buffer.length;
        }

        @Override
        public void write(@NonNull byte[] buffer, int offset, int length) {
            count += length;
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }
}
