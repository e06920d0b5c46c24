// Stands in for the reader app (the host): its HTTP fetcher. A Build collects headers, JSON params
// and a listener; the built Fetcher sends GET/POST on a background thread and reports on the main looper.
package com.selmero.reader.global.net;

import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.util.Function;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Fetcher<T> {
    private static final int TIMEOUT_MS = 5000;
    private static final ExecutorService NET = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "host-fetcher");
        t.setDaemon(true);
        return t;
    });

    private final Build<T> build;
    private final Function<String, ?> parser;

    private Fetcher(Build<T> build, Function<String, ?> parser) {
        this.build = build;
        this.parser = parser;
    }

    /** GET url. */
    public void fetch(String url) {
        send("GET", url, null);
    }

    /** POST the Build's json params as they are at the time of this call. */
    public void fetch_Post(String url) {
        String body = build.jsonParams;
        send("POST", url, body == null ? "" : body);
    }

    private void send(String method, String url, String body) {
        Map<String, String> headers = new LinkedHashMap<>(build.headers);
        OnFetchFinishListener<T> listener = build.listener;
        NET.execute(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod(method);
                c.setConnectTimeout(TIMEOUT_MS);
                c.setReadTimeout(TIMEOUT_MS);
                headers.forEach(c::setRequestProperty);
                if (body != null) {
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    c.setDoOutput(true);
                    c.setFixedLengthStreamingMode(bytes.length);
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(bytes);
                    }
                }
                int status = c.getResponseCode();
                String text = read(status < 400 ? c.getInputStream() : c.getErrorStream());
                c.disconnect();
                if (status == 200) {
                    @SuppressWarnings("unchecked")
                    T result = (T) parser.apply(text);
                    post(() -> { if (listener != null) listener.showView(result, false); });
                } else {
                    String msg = messageOf(text, "HTTP " + status);
                    post(() -> { if (listener != null) listener.showError(status, msg); });
                }
            } catch (Exception e) {
                String msg = e.getMessage() != null ? e.getMessage() : e.toString();
                post(() -> { if (listener != null) listener.showError(-1, msg); });
            }
        });
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) return "";
        try (InputStream s = in) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = s.read(chunk)) > 0; ) buf.write(chunk, 0, n);
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The "msg" field of a JSON error body, else the fallback. */
    private static String messageOf(String text, String fallback) {
        try {
            JSONObject o = JSON.parseObject(text);
            String msg = o == null ? null : o.getString("msg");
            return msg != null ? msg : fallback;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Build<T> {
        private final Map<String, String> headers = new LinkedHashMap<>();
        private volatile String jsonParams;
        private volatile OnFetchFinishListener<T> listener;

        /** JSON content type for the request body. */
        public Build<T> setDefHeadContent() {
            headers.put("Content-Type", "application/json; charset=UTF-8");
            headers.put("Accept", "application/json");
            return this;
        }

        public Build<T> setJsonParams(String json) {
            this.jsonParams = json;
            return this;
        }

        public Build<T> setOnFetchListener(OnFetchFinishListener<T> listener) {
            this.listener = listener;
            return this;
        }

        /** The parser's result is handed on to the listener as T. */
        public Fetcher<T> build(Function<String, ?> parser) {
            return new Fetcher<>(this, parser);
        }
    }

    public interface OnFetchFinishListener<T> {
        void showError(int code, String msg);

        /** Called with the parsed body of an HTTP 200 answer. */
        void showView(T t, boolean fromCache);

        default void showNone() {}
    }
}
