/*
 * Runs HTTP requests on a fixed pool of three daemon threads. send builds the URL from the query
 * params, plus the body params for any method but POST. It opens an HttpURLConnection with the
 * ApiConfig timeouts and, for POST, writes a form or multipart body built in memory. For a 2xx
 * status it reads the body, gunzipped when the server marks it, in the charset from Content-Type,
 * then reports to the callback exactly once. Up to three requests run at a time; later ones wait
 * in the executor's queue.
 */
package com.calrofen.groupon.common.xutils;

import com.calrofen.groupon.common.xutils.exception.HttpException;
import com.calrofen.groupon.common.xutils.http.RequestParams;
import com.calrofen.groupon.common.xutils.http.ResponseInfo;
import com.calrofen.groupon.common.xutils.http.callback.ResponseCallback;
import com.calrofen.groupon.common.xutils.http.client.HttpRequest.HttpMethod;
import com.calrofen.groupon.net.ApiConfig;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

/**
 * Sends HTTP requests over HttpURLConnection on its own threads. submit returns at once and the
 * callback runs later on one of those threads.
 */
public class TaskQueue {

    /**
     * Used to encode names, values and bodies, and as the fallback charset for decoding a response
     * that names none.
     */
    private static final String CHARSET = "UTF-8";
    private static final int THREAD_COUNT = 3;

