/*
 * Builds HTTP requests with fluent setters, runs them on a shared priority thread pool, and
 * reports the outcome through jdeferred promises with progress values from 0 to 1. A caller sets
 * headers, query and body parameters, then calls execute or executeWithPriority. enqueue wraps a
 * RequestTask whose run builds the URL, attaches a stored ETag as If-None-Match, opens the
 * connection and waits for optional OAuth authorization; performRequest then sends the body and
 * reads the reply. Responses carrying an ETag are kept in a static map guarded by cacheLock and
 * saved through the FileManager, and a 304 reply resolves with that stored response. Instances
 * share the static executor, queue and response cache.
 */
package com.telvivel.homeconnect.app.services.http;

import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.HomeConnectApplication;
import com.telvivel.homeconnect.app.certificates.TlsSocketFactory;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.HTTPErrorCode;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.data.OAuthData;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler;
import com.telvivel.homeconnect.app.utils.BeanPropertyAccessor;
import com.telvivel.homeconnect.app.utils.GsonUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.android.AndroidDeferredObject;
import org.jdeferred.android.AndroidExecutionScope;
import org.jdeferred.impl.DeferredObject;

/**
 * The type parameter lets subclasses chain setters: each setter returns this cast to T, so a
 * subclass keeps its own type through the chain.
 */
public class HttpRequest<T extends HttpRequest> {
    static final TagLogger LOG = LoggerKt.getLoggerForClass(HttpRequest.class);
    private static final String CACHE_KEY = "cached_responses";
    private static final Object cacheLock = new Object();
    private static final Object queueLock = new Object();
    /**
     * Shared by every executor that createExecutor builds, so a new executor after resetExecutor
     * reads from the same queue; RequestTask implements Comparable so this queue can order the
     * tasks.
     */
    private static final PriorityBlockingQueue<Runnable> requestQueue = new PriorityBlockingQueue<>();
    /**
     * Maps a hashed cache key to the last response that carried an ETag; it is replaced by the
     * file contents in the constructor and written back after each new entry.
     */
    private static Map<String, HttpResponse> responseCache = new HashMap<>();
    private static PausableThreadPoolExecutor executor = createExecutor();
    /**
     * Set only after a successful read from file, so while the file yields null, every new request
     * with a FileManager reads it again.
     */
    private static boolean cacheLoaded = false;

    protected final String method;
    protected final String url;
    protected final Account account;
    protected final FileManager fileManager;
    protected final List<Pair<String, String>> queryParams = ListUtils.listOf();
    /**
     * Top-level keys may hold nested maps built by setBodyParam; each RequestTask is handed this
     * same map object, not a copy.
     */
    protected final @NonNull Map<String, Object> body = new HashMap<>();
    protected File downloadFile;
    protected PermissionManager permissionManager;
    protected SecureKeyValueStore keyValueStore;
    protected @NonNull AppSettings trustStore;
    /**
     * hcaJson starts true and, together with json and problemJson, is reset by performRequest from
     * each response's Content-Type; a response without a Content-Type leaves the earlier values in
     * place.
     */
    protected boolean hcaJson = true;
    protected boolean json = false;
    protected boolean problemJson = false;
    private final Map<String, Object> headers = new HashMap<>();
    private final ResourceHelper resourceHelper;
    /**
     * Instance state shared by every task of this request; each branch of handleError sets it, and
     * cleanup then deletes a partly written downloadFile.
     */
    private boolean failed = false;
    private boolean useThreadPool = true;
    private boolean authorize = true;

    static {
        // Installs a platform HTTP response cache of 30 MiB (30 * 1024 * 1024 = 31457280 bytes) in
        // the app cache directory once per class load; a failure is only logged.
        File cache = HomeConnectApplication.getContext().getCacheDir();
        try {
            HttpResponseCache.install(cache, 30 * 1024 * 1024);
        } catch (IOException e) {
            LOG.debug("{}", e.getMessage());
        }
    }

