// Part of the backend server's stand-in (see LkServer): the endpoints of places, check-ins and their comments (poi/poiSign, poi/poiSignAddress, system/indexV3).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Places ("PoiSignAddress" {createUserid, country, province, city, address, lat, lng, typeitemid,
 * state}), check-ins at them ("PoiSign" {userid, addressid, type 2 photo / 3 video, hrefpath,
 * labelids, content}), their likes ("PoiSignZans" {signid, zanUserid}), views ("PoiSignViews"
 * {signid, viewUserid}), bean rewards ("PoiSignRewards" {signid, userid, reward_userid,
 * totalcoffeebeans}), collects ("UserCollects" type "2"), comments ("PoiSignCommentsVO" {signid,
 * topDiscussUserid, content} with replies "PoiSignCommentsSecond" {commentsid,
 * secondPrediscussUserid, secondDiscussUserid, content}), place comments with a star rating
 * ("PoiSignAddressCommentsVO" {addressid, topDiscussUserid, content, starnum} with replies
 * "PoiSignAddressCommentsSecond") and place labels ("PoiSignLabel" {addressid, labelname,
 * labeltype, createUserid}). The POI type dictionary is seed data (seed/poiTypes.json).
 */
final class PoiApi {
    private static final Comments SIGN_COMMENTS = new Comments("PoiSignCommentsVO", "signid", "PoiSignCommentsSecond", "poiSignCommentsSecondlist");
    private static final Comments ADDRESS_COMMENTS = new Comments("PoiSignAddressCommentsVO", "addressid", "PoiSignAddressCommentsSecond",
            "poiSignAddressCommentsSecondlist").counted("plSum");

    private PoiApi() {
    }

    static void register(LkServer server) {
        // 创建地点 (ActTrip, TripFragment, TrackActivity, ...): org.json 100 data{addressid} / 102 data{addressid,state}
        server.endpoint("poi/poiSign/savePoiSignAddress", request -> saveAddress(server.store, request));
        // 地点列表 (ActTrip 等)
        server.endpoint("system/indexV3/listPageAddressInfo", request -> listAddresses(server.store, request));
        // 平台上已有的地点，按名字搜索 (AddressCreateAct)
        server.endpoint("poi/poiSign/getPoiAddressList", request -> searchAddresses(server.store, request));
        // 地点类别字典 (AttributeSelectAct)
        server.endpoint("poi/poiSign/getPoiTypeList", request -> poiTypes());
        // 地点的标签 (TagCreateAct)
        server.endpoint("poi/poiSign/getLabelByAddressList", request -> labels(server.store, request));
        server.endpoint("poi/poiSign/savePoiSignLabel", request -> saveLabel(server.store, request));
        // 签到：上传图片或视频
        server.endpoint("poi/poiSign/savePoiSign", request -> saveSign(server, request));
        // 地点的签到 (PoiImgsFragment; TribeActivity2)
        server.endpoint("poi/poiSign/listPageSignInfoV32", request -> signsOfAddress(server.store, request));
        server.endpoint("poi/poiSign/listPageSignInfo", request -> signsOfAddress(server.store, request));
        // 签到卡片 (DynamicDetailAct)
        server.endpoint("poi/poiSign/listPageSignInfoV31", request -> signCards(server.store, request));
        // 签到详情 (SignDetailActivity)，记一次浏览
        server.endpoint("poi/poiSign/getPoiSignDetailV32", request -> signDetail(server.store, request));
        server.endpoint("poi/poiSign/savePoiSignZans", request -> toggleZan(server.store, request));
        server.endpoint("poi/poiSign/saveSignInUserCollects", request -> toggleCollect(server.store, request));
        server.endpoint("poi/poiSign/listPagePoiSignZansInfo", request -> request.page(zans(server.store, sign(server.store, request.param("signid")))));
        server.endpoint("poi/poiSign/listPagePoiSignViewsInfo", request -> request.page(views(server.store, sign(server.store, request.param("signid")))));
        server.endpoint("poi/poiSign/listPagePoiSignRewards", request -> rewards(server.store, request));
        server.endpoint("poi/poiSign/savePoiSignRewards", request -> reward(server.store, request));
        server.endpoint("poi/poiSign/getPoiSignCommentList", request -> request.page(comments(server.store, sign(server.store, request.param("signid")))));
        server.endpoint("poi/poiSign/savePoiSignComment", request -> saveComment(server.store, request));
        server.endpoint("poi/poiSign/deletePoiSignComment", request -> deleteComment(server.store, request));
        // 地点评论 (PoiCommentsFragment, PoiAddCommentAct)
        server.endpoint("poi/poiSignAddress/listPagePoiSignAddressComment", request -> request.page(addressComments(server.store, address(server.store, request.param("addressid")))));
        server.endpoint("poi/poiSignAddress/savePoiSignAddressComment", request -> saveAddressComment(server.store, request));
        server.endpoint("poi/poiSignAddress/deletePoiSignAddressComment", request -> deleteAddressComment(server.store, request));
    }

