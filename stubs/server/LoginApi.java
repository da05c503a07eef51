// Part of the backend server's stand-in (see LkServer): the endpoints of login and registration (system/login).
package server;

import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import cn.smssdk.SMSSDK;

/**
 * Users are rows of "User" (username = phone, password in plain text); a third-party account bound
 * to a user is a row of "UserThird" {userid, thirdUserid, fromtype, thirdHeadimg, thirdUsername,
 * thirdNickname, thirdSex}. SMS codes are the ones the SMSSDK stand-in sent (SMSSDK.checkCode).
 * Answers UserConfig with username/password Des3-encoded (the app echoes them back to loginByThird)
 * and appServer/fileServer Des3-encoded, as Constants.setUser decodes them.
 */
final class LoginApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    private LoginApi() {
    }

    static void register(LkServer server) {
        server.endpoint("system/login/login", request -> {
            String phone = plain(request.param("username"), true);
            JSONObject user = known(server, phone);
            if (!String.valueOf(plain(request.param("password"), true)).equals(user.getString("password"))) {
                throw new LkServer.Refused("密码错误");
            }
            return userConfig(user);
        });
        server.endpoint("system/login/checkUser", request -> {
            if ("1".equals(request.param("type")) && byPhone(server, plain(request.param("checkValue"), true)) != null) {
                throw new LkServer.Refused("该手机号已注册");
            }
            return null;
        });
        server.endpoint("system/login/checkUserAndCode", request -> {
            String phone = request.param("phone");
            if (!SMSSDK.checkCode(phone, request.param("code"))) {
                throw new LkServer.Refused("验证码错误");
            }
            if (request.intParam("isPhone", 0) == 1 && byPhone(server, phone) != null) {
                throw new LkServer.Refused("该手机号已注册");
            }
            return UUID.randomUUID().toString().replace("-", "");
        });
        server.endpoint("system/login/getSecurityCode", request -> {
            if (byPhone(server, request.param("phone")) != null) {
                throw new LkServer.Refused("该手机号已注册");
            }
            JSONObject code = new JSONObject();
            code.put("securityCode", String.format("%04d", RANDOM.nextInt(10000)));
            return code;
        });
        server.endpoint("system/login/regist", request -> {
            String phone = plain(request.param("username"), true);
            String password = plain(request.param("password"), true);
            if (phone == null || password == null) {
                throw new LkServer.Refused("手机号或密码有误");
            }
            if (byPhone(server, phone) != null) {
                throw new LkServer.Refused("该手机号已注册");
            }
            JSONObject user = newUser(phone, password, request.param("nickname"), first(request.files.get("head")),
                    request.param("sex"));
            user.put("email", request.param("email"));
            user.put("birthday", request.param("birthday"));
            return userConfig(server.store.insert("User", user));
        });
        server.endpoint("system/login/backPwd", request -> {
            JSONObject user = known(server, plain(request.param("username"), true));
            String password = plain(request.param("newpwd"), true);
            if (password == null || password.isEmpty()) {
                throw new LkServer.Refused("请输入新密码");
            }
            user.put("password", password);
            return null;
        });
        server.endpoint("system/login/logout", request -> null);
        server.endpoint("system/login/thirdLoginCheckPhone", request -> {
            JSONObject user = byPhone(server, request.param("phone"));
            if (user == null) {
                throw new LkServer.Refused("102", "该手机号未注册", null);
            }
            JSONObject third = new JSONObject();
            third.put("type", 2);
            third.put("desc", "该手机号已注册旅咖，确定将第三方账号绑定到该手机号吗？");
            third.put("userid", user.getString("id"));
            third.put("username", des3(user.getString("username")));
            third.put("password", des3(user.getString("password")));
            return third;
        });
        server.endpoint("system/login/thirdLoginCheckStatue", request -> {
            String thirdUserid = request.param("thirdUserid");
            String fromtype = request.param("fromtype");
            JSONObject bound = server.store.first("UserThird", t -> thirdUserid != null
                    && thirdUserid.equals(t.getString("thirdUserid")) && String.valueOf(fromtype).equals(t.getString("fromtype")));
            JSONObject user = bound == null ? null : server.store.byId("User", bound.getString("userid"));
            if (user == null) {
                throw new LkServer.Refused("102", "该第三方账号未绑定手机号", null);
            }
            return userConfig(user);
        });
        server.endpoint("system/login/loginByThird", request -> {
            JSONObject user = known(server, plain(request.param("username"), true));
            if (!String.valueOf(plain(request.param("password"), true)).equals(user.getString("password"))) {
                throw new LkServer.Refused("密码错误");
            }
            return userConfig(user);
        });
        server.endpoint("system/login/registByThirdSimpleSave", request -> {
            JSONObject user = server.store.byId("User", request.param("userid"));
            if (user == null || !user.getString("username").equals(plain(request.param("username"), true))
                    || !user.getString("password").equals(plain(request.param("password"), false))) {
                throw new LkServer.Refused("账号信息有误，请重新验证");
            }
            bind(server, user, request);
            return userConfig(user);
        });
        server.endpoint("system/login/registByThirdSave", request -> {
            String phone = plain(request.param("username"), true);
            String password = plain(request.param("password"), false);
            if (phone == null || password == null) {
                throw new LkServer.Refused("手机号或密码有误");
            }
            if (byPhone(server, phone) != null) {
                throw new LkServer.Refused("该手机号已注册");
            }
            JSONObject user = server.store.insert("User", newUser(phone, password, request.param("thirdNickname"),
                    first(request.files.get("Request")), request.param("thirdSex")));
            bind(server, user, request);
            return userConfig(user);
        });
    }

    private static JSONObject newUser(String phone, String password, String nickname, String head, String sex) {
        JSONObject user = new JSONObject();
        user.put("username", phone);
        user.put("phone", phone);
        user.put("password", password);
        user.put("nickname", nickname);
        user.put("headimgPath", head);
        user.put("sex", "0".equals(sex) ? 0 : 1);
        return user;
    }

    /** Binds the request's third-party account (thirdUserid, fromtype, ...) to the user, once. */
    private static void bind(LkServer server, JSONObject user, Request request) {
        String thirdUserid = request.param("thirdUserid");
        String fromtype = request.param("fromtype");
        server.store.delete("UserThird", t -> String.valueOf(thirdUserid).equals(t.getString("thirdUserid"))
                && String.valueOf(fromtype).equals(t.getString("fromtype")));
        JSONObject third = new JSONObject();
        third.put("userid", user.getString("id"));
        for (String key : new String[] {"thirdUserid", "fromtype", "thirdHeadimg", "thirdUsername", "thirdNickname", "thirdSex"}) {
            third.put(key, request.param(key));
        }
        server.store.insert("UserThird", third);
    }

    private static JSONObject byPhone(LkServer server, String phone) {
        return phone == null ? null : server.store.first("User", u -> phone.trim().equals(u.getString("username")));
    }

    /** The user registered with this phone, or refused. */
    private static JSONObject known(LkServer server, String phone) throws LkServer.Refused {
        JSONObject user = byPhone(server, phone);
        if (user == null) {
            throw new LkServer.Refused("该手机号未注册");
        }
        return user;
    }

    private static String first(List<String> paths) {
        return paths == null || paths.isEmpty() ? null : paths.get(0);
    }

    private static JSONObject userConfig(JSONObject user) throws Exception {
        JSONObject config = new JSONObject();
        config.put("userid", user.getString("id"));
        config.put("username", des3(user.getString("username")));
        config.put("password", des3(user.getString("password")));
        config.put("headpath", user.getString("headimgPath"));
        config.put("appServer", des3("http://www.app.example/lkapp/"));
        config.put("fileServer", des3("http://203.0.113.10:8899"));
        return config;
    }

    // 3DES as the app's util/Des3: DESede/CBC/PKCS5Padding with its key and IV, Base64 text.
    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(
                new DESedeKeySpec(com.zenbeno.lvka.util.Des3.SECRET_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(com.zenbeno.lvka.util.Des3.IV.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    private static String des3(String text) throws Exception {
        return text == null ? null
                : Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * A Des3 field as the app sends it, after the server's own form decoding: URL-encoded once more
     * by the app (urlEncoded), "+" written as "2B%". null when it doesn't decrypt.
     */
    private static String plain(String sent, boolean urlEncoded) {
        if (sent == null) {
            return null;
        }
        try {
            String base64 = (urlEncoded ? URLDecoder.decode(sent, StandardCharsets.UTF_8) : sent).replace("2B%", "+");
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
