// Stand-in for the app's REST server, for tests and the start: work done, day totals and the dashboards
// (employee Dashboard; admin and manager AdminDashboard rows), all computed from the store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class WorkRoutes {
    private WorkRoutes() {
    }

    static void register(Router r, Store s) {
        // Stores the row as posted (TIME as yyyy-MM-ddTHH:mm:ss) and echoes it: callers split DEPTID ("H:MM") and reuse TIME.
        r.app("POST", "workdonesnewbydt", q -> {
            JsonObject w = q.obj().deepCopy();
            w.addProperty("SRNO", Store.nextId(s.workdones, "SRNO"));
            w.addProperty("TIME", J.dotnet(J.s(w, "TIME") == null ? J.now() : J.s(w, "TIME")));
            s.workdones.add(w);
            return w;
        });
        // Updates a row by SRNO and moves its hours in the day totals. WDTYPE and PROJECT come back as the names the
        // lists show, so only id values replace the stored ids.
        r.app("POST", "editworkdones", q -> {
            JsonObject b = q.obj();
            JsonObject w = Store.find(s.workdones, "SRNO", J.s(b, "SRNO"));
            if (w == null) return null;
            String uid = J.s(w, "USERID");
            s.addHours(uid, J.s(w, "CMPCODE"), J.day(J.s(w, "TIME")), -J.hm(J.s(w, "DEPTID")));
            for (String k : b.keySet()) {
                if (k.equals("SRNO") || b.get(k).isJsonNull()) continue;
                if ((k.equals("WDTYPE") || k.equals("PROJECT")) && !J.isIds(J.s(b, k))) continue;
                w.add(k, b.get(k));
            }
            w.addProperty("TIME", J.dotnet(J.s(w, "TIME")));
            s.addHours(J.s(w, "USERID"), J.s(w, "CMPCODE"), J.day(J.s(w, "TIME")), J.hm(J.s(w, "DEPTID")));
            return w;
        });
        // TOTALWORK comes as H.MM (2.30 = 2 h 30 min); it is added to the day's total, kept in decimal hours.
        r.app("POST", "totalworkdonesnewbydt", q -> {
            JsonObject b = q.obj();
            String when = J.s(b, "WORKDATE") == null ? J.now() : J.s(b, "WORKDATE");
            return s.addHours(J.s(b, "EMPID"), J.s(b, "CMPCODE"), J.day(when), J.hdotmm(J.d(b, "TOTALWORK", 0)));
        });

        // The lists answer WDTYPE and PROJECT as names (the adapters show them as they come); SRNO and the rest as stored.
        r.app("GET", "workdonesnewbyidanddate/{from}/{to}/{id}", q -> {
            LocalDate d = J.day(q.p("to"));
            return list(s, w -> J.is(w, "USERID", q.p("id")) && d.equals(day(w)));
        });
        r.app("GET", "workdonesnew/{fromdate}/{todate}/{cc}", q -> {
            int lo = J.lo(q.pi("fromdate")), hi = J.hi(q.pi("todate"));
            return list(s, w -> J.is(w, "CMPCODE", q.p("cc")) && in(w, lo, hi));
        });
        // The work logged on task id (TASKID) between two int dates (yyyyMM or yyyyMMdd).
        r.app("GET", "workdonesnewactiontaken/{from}/{to}/{id}", q -> {
            int lo = J.lo(q.pi("from")), hi = J.hi(q.pi("to"));
            return list(s, w -> J.is(w, "TASKID", q.p("id")) && in(w, lo, hi));
        });
        r.app("GET", "workdonesbydate/{from}/{date}", q -> {
            LocalDate d = J.day(q.p("date"));
            return list(s, w -> d.equals(day(w)));
        });
        r.app("GET", "workdonesbydateformg/{from}/{date}/{mgid}", q -> {
            LocalDate d = J.day(q.p("date"));
            return list(s, w -> d.equals(day(w)) && s.user(J.s(w, "USERID")) != null
                    && J.is(s.user(J.s(w, "USERID")), "REPORTINGMG", q.p("mgid")));
        });
        // A user's work done in the month of fromdate (yyyyMM).
        r.app("GET", "workdonesbyid/{fromdate}/{id}", q -> {
            int month = q.pi("fromdate") >= 1000000 ? q.pi("fromdate") / 100 : q.pi("fromdate");
            return list(s, w -> J.is(w, "USERID", q.p("id")) && in(w, J.lo(month), J.hi(month)));
        });

        r.app("GET", "totalworkdonesnewallemp/{cc}/{dt}", q -> dayTotals(s, s.staffOfCompany(q.p("cc")), J.day(q.p("dt"))));
        r.app("GET", "totalworkdonesnewallempmg/{cc}/{dt}/{id}", q -> dayTotals(s,
                Store.where(s.staffOfManager(q.p("id")), u -> J.is(u, "CMPCODE", q.p("cc"))), J.day(q.p("dt"))));

        r.app("GET", "dashboardforweek/{id}", q -> dashboard(s, q.p("id"), LocalDate.now()));
        r.app("GET", "dashboardforweekbydt/{id}/{dt}", q -> dashboard(s, q.p("id"), J.day(q.p("dt"))));
        r.app("GET", "admindashboard/{adminid}", q -> adminRows(s, adminStaff(s, q.p("adminid")), LocalDate.now()));
        r.app("GET", "managerdashboard/{Mid}", q -> adminRows(s, s.staffOfManager(q.p("Mid")), LocalDate.now()));
        r.chat("GET", "admindashboardbydate/{adminid}/{dt}", q -> adminRows(s, adminStaff(s, q.p("adminid")), J.day(q.p("dt"))));
        r.chat("GET", "managerdashboardbydate/{Mid}/{dt}", q -> adminRows(s, s.staffOfManager(q.p("Mid")), J.day(q.p("dt"))));
    }

    private static LocalDate day(JsonObject w) {
        return J.s(w, "TIME") == null ? null : J.day(J.s(w, "TIME"));
    }

    private static boolean in(JsonObject w, int lo, int hi) {
        LocalDate d = day(w);
        return d != null && J.key(d) >= lo && J.key(d) <= hi;
    }

    private static JsonArray list(Store s, Predicate<JsonObject> p) {
        JsonArray a = new JsonArray();
        for (JsonObject w : Store.where(s.workdones, p)) {
            JsonObject c = w.deepCopy();
            if (J.s(c, "WDTYPE") != null) c.addProperty("WDTYPE", s.typeNames(J.s(c, "WDTYPE")));
            if (J.s(c, "PROJECT") != null) c.addProperty("PROJECT", s.projectName(J.s(c, "PROJECT")));
            a.add(c);
        }
        return a;
    }

    /** One Twdallemp per user: USERNAME, EMPID and WDTIME, the day's hours as text ("0" when none). */
    private static JsonArray dayTotals(Store s, List<JsonObject> staff, LocalDate d) {
        JsonArray a = new JsonArray();
        for (JsonObject u : staff)
            a.add(J.obj("USERNAME", J.s(u, "NAME"), "EMPID", J.s(u, "ID"), "WDTIME", J.fmt(s.hoursOn(J.s(u, "ID"), d))));
        return a;
    }

    private static List<JsonObject> adminStaff(Store s, String adminid) {
        JsonObject a = s.user(adminid);
        return a == null ? new ArrayList<>() : s.staffOfCompany(J.s(a, "CMPCODE"));
    }

    /**
     * The figures of user uid for day d and its week (Monday to Sunday) and month. Per day: hours done (WDHOURS),
     * leave hours (PLEAVES: full day or half), holiday hours (WDHOLIDAY: a whole expected day) and the rest of the
     * expected day not done (WNOTDONEHOURS). Expected hours of a week or month leave out holidays and leaves.
     */
    static JsonObject figures(Store s, String uid, LocalDate d) {
        double exp = s.expDailyHours;
        JsonArray wd = new JsonArray(), notDone = new JsonArray(), hol = new JsonArray(), lv = new JsonArray();
        List<String> wdS = new ArrayList<>(), notDoneS = new ArrayList<>(), holS = new ArrayList<>(), lvS = new ArrayList<>();
        double aWeek = 0, eWeek = 0;
        LocalDate monday = d.with(DayOfWeek.MONDAY);
        for (int k = 0; k < 7; k++) {
            LocalDate x = monday.plusDays(k);
            double done = s.hoursOn(uid, x);
            double h = s.holiday(x) ? exp : 0;
            double l = h > 0 ? 0 : s.leaveHours(uid, x);
            double nd = Math.max(0, exp - done - h - l);
            aWeek += done;
            eWeek += exp - h - l;
            wd.add(J.round(done));
            notDone.add(J.round(nd));
            hol.add(J.round(h));
            lv.add(J.round(l));
            wdS.add(J.fmt(done));
            notDoneS.add(J.fmt(nd));
            holS.add(J.fmt(h));
            lvS.add(J.fmt(l));
        }
        double aMonth = 0, eMonth = 0;
        for (LocalDate x = d.withDayOfMonth(1); x.getMonth() == d.getMonth(); x = x.plusDays(1)) {
            aMonth += s.hoursOn(uid, x);
            if (!s.holiday(x)) eMonth += exp - s.leaveHours(uid, x);
        }
        double today = s.hoursOn(uid, d);
        int open = Store.where(s.tasks, t -> J.is(t, "USERID", uid) && Store.open(t)).size();
        return J.obj("PTNUMBER", String.valueOf(open),
                "EXPDAILYHOURS", J.fmt(exp), "WDTODAYHOURS", J.fmt(today), "DWDPERCENT", pct(today, exp),
                "AWEEKWDH", J.fmt(aWeek), "EWEEKWDH", J.fmt(eWeek), "WWDPERCENT", pct(aWeek, eWeek),
                "AMONTHWDH", J.fmt(aMonth), "EMONTHWDH", J.fmt(eMonth), "MWDPERCENT", pct(aMonth, eMonth),
                "WDHOURS", wd, "WNOTDONEHOURS", notDone, "WDHOLIDAY", hol, "PLEAVES", lv,
                "WDHOURSSTR", String.join(",", wdS), "WNOTDONEHOURSSTR", String.join(",", notDoneS),
                "WDHOLIDAYSTR", String.join(",", holS), "PLEAVESSTR", String.join(",", lvS));
    }

    private static String pct(double done, double expected) {
        return J.fmt(expected > 0 ? done / expected * 100 : 0);
    }

    /** Dashboard: the figures plus MESSAGESTODAY (messages to uid that day) and REMNUMBER (uid's reminders that day). */
    static JsonObject dashboard(Store s, String uid, LocalDate d) {
        JsonObject f = figures(s, uid, d);
        for (String k : new String[]{"WDHOURSSTR", "WNOTDONEHOURSSTR", "WDHOLIDAYSTR", "PLEAVESSTR"}) f.remove(k);
        f.addProperty("MESSAGESTODAY", String.valueOf(Store.where(s.messages, m -> J.is(m, "MSGTO", uid)
                && J.s(m, "MSGTIME") != null && J.day(J.s(m, "MSGTIME")).equals(d)).size()));
        f.addProperty("REMNUMBER", String.valueOf(Store.where(s.reminders, m -> J.is(m, "UserId", uid)
                && J.s(m, "NextDateTime") != null && J.day(J.s(m, "NextDateTime")).equals(d)).size()));
        return f;
    }

    /** AdminDashboard rows: ID, NAME, the figures, CRNUMBER (the user's closure requests) and flag 1 when on leave on d. */
    static JsonArray adminRows(Store s, List<JsonObject> staff, LocalDate d) {
        JsonArray a = new JsonArray();
        for (JsonObject u : staff) {
            String uid = J.s(u, "ID");
            JsonObject row = J.obj("ID", uid, "NAME", J.s(u, "NAME"));
            JsonObject f = figures(s, uid, d);
            for (String k : f.keySet()) row.add(k, f.get(k));
            row.addProperty("CRNUMBER", String.valueOf(Store.where(s.tasks,
                    t -> J.is(t, "USERID", uid) && J.is(t, "TASKSTATUS", "R")).size()));
            row.addProperty("flag", s.leaveOn(uid, d) != null ? 1 : 0);
            a.add(row);
        }
        return a;
    }
}