    // ---------------------------------------------------------------- places

    private static Object saveAddress(Store store, Request request) throws LkServer.Refused {
        String userid = Users.id(store, request.param("createUserid"));
        String address = request.param("address", "").trim();
        if (address.isEmpty()) {
            throw new LkServer.Refused("地点不能为空");
        }
        String typeitemid = request.param("typeitemid", "");
        if (typeitemid.isEmpty()) {
            throw new LkServer.Refused("地点类别不能为空");
        }
        String country = request.param("country", "");
        String city = request.param("city", "");
        JSONObject existing = store.first("PoiSignAddress", r -> address.equalsIgnoreCase(r.getString("address"))
                && country.equals(r.getString("country")) && city.equals(r.getString("city")));
        JSONObject data = new JSONObject(new LinkedHashMap<>());
        if (existing != null) {
            data.put("addressid", existing.getString("id"));
            data.put("state", existing.getString("state"));
            throw new LkServer.Refused("102", "该地点已经创建过", data);
        }
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("createUserid", userid);
        row.put("country", country);
        row.put("province", request.param("province", ""));
        row.put("city", city);
        row.put("address", address);
        row.put("lng", number(request.param("lng")));
        row.put("lat", number(request.param("lat")));
        row.put("typeitemid", typeitemid);
        row.put("state", "2");
        store.insert("PoiSignAddress", row);
        data.put("addressid", row.getString("id"));
        return data;
    }

