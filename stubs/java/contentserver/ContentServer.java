// Stands in for the content server the reader app (the host) talks to: the fastSee endpoints, served
// from a JSON data file on 127.0.0.1, with likes kept in memory and every request logged.
package contentserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ContentServer {
    private final HttpServer server;
    private final JSONObject data;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private ContentServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts serving dataFile on 127.0.0.1:port (0 = a free port). */
    public static ContentServer start(String dataFile, int port) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        JSONObject data = JSON.parseObject(text, Feature.OrderedField);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ContentServer s = new ContentServer(http, data);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Requests so far, e.g. "POST /api/front/ai/fastSee {json body}". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            requests.add(method + " " + ex.getRequestURI() + (body.isEmpty() ? "" : " " + body));
            int status = 200;
            JSONObject answer = new JSONObject(true);
            byte[] out;
            synchronized (data) {
                try {
                    Object result = route(method, path, body);
                    answer.put("code", 0);
                    answer.put("msg", "ok");
                    answer.put("data", result);
                } catch (Fail f) {
                    status = f.status;
                    answer.put("code", f.status);
                    answer.put("msg", f.getMessage());
                } catch (RuntimeException e) {
                    status = 500;
                    answer.put("code", 500);
                    answer.put("msg", "server error: " + e);
                }
                out = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            }
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private Object route(String method, String path, String body) throws Fail {
        String key = method + " " + path;
        switch (key) {
            case "POST /api/front/ai/fastSee":
                return page(data.getJSONArray("fastSee"), json(body));
            case "GET /api/front/fastSee/setting":
                return data.getJSONObject("settings");
            case "POST /api/front/fastSee/list":
                return list(json(body));
            case "POST /api/front/ai/like":
                return aiLike(json(body));
            case "POST /api/front/common/like":
                return commonLike(json(body));
            default:
                throw new Fail(404, "no such endpoint: " + key);
        }
    }

    private static JSONObject json(String body) throws Fail {
        try {
            JSONObject o = JSON.parseObject(body);
            if (o == null) throw new Fail(400, "empty body");
            return o;
        } catch (RuntimeException e) {
            throw new Fail(400, "bad json: " + e.getMessage());
        }
    }

    private static int intOf(JSONObject o, String key, int def) throws Fail {
        try {
            Integer v = o.getInteger(key);
            return v == null ? def : v;
        } catch (RuntimeException e) {
            throw new Fail(400, "bad " + key);
        }
    }

    /** Page "current" (from 1) of "size" records: {"records","current","size","total","pages"}. */
    private static JSONObject page(List<Object> all, JSONObject req) throws Fail {
        int current = intOf(req, "current", 1);
        int size = intOf(req, "size", 10);
        if (current < 1 || size < 1) throw new Fail(400, "current and size must be at least 1");
        int total = all == null ? 0 : all.size();
        int from = (int) Math.min((long) (current - 1) * size, total);
        int to = Math.min(from + size, total);
        JSONObject page = new JSONObject(true);
        page.put("records", total == 0 ? new JSONArray() : new JSONArray(new ArrayList<>(all.subList(from, to))));
        page.put("current", current);
        page.put("size", size);
        page.put("total", total);
        page.put("pages", (total + size - 1) / size);
        return page;
    }

    /** The "list" records kept by each model field the records carry, then paged. */
    private JSONObject list(JSONObject req) throws Fail {
        JSONObject model;
        try {
            model = req.getJSONObject("model");
        } catch (RuntimeException e) {
            throw new Fail(400, "bad model");
        }
        if (model == null) model = new JSONObject();
        List<Object> kept = new ArrayList<>();
        for (Object o : data.getJSONArray("list")) {
            JSONObject r = (JSONObject) o;
            if (matches(r, model, "catId") && matches(r, model, "source") && matches(r, model, "id")) kept.add(r);
        }
        if ("hot".equals(model.getString("sort"))) {
            kept.sort(Comparator.comparingLong((Object o) -> ((JSONObject) o).getLongValue("sortValue")).reversed());
        }
        return page(kept, req);
    }

    private static boolean matches(JSONObject record, JSONObject model, String key) {
        String want = model.getString(key);
        if (want == null || want.isEmpty() || ("id".equals(key) && "0".equals(want))) return true;
        return !record.containsKey(key) || want.equals(record.getString(key));
    }

    /** {"bookId","isLike":1|0} on a "fastSee" record. */
    private Boolean aiLike(JSONObject req) throws Fail {
        String bookId = req.getString("bookId");
        int isLike = intOf(req, "isLike", -1);
        if (bookId == null || (isLike != 0 && isLike != 1)) throw new Fail(400, "bookId and isLike (1 or 0) are required");
        setLike(find("fastSee", "bookId", bookId), isLike == 1);
        return true;
    }

    /** {"commentId","dataId","isUnLike":new like state,"type"} on a "list" record. */
    private Boolean commonLike(JSONObject req) throws Fail {
        String dataId = req.getString("dataId");
        Object like = req.get("isUnLike");
        if (dataId == null || !(like instanceof Boolean)) throw new Fail(400, "dataId and isUnLike (true or false) are required");
        setLike(find("list", "id", dataId), (Boolean) like);
        return true;
    }

    private JSONObject find(String table, String key, String value) throws Fail {
        for (Object o : data.getJSONArray(table)) {
            JSONObject r = (JSONObject) o;
            if (value.equals(r.getString(key))) return r;
        }
        throw new Fail(404, "no record with " + key + " " + value);
    }

    /** A changed like state moves the count by one, never below 0; a repeated one changes nothing. */
    private static void setLike(JSONObject record, boolean like) {
        if (record.getBooleanValue("like") == like) return;
        record.put("like", like);
        record.put("likes", Math.max(0, record.getIntValue("likes") + (like ? 1 : -1)));
    }

    /** Runs alone: args data file (default stubs/data/sample.json) and port (default 8086). */
    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/data/sample.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8086;
        ContentServer s = start(file, port);
        CountDownLatch done = new CountDownLatch(1);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            s.stop();
            done.countDown();
        }));
        System.out.println("content server at " + s.baseUrl());
        done.await();
    }
}
