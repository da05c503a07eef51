// Stand-in for kjframe's KJHttp (org.kymjs.kjframe), which no registry serves: written from the
// app's calls. Real HTTP with java.net.HttpURLConnection on a worker thread (so the JVM proxy
// setting decides where requests go), callbacks on the main looper. GET appends the params as a
// query string; POST sends a form (application/x-www-form-urlencoded), or multipart/form-data
// when the params hold a File. No cache: useCache is ignored and cleanCache does nothing.
package org.kymjs.kjframe;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpConfig;
import org.kymjs.kjframe.http.HttpParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

import standin.Http;
import standin.Worker;

public class KJHttp {

    private final HttpConfig config = new HttpConfig();

    public HttpConfig getConfig() {
        return config;
    }

    public void cleanCache() {
    }

    public void get(String url, HttpCallBack callback) {
        get(url, null, callback);
    }

    public void get(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
        get(url, params, callback);
    }

    public void get(String url, HttpParams params, HttpCallBack callback) {
        String query = params == null ? "" : params.getUrlParams().toString();
        String full = query.isEmpty() ? url : url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
        request(full, null, callback);
    }

    public void post(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
        post(url, params, callback);
    }

    public void post(String url, HttpParams params, HttpCallBack callback) {
        request(url, params == null ? new HttpParams() : params, callback);
    }

    /**
     * GETs url into storeFilePath; onSuccess gets the stored file's path. When storeFilePath names
     * a directory (an existing one, one ending in '/', or a name without '.' while the URL's last
     * segment has one, as NoteFontSelectAct passes), the file keeps the URL's last segment as name.
     */
    public void download(String storeFilePath, final String url, HttpCallBack callback) {
        final HttpCallBack cb = orNoOp(callback);
        final File target = target(storeFilePath, url);
        Worker.onMain(cb::onPreStart);
        Worker.run(() -> {
            try {
                Http.download(url, target, HttpConfig.TIMEOUT,
                        (total, current) -> Worker.post(() -> cb.onLoading(total, current)));
                final String path = target.getAbsolutePath();
                Worker.post(() -> {
                    cb.onSuccess(path);
                    cb.onFinish();
                });
            } catch (IOException | RuntimeException e) {
                fail(cb, e);
            }
        });
    }

    /** form == null: GET; otherwise POST of form. */
    private void request(final String url, final HttpParams form, HttpCallBack callback) {
        final HttpCallBack cb = orNoOp(callback);
        Worker.onMain(cb::onPreStart);
        Worker.run(() -> {
            try {
                HttpURLConnection c = Http.open(url, HttpConfig.TIMEOUT);
                final String body;
                try {
                    if (form != null) {
                        c.setRequestMethod("POST");
                        c.setDoOutput(true);
                        if (form.files().isEmpty()) {
                            writeForm(c, form);
                        } else {
                            writeMultipart(c, form);
                        }
                    }
                    body = Http.readText(c);
                } finally {
                    c.disconnect();
                }
                Worker.post(() -> {
                    cb.onSuccess(body);
                    cb.onFinish();
                });
            } catch (IOException | RuntimeException e) {
                fail(cb, e);
            }
        });
    }

    private static void fail(final HttpCallBack cb, Exception e) {
        final int code = e instanceof Http.StatusException ? ((Http.StatusException) e).code : -1;
        final String msg = e instanceof Http.StatusException ? e.getMessage() : String.valueOf(e);
        Worker.post(() -> {
            cb.onFailure(code, msg);
            cb.onFinish();
        });
    }

    private static void writeForm(HttpURLConnection c, HttpParams form) throws IOException {
        byte[] body = form.getUrlParams().toString().getBytes(StandardCharsets.UTF_8);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.setFixedLengthStreamingMode(body.length);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
    }

    private static void writeMultipart(HttpURLConnection c, HttpParams form) throws IOException {
        String boundary = "----standin" + UUID.randomUUID().toString().replace("-", "");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        c.setChunkedStreamingMode(16 * 1024);
        try (OutputStream out = c.getOutputStream()) {
            for (Map.Entry<String, String> e : form.texts().entrySet()) {
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n"
                        + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
                write(out, e.getValue());
                write(out, "\r\n");
            }
            for (Map.Entry<String, File> e : form.files()) {
                File file = e.getValue();
                if (!file.isFile()) {
                    continue; // a missing file is left out, as kjframe does
                }
                String type = URLConnection.guessContentTypeFromName(file.getName());
                write(out, "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + e.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
                try (InputStream in = new FileInputStream(file)) {
                    byte[] buf = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
                write(out, "\r\n");
            }
            write(out, "--" + boundary + "--\r\n");
        }
    }

    private static void write(OutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.UTF_8));
    }

    private static File target(String storeFilePath, String url) {
        String name = url;
        int q = name.indexOf('?');
        if (q >= 0) {
            name = name.substring(0, q);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        File store = new File(storeFilePath);
        boolean dir = store.isDirectory() || storeFilePath.endsWith("/") || storeFilePath.endsWith(File.separator)
                || (store.getName().indexOf('.') < 0 && name.indexOf('.') >= 0);
        return dir && !name.isEmpty() ? new File(store, name) : store;
    }

    private static HttpCallBack orNoOp(HttpCallBack callback) {
        return callback != null ? callback : new HttpCallBack() {
        };
    }
}
