// Stand-in for the app's REST server, for tests and the start: ImproveApi's routes under /erpapineww/ (reminders,
// info center, groups), each answering the envelope DataModelAgent.parseApiResponse reads:
// {"status": "S" (success) or "F", "id": int, "message": text, "data": the rows or the row}.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

final class ReminderRoutes {
    private ReminderRoutes() {
    }

    static JsonObject envelope(String status, int id, String message, JsonElement data) {
        return J.obj("status", status, "id", id, "message", message, "data", data);
    }

    static void register(Router r, Store s) {
        // Reminders of company compCode (and of userId) whose NextDateTime falls between from and to ("yyyy-MM-dd").
        r.improve("GET", "api/Getreminders/{compCode}/{from}/{to}", q -> reminders(s, q.p("compCode"), null, q.p("from"), q.p("to")));
        r.improve("GET", "api/Getreminders/{compCode}/{userId}/{from}/{to}",
                q -> reminders(s, q.p("compCode"), q.p("userId"), q.p("from"), q.p("to")));
        // The body uses the keys of the pushed "jsonreminder": Title, Details, NextDateTime, RepeatType, DaysOfWeek,
        // UserId, CompCode, AddedBy; the server gives the Id.
        r.improve("POST", "api/Reminders", q -> {
            JsonObject m = q.obj().deepCopy();
            int id = Store.nextId(s.reminders, "Id");
            m.addProperty("Id", id);
            if (J.s(m, "NextDateTime") != null) m.addProperty("NextDateTime", J.dotnet(J.s(m, "NextDateTime")));
            s.reminders.add(m);
            return envelope("S", id, "Reminder added", m);
        });
        r.improve("PUT", "api/Reminders/{id}", q -> {
            JsonObject m = Store.find(s.reminders, "Id", q.p("id"));
            if (m == null) return envelope("F", q.pi("id"), "Reminder not found", new JsonObject());
            JsonObject b = q.obj();
            for (String k : b.keySet()) if (!k.equals("Id") && !b.get(k).isJsonNull()) m.add(k, b.get(k));
            if (J.s(m, "NextDateTime") != null) m.addProperty("NextDateTime", J.dotnet(J.s(m, "NextDateTime")));
            return envelope("S", q.pi("id"), "Reminder updated", m);
        });
        r.improve("DELETE", "api/Reminders/{id}", q -> {
            JsonObject m = Store.find(s.reminders, "Id", q.p("id"));
            if (m == null) return envelope("F", q.pi("id"), "Reminder not found", new JsonObject());
            s.reminders.remove(m);
            return envelope("S", q.pi("id"), "Reminder deleted", m);
        });
        // The contacts of company cc in department deptId ("" or "0" for all departments).
        r.improve("GET", "api/infocenterbycc/{cc}/{deptId}", q -> {
            String dept = q.p("deptId").trim();
            List<JsonObject> c = Store.where(s.contacts, x -> J.is(x, "CMPCODE", q.p("cc"))
                    && (dept.isEmpty() || dept.equals("0") || J.is(x, "DEPTID", dept)));
            return envelope("S", 0, c.size() + " contacts", J.arr(c));
        });
        // The groups of empid in company cc; gid "0" or "" for all of them, else that group only.
        r.improve("GET", "api/mygroups/{empid}/{gid}/{cc}", q -> {
            String gid = q.p("gid").trim();
            int compid = s.companyId(q.p("cc"));
            List<JsonObject> g = Store.where(MessageRoutes.groupsOf(s, q.p("empid")), x -> J.i(x, "compid", 0) == compid
                    && (gid.isEmpty() || gid.equals("0") || J.is(x, "gpid", gid)));
            return envelope("S", 0, g.size() + " groups", J.arr(g));
        });
        r.improve("GET", "api/gid/{gid}/{cc}", q -> {
            List<JsonObject> m = MessageRoutes.members(s, q.p("gid"), q.p("cc"));
            return envelope("S", 0, m.size() + " members", J.arr(m));
        });
        // POST api/addmembers/{gid} and POST api/groups resolve to the chat client's URLs: see MessageRoutes.
    }

    private static JsonObject reminders(Store s, String cc, String userId, String from, String to) {
        LocalDate lo = J.day(from), hi = J.day(to);
        JsonArray a = new JsonArray();
        for (JsonObject m : s.reminders) {
            if (!J.is(m, "CompCode", cc) || (userId != null && !J.is(m, "UserId", userId)) || J.s(m, "NextDateTime") == null)
                continue;
            LocalDate d = J.day(J.s(m, "NextDateTime"));
            if (!d.isBefore(lo) && !d.isAfter(hi)) a.add(m);
        }
        return envelope("S", 0, a.size() + " reminders", a);
    }
}
