// Part of the backend server's stand-in (see LkServer): one request's parameters and uploads.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Query, form (urlencoded) and multipart parameters; uploaded files are stored under /upload/. */
public class Request {
    public final Map<String, String> params = new LinkedHashMap<>();
    /** Field name → stored paths ("/upload/…") of its files, in the order sent. */
    public final Map<String, List<String>> files = new LinkedHashMap<>();

    static Request read(HttpExchange exchange, LkServer server) throws IOException {
        Request request = new Request();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            request.parseForm(query);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            request.parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), server.uploadDir);
        } else if (body.length > 0) {
            request.parseForm(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String orElse) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? orElse : value;
    }

    public int intParam(String name, int orElse) {
        try {
            return Integer.parseInt(param(name, String.valueOf(orElse)).trim());
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    /** One page of the list: currentPage counts from 1, showcount is the page size (20 if absent). */
    public <T> List<T> page(List<T> all) {
        int size = Math.max(1, intParam("showcount", 20));
        int from = (Math.max(1, intParam("currentPage", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                params.put(key, value);
            }
        }
    }

    private void parseMultipart(byte[] body, String boundary, File uploadDir) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> marks = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            marks.add(i);
        }
        for (int m = 0; m + 1 < marks.size(); m++) {
            int start = marks.get(m) + delimiter.length + 2;
            int end = marks.get(m + 1) - 2;
            int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split < 0 || split > end) {
                continue;
            }
            String head = new String(body, start, split - start, StandardCharsets.UTF_8);
            String name = attribute(head, "name");
            if (name == null) {
                continue; // a part without Content-Disposition
            }
            String fileName = attribute(head, "filename");
            int from = split + 4;
            if (fileName == null) {
                params.put(name, new String(body, from, Math.max(0, end - from), StandardCharsets.UTF_8));
            } else {
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                String stored = UUID.randomUUID().toString().replace("-", "") + ext;
                Files.write(new File(uploadDir, stored).toPath(), java.util.Arrays.copyOfRange(body, from, Math.max(from, end)));
                files.computeIfAbsent(name, k -> new ArrayList<>()).add("/upload/" + stored);
            }
        }
    }

    private static String attribute(String head, String name) {
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(line);
                return m.find() ? m.group(1) : null;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
