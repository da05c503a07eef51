// Part of the backend server's stand-in (see LkServer): the in-memory store.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** Tables of rows (JSON objects keyed by the wire's field names); each row gets an id and createtime. */
public class Store {
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private long nextId = 1;

    public synchronized JSONObject insert(String table, JSONObject row) {
        if (row.getString("id") == null) {
            row.put("id", String.valueOf(nextId++));
        }
        if (row.get("createtime") == null) {
            row.put("createtime", new Date());
        }
        rows(table).add(row);
        return row;
    }

    /** The table's rows, newest first, that match. */
    public synchronized List<JSONObject> find(String table, Predicate<JSONObject> match) {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> rows = rows(table);
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (match.test(rows.get(i))) {
                found.add(rows.get(i));
            }
        }
        return found;
    }

    public synchronized JSONObject first(String table, Predicate<JSONObject> match) {
        List<JSONObject> found = find(table, match);
        return found.isEmpty() ? null : found.get(0);
    }

    public synchronized JSONObject byId(String table, String id) {
        return first(table, row -> id != null && id.equals(row.getString("id")));
    }

    /** The row with this id; refused with message when there is none. */
    public JSONObject known(String table, String id, String message) throws LkServer.Refused {
        JSONObject row = byId(table, id);
        if (row == null) {
            throw new LkServer.Refused(message);
        }
        return row;
    }

    /** Removes the matching rows; true if any was removed. */
    public synchronized boolean delete(String table, Predicate<JSONObject> match) {
        return rows(table).removeIf(match);
    }

    private List<JSONObject> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }
}