    protected HttpRequest(String method, String url, Account account,  FileManager fileManager, ResourceHelper resourceHelper, PermissionManager permissionManager, SecureKeyValueStore keyValueStore, @NonNull AppSettings trustStore) {
        this.method = method;
        this.url = url;
        this.account = account;
        this.fileManager = fileManager;
        this.resourceHelper = resourceHelper;
        this.permissionManager = permissionManager;
        this.keyValueStore = keyValueStore;
        this.trustStore = trustStore;

        // Only the first successful load replaces the in-memory map; the unchecked cast accepts
        // whatever object was stored, and getCachedResponse clears the map if a value of another
        // type turns up.
        if (fileManager != null && !cacheLoaded) {
            Object response = fileManager.readObjectFromFile(CACHE_KEY, FileManager.CacheType.INTERNAL);
            if (response != null) {
                synchronized (cacheLock){
                    responseCache = (Map<String, HttpResponse>) response;
                    cacheLoaded = true;
                }
            }
        }
    }

    /**
     * Logs the error and returns it unchanged so the call can be used inline.
     */
    static com.telvivel.homeconnect.app.services.error.Error logError(com.telvivel.homeconnect.app.services.error.Error error) {
        LOG.debug("HTTP request failed with error: {}", error);
        return error;
    }

    public static void suspendRequests() {
        if (executor != null)
            executor.pause();
    }

    public static void resumeRequests() {
        if (executor != null)
            executor.resume();
    }

    /**
     * shutdownNow interrupts running workers and drains the shared queue; running tasks notice the
     * interrupt through workerThread or an InterruptedIOException and reject as cancelled, while
     * drained tasks are neither run nor rejected here.
     */
    public static void resetExecutor() {
        executor.shutdownNow();
        executor = createExecutor();
    }

    public static void clearCache(){
        synchronized (cacheLock) {
            responseCache.clear();
        }
    }

    /**
     * Core and maximum size both equal the processor count, so with 8 processors at most 8
     * requests run at once and the rest wait in requestQueue, ordered by priority.
     */
    private static PausableThreadPoolExecutor createExecutor() {
        int core = Runtime.getRuntime().availableProcessors();
        return new PausableThreadPoolExecutor(core, core, 1, TimeUnit.SECONDS, requestQueue);
    }

    private String buildUrl() {
        StringBuilder sb = new StringBuilder(url);
        if (queryParams.size() > 0)
            sb.append("?");
        int i = 0;
        for (Pair<String, String> param : queryParams) {
            sb.append(param.first).append("=").append(param.second);
            if (i < queryParams.size() - 1)
                sb.append("&");
            i++;
        }

        return sb.toString();
    }

    /**
     * The task goes to the pausable pool, or to the application executor when useThreadPool is
     * false; a rejected task is only logged, so its deferred is not settled here. The returned
     * promise delivers callbacks in targetThread's scope through HttpResponseDoneFilter and
     * HttpErrorFailFilter.
     */
    private Promise<HttpResponse, com.telvivel.homeconnect.app.services.error.Error, Float> enqueue(AndroidExecutionScope targetThread, HttpRequestPriority priority) {
        Deferred<HttpResponse, com.telvivel.homeconnect.app.services.error.Error, Float> deferred = new DeferredObject<>();
        Runnable requestTask = new RequestTask(deferred, priority, body);

        synchronized (queueLock) {
            try {
                if (useThreadPool)
                    executor.execute(requestTask);
                else
                    HomeConnectApplication.getExecutorService().execute(requestTask);
            } catch (RejectedExecutionException e) {
                LOG.error(e.getMessage());
            }
        }

        org.jdeferred.Promise<HttpResponse, com.telvivel.homeconnect.app.services.error.Error, Float> promise = new AndroidDeferredObject<>(deferred.promise(), targetThread);

        return promise.then(new HttpResponseDoneFilter(this), HttpErrorFailFilter.INSTANCE);
    }

