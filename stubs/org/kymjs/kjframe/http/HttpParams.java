// Stand-in for kjframe's HttpParams (org.kymjs.kjframe), which no registry serves: written from
// the app's calls. Text parameters and files, in the order put; a null value is left out. A text
// key put again replaces its value; a file key put again adds one more file (saveNodesModel's "file").
package org.kymjs.kjframe.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpParams {

    private final Map<String, String> texts = new LinkedHashMap<>();
    private final List<Map.Entry<String, File>> files = new ArrayList<>();

    public void put(String key, String value) {
        files.removeIf(e -> e.getKey().equals(key));
        if (value == null) {
            texts.remove(key);
        } else {
            texts.put(key, value);
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, File file) {
        texts.remove(key);
        if (file == null) {
            files.removeIf(e -> e.getKey().equals(key));
        } else {
            files.add(new AbstractMap.SimpleEntry<>(key, file));
        }
    }

    /** The text parameters as an application/x-www-form-urlencoded string (UTF-8), without '?'. */
    public StringBuilder getUrlParams() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : texts.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb;
    }

    /** For KJHttp (another package), not called by the app. */
    public Map<String, String> texts() {
        return texts;
    }

    /** For KJHttp (another package), not called by the app. */
    public List<Map.Entry<String, File>> files() {
        return files;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
