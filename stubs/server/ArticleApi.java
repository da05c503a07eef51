// Part of the backend server's stand-in (see LkServer): the endpoints of articles and their publishing (article/*).
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Tables (rows keyed by the entities' wire names):
 * "ArticleInfoVO" {id = articleid, userid, type (tabType 1 travel / 2 photo), title, summary, country, city,
 * faceimgId, faceimgPath, isPublish (0 the author's draft of that type, 1 published), isGood, updatetime};
 * "ArticleItems" {articleid, itemtype (1 text, 2 picture, 3 photo-article picture), contentText, contentImgid,
 * contentImgpath ("" for text), dateTime, address}; "ArticleViews" {userid (author), articleid, viewUserid,
 * updatetime}; "ArticleZans" {userid (author), articleid, zanUserid}; "ArticleRewards" {userid (author), articleid,
 * rewardUserid, coffeebeans}; "ArticleCommentsVO" {articleid, topDiscussUserid, content} with replies in
 * "ArticleCommentsSecond" {articleid, commentsid, secondPrediscussUserid, secondDiscussUserid, content}.
 * Read from other endpoint classes: "User" (nickname, headimgPath, integer coffeebeans), "LightedCity" {userid, country, city},
 * "UserFans" {userid followed, gzzUserid follower}, "UserMember" {userid, expiredtime, hytype},
 * "UserCollects" {userid, articleid, type "1"}.
 */
final class ArticleApi {
    private static final String ARTICLE = "ArticleInfoVO";
    private static final String ITEM = "ArticleItems";
    private static final String VIEW = "ArticleViews";
    private static final String ZAN = "ArticleZans";
    private static final String REWARD = "ArticleRewards";
    private static final String COMMENT = "ArticleCommentsVO";
    private static final String REPLY = "ArticleCommentsSecond";
    private static final Comments COMMENTS = new Comments(COMMENT, "articleid", REPLY, "articleCommentsSecondlist");

    private ArticleApi() {
    }

    static void register(LkServer server) {
        // the author's draft of a type, made on first use
        server.endpoint("article/articleV2/toPublishArticle", r -> {
            Store s = server.store;
            JSONObject user = Users.known(s, r.param("userid"));
            String type = r.param("tabType", "1");
            JSONObject draft = s.first(ARTICLE, a -> user.getString("id").equals(a.getString("userid"))
                    && type.equals(a.getString("type")) && "0".equals(a.getString("isPublish")));
            if (draft == null) {
                draft = new JSONObject();
                draft.put("userid", user.getString("id"));
                draft.put("type", type);
                for (String key : new String[]{"title", "summary", "country", "city", "faceimgId", "faceimgPath"}) {
                    draft.put(key, "");
                }
                draft.put("isPublish", "0");
                draft.put("isGood", 0);
                draft.put("updatetime", new Date());
                s.insert(ARTICLE, draft);
                draft.put("articleid", draft.getString("id"));
            }
            JSONObject bean = new JSONObject();
            bean.put("faceimgPath", "");
            bean.put("user", userVO(s, user, user.getString("id")));
            bean.put("articleInfo", info(s, draft, user.getString("id")));
            return bean;
        });
        server.endpoint("article/articleV2/saveArticle", r -> saveArticle(server.store, r, "face"));
        server.endpoint("article/articleV2/saveArticleSys", r -> saveArticle(server.store, r, "img"));
        server.endpoint("article/articleV2/deleteArticle", r -> {
            JSONObject article = own(server.store, r.param("id"), r.param("userid"));
            String id = article.getString("id");
            server.store.delete(ARTICLE, a -> a == article);
            for (String table : new String[]{ITEM, VIEW, ZAN, REWARD, COMMENT, REPLY}) {
                server.store.delete(table, row -> id.equals(row.getString("articleid")));
            }
            return null;
        });
        server.endpoint("article/article/updateArticle", r -> {
            JSONObject article = own(server.store, r.param("articleid"), r.param("userid"));
            if (items(server.store, article.getString("id")).isEmpty()) {
                throw new LkServer.Refused("请先编辑游记内容");
            }
            article.put("isPublish", "1");
            article.put("updatetime", new Date());
            return null;
        });
        server.endpoint("article/article/saveArticleItemText", r -> saveItem(server.store, r, "1"));
        server.endpoint("article/articleV2/saveArticleItemImg", r -> saveItem(server.store, r, r.param("itemtype", "2")));
        server.endpoint("article/article/deleteArticleItem", r -> {
            if (!server.store.delete(ITEM, i -> i.getString("id").equals(r.param("id")))) {
                throw new LkServer.Refused("该内容不存在");
            }
            return null;
        });
        server.endpoint("article/article/getTravelledPlaces", r -> {
            Set<String> countries = new LinkedHashSet<>();
            Set<String> cities = new LinkedHashSet<>();
            for (JSONObject lit : server.store.find("LightedCity", l -> r.param("userid", "").equals(l.getString("userid")))) {
                if (!empty(lit.getString("country"))) {
                    countries.add(lit.getString("country"));
                }
                // the chooser labels every city "中国"
                if (!empty(lit.getString("city")) && ("中国".equals(lit.getString("country")) || empty(lit.getString("country")))) {
                    cities.add(lit.getString("city"));
                }
            }
            JSONObject places = new JSONObject();
            places.put("country", new ArrayList<>(countries));
            places.put("city", new ArrayList<>(cities));
            return places;
        });
        server.endpoint("article/article/listPageArticleInfo", r -> listArticles(server.store, r));
        server.endpoint("article/article/getArticleDetail", r -> {
            Store s = server.store;
            JSONObject article = s.byId(ARTICLE, r.param("articleid"));
            if (article == null) {
                throw new LkServer.Refused("102", "该游记已被删除", null);
            }
            String visitor = r.param("visitorUserid", "");
            if (s.byId("User", visitor) != null && !visitor.equals(article.getString("userid"))) {
                JSONObject view = s.first(VIEW, v -> article.getString("id").equals(v.getString("articleid")) && visitor.equals(v.getString("viewUserid")));
                if (view == null) {
                    view = new JSONObject();
                    view.put("userid", article.getString("userid"));
                    view.put("articleid", article.getString("id"));
                    view.put("viewUserid", visitor);
                    s.insert(VIEW, view);
                }
                view.put("updatetime", new Date());
            }
            return info(s, article, visitor);
        });
        server.endpoint("article/article/listPageArticleViewsInfo", r -> {
            Store s = server.store;
            List<JSONObject> views = s.find(VIEW, v -> r.param("articleid", "").equals(v.getString("articleid")));
            views.sort(Comparator.comparing((JSONObject v) -> v.getDate("updatetime")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject view : r.page(views)) {
                JSONObject row = (JSONObject) view.clone();
                JSONObject viewer = s.byId("User", view.getString("viewUserid"));
                row.put("viewNickname", viewer == null ? "" : viewer.getString("nickname"));
                row.put("viewHeadimgPath", viewer == null ? "" : viewer.getString("headimgPath"));
                row.put("gzstate", HomeApi.gzstate(s, r.param("userid", ""), view.getString("viewUserid")));
                list.add(row);
            }
            return list;
        });
        server.endpoint("article/article/listPageArticleZansInfo", r -> {
            Store s = server.store;
            JSONArray list = new JSONArray();
            for (JSONObject zan : r.page(s.find(ZAN, z -> r.param("articleid", "").equals(z.getString("articleid"))))) {
                JSONObject row = zan(s, zan);
                row.put("articleid", zan.getString("articleid"));
                row.put("createtime", zan.get("createtime"));
                row.put("gzstate", HomeApi.gzstate(s, r.param("userid", ""), zan.getString("zanUserid")));
                list.add(row);
            }
            return list;
        });
        // a toggle; answers the article's likes as they are now
        server.endpoint("article/article/saveArticleZans", r -> {
            Store s = server.store;
            JSONObject article = article(s, r.param("articleid"));
            String zanUser = Users.known(s, r.param("zan_userid")).getString("id");
            if (!s.delete(ZAN, z -> article.getString("id").equals(z.getString("articleid")) && zanUser.equals(z.getString("zanUserid")))) {
                JSONObject zan = new JSONObject();
                zan.put("userid", article.getString("userid"));
                zan.put("articleid", article.getString("id"));
                zan.put("zanUserid", zanUser);
                s.insert(ZAN, zan);
            }
            return zans(s, article.getString("id"));
        });
        // the article's id comes as "signid"; type "1" is a comment, any other a reply to commentsid
        server.endpoint("article/article/saveArticleComment", r -> {
            Store s = server.store;
            JSONObject article = article(s, r.param("signid"));
            String content = Comments.content(r);
            JSONObject row = new JSONObject();
            row.put("articleid", article.getString("id"));
            row.put("content", content);
            if ("1".equals(r.param("type"))) {
                row.put("topDiscussUserid", Users.known(s, r.param("top_discuss_userid")).getString("id"));
                s.insert(COMMENT, row);
            } else {
                if (s.byId(COMMENT, r.param("commentsid")) == null) {
                    throw new LkServer.Refused("该评论已被删除");
                }
                row.put("commentsid", r.param("commentsid"));
                row.put("secondDiscussUserid", Users.known(s, r.param("second_discuss_userid")).getString("id"));
                row.put("secondPrediscussUserid", r.param("second_prediscuss_userid", ""));
                s.insert(REPLY, row);
            }
            return null;
        });
        server.endpoint("article/article/getArticleCommentList", r -> COMMENTS.list(server.store, c -> r.param("articleid", "").equals(c.getString("articleid"))));
        server.endpoint("article/article/deleteArticleComment", r -> {
            COMMENTS.deleteById(server.store, r, "该评论已被删除");
            return null;
        });
        server.endpoint("article/article/listPageArticleRewards", r -> {
            Store s = server.store;
            JSONObject author = Users.known(s, r.param("userid"));
            List<JSONObject> rewards = s.find(REWARD, w -> r.param("articleid", "").equals(w.getString("articleid")));
            int total = 0;
            for (JSONObject reward : rewards) {
                total += reward.getIntValue("coffeebeans");
            }
            JSONArray list = new JSONArray();
            for (JSONObject reward : r.page(rewards)) {
                list.add(reward(s, reward));
            }
            JSONObject vo = new JSONObject();
            vo.put("userNickname", author.getString("nickname"));
            vo.put("userHeadimgPath", author.getString("headimgPath"));
            vo.put("totalCoffeBeans", total);
            vo.put("listRewarder", list);
            return vo;
        });
        // beans move from the rewarder's User row to the author's
        server.endpoint("article/article/saveArticleRewards", r -> {
            Store s = server.store;
            JSONObject article = article(s, r.param("articleid"));
            JSONObject giver = Users.known(s, r.param("reward_userid"));
            JSONObject author = Users.known(s, article.getString("userid"));
            int beans = r.intParam("coffebeans", 0);
            Beans.pay(giver, author, beans, "打赏咖豆数目不正确");
            JSONObject reward = new JSONObject();
            reward.put("userid", author.getString("id"));
            reward.put("articleid", article.getString("id"));
            reward.put("rewardUserid", giver.getString("id"));
            reward.put("coffeebeans", beans);
            s.insert(REWARD, reward);
            return null;
        });
        // the bean balance
        server.endpoint("article/article/goArticleRewards", r -> Users.known(server.store, r.param("userid")).getIntValue("coffeebeans"));
    }

    private static Object saveArticle(Store s, Request r, String coverField) throws LkServer.Refused {
        JSONObject article = own(s, r.param("id"), r.param("userid"));
        for (String key : new String[]{"title", "summary", "country", "city"}) {
            article.put(key, r.param(key, ""));
        }
        List<String> cover = r.files.get(coverField);
        if (cover != null) {
            article.put("faceimgPath", cover.get(0));
            article.put("faceimgId", cover.get(0).substring("/upload/".length()));
        }
        if ("1".equals(r.param("isPublish"))) {
            article.put("isPublish", "1");
        }
        article.put("updatetime", new Date());
        return article.getString("id");
    }

    /** A new item when id is empty, else the item with that id; a new picture item needs its picture. */
    private static Object saveItem(Store s, Request r, String itemtype) throws LkServer.Refused {
        JSONObject article = own(s, r.param("articleid"), r.param("userid"));
        JSONObject item;
        if (empty(r.param("id"))) {
            item = new JSONObject();
            item.put("articleid", article.getString("id"));
            item.put("itemtype", itemtype);
            item.put("contentImgid", "");
            item.put("contentImgpath", "");
            item.put("dateTime", "");
        } else {
            item = s.byId(ITEM, r.param("id"));
            if (item == null || !article.getString("id").equals(item.getString("articleid"))) {
                throw new LkServer.Refused("该内容不存在");
            }
        }
        List<String> img = r.files.get("img");
        if (img != null) {
            item.put("contentImgpath", img.get(0));
            item.put("contentImgid", img.get(0).substring("/upload/".length()));
        } else if (!"1".equals(itemtype) && empty(item.getString("contentImgpath"))) {
            throw new LkServer.Refused("请选择图片");
        }
        item.put("contentText", r.param("contentText", ""));
        item.put("address", r.param("address", ""));
        if (r.param("dateTime") != null) {
            item.put("dateTime", r.param("dateTime"));
        }
        if (item.getString("id") == null) {
            s.insert(ITEM, item);
        }
        article.put("updatetime", new Date());
        return item.getString("id");
    }

    /**
     * Published articles of a tabType; queryType 2 the most liked and viewed first, 3 by authors the user follows,
     * 4 by members, otherwise newest first; address matches the country or city, title a part of the title.
     */
    private static Object listArticles(Store s, Request r) {
        String type = r.param("tabType", "1");
        String queryType = r.param("queryType", "1");
        String userid = r.param("userid", "");
        String address = r.param("address", "");
        String title = r.param("title", "");
        List<JSONObject> found = s.find(ARTICLE, a -> "1".equals(a.getString("isPublish")) && type.equals(a.getString("type"))
                && (address.isEmpty() || place(address, a.getString("country")) || place(address, a.getString("city")))
                && a.getString("title").contains(title)
                && (!"3".equals(queryType) || following(s, userid, a.getString("userid")))
                && (!"4".equals(queryType) || memberType(s, a.getString("userid")) > 0));
        Comparator<JSONObject> order = Comparator.comparing((JSONObject a) -> a.getDate("updatetime"));
        if ("2".equals(queryType)) {
            order = Comparator.comparing((JSONObject a) -> count(s, ZAN, a) + count(s, VIEW, a)).thenComparing(order);
        }
        found.sort(order.reversed());
        JSONArray list = new JSONArray();
        for (JSONObject article : r.page(found)) {
            JSONObject bean = info(s, article, userid);
            for (String detail : new String[]{"articleZansList", "articleViewsList", "articleRewardsList", "articleCommentsList", "zanflag", "scflag"}) {
                bean.remove(detail);
            }
            list.add(bean);
        }
        return list;
    }

    /** The ArticleInfoVO of an article as the viewer sees it. */
    private static JSONObject info(Store s, JSONObject article, String viewer) {
        String id = article.getString("id");
        JSONObject info = (JSONObject) article.clone();
        info.put("articleid", id);
        JSONObject author = s.byId("User", article.getString("userid"));
        info.put("nickname", author == null ? "" : author.getString("nickname"));
        info.put("headimgPath", author == null ? "" : author.getString("headimgPath"));
        info.put("memberType", memberType(s, article.getString("userid")));
        info.put("authState", author == null || author.get("authState") == null ? 1 : author.getIntValue("authState"));
        List<JSONObject> items = items(s, id);
        info.put("articleItemsList", items);
        info.put("articleItemsNum", items.size());
        // the trip's first day, from the items' dates
        String first = "";
        for (JSONObject item : items) {
            String date = item.getString("dateTime");
            if (!empty(date) && (first.isEmpty() || date.compareTo(first) < 0)) {
                first = date;
            }
        }
        info.put("dateTime", first);
        JSONArray rewards = new JSONArray();
        int beans = 0;
        for (JSONObject reward : s.find(REWARD, w -> id.equals(w.getString("articleid")))) {
            rewards.add(reward(s, reward));
            beans += reward.getIntValue("coffeebeans");
        }
        info.put("articleRewardsList", rewards);
        info.put("cdSumNum", String.valueOf(beans));
        JSONArray views = new JSONArray();
        views.addAll(s.find(VIEW, v -> id.equals(v.getString("articleid"))));
        info.put("articleViewsList", views);
        info.put("viewSumNum", String.valueOf(views.size()));
        JSONArray zans = zans(s, id);
        info.put("articleZansList", zans);
        info.put("zanSumNum", String.valueOf(zans.size()));
        info.put("zanflag", s.first(ZAN, z -> id.equals(z.getString("articleid")) && viewer.equals(z.getString("zanUserid"))) != null);
        info.put("scflag", s.first("UserCollects", c -> id.equals(c.getString("articleid")) && "1".equals(c.getString("type"))
                && viewer.equals(c.getString("userid"))) != null);
        List<JSONObject> comments = COMMENTS.list(s, c -> id.equals(c.getString("articleid")));
        info.put("articleCommentsList", comments);
        info.put("plSumNum", comments.size() + s.find(REPLY, c -> id.equals(c.getString("articleid"))).size());
        return info;
    }

    private static List<JSONObject> items(Store s, String articleid) {
        List<JSONObject> items = s.find(ITEM, i -> articleid.equals(i.getString("articleid")));
        Collections.reverse(items);
        return items;
    }

    private static JSONArray zans(Store s, String articleid) {
        JSONArray list = new JSONArray();
        for (JSONObject zan : s.find(ZAN, z -> articleid.equals(z.getString("articleid")))) {
            list.add(zan(s, zan));
        }
        return list;
    }

    private static JSONObject zan(Store s, JSONObject zan) {
        JSONObject row = new JSONObject();
        JSONObject user = s.byId("User", zan.getString("zanUserid"));
        row.put("zanUserid", zan.getString("zanUserid"));
        row.put("zanNickname", user == null ? "" : user.getString("nickname"));
        row.put("zanHeadimgPath", user == null ? "" : user.getString("headimgPath"));
        return row;
    }

    private static JSONObject reward(Store s, JSONObject reward) {
        JSONObject row = new JSONObject();
        JSONObject user = s.byId("User", reward.getString("rewardUserid"));
        row.put("rewardUserid", reward.getString("rewardUserid"));
        row.put("rewardNickname", user == null ? "" : user.getString("nickname"));
        row.put("rewardHeadImgpath", user == null ? "" : user.getString("headimgPath"));
        row.put("coffeebeans", reward.getIntValue("coffeebeans"));
        return row;
    }

    private static JSONObject userVO(Store s, JSONObject user, String viewer) {
        JSONObject vo = new JSONObject();
        vo.put("id", user.getString("id"));
        vo.put("nickname", user.getString("nickname"));
        vo.put("headimgPath", user.getString("headimgPath"));
        vo.put("mark", user.getString("mark"));
        vo.put("gzstate", HomeApi.gzstate(s, viewer, user.getString("id")));
        vo.put("isMember", memberType(s, user.getString("id")) > 0 ? 1 : 0);
        vo.put("fansCount", s.find("UserFans", f -> user.getString("id").equals(f.getString("userid"))).size());
        return vo;
    }

    private static boolean following(Store s, String follower, String user) {
        return s.first("UserFans", f -> user.equals(f.getString("userid")) && follower.equals(f.getString("gzzUserid"))) != null;
    }

    /** The membership type (hytype, 1 if not given) of an unexpired UserMember row, else 0. */
    private static int memberType(Store s, String userid) {
        JSONObject member = HomeApi.membership(s, userid);
        return member == null ? 0 : member.get("hytype") == null ? 1 : member.getIntValue("hytype");
    }

    /** "北京" and "北京市" name the same place. */
    private static boolean place(String address, String name) {
        return !empty(name) && (name.contains(address) || address.contains(name));
    }

    private static int count(Store s, String table, JSONObject article) {
        return s.find(table, row -> article.getString("id").equals(row.getString("articleid"))).size();
    }

    private static JSONObject article(Store s, String id) throws LkServer.Refused {
        JSONObject article = s.byId(ARTICLE, id);
        if (article == null) {
            throw new LkServer.Refused("该游记已被删除");
        }
        return article;
    }

    private static JSONObject own(Store s, String id, String userid) throws LkServer.Refused {
        JSONObject article = article(s, id);
        if (!article.getString("userid").equals(userid)) {
            throw new LkServer.Refused("只能编辑自己的游记");
        }
        return article;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