    /**
     * Factory for a plain GET; other methods go through the protected constructor.
     */
    public static <T extends HttpRequest> HttpRequest<T> get(String url, Account account,  FileManager fileManager, ResourceHelper resourceHelper, PermissionManager permissionManager, SecureKeyValueStore keyValueStore, @NonNull AppSettings trustStore) {
        return new HttpRequest<>("GET", url, account, fileManager, resourceHelper, permissionManager, keyValueStore, trustStore);
    }

    /**
     * Bodies with a JSON, HCA JSON or text/plain Content-Type are logged as UTF-8 text; any other
     * type, or none, logs only the byte count, which is 0 when the body is null.
     */
    private HttpResponse logResponse(HttpResponse response) {
        String contentType = response.getHeader("Content-Type");
        if (contentType != null && (contentType.contains("application/json") || contentType.contains("application/vnd.bsh.hca.v1+json") || contentType.contains("text/plain"))) {
            String body = new String(response.getBody(), StandardCharsets.UTF_8);
            LOG.warn("HTTP request finished successfully: {} {}; \nheaders = {}, \nbody = {}", method, buildUrl(), headers, body);
        } else {
            int bodyLen = response.getBody() == null ? 0 : response.getBody().length;
            LOG.warn("HTTP request finished successfully: {} {}; \nheaders = {}, \nbody length = {}", method, buildUrl(), headers, bodyLen);
        }
        return response;
    }

    public T setUseThreadPool(boolean useThreadPool) {
        this.useThreadPool = useThreadPool;
        return (T) this;
    }

    public T setDownloadFile(File file) {
        downloadFile = file;
        return (T) this;
    }

    public T setAuthorize(boolean authorize) {
        this.authorize = authorize;
        return (T) this;
    }

    /**
     * putAll replaces existing top-level entries with the same key, including nested maps made by
     * setBodyParam.
     */
    public T addBodyParams(Map<String, Object> bps){
        body.putAll(bps);
        return (T) this;
    }

    /**
     * The loop creates missing intermediate maps along a dotted key, so "a.b.c" leaves
     * body["a"]["b"] as a map before BeanPropertyAccessor stores the value under the full key; an
     * existing non-map value on the path fails the cast with a ClassCastException.
     */
    public T setBodyParam(String key, Object value) {
        String[] path = key.split("\\.");
        Map currentMap = body;
        if (path.length > 1) {  // if has sub level
            for (int i = 0; i < path.length -1; i++) {
                if(!currentMap.containsKey(path[i])) {
                    currentMap.put(path[i], new HashMap<String, Object>());
                }
                currentMap = (Map) currentMap.get(path[i]);
            }
        }

        BeanPropertyAccessor.setPropertyValue(body, key, value, resourceHelper);
        return (T) this;
    }

    /**
     * A later call with the same key replaces the value; null values are kept here but skipped
     * both in the cache key and when headers are copied to the connection.
     */
    public T setHeader(String key, Object value) {
        headers.put(key, value);
        return (T) this;
    }

    /**
     * Duplicate keys are kept and all sent, in insertion order.
     */
    public T addQueryParam(String key, String value) {
        queryParams.add(new Pair<>(key, value));
        return (T) this;
    }

    /**
     * Runs at MEDIUM priority with callbacks in the background scope.
     */
    public org.jdeferred.Promise<HttpResponse, com.telvivel.homeconnect.app.services.error.Error, Float> execute() {
        return executeWithPriority(HttpRequestPriority.MEDIUM);
    }

    public org.jdeferred.Promise<HttpResponse, com.telvivel.homeconnect.app.services.error.Error, Float> executeWithPriority(HttpRequestPriority priority) {
        return enqueue(AndroidExecutionScope.BACKGROUND, priority);
    }

    public boolean isUseThreadPool() {
        return useThreadPool;
    }

    /**
     * Returns null here, so the base request never authorizes; a subclass that returns OAuth data
     * makes run wait for a token.
     */
    @Nullable
    protected OAuthData getOAuthData() {
        return null;
    }

    /**
     * Hook for subclasses; this version only logs and returns the same response.
     */
    public HttpResponse processResponse(HttpResponse response) {
        logResponse(response);
        return response;
    }

