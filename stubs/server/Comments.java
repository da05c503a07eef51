// Part of the backend server's stand-in (see LkServer): two-level comments (top comments on a target, replies under them), shared by the endpoint classes.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Predicate;

/**
 * One kind of comment: top comments in table {key: the target's id, topDiscussUserid, content}, replies in
 * replyTable {commentsid, secondPrediscussUserid, secondDiscussUserid, content}, listed under listField.
 * Each endpoint class keeps its own answers: what an unknown user's nickname and head read as, whether replies carry
 * the users' heads, and the key (if any) counting a comment's replies.
 */
final class Comments {
    private final String table;
    private final String key;
    private final String replyTable;
    private final String listField;
    private String noName = "";
    private String noHead = "";
    private boolean replyHeads = true;
    private String countKey;

    Comments(String table, String key, String replyTable, String listField) {
        this.table = table;
        this.key = key;
        this.replyTable = replyTable;
        this.listField = listField;
    }

    /** What the nickname and head of a user not in "User" read as. */
    Comments unknownUser(String name, String head) {
        noName = name;
        noHead = head;
        return this;
    }

    /** Replies carry the users' nicknames only. */
    Comments withoutReplyHeads() {
        replyHeads = false;
        return this;
    }

    /** Each top comment carries the number of its replies under countKey. */
    Comments counted(String countKey) {
        this.countKey = countKey;
        return this;
    }

    /** The matching top comments, newest first, with their author and their replies oldest first. */
    List<JSONObject> list(Store store, Predicate<JSONObject> tops) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject comment : store.find(table, tops)) {
            JSONObject vo = new JSONObject(new LinkedHashMap<>(comment));
            JSONObject author = store.byId("User", comment.getString("topDiscussUserid"));
            vo.put("topdiscuss_user_nickname", author == null ? noName : author.getString("nickname"));
            vo.put("topdiscuss_user_headpath", author == null ? noHead : author.getString("headimgPath"));
            List<JSONObject> replies = new ArrayList<>();
            for (JSONObject reply : store.find(replyTable, row -> comment.getString("id").equals(row.getString("commentsid")))) {
                JSONObject second = new JSONObject(new LinkedHashMap<>(reply));
                JSONObject from = store.byId("User", reply.getString("secondDiscussUserid"));
                JSONObject to = store.byId("User", reply.getString("secondPrediscussUserid"));
                second.put("secondDiscussUseridNickname", from == null ? noName : from.getString("nickname"));
                second.put("secondPrediscussUseridNickname", to == null ? noName : to.getString("nickname"));
                if (replyHeads) {
                    second.put("secondDiscussUseridHeadImgpatch", from == null ? noHead : from.getString("headimgPath"));
                    second.put("secondPrediscussUseridHeadImgpatch", to == null ? noHead : to.getString("headimgPath"));
                }
                replies.add(0, second); // 回复按时间先后
            }
            if (countKey != null) {
                vo.put(countKey, replies.size());
            }
            vo.put(listField, replies);
            list.add(vo);
        }
        return list;
    }

    /** The comment's content, refused when blank (kept as sent). */
    static String content(Request r) throws LkServer.Refused {
        String content = r.param("content", "");
        if (content.trim().isEmpty()) {
            throw new LkServer.Refused("评论内容不能为空");
        }
        return content;
    }

    /** The top comment commentsid of the target; refused when it is gone. */
    JSONObject top(Store store, String commentsid, String targetId) throws LkServer.Refused {
        JSONObject top = store.byId(table, commentsid);
        if (top == null || !targetId.equals(top.getString(key))) {
            throw new LkServer.Refused("该评论已删除");
        }
        return top;
    }

    /**
     * Stores (top) a comment on the target by top_discuss_userid, or else a reply to its comment commentsid
     * from second_discuss_userid to second_prediscuss_userid; every user must be known (else unknownUser).
     * Answers the row stored.
     */
    JSONObject save(Store store, Request r, String targetId, boolean top, String unknownUser) throws LkServer.Refused {
        String content = content(r);
        JSONObject row = new JSONObject();
        if (top) {
            row.put(key, targetId);
            row.put("content", content);
            row.put("topDiscussUserid", Users.known(store, r.param("top_discuss_userid"), unknownUser).getString("id"));
            return store.insert(table, row);
        }
        JSONObject main = top(store, r.param("commentsid"), targetId);
        row.put("commentsid", main.getString("id"));
        row.put("secondPrediscussUserid", Users.known(store, r.param("second_prediscuss_userid"), unknownUser).getString("id"));
        row.put("secondDiscussUserid", Users.known(store, r.param("second_discuss_userid"), unknownUser).getString("id"));
        row.put("content", content);
        return store.insert(replyTable, row);
    }

    /** type "2" removes the reply commentid, any other type the top comment commentid with its replies: the writer's (userid) own only. */
    void deleteOwn(Store store, Request r) throws LkServer.Refused {
        String userid = r.param("userid", "");
        if ("2".equals(r.param("type"))) {
            JSONObject reply = store.byId(replyTable, r.param("commentid"));
            if (reply == null || !userid.equals(reply.getString("secondDiscussUserid"))) {
                throw new LkServer.Refused("只能删除自己的评论");
            }
            store.delete(replyTable, row -> row == reply);
        } else {
            JSONObject comment = store.byId(table, r.param("commentid"));
            if (comment == null || !userid.equals(comment.getString("topDiscussUserid"))) {
                throw new LkServer.Refused("只能删除自己的评论");
            }
            delete(store, comment);
        }
    }

    /** type "1" removes the top comment commentid with its replies, any other type the reply commentid; gone: refused with message. */
    void deleteById(Store store, Request r, String gone) throws LkServer.Refused {
        String id = r.param("commentid", "");
        boolean top = "1".equals(r.param("type"));
        if (!store.delete(top ? table : replyTable, row -> id.equals(row.getString("id")))) {
            throw new LkServer.Refused(gone);
        }
        if (top) {
            store.delete(replyTable, row -> id.equals(row.getString("commentsid")));
        }
    }

    /** Removes a top comment with its replies. */
    void delete(Store store, JSONObject comment) {
        store.delete(replyTable, row -> comment.getString("id").equals(row.getString("commentsid")));
        store.delete(table, row -> row == comment);
    }
}
