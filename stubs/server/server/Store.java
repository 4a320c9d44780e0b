// Stand-in for the app's REST server, for tests and the start: the in-memory store, seeded from stubs/server/seed.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Every table is a public list of Gson objects keyed as the app's models are (User: ID, NAME, ...), so tests can
 * read and seed them directly. The server answers every request while holding this object's lock.
 */
public final class Store {
    /** The app version answered by versions/2. */
    public String version;
    /** Expected working hours per day, for the dashboards. */
    public double expDailyHours;
    /** Weekly days off, 1 = Monday .. 7 = Sunday. */
    public final List<Integer> weeklyOff = new ArrayList<>();
    /** Extra holidays, "yyyy-MM-dd". */
    public final List<String> holidays = new ArrayList<>();

    /** CMPCODE, COMPID (the numeric id of chat groups), COMPANYNAME. */
    public final List<JsonObject> companies = new ArrayList<>();
    /** User keys; assigneefor is the comma list of ids the user may assign tasks to. */
    public final List<JsonObject> users = new ArrayList<>();
    /** Department keys: ID, DEPTNAME, CMPCODE. */
    public final List<JsonObject> departments = new ArrayList<>();
    /** Project keys; DEPTID is a comma list of department ids. */
    public final List<JsonObject> projects = new ArrayList<>();
    /** WorkdoneType keys; PID is "" for top-level types or a comma list of parent SRNOs. */
    public final List<JsonObject> workTypes = new ArrayList<>();
    /** RatingMaster keys: SRNO, NAME. */
    public final List<JsonObject> ratings = new ArrayList<>();
    /** Info center entries: SRNO, NAME, DESIGNATION, DEPTID, MOBILENO, EMAIL, CMPCODE. */
    public final List<JsonObject> contacts = new ArrayList<>();
    /** Task keys; one row per assignee. */
    public final List<JsonObject> tasks = new ArrayList<>();
    /** Workdone keys as posted (DEPTID = time taken "H:MM", WDTYPE and PROJECT ids), TIME "yyyy-MM-ddTHH:mm:ss". */
    public final List<JsonObject> workdones = new ArrayList<>();
    /** Day totals: SRNO, EMPID, WORKDATE "yyyy-MM-ddT00:00:00", TOTALWORK in decimal hours, CMPCODE. */
    public final List<JsonObject> totals = new ArrayList<>();
    /** Leave keys; ID is the user id, LEAVEDATE "yyyy-MM-ddT00:00:00". */
    public final List<JsonObject> leaves = new ArrayList<>();
    /** MessagesModel keys, MSGTIME "yyyy-MM-ddTHH:mm:ss". */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Reminders: Id, Title, Details, NextDateTime, RepeatType, DaysOfWeek, UserId, CompCode, AddedBy. */
    public final List<JsonObject> reminders = new ArrayList<>();
    /** Groups keys (gpid, Groupname, compid, adminid) plus members, an array of user ids. */
    public final List<JsonObject> groups = new ArrayList<>();
    /** Group message notifications (messagesgroupnotify), MessagesModel keys. */
    public final List<JsonObject> groupNotifications = new ArrayList<>();

    private final Path seedFile;

    private Store(Path seedFile) {
        this.seedFile = seedFile;
    }

    /** The store seeded from the file named by the system property improve.seed (default stubs/server/seed.json). */
    public static Store load() {
        return load(Paths.get(System.getProperty("improve.seed", "stubs/server/seed.json")));
    }

    public static Store load(Path seedFile) {
        Store s = new Store(seedFile);
        s.reset();
        return s;
    }

