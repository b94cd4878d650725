package com.telvivel.homeconnect.app.services.http;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.GsonUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This response is produced from an http request.
 */
public final class HttpResponse implements Serializable {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(HttpResponse.class);
    /**
     * Changing this value makes previously serialized responses unreadable.
     */
    private static final long serialVersionUID = 9208917220895496577L;
    private int responseCode;
    private Map<String, List<String>> headers;
    private File file;
    private byte[] body;
    private String eTag;

    private HttpResponse(final int responseCode, final Map<String, List<String>> headers,
                         final File file, final byte[] body,
                         String eTag) {
        this.responseCode = responseCode;
        this.headers = headers;
        this.file = file;
        this.body = body;
        this.eTag = eTag;
    }

    public static HttpResponse create(final int responseCode, final Map<String, List<String>> headers,
                                      final File file, final byte[] body,
                                      String eTag) {
        return new HttpResponse(responseCode, headers, file, body, eTag);
    }

    /**
     * Read the HttpResponse object from the {@link ObjectInputStream}.
     *
     * @param stream is the {@link ObjectInputStream} which is used to read the object from.
     * @throws ClassNotFoundException in an error case.
     * @throws IOException            in an error case.
     */
    private void readObject(ObjectInputStream stream) throws ClassNotFoundException, IOException {

        // Read the response code.
        responseCode = stream.readInt();

        // Read how much headers exists.
        int size = stream.readInt();

        // Read the headers map.
        this.headers = new HashMap<>(size);
        // The read order must mirror writeObject exactly: code, header count, key/value pairs,
        // file, body length, body bytes, ETag.
        for (int i = 0; i < size; i++) {

            // Read the key value of the entry from the input stream.
            final String key = (String) stream.readObject();

            // Read the value array of the entry from the input stream.
            final List<String> values = (List<String>) stream.readObject();

            // Restore the part of the header map.
            headers.put(key, values);
        }

        // Read the file from the stream.
        file = (File) stream.readObject();

        // Read size of the body array.
        size = stream.readInt();

        // Read the body only if it is not empty.
        if (size > 0) {

            // Read the body from the input stream.
            this.body = new byte[size];
            // readFully blocks until all bytes arrive and throws if the stream ends early; a plain
            // read could return fewer bytes.
            stream.readFully(body, 0, size);
        }

        // Read the ETag from the input stream.
        eTag = (String) stream.readObject();
    }

    /**
     * Save the HttpResponse object to the {@link ObjectOutputStream}.
     *
     * @param stream is the {@link ObjectOutputStream} which is used to save the object to.
     * @throws IOException is an error case.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {

        // Write the response code to the stream.
        stream.writeInt(responseCode);

        // Write the headers to the stream.
        if (headers == null) {
            // Null headers are written as zero entries, so after reading they come back as an
            // empty map, not null.
            stream.writeInt(0);
        } else {
            stream.writeInt(headers.keySet().size());
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                stream.writeObject(entry.getKey());
                stream.writeObject(entry.getValue());
            }
        }

        // Write the file to the stream.
        stream.writeObject(file);

        // Write the body to the stream.
        int bodySize = (body == null) ? 0 : body.length;
        // A null or empty body is written as length 0, and readObject then leaves body null, so an
        // empty body also returns as null.
        stream.writeInt(bodySize);
        if (bodySize > 0) {
            stream.write(body, 0, bodySize);
        }

        // Write the ETag to the stream.
        stream.writeObject(eTag);
    }

    /**
     * When a file is set, its contents are read on every call and the in-memory body is ignored; a
     * missing or unreadable file returns null.
     */
    public byte[] getBody() {

        // Do we have the content in the file?
        if (file != null) {

            // Just the variables we need to read the file.
            final byte buffer[] = new byte[16384];
            byte[] bytes = null;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BufferedInputStream inputStream = null;

            try {

                inputStream = new BufferedInputStream(new FileInputStream(file));

                // Read the whole file.
                int count = -1;
                while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, count);
                }

                // Finally we have it.
                bytes = outputStream.toByteArray();
                // Flushing a ByteArrayOutputStream has no effect; the bytes were already taken.
                outputStream.flush();

            } catch (final FileNotFoundException ex) {
                LOG.debug("Could not read response body because the file {} does not exists.", file);
            } catch (final IOException ioex) {
                LOG.debug("An error accured while reading the data of the file {} ", file);
            } finally {
                if (inputStream != null) {
                    try {
                        // The output stream is only closed when the input stream was opened;
                        // closing a ByteArrayOutputStream has no effect anyway.
                        inputStream.close();
                        outputStream.close();
                    } catch (final IOException ioex) {
                        // Closing failed; whatever was read is still returned.
                    }
                }
            }

            // Return the read bytes.
            return bytes;
        } else {
            return body;
        }
    }

    public String getETag() {
        return eTag;
    }

    public File getFile() {
        return file;
    }

    /**
     * Return the value of the header {@code headerName}.
     *
     * @param headerName is the name of the header.
     * @return the header value or {@code null} when no header with {@code headerName} exists.
     */
    public String getHeader(final String headerName) {
        // This throws a NullPointerException if the response was built with null headers, such as
        // by the no-argument constructor.
        if (headers.get(headerName) != null) {
            return ListUtils.firstOrNull(headers.get(headerName));
        } else {
            LOG.warn("The requested header ({}) was not present in this response.", headerName);
            return null;
        }
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    /**
     * Returns the parsed {@link HttpResponse} body as {@link Class} type.
     *
     * @param cls is the class of the wanted return type.
     * @param <T> is the generic type of the wanted return type.
     * @return the {@link HttpResponse} body as type of {@code cls}.
     */
    public @NonNull
    <T> T parseBody(final @NonNull Class<T> cls) {
        return GsonUtils.createGson(cls).fromJson(getBodyAsString(), cls);
    }

    /**
     * Returns the HTTP response code.
     *
     * @return the HTTP response code.
     */
    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Return the body of the {@link HttpResponse} as String.
     *
     * @return the string representation of the {@link HttpResponse} body.
     */
    public String getBodyAsString() {
        try {
            // Returns null when getBody returns null, for example on an empty
            // body or an unreadable file.
            final byte[] bytes = getBody();
            if (bytes == null) {
                return null;
            }
            return new String(bytes, "UTF-8");
        } catch (final UnsupportedEncodingException uee) {
            // The created error is discarded; the caller only sees null.
            Error.of(InternalErrorCode.UNSUPPORTED_ENCODING, Bootstrapper.getInstance().getAssetReader());
            return null;
        }
    }

    /**
     * Creates an empty response with code 0; Java serialization requires nothing here, since the
     * class implements Serializable and readObject fills the fields.
     */
    public HttpResponse() {
        responseCode = 0;
        headers = null;
        file = null;
        body = null;
        eTag = null;
    }
}
