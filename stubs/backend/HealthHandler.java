/*
 * Stand-in for the app's backend server (see BackendServer): health checks and their history,
 * the fatigue evaluation, heart rate, posture detection from two images, service pushes, health
 * service reports, device maintenance notices and health articles.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

import static backend.BackendServer.*;

final class HealthHandler implements BackendServer.Handler {

    /** Pain parts the app sends (neck, shoulder blade, back, waist), in that order. */
    private static final int[] PARTS = {11, 12, 14, 15};
    private static final String[] FATIGUE = {"无疲劳", "轻度疲劳", "中度疲劳", "重度疲劳"};
    private static final String[] POSTURE = {"头部前倾", "高低肩", "圆肩", "驼背", "骨盆前倾", "脊柱侧弯", "长短腿", "X型腿", "O型腿"};

    private static final List<Map<String, Object>> checks = new ArrayList<>();
    private static final List<Map<String, Object>> pushes = new ArrayList<>();
    private static final List<Map<String, Object>> reports = new ArrayList<>();
    private static final List<Map<String, Object>> maintains = new ArrayList<>();

    static List<Map<String, Object>> checksOf(int userId) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : checks) {
            if ((Integer) c.get("userId") == userId) {
                mine.add(c);
            }
        }
        return mine;
    }

    /**
     * Program code for smart massage from a pain report: "A", then one hex digit with a bit per
     * painful part (neck 1, shoulder blade 2, back 4, waist 8), the worst pain level and the
     * fatigue level. No pain and no fatigue gives the app's default "A000".
     */
    static String programCode(JsonObject pain) {
        int mask = 0, worst = 0;
        for (JsonElement e : a(pain, "painList")) {
            JsonObject p = e.getAsJsonObject();
            int level = Math.max(i(p, "painCheckResult", 0), i(p, "painIndex", 0));
            for (int k = 0; k < PARTS.length; k++) {
                if (PARTS[k] == i(p, "partId", 0) && level > 0) {
                    mask |= 1 << k;
                    worst = Math.max(worst, level);
                }
            }
        }
        return String.format(Locale.ROOT, "A%X%X%X", mask, Math.min(worst, 15), Math.min(Math.max(i(pain, "fatigueResult", 0), 0), 15));
    }

    /** A device was bound: the user gets a maintenance notice for it. */
    static void maintainNotice(int userId, Map<String, Object> device) {
        JsonObject seed = data.getAsJsonArray("seedPushes").get(0).getAsJsonObject();
        int id = newId();
        maintains.add(map("id", id, "userId", userId, "deviceId", device.get("id"), "text", seed.get("maintain").getAsString(), "confirmed", false));
        push(userId, 1, seed.get("pushTitle").getAsString() + " " + device.get("name"), id);
    }

    private static void push(int userId, int type, String title, int infoId) {
        pushes.add(0, map("id", newId(), "userId", userId, "status", 0, "pushType", type, "pushInformationId", infoId,
                "pushTitle", title, "createTime", System.currentTimeMillis()));
    }

    @Override
    public Reply handle(Req r) {
        if (is(r, "GET", "api", "commonApp", "v1", "article", "healthKnowledge")) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("articles")) {
                JsonObject x = e.getAsJsonObject();
                list.add(map("id", x.get("id").getAsInt(), "title", x.get("title").getAsString(), "imgUrl", x.get("imgUrl").getAsString()));
            }
            return ok(page(list, r.qi("page", 1), r.qi("rows", 10)));
        }
        if (is(r, "GET", "api", "commonApp", "v1", "article", "*")) {
            for (JsonElement e : data.getAsJsonArray("articles")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.seg[4])) {
                    return ok(e);
                }
            }
            return err("2701", "no such article");
        }
        if (!r.path.startsWith("/api/service628/v2/healthCheck/") && !r.path.startsWith("/api/healthService/")
                && !r.path.startsWith("/api/servicePush/") && !r.path.startsWith("/api/deviceService/")) {
            return null;
        }
        Integer me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (is(r, "POST", "api", "service628", "v2", "healthCheck", "fatigue")) {
            return putCheck(me, r.json());
        }
        if (is(r, "GET", "api", "service628", "v2", "healthCheck", "heartRate")) {
            List<Map<String, Object>> mine = checksOf(me);
            int pulse = mine.isEmpty() ? 75 : (Integer) mine.get(mine.size() - 1).get("pulse");
            return ok(String.format(Locale.ROOT, "%02X", Math.max(1, Math.min(pulse, 255))));
        }
        if (is(r, "GET", "api", "service628", "v2", "healthCheck", "getHealthCheck")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : checksOf(r.qi("userId", me))) {
                if (sameModel(c, r.q("typeCode"))) {
                    list.add(map("createTime", c.get("createTime"), "healthCheckItems", List.of(
                            map("itemId", 27, "itemName", "血氧", "healthCheckItemDetails", List.of(
                                    map("name", "血氧饱和度", "value", String.valueOf(c.get("oxygen"))),
                                    map("name", "疲劳指数", "value", String.valueOf(c.get("fatigue"))))),
                            map("itemId", 4, "itemName", "脉率", "healthCheckItemDetails", List.of(
                                    map("name", "脉率", "value", String.valueOf(c.get("pulse"))))))));
                }
            }
            return ok(list);
        }
        if (is(r, "GET", "api", "service628", "v2", "healthCheck", "getPainCheck")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : checksOf(r.qi("userId", me))) {
                if (sameModel(c, r.q("typeCode"))) {
                    // Six body areas from part 11 up; parts the chair did not scan read 0.
                    int[] pain = (int[]) c.get("pain");
                    List<Object> details = new ArrayList<>();
                    for (int part = 11; part <= 16; part++) {
                        int level = 0;
                        for (int k = 0; k < PARTS.length; k++) {
                            level = PARTS[k] == part ? pain[k] : level;
                        }
                        details.add(map("partId", part, "painCheckResult", level));
                    }
                    list.add(map("createTime", c.get("createTime"), "painCheckReportDetails", details));
                }
            }
            return ok(list);
        }
        if (is(r, "GET", "api", "service628", "v2", "healthCheck", "*", "healthInfos") || is(r, "GET", "api", "service628", "v2", "healthCheck", "healthInfos")) {
            int userId = r.seg.length == 6 ? Integer.parseInt(r.seg[4]) : me;
            List<Object> list = new ArrayList<>();
            Object last = null;
            for (Map<String, Object> c : checksOf(userId)) {
                if (sameModel(c, r.q("typeCode"))) {
                    int[] pain = (int[]) c.get("pain");
                    last = map("createTime", c.get("createTime"), "bloodOxygen", c.get("oxygen"), "pulseRate", c.get("pulse"),
                            "fatigued", Math.min(3, (Integer) c.get("fatigue")), "neck", Math.min(2, pain[0]),
                            "shoulder", Math.min(2, pain[1]), "back", Math.min(2, pain[2]), "waist", Math.min(2, pain[3]));
                    list.add(last);
                }
            }
            return ok(map("healthInfoList", list, "lastHealthInfo", last));
        }
        if (is(r, "POST", "api", "healthService", "v1", "postureDetection")) {
            return posture(r.json());
        }
        if (is(r, "GET", "api", "servicePush", "v1", "push")) {
            int userId = r.qi("userId", me);
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> p : pushes) {
                if ((Integer) p.get("userId") == userId) {
                    mine.add(p);
                }
            }
            return ok(page(mine, r.qi("page", 1), r.qi("rows", 10)));
        }
        if (is(r, "GET", "api", "servicePush", "v1", "push", "unread")) {
            boolean unread = false;
            for (Map<String, Object> p : pushes) {
                unread |= (Integer) p.get("userId") == r.qi("userId", me) && (Integer) p.get("status") == 0;
            }
            return ok(map("unread", unread));
        }
        if (is(r, "PUT", "api", "servicePush", "v1", "push", "read", "*")) {
            for (Map<String, Object> p : pushes) {
                if (String.valueOf(p.get("id")).equals(r.seg[5]) && me.equals(p.get("userId"))) {
                    p.put("status", 1);
                    return ok("1");
                }
            }
            return err("2801", "no such message");
        }
        if (is(r, "GET", "api", "healthService", "v1", "report")) {
            List<Object> list = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            for (Map<String, Object> rep : reports) {
                cal.setTimeInMillis((Long) rep.get("reportTime"));
                if ((Integer) rep.get("userId") == r.qi("userId", me) && (empty(r.q("year")) || r.q("year").startsWith(String.valueOf(cal.get(Calendar.YEAR))))) {
                    list.add(map("infoId", rep.get("id"), "pushTitle", rep.get("title"), "createTime", rep.get("reportTime")));
                }
            }
            return ok(list);
        }
        if (is(r, "GET", "api", "healthService", "v1", "report", "*")) {
            for (Map<String, Object> rep : reports) {
                if (String.valueOf(rep.get("id")).equals(r.seg[4])) {
                    return ok(rep);
                }
            }
            return err("2802", "no such report");
        }
        if (is(r, "PUT", "api", "deviceService", "v1", "userDevices", "maintain", "*")) {
            for (Map<String, Object> m : maintains) {
                if (String.valueOf(m.get("id")).equals(r.seg[5]) && me.equals(m.get("userId"))) {
                    m.put("confirmed", true);
                    return ok("1");
                }
            }
            return err("2803", "no such maintenance notice");
        }
        return null;
    }

    private static boolean sameModel(Map<String, Object> c, String typeCode) {
        return empty(typeCode) || typeCode.equals(c.get("typeCode"));
    }

    private static int detail(JsonObject health, int basic) {
        for (JsonElement item : a(health, "list")) {
            for (JsonElement d : a(item.getAsJsonObject(), "list")) {
                if (i(d.getAsJsonObject(), "basic", 0) == basic) {
                    return i(d.getAsJsonObject(), "value", -1);
                }
            }
        }
        return -1;
    }

    private static int average(JsonObject health, String list, String key) {
        int sum = 0, n = 0;
        for (JsonElement e : a(health, list)) {
            int v = i(e.getAsJsonObject(), key, 0);
            if (v > 0) {
                sum += v;
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    /** Stores a check and answers its evaluation; also writes the user's health service report. */
    private Reply putCheck(int me, JsonObject b) {
        JsonObject health = o(b, "healthReport");
        JsonObject pain = o(b, "painReport");
        if (health == null && pain == null) {
            return err("2002", "no check data");
        }
        int oxygen = detail(health, 98);
        oxygen = oxygen > 0 ? oxygen : average(health, "oxygenList", "oxygenValue");
        int pulse = detail(health, 249);
        pulse = pulse > 0 ? pulse : average(health, "rateList", "rateValue");
        int fatigue = detail(health, 259);
        fatigue = Math.max(0, Math.min(3, fatigue >= 0 ? fatigue : i(pain, "fatigueResult", 0)));
        int[] levels = new int[PARTS.length];
        for (JsonElement e : a(pain, "painList")) {
            for (int k = 0; k < PARTS.length; k++) {
                if (PARTS[k] == i(e.getAsJsonObject(), "partId", 0)) {
                    levels[k] = Math.max(0, i(e.getAsJsonObject(), "painCheckResult", 0));
                }
            }
        }
        String typeCode = s(b, "typeCode") != null ? s(b, "typeCode") : s(health, "typeCode");
        long now = System.currentTimeMillis();
        checks.add(map("userId", me, "typeCode", typeCode, "createTime", now, "oxygen", oxygen, "pulse", pulse,
                "fatigue", fatigue, "pain", levels));
        report(me, typeCode, oxygen, pulse, fatigue, levels, pain == null ? "A000" : programCode(pain), now);
        return ok(map("oxygen", String.valueOf(oxygen), "rate", String.valueOf(pulse), "result", String.valueOf(fatigue),
                "resultName", FATIGUE[fatigue]));
    }

    private static void report(int me, String typeCode, int oxygen, int pulse, int fatigue, int[] pain, String command, long now) {
        AccountHandler.User u = AccountHandler.users.get(me);
        JsonObject advice = data.getAsJsonObject("reportAdvice");
        JsonObject type = DeviceHandler.deviceType(typeCode);
        int id = newId();
        Map<String, Object> rep = map("id", id, "userId", me, "userName", u == null ? "" : u.rec.get("nickName"),
                "deviceTypeId", type == null ? 0 : type.get("id").getAsInt(), "deviceName", typeCode,
                "massageTime", 0, "massageDay", 0, "massageDuration", 0, "massageProgramName", "", "massageProgramTime", 0,
                "checkTime", checksOf(me).size(), "checkBloodOxygen", oxygen, "checkPulseRate", pulse, "checkFatigue", fatigue,
                "checkNeck", pain[0], "checkShoulder", pain[1], "checkBack", pain[2], "checkWaist", pain[3],
                "programName", "智能程序", "programCommand", command, "programRemarks", FATIGUE[fatigue],
                "reportTime", now, "updateTime", now, "acupointList", new ArrayList<>(), "title",
                data.getAsJsonArray("seedPushes").get(1).getAsJsonObject().get("pushTitle").getAsString());
        for (Map.Entry<String, JsonElement> e : advice.entrySet()) {
            rep.put(e.getKey(), e.getValue().getAsString());
        }
        ProgramHandler.massageSummary(me, typeCode, rep);
        reports.add(rep);
        push(me, 2, (String) rep.get("title"), id);
    }

    /** Posture levels 1..4 from the left/right brightness balance of horizontal bands of the two photos. */
    private Reply posture(JsonObject b) {
        BufferedImage front = image(s(b, "frontImage"));
        BufferedImage side = image(s(b, "sideImage"));
        if (front == null || side == null) {
            return err("2002", "two readable images are needed");
        }
        List<Object> chart = new ArrayList<>();
        StringBuilder found = new StringBuilder();
        int high = 0;
        for (int k = 0; k < POSTURE.length; k++) {
            BufferedImage img = k < 5 ? front : side;
            int bands = k < 5 ? 5 : 4;
            int band = k < 5 ? k : k - 5;
            int level = 1 + Math.min(3, (int) (imbalance(img, band, bands) * 20));
            chart.add(map("item", POSTURE[k], "result", String.valueOf(level)));
            if (level >= 3) {
                found.append(found.length() == 0 ? "" : "、").append(POSTURE[k]);
                high++;
            }
        }
        return ok(map("chart", chart, "result", found.length() == 0 ? "体态良好" : found.toString(),
                "risk", high == 0 ? "低" : high < 3 ? "中" : "高"));
    }

    private static BufferedImage image(String base64) {
        try {
            return empty(base64) ? null : ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static double imbalance(BufferedImage img, int band, int bands) {
        int h0 = img.getHeight() * band / bands, h1 = Math.max(h0 + 1, img.getHeight() * (band + 1) / bands);
        double left = 0, right = 0;
        int half = Math.max(1, img.getWidth() / 2);
        for (int y = h0; y < Math.min(h1, img.getHeight()); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int rgb = img.getRGB(x, y);
                double v = ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3.0;
                if (x < half) {
                    left += v;
                } else {
                    right += v;
                }
            }
        }
        double n = (double) half * (h1 - h0);
        return Math.abs(left - right) / n / 255.0;
    }
}
