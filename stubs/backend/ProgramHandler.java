/*
 * Stand-in for the app's backend server (see BackendServer): the program catalogue from the data
 * file, the often-used program and the recommendation, collect (favourites), massage-time
 * records totalled per day and month, smart massage, and DIY programs.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static backend.BackendServer.*;

final class ProgramHandler implements BackendServer.Handler {

    private static final List<Map<String, Object>> collects = new ArrayList<>();
    private static final List<Map<String, Object>> records = new ArrayList<>();
    private static final Map<Integer, Map<String, Object>> diys = new LinkedHashMap<>();

    @Override
    public Reply handle(Req r) {
        if (!r.path.startsWith("/api/service628/v2/version/") && !r.path.startsWith("/api/service628/v2/collection/")
                && !r.path.startsWith("/api/service628/v2/program/")) {
            return null;
        }
        if (is(r, "GET", "api", "service628", "v2", "version", "programs")) {
            return catalogue(r.q("typeCode"), r.q("version"), user(r));
        }
        Integer me = user(r);
        if (me == null) {
            return needLogin();
        }
        if (is(r, "GET", "api", "service628", "v2", "version", "programs", "oftenProgram")) {
            return often(r.qi("userId", me), r.q("typeCode"));
        }
        if (is(r, "GET", "api", "service628", "v2", "version", "programs", "intelligent")) {
            return recommend(me, r.q("typeCode"));
        }
        if (is(r, "POST", "api", "service628", "v2", "program", "smartMassage")) {
            JsonObject pain = o(r.json(), "painReport");
            return pain == null ? err("2002", "no pain report") : ok(HealthHandler.programCode(pain));
        }
        if (is(r, "POST", "api", "service628", "v2", "version", "programs", "records")) {
            return commitTime(me, r.json());
        }
        if (is(r, "GET", "api", "service628", "v2", "version", "programs", "records")) {
            return totals(r.qi("userId", me), r.q("typeCode"), r.qi("size", 6), r.q("startTime"), r.q("endTime"));
        }
        if (is(r, "POST", "api", "service628", "v2", "collection", "save")) {
            JsonObject b = r.json();
            if (find(me, b, "programCommand") != null) {
                return err("2301", "already collected");
            }
            collects.add(map("userId", me, "programId", i(b, "programId", 0), "programName", s(b, "programName"),
                    "command", s(b, "programCommand"), "typeCode", s(b, "typeCode"), "type", i(b, "type", 1),
                    "createTime", System.currentTimeMillis()));
            return ok(null);
        }
        if (is(r, "GET", "api", "service628", "v2", "collection", "isCollection")) {
            JsonObject b = new JsonObject();
            for (Map.Entry<String, String> e : r.query.entrySet()) {
                b.addProperty(e.getKey(), e.getValue());
            }
            return ok(map("result", find(me, b, "command") != null));
        }
        if (is(r, "GET", "api", "service628", "v2", "version", "collection")) {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (int k = collects.size() - 1; k >= 0; k--) {
                Map<String, Object> c = collects.get(k);
                if (me.equals(c.get("userId")) && (empty(r.q("typeCode")) || r.q("typeCode").equals(c.get("typeCode")))) {
                    mine.add(c);
                }
            }
            return ok(page(mine, r.qi("page", 1), r.qi("rows", 10)));
        }
        if (is(r, "POST", "api", "service628", "v2", "collection", "delete")) {
            Map<String, Object> c = find(me, r.json(), "command");
            if (c == null) {
                return err("2302", "not collected");
            }
            collects.remove(c);
            return ok(null);
        }
        if (is(r, "GET", "api", "service628", "v2", "program", "diy")) {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> d : diys.values()) {
                if (me.equals(d.get("userId")) && String.valueOf(r.q("typeCode")).equals(d.get("typeCode"))) {
                    list.add(d);
                }
            }
            return ok(list);
        }
        if (is(r, "POST", "api", "service628", "v2", "program", "diy")) {
            return saveDiy(me, r.json());
        }
        if (is(r, "DELETE", "api", "service628", "v2", "program", "diy", "*")) {
            Map<String, Object> d = diys.get(parse(r.seg[5]));
            if (d == null || !me.equals(d.get("userId"))) {
                return err("2902", "no such DIY program");
            }
            diys.remove(d.get("id"));
            return ok(String.valueOf(d.get("id")));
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

    /** A collect entry of this user: by programId when the request names one, else by command and type code. */
    private static Map<String, Object> find(int me, JsonObject b, String commandKey) {
        int programId = i(b, "programId", 0);
        String command = s(b, commandKey);
        String typeCode = s(b, "typeCode");
        for (Map<String, Object> c : collects) {
            if ((Integer) c.get("userId") != me || (typeCode != null && !typeCode.equals(c.get("typeCode")))) {
                continue;
            }
            if (programId > 0 ? programId == (Integer) c.get("programId") : command != null && command.equals(c.get("command"))) {
                return c;
            }
        }
        return null;
    }

    static boolean knownModel(String typeCode) {
        return typeCode != null && DeviceHandler.deviceType(typeCode) != null;
    }

    private static Map<String, Object> program(JsonObject p, int typeId, String typeName, String version) {
        return map("id", p.get("id").getAsInt(), "programId", p.get("id").getAsInt(), "name", p.get("name").getAsString(),
                "status", p.get("status").getAsString(), "remarks", p.get("remarks").getAsString(),
                "command", p.get("command").getAsString(), "bluetooth", p.get("bluetooth").getAsInt(),
                "intensity", p.get("intensity").getAsInt(), "type", p.get("type").getAsInt(), "icon", "",
                "programTypeId", typeId, "programTypeName", typeName, "programTypeIcon", "",
                "isNewCommand", empty(version) ? 0 : 1);
    }

    private Reply catalogue(String typeCode, String version, Integer me) {
        if (!knownModel(typeCode)) {
            return err("E2801", "unknown device type " + typeCode);
        }
        List<Object> types = new ArrayList<>();
        for (JsonElement te : data.getAsJsonArray("programTypes")) {
            JsonObject t = te.getAsJsonObject();
            int typeId = t.get("id").getAsInt();
            List<Object> list = new ArrayList<>();
            for (JsonElement pe : data.getAsJsonArray("programs")) {
                JsonObject p = pe.getAsJsonObject();
                for (JsonElement g : p.getAsJsonArray("groups")) {
                    if (g.getAsInt() == typeId) {
                        list.add(program(p, typeId, t.get("name").getAsString(), version));
                    }
                }
            }
            types.add(map("id", typeId, "name", t.get("name").getAsString(), "icon", t.get("icon").getAsString(),
                    "totalNumber", list.size(), "programList", list));
        }
        // detect: the user has done a health check, so a recommendation can be made.
        return ok(map("detect", me != null && !HealthHandler.checksOf(me).isEmpty(), "programTypeList", types));
    }

    private static JsonObject byName(String name) {
        for (JsonElement pe : data.getAsJsonArray("programs")) {
            if (pe.getAsJsonObject().get("name").getAsString().equals(name)) {
                return pe.getAsJsonObject();
            }
        }
        return null;
    }

    /** The catalogue program this user spent the most massage time on. */
    private Reply often(int userId, String typeCode) {
        Map<String, Integer> time = new LinkedHashMap<>();
        for (Map<String, Object> rec : records) {
            if ((Integer) rec.get("userId") == userId && (typeCode == null || typeCode.equals(rec.get("typeCode")))
                    && byName((String) rec.get("programName")) != null) {
                time.merge((String) rec.get("programName"), (Integer) rec.get("duration"), Integer::sum);
            }
        }
        String best = null;
        for (Map.Entry<String, Integer> e : time.entrySet()) {
            if (best == null || e.getValue() > time.get(best)) {
                best = e.getKey();
            }
        }
        return ok(best == null ? null : map("program", program(byName(best), 0, "", "1")));
    }

    /** A program for the body part the user's latest check found most painful. */
    private Reply recommend(int me, String typeCode) {
        if (!knownModel(typeCode)) {
            return err("E2801", "unknown device type " + typeCode);
        }
        List<Map<String, Object>> checks = HealthHandler.checksOf(me);
        if (checks.isEmpty()) {
            return err("2601", "no health check yet");
        }
        int[] pain = (int[]) checks.get(checks.size() - 1).get("pain");
        String[] forPart = {"肩颈放松", "肩颈放松", "脊柱释压", "腰臀舒缓"};
        int worst = -1;
        for (int k = 0; k < 4; k++) {
            if (pain[k] > 0 && (worst < 0 || pain[k] > pain[worst])) {
                worst = k;
            }
        }
        Map<String, Object> p = program(byName(worst < 0 ? "大师精选" : forPart[worst]), 0, "", "1");
        p.remove("programTypeId");
        return ok(p);
    }

    private Reply commitTime(int me, JsonObject b) {
        JsonObject p = o(b, "program");
        if (p == null || empty(s(p, "startTime"))) {
            return err("2002", "no program segment");
        }
        Date start;
        try {
            start = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ROOT).parse(s(p, "startTime"));
        } catch (ParseException e) {
            return err("2002", "startTime is not yyyy/MM/dd HH:mm:ss");
        }
        int userId = i(b, "userId", 0) > 0 ? i(b, "userId", 0) : me;
        records.add(map("userId", userId, "typeCode", s(b, "typeCode"), "sn", s(b, "sn"), "appId", s(b, "appId"),
                "programName", s(p, "programName"), "command", s(p, "command"), "duration", Math.max(0, i(p, "duration", 0)),
                "start", start.getTime()));
        return ok(null);
    }

    /** Massage minutes in the months startTime..endTime (yyyy-MM), per day and per program. */
    private Reply totals(int userId, String typeCode, int size, String from, String to) {
        SimpleDateFormat month = new SimpleDateFormat("yyyy-MM", Locale.ROOT);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        String first = null;
        int seconds = 0;
        Set<String> days = new HashSet<>();
        Map<String, Integer> perProgram = new LinkedHashMap<>();
        for (Map<String, Object> rec : records) {
            if ((Integer) rec.get("userId") != userId || (!empty(typeCode) && !typeCode.equals(rec.get("typeCode")))) {
                continue;
            }
            Date d = new Date((Long) rec.get("start"));
            String y = new SimpleDateFormat("yyyy", Locale.ROOT).format(d);
            first = first == null || y.compareTo(first) < 0 ? y : first;
            String m = month.format(d);
            if ((from != null && m.compareTo(from) < 0) || (to != null && m.compareTo(to) > 0)) {
                continue;
            }
            int sec = (Integer) rec.get("duration");
            seconds += sec;
            days.add(day.format(d));
            perProgram.merge(String.valueOf(rec.get("programName")), sec, Integer::sum);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(perProgram.entrySet());
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : sorted.subList(0, Math.min(Math.max(size, 0), sorted.size()))) {
            list.add(map("_id", e.getKey(), "time", (e.getValue() + 59) / 60));
        }
        int minutes = (seconds + 59) / 60;
        return ok(map("firstRecord", first == null ? "" : first, "dayNum", days.size(),
                "avg", days.isEmpty() ? 0 : minutes / days.size(), "totalTime", minutes, "programList", list));
    }

    /** Fills a health report's massage fields from the user's records of this model. */
    static void massageSummary(int userId, String typeCode, Map<String, Object> rep) {
        Set<String> days = new HashSet<>();
        Map<String, Integer> perProgram = new LinkedHashMap<>();
        int seconds = 0;
        for (Map<String, Object> rec : records) {
            if ((Integer) rec.get("userId") == userId && (typeCode == null || typeCode.equals(rec.get("typeCode")))) {
                seconds += (Integer) rec.get("duration");
                days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date((Long) rec.get("start"))));
                perProgram.merge(String.valueOf(rec.get("programName")), (Integer) rec.get("duration"), Integer::sum);
            }
        }
        String best = "";
        for (Map.Entry<String, Integer> e : perProgram.entrySet()) {
            best = best.isEmpty() || e.getValue() > perProgram.get(best) ? e.getKey() : best;
        }
        int minutes = (seconds + 59) / 60;
        rep.put("massageTime", minutes);
        rep.put("massageDay", days.size());
        rep.put("massageDuration", days.isEmpty() ? 0 : minutes / days.size());
        rep.put("massageProgramName", best);
        rep.put("massageProgramTime", best.isEmpty() ? 0 : (perProgram.get(best) + 59) / 60);
    }

    private Reply saveDiy(int me, JsonObject b) {
        if (i(b, "userId", me) != me) {
            return err("2903", "not your DIY program");
        }
        if (empty(s(b, "diyName")) || empty(s(b, "content"))) {
            return err("2002", "name and content are needed");
        }
        Map<String, Object> d = empty(s(b, "id")) ? null : diys.get(parse(s(b, "id")));
        if (d != null && !Integer.valueOf(me).equals(d.get("userId"))) {
            return err("2903", "not your DIY program");
        }
        if (d == null) {
            Set<Integer> used = new HashSet<>();
            for (Map<String, Object> x : diys.values()) {
                if (Integer.valueOf(me).equals(x.get("userId")) && String.valueOf(s(b, "typeCode")).equals(x.get("typeCode"))) {
                    used.add((Integer) x.get("appIndex"));
                }
            }
            int slot = 1;
            while (used.contains(slot)) {
                slot++;
            }
            if (slot > 10) {
                return err("2901", "all ten DIY slots are used");
            }
            int id = newId();
            d = map("id", id, "userId", me, "appIndex", slot, "typeCode", String.valueOf(s(b, "typeCode")),
                    "platform", s(b, "platform"), "createTime", System.currentTimeMillis());
            diys.put(id, d);
        }
        d.put("diyName", s(b, "diyName"));
        d.put("content", s(b, "content"));
        return ok(d);
    }
}
