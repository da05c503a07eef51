// Part of the backend server's stand-in (see LkServer): the endpoints of travel notes (activity/note).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Travel notes (手帐): rows of "Notes" {userid, title, country, city, hrefpath (the rendered note
 * image), mapdictId (the city's id), mbCode, modelList (the parts as sent)}, each with rows of
 * "NotesModelDocument" {notesid, hrefpath} for the part images uploaded with it. The styles, fonts,
 * colours and sticker papers are the dictionaries in seed/notes.json; the files they name are
 * served from seed/upload/system/notes/.
 */
final class NoteApi {
    private static JSONObject seed;

    private NoteApi() {
    }

    static void register(LkServer server) {
        // 版式 (NoteModelSelectAct)
        server.endpoint("activity/note/getNotesStyledicts", request -> seed().getJSONArray("styles"));
        // 字体 type 1: 字体路径(不带扩展名); 颜色 type 2: 色值(不带 #)
        server.endpoint("activity/note/getFontInfos", request -> {
            switch (request.param("type", "")) {
                case "1":
                    return seed().getJSONArray("fonts");
                case "2":
                    return seed().getJSONArray("colors");
                default:
                    throw new LkServer.Refused("类型错误");
            }
        });
        // 贴纸 (PopStickerUtils reads the whole answer as {code, data{paper01..03}})
        server.endpoint("activity/note/getPaperInfos", request -> seed().getJSONObject("papers"));
        server.endpoint("activity/note/saveNodesModel", request -> save(server.store, request));
        server.endpoint("activity/note/listPageNodeList", request -> list(server.store, request));
        server.endpoint("activity/note/deleteNotes", request -> {
            String userid = request.param("userid", "");
            JSONObject notes = server.store.known("Notes", request.param("notesId"), "手帐不存在");
            if (!userid.equals(notes.getString("userid"))) {
                throw new LkServer.Refused("只能删除自己的手帐");
            }
            server.store.delete("Notes", row -> row == notes);
            server.store.delete("NotesModelDocument", row -> notes.getString("id").equals(row.getString("notesid")));
            return null;
        });
    }

    private static synchronized JSONObject seed() throws IOException {
        if (seed == null) {
            seed = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/server/seed/notes.json").toPath()), StandardCharsets.UTF_8));
        }
        return seed;
    }

    /** A new note of the user: the rendered image (mainImg) and the part images (file × n). */
    private static Object save(Store store, Request request) throws LkServer.Refused {
        String userid = request.param("userid", "");
        if (store.byId("User", userid) == null) {
            throw new LkServer.Refused("用户不存在");
        }
        String title = request.param("title", "").trim();
        if (title.isEmpty()) {
            throw new LkServer.Refused("标题不能为空");
        }
        List<String> main = request.files.get("mainImg");
        if (main == null || main.isEmpty()) {
            throw new LkServer.Refused("请上传手帐图片");
        }
        // The editor puts fastjson objects into an org.json array, which writes each part as a JSON string.
        JSONArray parts = new JSONArray();
        try {
            for (Object part : JSON.parseArray(request.param("modelList", "[]"))) {
                parts.add(part instanceof String ? JSON.parseObject((String) part) : part);
            }
        } catch (RuntimeException e) {
            throw new LkServer.Refused("手帐内容格式错误");
        }
        JSONObject notes = new JSONObject();
        notes.put("userid", userid);
        notes.put("title", title);
        notes.put("country", request.param("country", ""));
        notes.put("city", request.param("city", ""));
        notes.put("mapdictId", request.param("mapdictId", ""));
        notes.put("mbCode", request.param("mbCode", ""));
        notes.put("hrefpath", main.get(0));
        notes.put("modelList", parts);
        store.insert("Notes", notes);
        for (String path : request.files.getOrDefault("file", new ArrayList<>())) {
            JSONObject document = new JSONObject();
            document.put("notesid", notes.getString("id"));
            document.put("hrefpath", path);
            store.insert("NotesModelDocument", document);
        }
        return null;
    }

    /**
     * type 1 热门 / 2 最新: the notes of the city mapdictId (all cities when empty), the popular
     * ones by their author's followers, the newest by time; 3: the notes of viewUserid; 4: the
     * notes whose title holds "title", in the city mapdictId when given. Newest first otherwise.
     */
    private static List<JSONObject> list(Store store, Request request) throws LkServer.Refused {
        String type = request.param("type", "");
        String city = request.param("mapdictId", "");
        List<JSONObject> found;
        switch (type) {
            case "1":
            case "2":
                found = store.find("Notes", row -> city.isEmpty() || city.equals(row.getString("mapdictId")));
                if ("1".equals(type)) {
                    // find is newest first and the sort is stable, so equal counts stay newest first
                    found.sort(Comparator.comparingInt((JSONObject row) -> UserApi.fans(store, row.getString("userid"))).reversed());
                }
                break;
            case "3":
                String author = request.param("viewUserid", "");
                found = store.find("Notes", row -> author.equals(row.getString("userid")));
                break;
            case "4":
                String title = request.param("title", "").trim();
                found = store.find("Notes", row -> row.getString("title").contains(title)
                        && (city.isEmpty() || city.equals(row.getString("mapdictId"))));
                break;
            default:
                throw new LkServer.Refused("查询类型错误");
        }
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject row : request.page(found)) {
            JSONObject vo = new JSONObject();
            for (String key : new String[]{"id", "userid", "title", "country", "city", "hrefpath"}) {
                vo.put(key, row.get(key));
            }
            JSONObject user = store.byId("User", row.getString("userid"));
            if (user != null) {
                vo.put("nickname", user.getString("nickname"));
                vo.put("headImgPath", user.getString("headimgPath"));
            }
            List<JSONObject> documents = new ArrayList<>();
            for (JSONObject document : store.find("NotesModelDocument", d -> row.getString("id").equals(d.getString("notesid")))) {
                JSONObject item = new JSONObject();
                item.put("hrefpath", document.getString("hrefpath"));
                documents.add(0, item); // find is newest first; the note's images go in the order sent
            }
            vo.put("modelDocuments", documents);
            page.add(vo);
        }
        return page;
    }
}
