// Stand-in for the app's REST server, for tests and the start: login, version, users and the lookup lists
// (departments, projects, work types, ratings, info center contacts).
package server;

import com.google.gson.JsonObject;

import java.util.List;

final class UserRoutes {
    private UserRoutes() {
    }

    static void register(Router r, Store s) {
        // Matches CMPCODE + LOGINID + PASSWORD; stores FIREBASEKEY. A wrong login gets PASSWORD and STATUS "Invalid"
        // (the login button tests PASSWORD, the silent login at start tests STATUS); a deactivated user STATUS "Deactive".
        r.app("POST", "userlogin", q -> {
            JsonObject b = q.obj();
            JsonObject u = null;
            for (JsonObject x : s.users)
                if (J.is(x, "CMPCODE", J.s(b, "CMPCODE")) && J.is(x, "LOGINID", J.s(b, "LOGINID"))) u = x;
            if (u == null || !J.is(u, "PASSWORD", J.s(b, "PASSWORD"))) return invalid(b);
            if (!Store.active(u)) return u;
            if (J.s(b, "FIREBASEKEY") != null) u.addProperty("FIREBASEKEY", J.s(b, "FIREBASEKEY"));
            return u;
        });
        r.app("POST", "changepassword/{id}/{oldpwd}/{newpwd}", q -> {
            JsonObject u = s.user(q.p("id"));
            if (u == null || !J.is(u, "PASSWORD", q.p("oldpwd"))) return invalid(u == null ? new JsonObject() : u);
            u.addProperty("PASSWORD", q.p("newpwd"));
            return u;
        });
        r.app("GET", "versions/2", q -> J.obj("VERSIONNO", s.version));

        r.app("GET", "users/{id}", q -> s.user(q.p("id")));
        r.app("GET", "usersnew/{cc}", q -> J.arr(Store.where(s.users, u -> J.is(u, "CMPCODE", q.p("cc")) && Store.active(u))));
        r.app("GET", "usersnewformg/{mgid}", q -> J.arr(s.staffOfManager(q.p("mgid"))));
        // The users that user id may assign tasks to: the ids of its assigneefor list.
        r.app("GET", "userinassigneefor/{cc}/{id}", q -> {
            JsonObject me = s.user(q.p("id"));
            List<String> ids = J.ids(me == null ? null : J.s(me, "assigneefor"));
            return J.arr(Store.where(s.users, u -> J.is(u, "CMPCODE", q.p("cc")) && Store.active(u) && ids.contains(J.s(u, "ID"))));
        });

        r.app("GET", "dept_masternew/{cc}", q -> J.arr(Store.where(s.departments, d -> J.is(d, "CMPCODE", q.p("cc")))));
        r.app("GET", "rating_master", q -> J.arr(s.ratings));
        r.app("GET", "infocenternewbycc/{cc}", q -> J.arr(Store.where(s.contacts, c -> J.is(c, "CMPCODE", q.p("cc")))));

        r.app("POST", "projectsnew", q -> {
            JsonObject p = q.obj().deepCopy();
            p.addProperty("SRNO", Store.nextId(s.projects, "SRNO"));
            s.projects.add(p);
            return p;
        });
        // "distinct by name" answers every row: tasks and work done keep SRNOs that must all resolve.
        r.app("GET", "projectsbyccdistinctbyname/{cc}", q -> J.arr(ofCompany(s.projects, q.p("cc"))));
        r.chat("GET", "projectsbycc/{cc}", q -> J.arr(ofCompany(s.projects, q.p("cc"))));
        r.app("GET", "projectsbyccbydeptid/{cc}/{deptid}", q -> J.arr(ofDept(s.projects, q.p("cc"), q.p("deptid"))));
        r.app("GET", "workdonetypebyccdistinctbyname/{cc}", q -> J.arr(ofCompany(s.workTypes, q.p("cc"))));
        r.chat("GET", "workdonetypebycc/{cc}", q -> J.arr(ofCompany(s.workTypes, q.p("cc"))));
        r.app("GET", "wdtbyccbydeptid/{cc}/{deptid}", q -> J.arr(ofDept(s.workTypes, q.p("cc"), q.p("deptid"))));
    }

    private static JsonObject invalid(JsonObject b) {
        return J.obj("LOGINID", J.s(b, "LOGINID"), "CMPCODE", J.s(b, "CMPCODE"), "PASSWORD", "Invalid", "STATUS", "Invalid");
    }

    static List<JsonObject> ofCompany(List<JsonObject> rows, String cc) {
        return Store.where(rows, x -> J.is(x, "CMPCODE", cc));
    }

    /** Rows of cc whose DEPTID comma list holds deptid; an empty deptid (admins have none) gives all of cc. */
    static List<JsonObject> ofDept(List<JsonObject> rows, String cc, String deptid) {
        return Store.where(rows, x -> J.is(x, "CMPCODE", cc)
                && (deptid.trim().isEmpty() || J.ids(J.s(x, "DEPTID")).contains(deptid.trim())));
    }
}
