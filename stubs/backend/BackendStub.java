/*
 * Stand-in for the app's backend API (the outside servers the app calls): the config
 * (getappconfigv2), the media list pages, the playlist index and playlist items, the agent list
 * (and the inactive agents), the reward config, the campaign list, the analytics and backup POSTs,
 * and the files the app fetches (movie chunks, posters, ad files).
 *
 * Run: java stubs/backend/BackendStub.java <port> <datadir> [<postdir>]
 * It listens on 127.0.0.1:<port> and computes its answers from the JSON files in <datadir>
 * (stubs/backend/data). "{base}" in any served JSON becomes http://127.0.0.1:<port>. The hash
 * segment of each path is ignored. What is POSTed is kept as numbered files in <postdir>
 * (default: <java.io.tmpdir>/backend-stub-<port>) and listed by GET /received.
 * Plain JDK only (com.sun.net.httpserver); the JSON is read and written by the small code below.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendStub {
    private final File data;
    private final File posted;
    private final String base;
    private final AtomicInteger postCount = new AtomicInteger();
    private HttpServer server;

    public BackendStub(int port, File data, File posted) {
        this.data = data;
        this.posted = posted;
        this.base = "http://127.0.0.1:" + port;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: java BackendStub.java <port> <datadir> [<postdir>]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        File posted = new File(args.length > 2 ? args[2] : System.getProperty("java.io.tmpdir") + "/backend-stub-" + port);
        BackendStub stub = new BackendStub(port, new File(args[1]), posted);
        stub.start(port);
        System.out.println("backend stub on " + stub.base + " data " + args[1] + " posts " + posted);
    }

    public void start(int port) throws IOException {
        posted.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newFixedThreadPool(8));
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    // ---- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String method = ex.getRequestMethod();
            List<String> seg = new ArrayList<>();
            for (String s : path.split("/")) {
                if (!s.isEmpty()) {
                    seg.add(s);
                }
            }
            log(method + " " + ex.getRequestURI());
            if (method.equals("POST")) {
                keepPost(ex, seg);
                return;
            }
            int at = seg.indexOf("getappconfigv2");
            if (at >= 0) {
                sendJson(ex, read("config.json"));
            } else if (seg.isEmpty()) {
                sendJson(ex, "{\"name\":\"backend stub\"}");
            } else if (seg.get(0).equals("medialist")) {
                mediaPage(ex, seg);
            } else if (seg.get(0).equals("mediaplaylist")) {
                playlists(ex);
            } else if (seg.get(0).equals("mediaplaylistbyid")) {
                playlistItems(ex, seg);
            } else if (seg.get(0).equals("agentlist")) {
                agents(ex, seg);
            } else if (seg.get(0).equals("inactiveagents")) {
                sendJson(ex, read("inactive_agents.json"));
            } else if (seg.get(0).equals("reward")) {
                sendJson(ex, read("reward.json"));
            } else if (seg.get(0).equals("campaign")) {
                sendJson(ex, read("campaigns.json"));
            } else if (seg.get(0).equals("received")) {
                received(ex);
            } else if (seg.get(0).equals("media") && seg.size() >= 3) {
                chunk(ex, seg.get(1), seg.get(seg.size() - 1));
            } else if ((seg.get(0).equals("posters") || seg.get(0).equals("ads")) && seg.size() == 2) {
                sendFile(ex, new File(new File(data, seg.get(0)), seg.get(1)));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * GET /medialist/<hash>/<t>/<offset>/<take>: movies updated after t (ms since 1970; 0 = all),
     * from offset; every page carries the ids of all movies as a SQL list ('m1','m2').
     */
    private void mediaPage(HttpExchange ex, List<String> seg) throws IOException {
        int n = seg.size();
        long t = parseLong(seg.get(n - 3));
        int off = (int) parseLong(seg.get(n - 2));
        int take = (int) parseLong(seg.get(n - 1));
        List<Object> movies = list(parse(read("movies.json")));
        List<Object> fresh = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        for (Object m : movies) {
            Map<String, Object> movie = map(m);
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append("'").append(movie.get("media_id")).append("'");
            if (t <= 0 || millis(String.valueOf(movie.get("media_updated_date"))) > t) {
                fresh.add(movie);
            }
        }
        List<Object> page = slice(fresh, off, take);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Success", "true");
        reply.put("Message", "");
        reply.put("ExceptionErrorMessage", "");
        reply.put("TotalCount", String.valueOf(fresh.size()));
        reply.put("Active_Media_Ids", ids.toString());
        reply.put("Result", page);
        sendJson(ex, write(reply));
    }

    /**
     * GET /mediaplaylist/<hash>/<date>/<skip>/<take>: every playlist.
     */
    private void playlists(HttpExchange ex) throws IOException {
        List<Object> lists = list(parse(read("playlists.json")));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Success", "true");
        reply.put("Message", "");
        reply.put("ExceptionErrorMessage", "");
        reply.put("TotalCount", String.valueOf(lists.size()));
        reply.put("Version", "1");
        reply.put("Result", lists);
        sendJson(ex, write(reply));
    }

    /**
     * GET /mediaplaylistbyid/<hash>/<x>: the movies of the playlist whose media_list_id is x.
     */
    private void playlistItems(HttpExchange ex, List<String> seg) throws IOException {
        String x = seg.get(seg.size() - 1);
        List<Object> lists = list(parse(read("playlists.json")));
        Map<String, Object> chosen = null;
        for (Object l : lists) {
            if (x.equals(String.valueOf(map(l).get("media_list_id")))) {
                chosen = map(l);
            }
        }
        List<Object> result = new ArrayList<>();
        if (chosen != null) {
            List<Object> wanted = list(chosen.get("media_ids"));
            for (Object m : list(parse(read("movies.json")))) {
                if (wanted.contains(map(m).get("media_id"))) {
                    result.add(m);
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Success", "true");
        reply.put("Message", "");
        reply.put("ExceptionErrorMessage", "");
        reply.put("TotalCount", String.valueOf(result.size()));
        reply.put("Result", result);
        sendJson(ex, write(reply));
    }

    /**
     * GET /agentlist/<hash>/<date>/<skip>/<take>: agents dated after date (yyyy-MM-dd; 0 = all).
     */
    private void agents(HttpExchange ex, List<String> seg) throws IOException {
        int n = seg.size();
        String date = seg.get(n - 3);
        int skip = (int) parseLong(seg.get(n - 2));
        int take = (int) parseLong(seg.get(n - 1));
        List<Object> fresh = new ArrayList<>();
        for (Object a : list(parse(read("agents.json")))) {
            String d = String.valueOf(map(a).get("agent_date"));
            if (date.equals("0") || d.compareTo(date) > 0) {
                fresh.add(a);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("Success", "true");
        reply.put("Message", "");
        reply.put("ExceptionErrorMessage", "");
        reply.put("TotalCount", String.valueOf(fresh.size()));
        reply.put("Result", slice(fresh, skip, take));
        sendJson(ex, write(reply));
    }

    /**
     * GET /media/<id>/<name>: one chunk of a movie. The app asks for "<id>_<i>.mp4" under the coded
     * name its chunk cipher (utils/RvXml: AES/CBC/PKCS5Padding, URL-safe Base64 without padding)
     * makes, and stores and plays the chunk in that cipher too; a plain name gets the plain file.
     * A "Range: bytes=N-" request gets the rest from byte N (206).
     */
    private void chunk(HttpExchange ex, String id, String name) throws IOException {
        boolean coded = !name.endsWith(".mp4");
        String plain = name;
        if (coded) {
            byte[] decoded = chunkCipher(Cipher.DECRYPT_MODE, Base64.getUrlDecoder().decode(name));
            plain = decoded == null ? "" : new String(decoded, StandardCharsets.UTF_8);
        }
        Matcher m = Pattern.compile("_(\\d+)\\.mp4$").matcher(plain);
        File f = new File(new File(new File(data, "media"), id), id + "_" + (m.find() ? m.group(1) : "0") + ".mp4");
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = Files.readAllBytes(f.toPath());
        if (coded) {
            body = chunkCipher(Cipher.ENCRYPT_MODE, body);
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher r = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        if (r.find() && Integer.parseInt(r.group(1)) < body.length) {
            int from = Integer.parseInt(r.group(1));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
            send(ex, 206, "video/mp4", java.util.Arrays.copyOfRange(body, from, body.length));
        } else {
            send(ex, 200, "video/mp4", body);
        }
    }

    private static byte[] chunkCipher(int mode, byte[] in) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec("TalvivikChunkKey".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("TalvivikChunkIv0".getBytes(StandardCharsets.UTF_8)));
            return cipher.doFinal(in);
        } catch (Exception e) {
            return null;
        }
    }

    private void keepPost(HttpExchange ex, List<String> seg) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String name = String.format("%04d-%s.txt", postCount.incrementAndGet(), seg.isEmpty() ? "root" : seg.get(0));
        String head = "POST " + ex.getRequestURI() + "\nContent-Type: " + ex.getRequestHeaders().getFirst("Content-Type") + "\n\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head.getBytes(StandardCharsets.UTF_8));
        out.write(body);
        Files.write(new File(posted, name).toPath(), out.toByteArray());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        if (text.contains("uploadziplogs")) {
            sendJson(ex, "{\"status\":true,\"message\":\"backup received\"}");
        } else {
            sendJson(ex, "{\"status\":true,\"message\":\"analytics received\"}");
        }
    }

    private void received(HttpExchange ex) throws IOException {
        List<Object> names = new ArrayList<>();
        String[] files = posted.list();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (String f : files) {
                names.add(f);
            }
        }
        sendJson(ex, write(names));
    }

    // ---- helpers

    private String read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("{base}", base);
    }

    private static List<Object> slice(List<Object> all, int off, int take) {
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(off, 0); i < all.size() && page.size() < take; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static long millis(String date) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(date).getTime();
            } catch (Exception e) {
                // next form
            }
        }
        return 0;
    }

    private void sendJson(HttpExchange ex, String json) throws IOException {
        send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private void sendFile(HttpExchange ex, File f) throws IOException {
        if (!f.isFile()) {
            send(ex, 404, "text/plain", "no file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = f.getName().endsWith(".png") ? "image/png" : f.getName().endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    // ---- minimal JSON: objects keep their key order; numbers stay as their text

    static Object parse(String s) {
        int[] pos = {0};
        Object v = value(s, pos);
        return v;
    }

    private static void skip(String s, int[] p) {
        while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) {
            p[0]++;
        }
    }

    private static Object value(String s, int[] p) {
        skip(s, p);
        char c = s.charAt(p[0]);
        if (c == '{') {
            Map<String, Object> m = new LinkedHashMap<>();
            p[0]++;
            skip(s, p);
            if (s.charAt(p[0]) == '}') {
                p[0]++;
                return m;
            }
            while (true) {
                skip(s, p);
                String k = string(s, p);
                skip(s, p);
                p[0]++; // ':'
                m.put(k, value(s, p));
                skip(s, p);
                if (s.charAt(p[0]++) == '}') {
                    return m;
                }
            }
        } else if (c == '[') {
            List<Object> l = new ArrayList<>();
            p[0]++;
            skip(s, p);
            if (s.charAt(p[0]) == ']') {
                p[0]++;
                return l;
            }
            while (true) {
                l.add(value(s, p));
                skip(s, p);
                if (s.charAt(p[0]++) == ']') {
                    return l;
                }
            }
        } else if (c == '"') {
            return string(s, p);
        } else {
            int start = p[0];
            while (p[0] < s.length() && ",}] \t\r\n".indexOf(s.charAt(p[0])) < 0) {
                p[0]++;
            }
            String word = s.substring(start, p[0]);
            if (word.equals("null")) {
                return null;
            } else if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            return new Num(word);
        }
    }

    private static String string(String s, int[] p) {
        StringBuilder b = new StringBuilder();
        p[0]++; // opening quote
        while (true) {
            char c = s.charAt(p[0]++);
            if (c == '"') {
                return b.toString();
            } else if (c == '\\') {
                char e = s.charAt(p[0]++);
                switch (e) {
                    case 'n': b.append('\n'); break;
                    case 't': b.append('\t'); break;
                    case 'r': b.append('\r'); break;
                    case 'b': b.append('\b'); break;
                    case 'f': b.append('\f'); break;
                    case 'u': b.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
                    default: b.append(e);
                }
            } else {
                b.append(c);
            }
        }
    }

    static final class Num {
        final String text;

        Num(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    static String write(Object v) {
        StringBuilder b = new StringBuilder();
        write(v, b);
        return b.toString();
    }

    private static void write(Object v, StringBuilder b) {
        if (v == null) {
            b.append("null");
        } else if (v instanceof Map) {
            b.append("{");
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) {
                    b.append(",");
                }
                first = false;
                quote(String.valueOf(e.getKey()), b);
                b.append(":");
                write(e.getValue(), b);
            }
            b.append("}");
        } else if (v instanceof List) {
            b.append("[");
            boolean first = true;
            for (Object o : (List<?>) v) {
                if (!first) {
                    b.append(",");
                }
                first = false;
                write(o, b);
            }
            b.append("]");
        } else if (v instanceof Num || v instanceof Boolean) {
            b.append(v);
        } else {
            quote(String.valueOf(v), b);
        }
    }

    private static void quote(String s, StringBuilder b) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c == '\n') {
                b.append("\\n");
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        b.append('"');
    }
}