    /**
     * One execution of the outer request. The deferred it settles is the one enqueue wrapped into
     * the caller's promise, and workerThread records the pool thread for interrupt checks.
     */
    class RequestTask implements Runnable, Comparable<RequestTask> {
        private final Deferred<HttpResponse, com.telvivel.homeconnect.app.services.error.Error, Float> deferred;
        private final HttpRequestPriority priority;
        private final Map<String, Object> bodyParams;
        private Thread workerThread;

        RequestTask(Deferred<HttpResponse, com.telvivel.homeconnect.app.services.error.Error, Float> deferred, HttpRequestPriority priority, Map<String, Object> bodyParams) {
            this.deferred = deferred;
            this.priority = priority;
            this.bodyParams = bodyParams;
        }

        /**
         * Runs on the thread started by authorizeAsync. On success the auth state is stored on the
         * account only when a refresh was due. The Bearer header is set before resolving, which
         * happens before performRequest writes to or reads the connection; once the connection is
         * open, request properties can no longer be changed.
         */
        private void onAuthorized(AuthorizationException ex, Deferred<String, Exception, Void> deferred, boolean authRequired, AuthState authState, HttpURLConnection conn, String accessToken) {
            if (ex != null) {
                deferred.reject(ex);
            } else {
                if (authRequired) {
                    account.setAuthState(authState, keyValueStore);
                }
                LOG.info("account id {} of type {} calling {}", account.getOauthKey(), account.getLoginType(), conn.getURL());
                conn.setRequestProperty(HttpHeaderConstants.AUTHORIZATION.getValue(), "Bearer " + accessToken);
                deferred.resolve(null);
            }
        }

        /**
         * Moves the result off the OAuth callback thread, so the done callbacks of
         * authorizationDeferred, and with them performRequest, run on this new thread; newIdToken
         * is not used.
         */
        private void authorizeAsync(Deferred<String, Exception, Void> deferred, boolean authRequired, AuthState authState, HttpURLConnection conn, String accessToken, String newIdToken, AuthorizationException ex) {
            new Thread(() -> {
                onAuthorized(ex, deferred, authRequired, authState, conn, accessToken);
            }).start();
        }

        /**
         * result is the value authorizationDeferred was resolved with, null in both paths here,
         * and is not used.
         */
        private void onAuthorizationComplete(String url, String cacheKey, HttpResponse cachedResponse, byte[] requestBody, HttpURLConnection conn, String result) {
            performRequest(url, cacheKey, cachedResponse, requestBody, conn);
        }

        /**
         * Each listed key followed by a quoted value is rewritten, e.g. {"password":"abc"} becomes
         * {"password":"Hidden"}; the keys are used as regular expression text.
         */
        private String maskSecrets(String message, List<String> keys) {
            String maskedValue = "\":\"Hidden\"";
            for (String key : keys) {
                if(message.contains(key)) {
                    message = message.replaceAll(key + "\":\".[^\"]*\"", key + maskedValue);
                }
            }
            return message;
        }

        /**
         * Any exception from TlsSocketFactory, which receives the URL and trustStore, is logged
         * and turned into false; run then rejects with TLS_INITIALIZATION_ERROR.
         */
        private boolean initTls(String url, HttpsURLConnection conn) {
            try {
                conn.setSSLSocketFactory(new TlsSocketFactory(url, trustStore));

                return true;
            } catch (Exception e) {
                LOG.error("Could not initialize certificate validation for rest request: HTTP {} {} ", method, url);
                return false;
            }
        }

        /**
         * Rejects only while the deferred is still pending, so a request that is already settled
         * is not settled a second time.
         */
        private void rejectCancelled() {
            if (deferred != null && deferred.isPending()) {
                deferred.reject(com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.HTTP_REQUEST_CANCELED, resourceHelper));
                LOG.verbose("HttpRequest was stopped. Thread was interrupted.");
            }
        }

