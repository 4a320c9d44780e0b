// Stand-in for the app's REST server, for tests and the start: leaves (apply, delete, a user's leaves by month,
// leave days per employee for admins and managers, who is on leave today).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;

final class LeaveRoutes {
    private LeaveRoutes() {
    }

    static void register(Router r, Store s) {
        r.app("POST", "leaves", q -> {
            JsonObject l = q.obj().deepCopy();
            l.addProperty("SRNO", Store.nextId(s.leaves, "SRNO"));
            l.addProperty("LEAVEDATE", J.dotnet(J.s(l, "LEAVEDATE")));
            s.leaves.add(l);
            return l;
        });
        r.app("DELETE", "leaves/{id}", q -> {
            JsonObject l = Store.find(s.leaves, "SRNO", q.p("id"));
            if (l != null) s.leaves.remove(l);
            return l != null ? l : new JsonObject();
        });
        r.app("GET", "leavesbyid/{id}", q -> byDate(Store.where(s.leaves, l -> J.is(l, "ID", q.p("id")))));
        // The leaves of user id in the month of dt.
        r.app("GET", "leavesbyidbydt/{id}/{dt}", q -> {
            LocalDate d = J.day(q.p("dt"));
            return byDate(Store.where(s.leaves, l -> J.is(l, "ID", q.p("id")) && sameMonth(l, d)));
        });
        r.app("GET", "leavesallemp/{cc}/{dt}", q -> leaveDays(s, s.staffOfCompany(q.p("cc")), J.day(q.p("dt"))));
        r.app("GET", "leavesallempformg/{mgid}/{dt}", q -> leaveDays(s, s.staffOfManager(q.p("mgid")), J.day(q.p("dt"))));
        // Today's leaves of the staff of admin or manager id, with the person's NAME in ID (the list shows ID as the name).
        r.app("GET", "leavesbyadminmanagerid/{id}", q -> {
            JsonArray a = new JsonArray();
            LocalDate today = LocalDate.now();
            for (JsonObject u : s.staffUnder(q.p("id"))) {
                JsonObject l = s.leaveOn(J.s(u, "ID"), today);
                if (l == null) continue;
                JsonObject c = l.deepCopy();
                c.addProperty("ID", J.s(u, "NAME"));
                a.add(c);
            }
            return a;
        });
    }

    private static JsonArray byDate(List<JsonObject> rows) {
        rows.sort(Comparator.comparing(l -> String.valueOf(J.s(l, "LEAVEDATE"))));
        return J.arr(rows);
    }

    private static boolean sameMonth(JsonObject l, LocalDate d) {
        if (J.s(l, "LEAVEDATE") == null) return false;
        LocalDate x = J.day(J.s(l, "LEAVEDATE"));
        return x.getYear() == d.getYear() && x.getMonth() == d.getMonth();
    }

    /** One Twdallemp per user: WDTIME = leave days in the month of d (a half day counts 0.5), "0" when none. */
    private static JsonArray leaveDays(Store s, List<JsonObject> staff, LocalDate d) {
        JsonArray a = new JsonArray();
        for (JsonObject u : staff) {
            double days = 0;
            for (JsonObject l : Store.where(s.leaves, l -> J.is(l, "ID", J.s(u, "ID")) && sameMonth(l, d)))
                days += "F".equals(J.s(l, "LEAVETYPE")) ? 1 : 0.5;
            a.add(J.obj("USERNAME", J.s(u, "NAME"), "EMPID", J.s(u, "ID"), "WDTIME", J.fmt(days)));
        }
        return a;
    }
}
