/*
 * Stand-in for the app's backend server (see BackendServer): verification codes, accounts, login
 * (password, third-party id, face image), the user record, faces and the family circle.
 */
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import static backend.BackendServer.*;

final class AccountHandler implements BackendServer.Handler {

    /** A user: the record the app reads (UserBean fields) plus what only the server keeps. */
    static final class User {
        final Map<String, Object> rec = new LinkedHashMap<>();
        String password;
        final List<String> thirdIds = new ArrayList<>();
        final List<byte[]> faces = new ArrayList<>();
        final List<Long> faceTimes = new ArrayList<>();

        int id() {
            return (Integer) rec.get("id");
        }
    }

    static final Map<Integer, User> users = new LinkedHashMap<>();
    /** Verification codes by account + "|" + purpose (2 register, 3 forget password, 4 family invite). */
    private static final Map<String, String> codes = new HashMap<>();
    /** Accounts whose password was just verified (verifyAccount): their next password reset needs no code. */
    private static final java.util.Set<String> verified = new java.util.HashSet<>();
    private static final Map<Integer, Map<String, Object>> circles = new LinkedHashMap<>();
    static final Map<Integer, byte[]> files = new HashMap<>();
    private static final Random random = new Random();

    static User find(String account) {
        if (empty(account)) {
            return null;
        }
        for (User u : users.values()) {
            if (account.equalsIgnoreCase(String.valueOf(u.rec.get("mobile"))) || account.equalsIgnoreCase(String.valueOf(u.rec.get("email")))) {
                return u;
            }
        }
        return null;
    }

    @Override
    public Reply handle(Req r) {
        if (r.seg.length > 0 && r.seg[0].equals("files") && r.seg.length == 2 && r.method.equals("GET")) {
            byte[] f = files.get(Integer.valueOf(r.seg[1]));
            return f == null ? err("404", "no such file") : new Reply("0", "file", f);
        }
        if (is(r, "GET", "api", "service628", "v2", "country")) {
            return ok(data.get("countries"));
        }
        if (is(r, "GET", "api", "service628", "v2", "code")) {
            return getCode(r.q("mobile"), r.qi("type", 0), r.qi("codeType", 1));
        }
        if (is(r, "GET", "api", "service628", "v2", "isRegister")) {
            if (empty(r.q("mobile"))) {
                return err("2000", "mobile is empty");
            }
            return find(r.q("mobile")) == null ? ok(null) : err("2403", "already registered");
        }
        if (is(r, "POST", "api", "service628", "v2", "checkCode")) {
            JsonObject b = r.json();
            return checkCode(s(b, "mobile"), s(b, "type"), s(b, "code"), i(b, "codeType", 1)) ? ok(null)
                    : err(i(b, "codeType", 1) == 1 ? "2003" : "2005", "wrong verification code");
        }
        if (is(r, "POST", "api", "service628", "v2", "register")) {
            return register(r.json());
        }
        if (is(r, "POST", "api", "service628", "v2", "login")) {
            return login(r.json());
        }
        if (is(r, "POST", "api", "service628", "v2", "user", "bindThird")) {
            return bindThird(r.json());
        }
        if (is(r, "GET", "api", "service628", "v2", "logOut")) {
            if (user(r) == null) {
                return needLogin();
            }
            tokens.remove(r.token);
            return ok(null);
        }
        if (is(r, "POST", "api", "service628", "v2", "forgetPwd")) {
            return forgetPwd(r.json());
        }
        if (is(r, "POST", "api", "service628", "v2", "user", "verifyAccount")) {
            JsonObject b = r.json();
            User u = find(s(b, "mobile"));
            if (u == null) {
                return err("2200", "no such user");
            }
            if (!u.password.equals(s(b, "password"))) {
                return err("2202", "wrong password");
            }
            verified.add(s(b, "mobile").toLowerCase(Locale.ROOT));
            return ok(map("credentials", newToken(u.id())));
        }
        if (is(r, "POST", "api", "service628", "v2", "user", "avatar")) {
            return avatar(r);
        }
        // Everything below needs a signed-in user.
        if (r.path.startsWith("/api/service628/v2/user") || r.path.startsWith("/api/service628/v2/face")
                || r.path.startsWith("/api/uac/") || r.path.startsWith("/api/service628/v2/homeCircle")) {
            Integer me = user(r);
            if (me == null) {
                return needLogin();
            }
            return signedIn(r, users.get(me));
        }
        return null;
    }