    /** Drops everything and reads the seed file again. */
    public synchronized void reset() {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            fill(new JsonParser().parse(r).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void fill(JsonObject seed) {
        version = J.s(seed, "version");
        expDailyHours = J.d(seed, "expDailyHours", 8);
        weeklyOff.clear();
        holidays.clear();
        if (seed.has("weeklyOff")) for (JsonElement e : seed.getAsJsonArray("weeklyOff")) weeklyOff.add(e.getAsInt());
        if (seed.has("holidays")) for (JsonElement e : seed.getAsJsonArray("holidays")) holidays.add(e.getAsString());
        fill(companies, seed, "companies");
        fill(users, seed, "users");
        fill(departments, seed, "departments");
        fill(projects, seed, "projects");
        fill(workTypes, seed, "workTypes");
        fill(ratings, seed, "ratings");
        fill(contacts, seed, "contacts");
        fill(tasks, seed, "tasks");
        fill(workdones, seed, "workdones");
        fill(totals, seed, "totals");
        fill(leaves, seed, "leaves");
        fill(messages, seed, "messages");
        fill(reminders, seed, "reminders");
        fill(groups, seed, "groups");
        fill(groupNotifications, seed, "groupNotifications");
    }

    private static void fill(List<JsonObject> rows, JsonObject seed, String key) {
        rows.clear();
        JsonArray a = seed.getAsJsonArray(key);
        if (a != null) for (JsonElement e : a) rows.add(e.getAsJsonObject());
    }

    // ---- lookups shared by the routes ----

    public static List<JsonObject> where(List<JsonObject> rows, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) if (p.test(o)) out.add(o);
        return out;
    }

    public static JsonObject find(List<JsonObject> rows, String key, String value) {
        for (JsonObject o : rows) if (J.is(o, key, value)) return o;
        return null;
    }

    /** One more than the largest key in rows. */
    public static int nextId(List<JsonObject> rows, String key) {
        int max = 0;
        for (JsonObject o : rows) max = Math.max(max, J.i(o, key, 0));
        return max + 1;
    }

    public JsonObject user(String id) {
        return find(users, "ID", id);
    }

    public String userName(String id) {
        JsonObject u = user(id);
        return u == null ? null : J.s(u, "NAME");
    }

    public static boolean active(JsonObject u) {
        return !"Deactive".equals(J.s(u, "STATUS"));
    }

    /** Active users of company cc who are not admins: the rows of the admin's lists and dashboards. */
    public List<JsonObject> staffOfCompany(String cc) {
        return where(users, u -> J.is(u, "CMPCODE", cc) && !J.is(u, "CATEGORY", "1") && active(u));
    }

    /** Active users who report to manager mid. */
    public List<JsonObject> staffOfManager(String mid) {
        return where(users, u -> J.is(u, "REPORTINGMG", mid) && active(u));
    }

    /** The staff of an admin (the company's) or of a manager (the reports). */
    public List<JsonObject> staffUnder(String id) {
        JsonObject u = user(id);
        if (u == null) return new ArrayList<>();
        return J.is(u, "CATEGORY", "1") ? staffOfCompany(J.s(u, "CMPCODE")) : staffOfManager(id);
    }

    /** An open task: status N (new), P (pending) or R (closure requested). */
    public static boolean open(JsonObject task) {
        String st = J.s(task, "TASKSTATUS");
        return "N".equals(st) || "P".equals(st) || "R".equals(st);
    }

    public int companyId(String cc) {
        JsonObject c = find(companies, "CMPCODE", cc);
        return c == null ? 0 : J.i(c, "COMPID", 0);
    }

    public String companyCode(int compid) {
        for (JsonObject c : companies) if (J.i(c, "COMPID", -1) == compid) return J.s(c, "CMPCODE");
        return null;
    }

    /** A project SRNO as its name ("0" is "Others"); an unknown value stays as it is. */
    public String projectName(String srno) {
        if ("0".equals(srno)) return "Others";
        JsonObject p = find(projects, "SRNO", srno);
        return p == null ? srno : J.s(p, "PROJECTNAME");
    }

    /** A work type id chain ("1,3") as names joined by " - ", as the app joins them. */
    public String typeNames(String chain) {
        if (chain == null) return null;
        List<String> names = new ArrayList<>();
        for (String id : J.ids(chain)) {
            JsonObject t = find(workTypes, "SRNO", id);
            names.add(t == null ? id : J.s(t, "WORKDONETYPE"));
        }
        return String.join(" - ", names);
    }

    // ---- hours, leaves and holidays ----

    public JsonObject total(String uid, LocalDate d) {
        for (JsonObject t : totals)
            if (J.is(t, "EMPID", uid) && J.s(t, "WORKDATE") != null && J.day(J.s(t, "WORKDATE")).equals(d)) return t;
        return null;
    }

    /** Hours of work done by user uid on day d (the day's total). */
    public double hoursOn(String uid, LocalDate d) {
        JsonObject t = total(uid, d);
        return t == null ? 0 : J.d(t, "TOTALWORK", 0);
    }

    /** Adds hours (may be negative) to the day's total of user uid, making the row when there is none. */
    public JsonObject addHours(String uid, String cc, LocalDate d, double hours) {
        JsonObject t = total(uid, d);
        if (t == null) {
            t = J.obj("SRNO", nextId(totals, "SRNO"), "EMPID", uid, "WORKDATE", d + "T00:00:00", "TOTALWORK", 0.0,
                    "CMPCODE", cc);
            totals.add(t);
        }
        t.addProperty("TOTALWORK", Math.round(Math.max(0, J.d(t, "TOTALWORK", 0) + hours) * 10000) / 10000.0);
        return t;
    }

    public JsonObject leaveOn(String uid, LocalDate d) {
        for (JsonObject l : leaves)
            if (J.is(l, "ID", uid) && J.s(l, "LEAVEDATE") != null && J.day(J.s(l, "LEAVEDATE")).equals(d)) return l;
        return null;
    }

    /** Leave hours of user uid on day d: a full day (F) or half of it (any other type). */
    public double leaveHours(String uid, LocalDate d) {
        JsonObject l = leaveOn(uid, d);
        if (l == null) return 0;
        return "F".equals(J.s(l, "LEAVETYPE")) ? expDailyHours : expDailyHours / 2;
    }

    public boolean holiday(LocalDate d) {
        return weeklyOff.contains(d.getDayOfWeek().getValue()) || holidays.contains(d.toString());
    }
}