    /**
     * Static, so the numbering is shared by every TaskQueue: threads are named "TaskQueue #1",
     * "#2" and so on in creation order.
     */
    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskQueue #" + count.getAndIncrement());
            // Daemon threads do not keep the JVM from exiting while they sit idle in the pool.
            thread.setDaemon(true);
            return thread;
        }
    };

    /**
     * Each instance has its own three threads, created as tasks arrive. A second instance's
     * threads continue the shared count, for example #4 to #6 after the first has made three.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT, THREAD_FACTORY);

    public TaskQueue() {
    }

    /**
     * Expiry of cached GET responses; below 1 means no caching. This queue never caches a
     * response, so the value changes nothing.
     */
    public void configDefaultHttpCacheExpiry(long expiry) {
    }

    /**
     * Expiry of the response cache of the current request; below 1 means no caching, which is
     * what this queue always does.
     */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    public void submit(final HttpMethod method, final String url, final RequestParams params,
                       final ResponseCallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null params is replaced by an empty one so send can read its lists without
                // null checks; callback must not be null, because send calls it unconditionally.
                send(method, url, params == null ? new RequestParams() : params, callback);
            }
        });
    }

    private void send(HttpMethod method, String url, RequestParams params, ResponseCallback<String> callback) {
        // Stays 0 when an exception happens before a response code is read.
        int status = 0;
        String body = null;
        String reason = null;
        Exception error = null;
        HttpURLConnection conn = null;
        try {
            // Only POST gets a request body; GET sends its body params in the URL and never sends
            // files.
            boolean hasBody = method == HttpMethod.POST;

            // Query-string params first; a request without a body adds its body params after them.
            StringBuilder query = new StringBuilder();
            appendEncoded(query, params.getQueryStringParams());
            if (!hasBody) {
                appendEncoded(query, params.getParams());
            }
            String fullUrl = url;
            if (query.length() > 0) {
                // The separator depends on whether the URL already has a query: for a URL ending
                // "/a?x=1" and query "b=2" the result ends "/a?x=1&b=2"; without '?' it would end
                // "/a?b=2".
                fullUrl = url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
            }

            conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(ApiConfig.TIMEOUT_MS);
            conn.setReadTimeout(ApiConfig.TIMEOUT_MS);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            // Caller headers are applied before the body's Content-Type is set, so a Content-Type
            // given in params is overwritten for POST.
            for (NameValuePair header : params.getHeaders()) {
                if (header.getName() != null && header.getValue() != null) {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }
            }

            if (hasBody) {
                byte[] content;
                // With no files, the body params are sent as a URL-encoded form; with any file,
                // both the params and the files go into one multipart body.
                if (params.getFileParams().isEmpty()) {
                    StringBuilder form = new StringBuilder();
                    appendEncoded(form, params.getParams());
                    content = form.toString().getBytes(CHARSET);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                } else {
                    // The boundary comes from the current time in milliseconds; the same string
                    // must appear in the header and in every part delimiter.
                    String boundary = "----TaskQueue" + System.currentTimeMillis();
                    content = buildMultipart(boundary, params);
                    conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                }
                conn.setDoOutput(true);
                // Fixed-length streaming needs the exact byte count up front, which is why the
                // whole body, file contents included, is built in memory first.
                conn.setFixedLengthStreamingMode(content.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(content);
                    out.flush();
                } finally {
                    out.close();
                }
            }

            // Reading the response code is what completes the exchange; a timeout or connection
            // failure throws here and lands in the catch below.
            status = conn.getResponseCode();
            reason = conn.getResponseMessage();
            // For a non-2xx status the body and error stream are not read; only the reason phrase
            // reaches the callback.
            if (status >= 200 && status < 300) {
                InputStream in = conn.getInputStream();
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    in = new GZIPInputStream(in);
                }
                body = readText(in, charsetOf(conn.getContentType()));
            }
        } catch (Exception e) {
            // Every failure is caught, including a bad URL, a timeout, an unknown charset or a
            // read error after a 2xx status. An error therefore takes precedence over the status
            // below.
            error = e;
        } finally {
            if (conn != null) {
                // Runs on success and failure alike, after the body has been fully read or
                // abandoned.
                conn.disconnect();
            }
        }

        // The callback is called outside the try, so an exception thrown by onSuccess or onFailure
        // is not turned into a second callback; it propagates out of the pool task.
        if (error != null) {
            String msg = error.getMessage() != null ? error.getMessage() : error.toString();
            callback.onFailure(new HttpException(error), msg);
        } else if (status >= 200 && status < 300) {
            callback.onSuccess(new ResponseInfo<String>(body));
        } else {
            // With no reason phrase, a 404 gives the message "HTTP 404".
            String msg = reason != null ? reason : "HTTP " + status;
            callback.onFailure(new HttpException(msg), msg);
        }
    }

    /**
     * Appends name=value pairs, URL-encoded as UTF-8, joined by '&'. Pairs with a null name or
     * value are skipped.
     */
    private static void appendEncoded(StringBuilder builder, List<NameValuePair> pairs) throws IOException {
        for (NameValuePair pair : pairs) {
            if (pair.getName() == null || pair.getValue() == null) {
                continue;
            }
            // A '&' is added only when the builder already has content, so send can append query
            // params and then body params into one string: "a=1" then "b=2" gives "a=1&b=2".
            if (builder.length() > 0) {
                builder.append('&');
            }
            // URLEncoder uses form encoding, so a space becomes '+': the name "a b" is written as
            // "a+b".
            builder.append(URLEncoder.encode(pair.getName(), CHARSET))
                    .append('=')
                    .append(URLEncoder.encode(pair.getValue(), CHARSET));
        }
    }

    /**
     * One text part per body param, then one part per file.
     */
    private static byte[] buildMultipart(String boundary, RequestParams params) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (NameValuePair pair : params.getParams()) {
            if (pair.getName() == null || pair.getValue() == null) {
                continue;
            }
            // Each text part is a boundary line, a Content-Disposition header, a Content-Type
            // header, a blank line, the value and a closing CRLF.
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + pair.getName() + "\"\r\n"
                    + "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
            out.write(pair.getValue().getBytes(CHARSET));
            out.write("\r\n".getBytes(CHARSET));
        }
        for (Map.Entry<String, File> entry : params.getFileParams().entrySet()) {
            File file = entry.getValue();
            // The type is guessed from the file name's extension; when no type is known, the
            // generic octet-stream type is used.
            String type = URLConnection.guessContentTypeFromName(file.getName());
            if (type == null) {
                type = "application/octet-stream";
            }
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: " + type + "\r\n\r\n").getBytes(CHARSET));
            // The file is copied whole into the in-memory buffer and closed even if the read
            // fails; a missing file throws and the request is reported as a failure.
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        // The closing delimiter is the boundary with a trailing "--", which ends the multipart
        // body.
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }

    /**
     * Finds the first "charset=" part, matched case-insensitively, and strips quotes: "text/plain;
     * Charset=\"ISO-8859-1\"" gives ISO-8859-1. A missing header or a bare "charset=" falls back
     * to UTF-8.
     */
    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8) && part.length() > 8) {
                    return part.substring(8).replace("\"", "");
                }
            }
        }
        return CHARSET;
    }

    /**
     * Reads to end of stream and always closes it; an unsupported charset name throws here and
     * send reports it as a failure.
     */
    private static String readText(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(charset);
        } finally {
            in.close();
        }
    }
}