        /**
         * Joins the full URL, each non-null header as key:value; and the account's OAuth key, then
         * reduces the text to the decimal form of its String.hashCode. run calls this before
         * adding If-None-Match, so the ETag header is not part of the key on that run.
         */
        private String cacheKey() {
            StringBuilder cacheKeyBuilder = new StringBuilder();
            cacheKeyBuilder.append(buildUrl()).append(";");

            for (Map.Entry<String, Object> headerEntry : headers.entrySet()) {
                Object value = headerEntry.getValue();
                if (value != null) {
                    cacheKeyBuilder.append(headerEntry.getKey()).append(":").append(value.toString()).append(";");
                }
            }

            if (account != null) {
                cacheKeyBuilder.append(account.getOauthKey());
            }

            return Integer.toString(cacheKeyBuilder.toString().hashCode());
        }

        /**
         * Writes the body if there is one, sets the content type flags, then branches. An HCA JSON
         * error rejects without reading the body; 304 resolves the cached response; any other
         * error reads the error stream into a message; success reads the stream into memory or
         * into downloadFile.
         */
        private void performRequest(String url, String cacheKey, HttpResponse cachedResponse, byte[] requestBody, HttpURLConnection conn) {
            try {
                // Fixed-length streaming sends a Content-Length equal to the byte count, e.g. 42
                // for a 42-byte body, without buffering the body; an empty body sends nothing.
                if (requestBody != null && requestBody.length > 0) {
                    LOG.verbose("Going to upload {} bytes of body data ", requestBody.length);
                    conn.setDoOutput(true);
                    conn.setFixedLengthStreamingMode(requestBody.length);
                    conn.getOutputStream().write(requestBody);
                }

                // When a cached response exists, the type flags come from its stored headers
                // rather than from the live reply.
                String contentType = cachedResponse != null ? cachedResponse.getHeader("Content-Type") : conn.getContentType();
            if (contentType != null) {
                hcaJson = contentType.contains("application/vnd.bsh.hca.v1+json");
                problemJson = contentType.contains("application/problem+json");
                json = contentType.contains("application/json");
            }
                int responseCode = getResponseCode(conn);

            // Codes below 200 or from 400 up count as errors; 304 is neither and is handled below.
            boolean isErrorResponse = responseCode < HttpURLConnection.HTTP_OK || responseCode >= HttpURLConnection.HTTP_BAD_REQUEST;
                // hcaJson keeps its earlier value, true at first, when no Content-Type was read,
                // so an error reply without a Content-Type can also take this path.
                if (hcaJson && isErrorResponse ) {
                    LOG.error("Request to {} failed with responseCode: {}", HttpRequest.this.url, responseCode);
                    conn.disconnect();
                    deferred.reject(com.telvivel.homeconnect.app.services.error.Error.ofHttp(responseCode, resourceHelper));
                    return;
                }

                // check if the thread was interrupted during request processing
                if (workerThread.isInterrupted()) {
                    rejectCancelled();
                    return;
                }
                // freshness check of the ETag
                if (responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    // Resolving with the stored response completes the revalidation that the
                    // If-None-Match header asked for.
                    LOG.verbose("Response has no changes. Returning cached response for HttpRequest: {}", url);
                    deferred.notify(1f);
                    deferred.resolve(cachedResponse);
                    return;
                }

                OutputStream out = openOutputStream();
                byte[] buffer = new byte[16384];
                long totalBytesRead = 0;
                int bytesRead;
                // A value of -1 means the length is unknown, and then no intermediate progress is
                // sent; e.g. with 32768 bytes, the first full 16384-byte read reports 0.5.
                int contentLength = conn.getContentLength();
                InputStream inStream = isErrorResponse ? conn.getErrorStream() : conn.getInputStream();
                while ((bytesRead = inStream.read(buffer, 0, buffer.length)) != -1) {
                    out.write(buffer, 0, bytesRead);
                    totalBytesRead += bytesRead;

                    if (contentLength != -1) {
                        // progress will be provided with values between 0..1
                        // 0    -> 0%
                        // 0.05 -> 5%
                        // 1    -> 100%
                        deferred.notify(totalBytesRead / (float) contentLength);
                    }
                }
                out.flush();

                // Null when the body went to downloadFile.
                byte[] responseBody = out instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream) out).toByteArray() : null;