    /**
     * typeItemCode: "" hot (most check-ins first), "new" newest, "isTop" best rated, "nearby"
     * nearest to lng/lat (any city), else a category code; title narrows by name.
     */
    private static List<JSONObject> listAddresses(Store store, Request request) {
        String viewer = request.param("userid", "");
        String code = request.param("typeItemCode", "");
        String country = request.param("country", "");
        String city = request.param("city", "");
        String title = request.param("title", "");
        boolean nearby = "nearby".equals(code);
        List<JSONObject> places = new ArrayList<>();
        for (JSONObject row : store.find("PoiSignAddress", r -> "2".equals(r.getString("state")))) {
            if (!nearby && (!country.isEmpty() && !country.equals(row.getString("country"))
                    || !city.isEmpty() && !city.equals(row.getString("city")))) {
                continue;
            }
            if (!title.isEmpty() && !row.getString("address").contains(title)) {
                continue;
            }
            if (!code.isEmpty() && !nearby && !"new".equals(code) && !"isTop".equals(code) && !code.equals(row.getString("typeitemid"))) {
                continue;
            }
            places.add(placeVO(store, row, viewer));
        }
        if (code.isEmpty()) {
            places.sort(Comparator.comparingInt((JSONObject p) -> -p.getIntValue("signSumNum")));
        } else if ("isTop".equals(code)) {
            places.sort(Comparator.comparingDouble((JSONObject p) -> -p.getDoubleValue("pfStar")));
        } else if (nearby) {
            double lng = number(request.param("lng"));
            double lat = number(request.param("lat"));
            places.sort(Comparator.comparingDouble((JSONObject p) -> distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
        }
        return request.page(places);
    }

    /** A place as PoiSignAddress carries it: counts, the creator's nickname, the rating and its check-ins. */
    private static JSONObject placeVO(Store store, JSONObject row, String viewer) {
        JSONObject vo = new JSONObject(new LinkedHashMap<>(row));
        List<JSONObject> signs = store.find("PoiSign", r -> id(row).equals(r.getString("addressid")));
        vo.put("signSumNum", signs.size());
        vo.put("signFlag", signs.stream().anyMatch(s -> viewer.equals(s.getString("userid"))));
        JSONObject creator = store.byId("User", row.getString("createUserid"));
        vo.put("nickname", creator == null ? "" : creator.getString("nickname"));
        vo.put("pfStar", rating(store, id(row)));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject sign : signs) {
            list.add(signVO(store, sign, viewer));
        }
        vo.put("poiSignList", list);
        return vo;
    }

    /** The average star rating of the place's comments, to one decimal; 0 without any. */
    private static double rating(Store store, String addressid) {
        List<JSONObject> rated = store.find("PoiSignAddressCommentsVO", r -> addressid.equals(r.getString("addressid")) && r.getIntValue("starnum") > 0);
        if (rated.isEmpty()) {
            return 0;
        }
        double sum = 0;
        for (JSONObject comment : rated) {
            sum += comment.getIntValue("starnum");
        }
        return Math.round(sum * 10 / rated.size()) / 10.0;
    }

    private static List<JSONObject> searchAddresses(Store store, Request request) throws LkServer.Refused {
        String name = request.param("address", "").trim();
        if (name.isEmpty()) {
            throw new LkServer.Refused("请输入地点名称");
        }
        String country = request.param("country", "");
        String city = request.param("city", "");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : store.find("PoiSignAddress", r -> "2".equals(r.getString("state")) && r.getString("address").contains(name)
                && (country.isEmpty() || country.equals(r.getString("country"))) && (city.isEmpty() || city.equals(r.getString("city"))))) {
            JSONObject address = new JSONObject(new LinkedHashMap<>());
            for (String key : new String[]{"id", "address", "country", "city", "lat", "lng"}) {
                address.put(key, row.get(key));
            }
            address.put("itemCode", row.getString("typeitemid"));
            found.add(address);
        }
        return found;
    }

    private static JSONArray poiTypes() throws IOException {
        return JSON.parseArray(new String(Files.readAllBytes(new File("stubs/server/seed/poiTypes.json").toPath()), StandardCharsets.UTF_8));
    }

    private static List<JSONObject> labels(Store store, Request request) throws LkServer.Refused {
        JSONObject place = address(store, request.param("addressid"));
        List<JSONObject> labels = new ArrayList<>();
        for (JSONObject row : store.find("PoiSignLabel", r -> id(place).equals(r.getString("addressid")))) {
            labels.add(label(row));
        }
        return labels;
    }

    /** A new label of the place; an existing name gives back that label's id. */
    private static Object saveLabel(Store store, Request request) throws LkServer.Refused {
        String userid = Users.id(store, request.param("createUserid"));
        JSONObject place = address(store, request.param("addressid"));
        String name = request.param("labelname", "").trim();
        if (name.isEmpty()) {
            throw new LkServer.Refused("标签不能为空");
        }
        if (name.length() > 8) {
            throw new LkServer.Refused("最多输入8个字!");
        }
        JSONObject row = store.first("PoiSignLabel", r -> id(place).equals(r.getString("addressid")) && name.equals(r.getString("labelname")));
        if (row == null) {
            row = new JSONObject(new LinkedHashMap<>());
            row.put("addressid", id(place));
            row.put("labelname", name);
            row.put("labeltype", request.param("labeltype", "2"));
            row.put("createUserid", userid);
            store.insert("PoiSignLabel", row);
        }
        JSONObject data = new JSONObject();
        data.put("labelId", id(row));
        return data;
    }

    private static JSONObject label(JSONObject row) {
        JSONObject label = new JSONObject(new LinkedHashMap<>());
        label.put("id", id(row));
        label.put("labelname", row.getString("labelname"));
        return label;
    }

