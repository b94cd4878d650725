/*
 * File helpers: write text into a new file in the app cache directory, join several text files
 * line by line into one cache file, check whether a file ends with the JPEG end-of-image marker,
 * and load assets as an X.509 certificate or raw bytes. Read and write errors in the two cache
 * helpers are logged rather than thrown, so callers still receive the file.
 */
package com.telvivel.homeconnect.app.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(FileUtils.class);

    @NonNull
    public static File createTempFileWithContent(
        Context context,
        String prefix,
        String suffix,
        String content
    ) throws IOException {
        // File.createTempFile builds a unique name between prefix and suffix and requires a prefix
        // of at least three characters.
        File tempFile = File.createTempFile(prefix, suffix, context.getCacheDir());

        FileOutputStream out = new FileOutputStream(tempFile);
        // No charset is passed, so the text is written in the platform default encoding.
        OutputStreamWriter outStreamWriter = new OutputStreamWriter(out);
        try {
            outStreamWriter.write(content);
            out.flush();
            outStreamWriter.flush();
        } catch (IOException e) {
            // A failed write is only logged, and the possibly partial file is still returned.
            logger.debug("Error writing temp file '{}': {}", tempFile, e.getMessage());
        } finally {
            try {
                out.close();
                outStreamWriter.close();
            } catch (IOException ignored) {
            }
        }
        return tempFile;
    }

    @NonNull
    public static File mergeFilesToTempFile(
        @NonNull Context context,
        @NonNull String prefix,
        @NonNull String suffix,
        @Nullable List<File> files) throws IOException {

        // A null or empty list produces an empty file. Each input line is written followed by the
        // platform line separator, so mixed line endings come out uniform and the output ends with
        // a newline.
        File tempFile = File.createTempFile(prefix, suffix, context.getCacheDir());

        BufferedReader reader = null;
        try(BufferedWriter writer = new BufferedWriter(new FileWriter(tempFile))) {
            if(!ListUtils.isNullOrEmpty(files)) {
                for (File file : files) {
                    reader = new BufferedReader(new FileReader(file));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        writer.write(line);
                        writer.newLine();
                    }
                    reader.close();
                }
            }
        } catch (Exception e) {
            // If an input file is missing or unreadable, the remaining files are skipped and the
            // partial result is returned.
            logger.debug("Error writing temp file '{}': {}", tempFile, e.getMessage());
        } finally {
            try {
                // Closes the reader that was still open when the loop failed.
                if(reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {
            }
        }
        return tempFile;
    }

    public static boolean endsWithJpegMarker(File file) {

        boolean result = false;

        try {
            // FF D9 is the JPEG end-of-image marker. A file shorter than two bytes makes the seek
            // position negative, the exception is caught, and the method returns false; any other
            // exception also gives false.
            RandomAccessFile raf = new RandomAccessFile(file, "r");

            byte[] actuallBytes = new byte[2];
            byte[] expectedBytes = new byte[] { (byte) 0xFF, (byte) 0xD9 };

            raf.seek(file.length() - 2);
            raf.read(actuallBytes);

            if(Arrays.equals(actuallBytes, expectedBytes)) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return result;
    }

    public static X509Certificate loadCertificateFromAssets(String certificateName) throws IOException, CertificateException {
        // Reads through the application singleton instead of a passed Context. A missing asset or
        // bytes that do not parse as a certificate surface as the declared exceptions.
        InputStream caInput = HomeConnectApplication.getInstance().getAssets().open(certificateName);
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        X509Certificate pinnedCert = (X509Certificate) certificateFactory.generateCertificate(caInput);

        return pinnedCert;
    }

    public static byte[] readAssetBytes(Context context, String certificatFilenName) throws IOException {
        InputStream inStream = context.getAssets().open(certificatFilenName);
        // The array is sized from available() and filled with a single read call.
        byte[] buffer = new byte[inStream.available()];
        inStream.read(buffer);
        inStream.close();
        return buffer;
    }
}