    private Reply signedIn(Req r, User me) {
        if (is(r, "GET", "api", "service628", "v2", "user", "*")) {
            User u = users.get(parse(r.seg[4]));
            return u == null ? err("2200", "no such user") : ok(u.rec);
        }
        if (is(r, "POST", "api", "service628", "v2", "user", "edit", "*")) {
            User u = users.get(parse(r.seg[5]));
            if (u == null) {
                return err("2200", "no such user");
            }
            return edit(u, r.json());
        }
        if (is(r, "POST", "api", "service628", "v2", "face", "add")) {
            return addFace(me, s(r.json(), "image"));
        }
        if (is(r, "GET", "api", "uac", "v1", "user", "faces", "info")) {
            List<Object> faces = new ArrayList<>();
            for (int k = 0; k < me.faces.size(); k++) {
                faces.add(map("id", k + 1, "createTime", me.faceTimes.get(k)));
            }
            return ok(map("userId", me.id(), "faceCount", faces.size(), "faces", faces));
        }
        if (is(r, "DELETE", "api", "uac", "v1", "user", "faces", "all")) {
            int n = me.faces.size();
            me.faces.clear();
            me.faceTimes.clear();
            me.rec.put("face", "");
            me.rec.put("isFace", false);
            return ok(String.valueOf(n));
        }
        if (is(r, "GET", "api", "service628", "v2", "homeCircle", "list")) {
            Map<String, Object> c = circles.get(circleOf(me));
            if (c == null) {
                return err("2501", "not in a family circle");
            }
            List<Object> list = new ArrayList<>();
            for (Object id : (List<?>) c.get("members")) {
                User u = users.get((Integer) id);
                list.add(map("id", u.id(), "headerPic", u.rec.get("headerPic"), "nickName", u.rec.get("nickName"),
                        "mobile", u.rec.get("mobile"), "userName", u.rec.get("userName"),
                        "relation", u.id() == (Integer) c.get("ownerId") ? "owner" : "member"));
            }
            return ok(map("id", c.get("id"), "name", c.get("name"), "userList", list));
        }
        if (is(r, "POST", "api", "service628", "v2", "homeCircle", "create")) {
            if (circleOf(me) != 0) {
                return err("2502", "already in a family circle");
            }
            String name = s(r.json(), "name");
            createCircle(me, empty(name) ? String.valueOf(me.rec.get("nickName")) : name);
            return ok(null);
        }
        if (is(r, "POST", "api", "service628", "v2", "homeCircle", "invite")) {
            User u = find(s(r.json(), "mobile"));
            if (u == null) {
                return err("E0000", "mobile or e-mail not registered");
            }
            if (circleOf(u) != 0) {
                return err("2502", "already in a family circle");
            }
            if (circleOf(me) == 0) {
                createCircle(me, String.valueOf(me.rec.get("nickName")));
            }
            join(u, circles.get(circleOf(me)));
            return ok(null);
        }
        if (is(r, "POST", "api", "service628", "v2", "homeCircle", "exit", "*")) {
            User u = users.get(parse(r.seg[5]));
            Map<String, Object> c = circles.get(circleOf(me));
            if (u == null || c == null || circleOf(u) != circleOf(me)) {
                return err("2501", "not in this family circle");
            }
            if (u != me && me.id() != (Integer) c.get("ownerId")) {
                return err("2503", "only the owner removes others");
            }
            ((List<?>) c.get("members")).remove((Integer) u.id());
            u.rec.put("homeCircleId", 0);
            u.rec.put("homeCircleName", "");
            return ok(null);
        }
        return null;
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int circleOf(User u) {
        Object c = u.rec.get("homeCircleId");
        return c == null ? 0 : (Integer) c;
    }

    private static void createCircle(User owner, String name) {
        int id = newId();
        Map<String, Object> c = map("id", id, "name", name, "ownerId", owner.id(), "members", new ArrayList<Integer>());
        circles.put(id, c);
        join(owner, c);
    }

    @SuppressWarnings("unchecked")
    private static void join(User u, Map<String, Object> c) {
        ((List<Integer>) c.get("members")).add(u.id());
        u.rec.put("homeCircleId", c.get("id"));
        u.rec.put("homeCircleName", c.get("name"));
    }

    private Reply getCode(String account, int purpose, int codeType) {
        if (empty(account)) {
            return err(codeType == 1 ? "2000" : "2004", "account is empty");
        }
        if (codeType != 1 && !account.contains("@")) {
            return err("2111", "bad e-mail address");
        }
        boolean registered = find(account) != null;
        if (purpose == 2 && registered) {
            return err("2403", "already registered");
        }
        if ((purpose == 3 || purpose == 4) && !registered) {
            return err("E0000", "mobile or e-mail not registered");
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(account.toLowerCase(Locale.ROOT) + "|" + purpose, code);
        LOG.info("backend stand-in: verification code for " + account + " (type " + purpose + ") is " + code);
        System.out.println("backend stand-in: verification code for " + account + " (type " + purpose + ") is " + code);
        return ok(null);
    }

    private static boolean checkCode(String account, String purpose, String code, int codeType) {
        return account != null && code != null && code.equals(codes.get(account.toLowerCase(Locale.ROOT) + "|" + purpose));
    }

    private static Map<String, Object> session(User u) {
        return map("user", u.rec, "token", newToken(u.id()));
    }

    private Reply register(JsonObject b) {
        boolean mail = "email".equals(s(b, "registerType"));
        String account = mail ? s(b, "email") : s(b, "mobile");
        String code = mail ? s(b, "mailCode") : s(b, "smsCode");
        if (empty(account)) {
            return err(mail ? "2004" : "2000", "account is empty");
        }
        if (find(account) != null) {
            return err("E03023", "already registered");
        }
        if (!checkCode(account, "2", code, 0)) {
            return err(mail ? "2005" : "2003", "wrong verification code");
        }
        String pwd = s(b, "password");
        if (empty(pwd) || !pwd.equals(s(b, "confirmPwd"))) {
            return err("2008", "passwords differ");
        }
        codes.remove(account.toLowerCase(Locale.ROOT) + "|2");
        User u = newUser(mail ? s(b, "mobile") : account, mail ? account : null, s(b, "nickname"), s(b, "avatar"), 0);
        u.password = pwd;
        return ok(session(u));
    }

    static User newUser(String mobile, String email, String nickName, String avatar, int sex) {
        User u = new User();
        int id = newId();
        u.rec.put("id", id);
        u.rec.put("userId", id);
        u.rec.put("mobile", mobile);
        u.rec.put("email", email);
        u.rec.put("userName", mobile != null ? mobile : email);
        u.rec.put("nickName", empty(nickName) ? (mobile != null ? mobile : email) : nickName);
        u.rec.put("headerPic", avatar == null ? "" : avatar);
        u.rec.put("sex", sex);
        u.rec.put("birthday", 0L);
        u.rec.put("height", 0.0);
        u.rec.put("weight", 0.0);
        u.rec.put("tolerance", 2);
        u.rec.put("homeCircleId", 0);
        u.rec.put("homeCircleName", "");
        u.rec.put("createTime", System.currentTimeMillis());
        u.rec.put("face", "");
        u.rec.put("isFace", false);
        u.rec.put("questionComplete", false);
        u.password = "";
        users.put(id, u);
        return u;
    }

    private Reply login(JsonObject b) {
        int type = i(b, "loginType", 2);
        if (type == 4) {
            String third = s(b, "thirdId");
            for (User u : users.values()) {
                if (third != null && u.thirdIds.contains(third)) {
                    return ok(session(u));
                }
            }
            return err("2200", "third-party account not bound");
        }
        if (type == 5) {
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(String.valueOf(s(b, "userName")));
            } catch (IllegalArgumentException e) {
                return err("2402", "face login failed");
            }
            boolean anyFace = false;
            for (User u : users.values()) {
                for (byte[] f : u.faces) {
                    anyFace = true;
                    if (img.length > 0 && Arrays.equals(f, img)) {
                        return ok(session(u));
                    }
                }
            }
            return err(anyFace ? "2402" : "E3101", anyFace ? "face login failed" : "no face enrolled");
        }
        User u = find(s(b, "userName"));
        if (u == null) {
            return err("2200", "no such user");
        }
        if (empty(u.password) || !u.password.equals(s(b, "password"))) {
            return err("2202", "wrong password");
        }
        return ok(session(u));
    }

    private Reply bindThird(JsonObject b) {
        String third = s(b, "thirdId");
        String mobile = empty(s(b, "mobile")) ? s(b, "email") : s(b, "mobile");
        if (empty(third)) {
            return err("2002", "no third-party id");
        }
        if (empty(mobile)) {
            return err("2000", "mobile is empty");
        }
        if (!checkCode(mobile, "2", s(b, "code"), 0)) {
            return err("2003", "wrong verification code");
        }
        User u = find(mobile);
        if (u == null) {
            u = newUser(mobile.contains("@") ? null : mobile, mobile.contains("@") ? mobile : s(b, "email"),
                    s(b, "nickName"), s(b, "avatar"), i(b, "sex", 0));
        }
        if (!u.thirdIds.contains(third)) {
            u.thirdIds.add(third);
        }
        return ok(session(u));
    }

    private Reply forgetPwd(JsonObject b) {
        boolean mail = "email".equals(s(b, "registerType"));
        String account = mail ? s(b, "email") : s(b, "mobile");
        User u = find(account);
        if (u == null) {
            return err("E0000", "mobile or e-mail not registered");
        }
        if (!verified.remove(account.toLowerCase(Locale.ROOT))
                && !checkCode(account, "3", mail ? s(b, "mailCode") : s(b, "smsCode"), 0)) {
            return err(mail ? "2005" : "2003", "wrong verification code");
        }
        String pwd = s(b, "password");
        if (empty(pwd) || !pwd.equals(s(b, "confirmPwd"))) {
            return err("2008", "passwords differ");
        }
        codes.remove(account.toLowerCase(Locale.ROOT) + "|3");
        u.password = pwd;
        return ok(null);
    }

    private Reply edit(User u, JsonObject b) {
        if (s(b, "nickName") != null) {
            u.rec.put("nickName", s(b, "nickName"));
        }
        if (s(b, "headerPic") != null) {
            u.rec.put("headerPic", s(b, "headerPic"));
        }
        if (s(b, "sex") != null) {
            u.rec.put("sex", i(b, "sex", 0));
        }
        if (!empty(s(b, "birthday"))) {
            try {
                u.rec.put("birthday", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(s(b, "birthday")).getTime());
            } catch (ParseException e) {
                return err("2002", "birthday is not yyyy-MM-dd");
            }
        }
        if (b.has("height") && i(b, "height", 0) > 0) {
            u.rec.put("height", b.get("height").getAsDouble());
        }
        if (b.has("weight") && i(b, "weight", 0) > 0) {
            u.rec.put("weight", b.get("weight").getAsDouble());
        }
        if (b.has("tolerance") && i(b, "tolerance", 0) > 0) {
            u.rec.put("tolerance", i(b, "tolerance", 2));
        }
        u.rec.put("questionComplete", (Long) u.rec.get("birthday") != 0L
                && (Double) u.rec.get("height") > 0 && (Double) u.rec.get("weight") > 0);
        return ok(null);
    }

    private Reply addFace(User me, String image) {
        byte[] img;
        try {
            img = image == null ? new byte[0] : Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            img = new byte[0];
        }
        if (img.length == 0) {
            return err("2401", "face registration failed");
        }
        for (User u : users.values()) {
            for (byte[] f : u.faces) {
                if (Arrays.equals(f, img)) {
                    return u == me ? err("E3102", "face already registered") : err("2405", "face belongs to another user");
                }
            }
        }
        if (me.faces.size() >= 3) {
            return err("2406", "face limit reached");
        }
        me.faces.add(img);
        me.faceTimes.add(System.currentTimeMillis());
        me.rec.put("face", "1");
        me.rec.put("isFace", true);
        return ok(null);
    }

    /** Multipart upload: keeps the first part's bytes and answers the address they are served at. */
    private Reply avatar(Req r) {
        String ct = r.contentType == null ? "" : r.contentType;
        int bi = ct.indexOf("boundary=");
        if (bi < 0) {
            return err("2002", "not a multipart upload");
        }
        String boundary = "--" + ct.substring(bi + 9).replace("\"", "");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf(boundary);
        int head = start < 0 ? -1 : body.indexOf("\r\n\r\n", start);
        int end = head < 0 ? -1 : body.indexOf("\r\n" + boundary, head + 4);
        if (end < 0) {
            return err("2002", "empty upload");
        }
        byte[] file = Arrays.copyOfRange(r.body, head + 4, end);
        int id = newId();
        files.put(id, file);
        String url = url() + "files/" + id;
        Integer me = user(r);
        if (me != null) {
            users.get(me).rec.put("headerPic", url);
        }
        return ok(map("fileUrl", url));
    }
}
