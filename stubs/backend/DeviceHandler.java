/*
 * Stand-in for the app's backend server (see BackendServer): device types from serial numbers,
 * the user's devices, app update against the version setting, and feedback.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.BackendServer.*;

final class DeviceHandler implements BackendServer.Handler {

    /** Bound devices by id; each carries the Device bean fields plus its owner. */
    static final Map<Integer, Map<String, Object>> devices = new LinkedHashMap<>();
    static final List<Map<String, Object>> feedbacks = new ArrayList<>();

    static JsonObject deviceType(String code) {
        for (JsonElement e : data.getAsJsonArray("deviceTypes")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    public Reply handle(Req r) {
        if (is(r, "GET", "api", "device-gw", "v1", "devices", "*", "type")) {
            JsonElement code = data.getAsJsonObject("serials").get(r.seg[4]);
            JsonObject type = code == null ? null : deviceType(code.getAsString());
            return type == null ? err("E2801", "unknown serial number") : ok(type);
        }
        if (is(r, "POST", "api", "client-upgrade", "v1", "app", "upgrade")) {
            return upgrade(r.json());
        }
        if (r.method.equals("GET") && r.path.equals("/" + data.getAsJsonObject("appVersion").get("url").getAsString())) {
            return apk();
        }
        if (!r.path.startsWith("/api/service628/v2/userDevice") && !r.path.equals("/api/service628/v2/feedbacks")) {
            return null;
        }
        Integer me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (is(r, "POST", "api", "service628", "v2", "feedbacks")) {
            JsonObject b = r.json();
            if (empty(s(b, "content"))) {
                return err("2002", "no content");
            }
            List<String> images = new ArrayList<>();
            for (int k = 1; k <= 4; k++) {
                if (!empty(s(b, "image" + k))) {
                    images.add(s(b, "image" + k));
                }
            }
            feedbacks.add(map("id", newId(), "userId", me, "type", i(b, "type", 0), "typeCode", s(b, "typeCode"),
                    "content", s(b, "content"), "images", images, "createTime", System.currentTimeMillis()));
            LOG.info("backend stand-in: feedback (type " + i(b, "type", 0) + ") from user " + me + " with " + images.size() + " images: " + s(b, "content"));
            return ok(null);
        }
        if (is(r, "GET", "api", "service628", "v2", "userDevice")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : devices.values()) {
                if (me.equals(d.get("userId"))) {
                    list.add(d);
                }
            }
            return ok(list);
        }
        if (is(r, "POST", "api", "service628", "v2", "userDevice")) {
            JsonObject b = r.json();
            String sn = s(b, "sn");
            JsonElement code = empty(sn) ? null : data.getAsJsonObject("serials").get(sn);
            if (code == null) {
                return err("E2801", "unknown serial number");
            }
            for (Map<String, Object> d : devices.values()) {
                if (sn.equals(d.get("sn"))) {
                    return err("E2803", "device already bound");
                }
            }
            int id = newId();
            JsonObject type = deviceType(code.getAsString());
            Map<String, Object> d = map("id", id, "userId", me, "sn", sn,
                    "name", empty(s(b, "name")) ? type.get("name").getAsString() : s(b, "name"),
                    "image_src", s(b, "imageSrc"), "type_code", code.getAsString(), "status", "0",
                    "read_uuid", null, "writer_uuid", null, "peripheral_uuid", null, "android_uuid", null);
            devices.put(id, d);
            HealthHandler.maintainNotice(me, d);
            return ok(null);
        }
        Map<String, Object> d = r.seg.length > 0 ? devices.get(parse(r.seg[r.seg.length - 1])) : null;
        if (d == null || !me.equals(d.get("userId"))) {
            return err("E2804", "no such device");
        }
        if (is(r, "DELETE", "api", "service628", "v2", "userDevice", "*")) {
            devices.remove(d.get("id"));
            return ok(null);
        }
        if (is(r, "PUT", "api", "service628", "v2", "userDevice", "status", "*")) {
            d.put("status", "1");
            return ok(null);
        }
        if (is(r, "PUT", "api", "service628", "v2", "userDevice", "*")) {
            // One path takes both a new name and the Bluetooth identifiers.
            JsonObject b = r.json();
            if (!empty(s(b, "name"))) {
                d.put("name", s(b, "name"));
            }
            if (b.has("readUuid") || b.has("writerUuid") || b.has("peripheralUuid") || b.has("androidUuid")) {
                d.put("read_uuid", s(b, "readUuid"));
                d.put("writer_uuid", s(b, "writerUuid"));
                d.put("peripheral_uuid", s(b, "peripheralUuid"));
                d.put("android_uuid", s(b, "androidUuid"));
                // The chair last bound over Bluetooth is the user's current one (status "1"), which Home reconnects to.
                for (Map<String, Object> other : devices.values()) {
                    if (me.equals(other.get("userId"))) {
                        other.put("status", other == d ? "1" : "0");
                    }
                }
            }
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

    /** Answers from the version setting (data file, or the system properties backend.appVersion and backend.appForce). */
    private Reply upgrade(JsonObject b) {
        JsonObject setting = data.getAsJsonObject("appVersion");
        String latest = System.getProperty("backend.appVersion", setting.get("appversion").getAsString());
        String have = s(b, "appversion");
        boolean newer = compare(latest, have == null ? "0" : have) > 0;
        return ok(map("isupgrade", newer ? 1 : 0, "isforce", newer ? Integer.getInteger("backend.appForce", setting.get("isforce").getAsInt()) : 0,
                "appversion", latest, "url", BackendServer.url() + setting.get("url").getAsString(), "notice", setting.get("notice").getAsString()));
    }

    /** The package the update address names: the file backend.apk names, by default the app's package as the build makes it. */
    private Reply apk() {
        try {
            return ok(Files.readAllBytes(new File(System.getProperty("backend.apk", "target/resources.ap_")).toPath()));
        } catch (IOException e) {
            return null;
        }
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int p = k < x.length ? parseNum(x[k]) : 0, q = k < y.length ? parseNum(y[k]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parseNum(String v) {
        try {
            return Integer.parseInt(v.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