                if (isErrorResponse) {
                    String errorMessage;
                    try {
                        errorMessage = new String(responseBody, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        // no body in memory when the response went to a file
                        deferred.reject(com.telvivel.homeconnect.app.services.error.Error.ofHttp(responseCode, resourceHelper));
                        return;
                    }
                    LOG.error("Request to {} failed with reason: {}", HttpRequest.this.url, errorMessage);

                    // JSON and problem+json bodies are parsed into a generic object for the error
                    // data; any other body is passed as raw text.
                    Object errorBody = json || problemJson ?
                            GsonUtils.createGson(Object.class).fromJson(errorMessage, Object.class) :
                            errorMessage;

                    deferred.reject(com.telvivel.homeconnect.app.services.error.Error.ofHttpWithData(responseCode, errorBody, resourceHelper));

                } else {
                    String eTag = conn.getHeaderField("ETag");
                    HttpResponse response = HttpResponse.create(responseCode, conn.getHeaderFields(), downloadFile, responseBody, eTag);

                    // Only responses with an ETag are cached. The whole map is saved to file on
                    // each put, inside cacheLock, which every other access to the map also holds.
                    if (eTag != null) {
                        synchronized (cacheLock) {
                            LOG.warn("Caching response for HttpRequest, URL: {}, KEY: {}, ETAG: {}", url, cacheKey, eTag);
                            responseCache.put(cacheKey, response);
                            if (fileManager != null) {
                                fileManager.saveObject(responseCache, CACHE_KEY, FileManager.CacheType.INTERNAL);
                            }
                        }
                    }

                    deferred.notify(1f);
                    deferred.resolve(response);
                }
            } catch (IOException e) {
                // Only IOException is mapped here; cleanup in finally runs on every exit,
                // including the early returns above.
                handleError(e);
            } finally {
                cleanup(conn);
            }
        }

        /**
         * Form encoding joins escaped key=value pairs with & and uses UTF-8;
         * anything else is sent as UTF-8 JSON, and an empty map yields no body.
         */
        private byte[] encodeBody() {
            if (bodyParams.size() <= 0) {
                return new byte[0];
            } else if ("application/x-www-form-urlencoded".equals(headers.get("Content-Type"))) {
                // Reached only when the Content-Type header equals this string exactly; with a
                // charset suffix the body goes out as JSON. Each key and value passes through
                // String.valueOf and Uri.encode, e.g. {"a b":1} gives "a%20b=1".
                List formData = ListUtils.mapToList(bodyParams.entrySet(), e -> String.format("%s=%s", Uri.encode(String.valueOf(e.getKey())), Uri.encode(String.valueOf(e.getValue()))));
                return TextUtils.join("&", formData).getBytes(StandardCharsets.UTF_8);
            } else {
                // A fresh default Gson writes the nested maps from setBodyParam as nested JSON
                // objects.
                Gson gson = new Gson();
                return gson.toJson(bodyParams).getBytes(StandardCharsets.UTF_8);
            }
        }

        /**
         * Used for internal failures: the code names the kind of failure, and the title and
         * message come from the common request-failed strings.
         */
        private com.telvivel.homeconnect.app.services.error.Error buildError(InternalErrorCode internalErrorCode) {
            com.telvivel.homeconnect.app.services.error.Error error = com.telvivel.homeconnect.app.services.error.Error.of(internalErrorCode, resourceHelper);
            error.setTitle(resourceHelper.getString(R.string.error_title_request_failed));
            error.setMessage(resourceHelper.getString(R.string.error_message_request_failed_common_hint));
            return error;
        }

        /**
         * A FileNotFoundException from here, e.g. for a path that cannot be written, reaches
         * handleError as FILE_NOT_FOUND.
         */
        private OutputStream openOutputStream() throws FileNotFoundException {
            OutputStream out;
            if (downloadFile != null) {
                out = new FileOutputStream(downloadFile);
            } else {
                out = new ByteArrayOutputStream();
            }
            return out;
        }

        /**
         * The whole map is dropped, not only the one entry, because the map came from file through
         * an unchecked cast.
         */
        private HttpResponse getCachedResponse(String cacheKey) {
            synchronized (cacheLock) {
                Object cachedResponse = responseCache.get(cacheKey);
                if (cachedResponse != null && !(cachedResponse instanceof HttpResponse)) {
                    // an entry of another type means the cache is unusable, clear it
                    responseCache.clear();
                    cachedResponse = null;
                }

                return (HttpResponse) cachedResponse;
            }
        }

        private int getResponseCode(HttpURLConnection conn) throws IOException {
            int responseCode;
            try {
                responseCode = conn.getResponseCode();
            } catch (IOException e) {
                // ask a second time, the first call may fail
                responseCode = conn.getResponseCode();
            }
            return responseCode;
        }

        /**
         * The IOException subtypes must be tested before the plain IOException branch, because
         * each of them is an IOException and would otherwise get the generic check-internet
         * message.
         */
        private void handleError(Exception e) {
            if (e instanceof UnsupportedEncodingException) {
                failed = true;
                deferred.reject(buildError(InternalErrorCode.UNSUPPORTED_ENCODING));
            } else if (e instanceof FileNotFoundException) {
                failed = true;
                deferred.reject(buildError(InternalErrorCode.FILE_NOT_FOUND));
            } else if (e instanceof ProtocolException) {
                failed = true;
                deferred.reject(buildError(InternalErrorCode.PROTOCOL_ERROR));
            } else if (e instanceof MalformedURLException) {
                failed = true;
                deferred.reject(buildError(InternalErrorCode.MALFORMED_URL));
            } else if (e instanceof SSLHandshakeException) {
                failed = true;
                deferred.reject(buildError(InternalErrorCode.CERTIFICATE_VALIDATION_FAILED));
            } else if (e instanceof InterruptedIOException) {
                // if managed to cancel request, set as failed to ensure it cleans the clean-up
                failed = true;
                deferred.reject(com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.HTTP_REQUEST_CANCELED, resourceHelper));
                LOG.verbose("HttpRequest was stopped. Thread was interrupted.");
            } else if (e instanceof IOException) {
                failed = true;
                com.telvivel.homeconnect.app.services.error.Error error = com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.IO_EXCEPTION, resourceHelper);
                error.setTitle(resourceHelper.getString(R.string.error_title_request_failed));
                error.setMessage(resourceHelper.getString(R.string.error_message_request_failed_check_internet_connection));
                deferred.reject(error);
            } else if (e instanceof InterruptedException || e instanceof AuthorizationException) {
                failed = true;
                deferred.reject(com.telvivel.homeconnect.app.services.error.Error.ofHttp(HTTPErrorCode.AUTH_TOKEN_INVALID.getValue(), resourceHelper));
            } else {
                failed = true;
                deferred.reject(buildError(InternalErrorCode.IO_EXCEPTION));
            }
        }

        /**
         * Called in finally after every attempt; a request handed to the authorization callback is
         * disconnected by performRequest, not by run, whose thread may still be using it.
         */
        private void cleanup(HttpURLConnection conn) {
            if (conn != null)
                conn.disconnect();

            if (failed && downloadFile != null) {
                boolean wasDeleted = downloadFile.delete();
                LOG.error("Download of file ({}) failed. Deleting of already downloaded data: ({}).",
                        downloadFile.getName(), wasDeleted ? "SUCCESSFUL" : "FAILED");
            }
        }

        /**
         * Higher getPriority values come first in the priority queue: with this task at 1 and the
         * other at 3 the result is 2, so this task waits behind the other.
         */
        @Override
        public int compareTo(@NonNull RequestTask other) {
            return other.priority.getPriority() - this.priority.getPriority();
        }

        @Override
        public void run() {
            // Stored so that performRequest, which may run on the authorization thread, can check
            // this pool thread's interrupt flag.
            workerThread = Thread.currentThread();
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            if (Thread.currentThread().isInterrupted()) {
                rejectCancelled();
                return;
            }

            // build the url and get the response from cache
            String url = buildUrl();
            String cacheKey = cacheKey();
            // Looked up before the connection opens so that its ETag can be sent with the request.
            HttpResponse cachedResponse = getCachedResponse(cacheKey);
            HttpURLConnection conn = null;

            // The header is stored on the request itself, so it stays set for later executions of
            // the same request.
            if (cachedResponse != null) {
                String eTag = cachedResponse.getETag();
                if (eTag != null && !eTag.isEmpty())
                    setHeader("If-None-Match", eTag);
            }

            try {
                // set parameters
                byte[] requestBody = encodeBody();
                // The password fields are masked before logging; an empty body is logged as
                // "(null)".
                String logMessage = requestBody.length <= 0 ? "(null)" : new String(requestBody, StandardCharsets.UTF_8);
                LOG.info("Calling HTTP {} {}; headers = {}, body = {}", method, url, headers, maskSecrets(logMessage, ListUtils.listOf("password", "oldPassword", "changedPassword")));
                deferred.notify(0f);
                conn = (HttpURLConnection) new URL(url).openConnection();

                // Initialize the default TLS configuration
                if (conn instanceof HttpsURLConnection) {
                    if (!initTls(url, (HttpsURLConnection)conn)) {
                        deferred.reject(com.telvivel.homeconnect.app.services.error.Error.of(InternalErrorCode.TLS_INITIALIZATION_ERROR, resourceHelper));
                        return;
                    }
                }

                conn.setDoInput(true);
                // The platform cache is not used; revalidation relies on responseCache and
                // If-None-Match instead.
                conn.setUseCaches(false);
                conn.setRequestMethod(method);
                conn.setRequestProperty("Connection", "close"); // deactivate Keep-Alive
                // An effectively final copy for the lambdas below, since conn is set to null
                // later.
                final HttpURLConnection finalConn = conn;

                for (Map.Entry<String, Object> headerEntry : headers.entrySet()) {
                    Object value = headerEntry.getValue();
                    if (value != null) {
                        // can cause implicit conversion to String
                        conn.setRequestProperty(headerEntry.getKey(), value.toString());
                    }
                }

                // assure authentication if needed
                final Deferred<String, Exception, Void> authorizationDeferred = new DeferredObject<>();
                OAuthData oAuthData = getOAuthData();
                // authorize set to false skips OAuth even when OAuth data exist. Without OAuth the
                // deferred is resolved at once, so done below runs performRequest directly on this
                // pool thread.
                if (oAuthData != null && authorize) {
                    AuthState authState = oAuthData.getAuthState();
                    OAuthFlowHandler oAuthHandler = oAuthData.getOAuthHandler();
                    // Read before handleAuthState, so it records whether a refresh was due when
                    // the request started.
                    boolean authRequired = authState.getNeedsTokenRefresh();
                    oAuthHandler.handleAuthState(authState, (accessToken, newIdForToken, ex) ->
                            authorizeAsync(authorizationDeferred, authRequired, authState, finalConn, accessToken, newIdForToken, ex));
                } else {
                    authorizationDeferred.resolve(null);
                }

                // An authorization failure, which onAuthorized passes on as an
                // AuthorizationException, goes to handleError.
                authorizationDeferred.fail(HttpRequest.RequestTask.this::handleError)
                        .done(result -> onAuthorizationComplete(url, cacheKey, cachedResponse, requestBody, finalConn, result));
                // the connection is the request's now: performRequest disconnects it when done
                conn = null;
            } catch (Exception e) {
                // Exceptions raised before the hand-off, such as a MalformedURLException from new
                // URL, are mapped here, and cleanup then disconnects conn if it was opened.
                handleError(e);
            } finally {
                cleanup(conn);
            }
        }
    }
}