    // ---------------------------------------------------------------- check-ins

    /**
     * A check-in: the first file is the photo or the video; a video's second file is its poster,
     * kept under the name the app derives from the video's (extension replaced by ".jpg").
     */
    private static Object saveSign(LkServer server, Request request) throws Exception {
        Store store = server.store;
        String userid = Users.id(store, request.param("userid"));
        String addressid = request.param("addressid", "");
        if (addressid.isEmpty()) {
            throw new LkServer.Refused("请先选择地点");
        }
        JSONObject place = address(store, addressid);
        int type = request.intParam("type", 0);
        if (type != 2 && type != 3) {
            throw new LkServer.Refused("签到类型错误");
        }
        List<String> files = new ArrayList<>();
        for (List<String> paths : request.files.values()) {
            files.addAll(paths);
        }
        if (files.isEmpty()) {
            throw new LkServer.Refused("请选择图片或视频");
        }
        String href = files.get(0);
        if (type == 3 && files.size() > 1) {
            File poster = new File(server.uploadDir, files.get(1).substring("/upload/".length()));
            String name = href.substring("/upload/".length());
            String posterName = (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".jpg";
            Files.copy(poster.toPath(), new File(server.uploadDir, posterName).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("userid", userid);
        row.put("addressid", id(place));
        row.put("type", type);
        row.put("hrefpath", href);
        row.put("labelids", request.param("labelids", ""));
        row.put("content", request.param("fileKey", ""));
        store.insert("PoiSign", row);
        return null;
    }

    private static List<JSONObject> signsOfAddress(Store store, Request request) throws LkServer.Refused {
        JSONObject place = address(store, request.param("addressid"));
        String viewer = request.param("userid", "");
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject sign : request.page(store.find("PoiSign", r -> id(place).equals(r.getString("addressid"))))) {
            page.add(signVO(store, sign, viewer));
        }
        return page;
    }

    /** queryType 1: the visitor's own check-ins; otherwise those of the place (addressid, else the place of signid). */
    private static List<JSONObject> signCards(Store store, Request request) throws LkServer.Refused {
        String viewer = request.param("visitorUserid", "");
        List<JSONObject> signs;
        if ("1".equals(request.param("queryType", "1"))) {
            signs = store.find("PoiSign", r -> viewer.equals(r.getString("userid")));
        } else {
            String addressid = request.param("addressid", "");
            String place = addressid.isEmpty() ? sign(store, request.param("signid")).getString("addressid") : id(address(store, addressid));
            signs = store.find("PoiSign", r -> place.equals(r.getString("addressid")));
        }
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject sign : request.page(signs)) {
            page.add(signVO(store, sign, viewer));
        }
        return page;
    }

    /** The full check-in for the viewer ("userid"), whose view is recorded once. */
    private static JSONObject signDetail(Store store, Request request) throws LkServer.Refused {
        JSONObject sign = sign(store, request.param("signid"));
        String viewer = request.param("userid", "");
        if (!viewer.isEmpty() && store.first("PoiSignViews", r -> id(sign).equals(r.getString("signid")) && viewer.equals(r.getString("viewUserid"))) == null) {
            JSONObject view = new JSONObject();
            view.put("signid", id(sign));
            view.put("viewUserid", viewer);
            store.insert("PoiSignViews", view);
        }
        return signVO(store, sign, viewer);
    }

    /** A check-in as PoiSignVO carries it, with the flags of the viewer. */
    private static JSONObject signVO(Store store, JSONObject sign, String viewer) {
        JSONObject vo = new JSONObject(new LinkedHashMap<>(sign));
        vo.remove("content");
        String author = sign.getString("userid");
        JSONObject user = store.byId("User", author);
        vo.put("nickname", user == null ? "" : user.getString("nickname"));
        vo.put("headimgPath", user == null ? "" : user.getString("headimgPath"));
        JSONObject place = store.byId("PoiSignAddress", sign.getString("addressid"));
        if (place != null) {
            for (String key : new String[]{"address", "country", "province", "city", "lat", "lng", "summary"}) {
                vo.put(key, place.get(key));
            }
            vo.put("typeitemcode", place.getString("typeitemid"));
        }
        List<JSONObject> zans = zans(store, sign);
        List<JSONObject> comments = comments(store, sign);
        List<JSONObject> views = views(store, sign);
        int beans = 0;
        for (JSONObject reward : store.find("PoiSignRewards", r -> id(sign).equals(r.getString("signid")))) {
            beans += reward.getIntValue("totalcoffeebeans");
        }
        vo.put("zanSumNum", zans.size());
        vo.put("plSumNum", comments.size());
        vo.put("viewSumNum", views.size());
        vo.put("cdSumNum", beans);
        vo.put("poiSignZansList", zans);
        vo.put("poiSignCommentsList", comments);
        vo.put("poiSignViewsList", views);
        vo.put("poiSignRewardsList", rewarders(store, sign));
        List<JSONObject> labels = new ArrayList<>();
        for (String labelid : sign.getString("labelids") == null ? new String[0] : sign.getString("labelids").split(",")) {
            JSONObject label = store.byId("PoiSignLabel", labelid.trim());
            if (label != null) {
                labels.add(label(label));
            }
        }
        vo.put("poiSignLabelList", labels);
        vo.put("zanflag", zans.stream().anyMatch(z -> viewer.equals(z.getString("zanUserid"))));
        vo.put("scflag", collect(store, viewer, id(sign)) != null);
        vo.put("gzflag", author != null && store.first("UserFans", r -> author.equals(r.getString("userid")) && viewer.equals(r.getString("gzzUserid"))) != null);
        return vo;
    }

    private static List<JSONObject> zans(Store store, JSONObject sign) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.find("PoiSignZans", r -> id(sign).equals(r.getString("signid")))) {
            JSONObject user = store.byId("User", row.getString("zanUserid"));
            JSONObject zan = new JSONObject(new LinkedHashMap<>());
            zan.put("zanUserid", row.getString("zanUserid"));
            zan.put("zanNickname", user == null ? "" : user.getString("nickname"));
            zan.put("zanHeadimgPath", user == null ? "" : user.getString("headimgPath"));
            list.add(zan);
        }
        return list;
    }

    private static List<JSONObject> views(Store store, JSONObject sign) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject row : store.find("PoiSignViews", r -> id(sign).equals(r.getString("signid")))) {
            JSONObject user = store.byId("User", row.getString("viewUserid"));
            JSONObject view = new JSONObject(new LinkedHashMap<>());
            view.put("viewUserid", row.getString("viewUserid"));
            view.put("viewNickname", user == null ? "" : user.getString("nickname"));
            view.put("viewHeadimgPath", user == null ? "" : user.getString("headimgPath"));
            list.add(view);
        }
        return list;
    }

    private static Object toggleZan(Store store, Request request) throws LkServer.Refused {
        JSONObject sign = sign(store, request.param("signid"));
        String userid = Users.id(store, request.param("zan_userid"));
        if (!store.delete("PoiSignZans", r -> id(sign).equals(r.getString("signid")) && userid.equals(r.getString("zanUserid")))) {
            JSONObject zan = new JSONObject();
            zan.put("signid", id(sign));
            zan.put("zanUserid", userid);
            store.insert("PoiSignZans", zan);
        }
        return null;
    }

    private static Object toggleCollect(Store store, Request request) throws LkServer.Refused {
        JSONObject sign = sign(store, request.param("articleid"));
        String userid = Users.id(store, request.param("userid"));
        JSONObject row = collect(store, userid, id(sign));
        if (row != null) {
            store.delete("UserCollects", r -> r == row);
        } else {
            JSONObject collect = new JSONObject();
            collect.put("userid", userid);
            collect.put("articleid", id(sign));
            collect.put("type", "2");
            store.insert("UserCollects", collect);
        }
        return null;
    }

    private static JSONObject collect(Store store, String userid, String signid) {
        return store.first("UserCollects", r -> "2".equals(r.getString("type")) && userid.equals(r.getString("userid")) && signid.equals(r.getString("articleid")));
    }

    // ---------------------------------------------------------------- rewards

    /** The check-in's author, the beans it received and its rewarders (one row each, biggest first). */
    private static JSONObject rewards(Store store, Request request) throws LkServer.Refused {
        JSONObject sign = sign(store, request.param("signid"));
        JSONObject author = store.byId("User", sign.getString("userid"));
        JSONObject vo = new JSONObject(new LinkedHashMap<>());
        vo.put("signid", id(sign));
        vo.put("userid", sign.getString("userid"));
        vo.put("userNickname", author == null ? "" : author.getString("nickname"));
        vo.put("userHeadimgPath", author == null ? "" : author.getString("headimgPath"));
        List<JSONObject> rewarders = rewarders(store, sign);
        int total = 0;
        for (JSONObject rewarder : rewarders) {
            total += rewarder.getIntValue("totalcoffeebeans");
        }
        vo.put("totalCoffeBeans", total);
        vo.put("listRewarder", request.page(rewarders));
        return vo;
    }

    private static List<JSONObject> rewarders(Store store, JSONObject sign) {
        LinkedHashMap<String, JSONObject> byUser = new LinkedHashMap<>();
        for (JSONObject row : store.find("PoiSignRewards", r -> id(sign).equals(r.getString("signid")))) {
            String rewarder = row.getString("reward_userid");
            JSONObject vo = byUser.get(rewarder);
            if (vo == null) {
                JSONObject user = store.byId("User", rewarder);
                vo = new JSONObject(new LinkedHashMap<>());
                vo.put("reward_userid", rewarder);
                vo.put("rewardNickname", user == null ? "" : user.getString("nickname"));
                vo.put("rewardHeadImgPath", user == null ? "" : user.getString("headimgPath"));
                vo.put("totalcoffeebeans", 0);
                byUser.put(rewarder, vo);
            }
            vo.put("totalcoffeebeans", vo.getIntValue("totalcoffeebeans") + row.getIntValue("totalcoffeebeans"));
        }
        List<JSONObject> list = new ArrayList<>(byUser.values());
        list.sort(Comparator.comparingInt((JSONObject r) -> -r.getIntValue("totalcoffeebeans")));
        return list;
    }

    /** Moves coffebeans from the rewarder's "coffeebeans" to the check-in author's. */
    private static Object reward(Store store, Request request) throws LkServer.Refused {
        JSONObject sign = sign(store, request.param("signid"));
        String rewarderId = Users.id(store, request.param("reward_userid"));
        String authorId = sign.getString("userid");
        int beans = request.intParam("coffebeans", 0);
        if (beans <= 0) {
            throw new LkServer.Refused("打赏的咖豆数要大于0");
        }
        if (rewarderId.equals(authorId)) {
            throw new LkServer.Refused("不能给自己打赏哦~~~~~");
        }
        JSONObject rewarder = store.byId("User", rewarderId);
        JSONObject author = store.known("User", authorId, "用户不存在");
        if (rewarder.getIntValue("coffeebeans") < beans) {
            throw new LkServer.Refused("咖豆不足,请先获取咖豆");
        }
        rewarder.put("coffeebeans", rewarder.getIntValue("coffeebeans") - beans);
        author.put("coffeebeans", author.getIntValue("coffeebeans") + beans);
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        row.put("signid", id(sign));
        row.put("userid", authorId);
        row.put("reward_userid", rewarderId);
        row.put("totalcoffeebeans", beans);
        store.insert("PoiSignRewards", row);
        return null;
    }

    // ---------------------------------------------------------------- comments of check-ins

    /** Top comments newest first, each with its replies oldest first. */
    private static List<JSONObject> comments(Store store, JSONObject sign) {
        return SIGN_COMMENTS.list(store, r -> id(sign).equals(r.getString("signid")));
    }

    /** type 1: a comment on the check-in by top_discuss_userid; otherwise a reply to commentsid. */
    private static Object saveComment(Store store, Request request) throws LkServer.Refused {
        JSONObject sign = sign(store, request.param("signid"));
        String content = content(request);
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        if ("1".equals(request.param("type"))) {
            row.put("signid", id(sign));
            row.put("topDiscussUserid", Users.id(store, request.param("top_discuss_userid")));
            row.put("content", content);
            store.insert("PoiSignCommentsVO", row);
        } else {
            JSONObject top = SIGN_COMMENTS.top(store, request.param("commentsid"), id(sign));
            reply(store, request, row, top, content);
            store.insert("PoiSignCommentsSecond", row);
        }
        return null;
    }

    private static void reply(Store store, Request request, JSONObject row, JSONObject top, String content) throws LkServer.Refused {
        row.put("commentsid", id(top));
        row.put("secondDiscussUserid", Users.id(store, request.param("second_discuss_userid")));
        row.put("secondPrediscussUserid", request.param("second_prediscuss_userid", top.getString("topDiscussUserid")));
        row.put("content", content);
    }

    /** type 1 removes a top comment with its replies, type 2 one reply. */
    private static Object deleteComment(Store store, Request request) throws LkServer.Refused {
        SIGN_COMMENTS.deleteById(store, request, "该评论已删除");
        return null;
    }

    // ---------------------------------------------------------------- comments of places

    private static List<JSONObject> addressComments(Store store, JSONObject place) {
        return ADDRESS_COMMENTS.list(store, r -> id(place).equals(r.getString("addressid")));
    }

    /** type 1: a comment by discuss_userid with starnum 1..5; otherwise a reply to commentsid. */
    private static Object saveAddressComment(Store store, Request request) throws LkServer.Refused {
        JSONObject place = address(store, request.param("addressid"));
        String content = content(request);
        JSONObject row = new JSONObject(new LinkedHashMap<>());
        if ("1".equals(request.param("type"))) {
            int star = request.intParam("starnum", 0);
            if (star < 1 || star > 5) {
                throw new LkServer.Refused("请给地点打分");
            }
            String userid = Users.id(store, request.param("discuss_userid"));
            row.put("addressid", id(place));
            row.put("userid", userid);
            row.put("topDiscussUserid", userid);
            row.put("content", content);
            row.put("starnum", star);
            store.insert("PoiSignAddressCommentsVO", row);
        } else {
            JSONObject top = ADDRESS_COMMENTS.top(store, request.param("commentsid"), id(place));
            reply(store, request, row, top, content);
            store.insert("PoiSignAddressCommentsSecond", row);
        }
        return null;
    }

    /** Only the author (userid) deletes: type 1 a comment with its replies, type 2 one reply. */
    private static Object deleteAddressComment(Store store, Request request) throws LkServer.Refused {
        String userid = request.param("userid", "");
        String commentid = request.param("commentsid", "");
        boolean top = "1".equals(request.param("type"));
        JSONObject row = store.known(top ? "PoiSignAddressCommentsVO" : "PoiSignAddressCommentsSecond", commentid, "该评论已删除");
        if (!userid.equals(row.getString(top ? "topDiscussUserid" : "secondDiscussUserid"))) {
            throw new LkServer.Refused("只能删除自己的评论");
        }
        store.delete(top ? "PoiSignAddressCommentsVO" : "PoiSignAddressCommentsSecond", r -> r == row);
        if (top) {
            store.delete("PoiSignAddressCommentsSecond", r -> commentid.equals(r.getString("commentsid")));
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    private static String id(JSONObject row) {
        return row.getString("id");
    }


    private static JSONObject address(Store store, String addressid) throws LkServer.Refused {
        return store.known("PoiSignAddress", addressid, "该地点不存在");
    }

    private static JSONObject sign(Store store, String signid) throws LkServer.Refused {
        return store.known("PoiSign", signid, "该签到已删除");
    }

    private static String content(Request request) throws LkServer.Refused {
        String content = request.param("content", "").trim();
        if (content.isEmpty()) {
            throw new LkServer.Refused("评论内容不能为空");
        }
        return content;
    }

    private static double number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
