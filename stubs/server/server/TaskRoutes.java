// Stand-in for the app's REST server, for tests and the start: tasks (assign, my open tasks, updates, closure
// requests, tasks assigned by me, an employee's open tasks).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

final class TaskRoutes {
    /** The Task keys; a new task gets "" for those not sent, so no answered field is null. */
    private static final String[] KEYS = {"TASKNAME", "TASKDETAILS", "USERID", "TASKSTATUS", "ASSIGNED_DATE",
            "COMPLETED_DATE", "ACTIONTAKEN", "DEPTID", "ASSIGNEDBY", "EXPECTED_DATE", "CMPCODE", "RATING", "TASKTYPE", "PROJECT"};

    private TaskRoutes() {
    }

    static void register(Router r, Store s) {
        Router.Handler create = q -> create(s, q.obj());
        r.app("POST", "taskspostnew", create);
        r.chat("POST", "tasks", create);
        Router.Handler update = q -> update(s, q.obj());
        r.app("POST", "tasksput", update);
        r.app("POST", "tasksputcr", update);

        // Open tasks (N, P, R) assigned to user id; PROJECT and TASKTYPE stay ids (the adapter resolves them).
        r.app("GET", "tasksbyid/{id}", q -> J.arr(Store.where(s.tasks, t -> J.is(t, "USERID", q.p("id")) && Store.open(t))));
        // Open tasks assigned by user id (ASSIGNEDBY holds the assigner's NAME).
        r.app("GET", "tasksassignbyid/{id}", q -> {
            String name = s.userName(q.p("id"));
            return J.arr(Store.where(s.tasks, t -> J.is(t, "ASSIGNEDBY", name) && Store.open(t)));
        });
        // Closure requests (status R) of tasks assigned by the named user; PROJECT answered as the project's name.
        r.app("GET", "tasksrc/{admin}", q -> named(s, Store.where(s.tasks,
                t -> J.is(t, "TASKSTATUS", "R") && J.is(t, "ASSIGNEDBY", q.p("admin")))));
        // The open tasks of employee id (the AdminDashboard PTNUMBER counts the same); PROJECT as the project's name.
        r.app("GET", "taskspt/{adminid}/{id}", q -> named(s, Store.where(s.tasks,
                t -> J.is(t, "USERID", q.p("id")) && Store.open(t))));
    }

    /** One task per id of the comma list USERID; answers the first one made. */
    private static JsonObject create(Store s, JsonObject b) {
        JsonObject first = null;
        for (String uid : J.ids(J.s(b, "USERID"))) {
            JsonObject t = b.deepCopy();
            for (String k : KEYS) if (J.s(t, k) == null) t.addProperty(k, "");
            t.addProperty("SRNO", Store.nextId(s.tasks, "SRNO"));
            t.addProperty("USERID", uid);
            if (J.s(t, "TASKSTATUS").isEmpty()) t.addProperty("TASKSTATUS", "N");
            if (J.s(t, "PROJECT").isEmpty()) t.addProperty("PROJECT", "0");
            if (J.s(t, "ASSIGNED_DATE").isEmpty()) t.addProperty("ASSIGNED_DATE", J.now().replace('T', ' '));
            if (!J.s(t, "EXPECTED_DATE").isEmpty()) t.addProperty("EXPECTED_DATE", J.dotnet(J.s(t, "EXPECTED_DATE")));
            s.tasks.add(t);
            if (first == null) first = t;
        }
        return first != null ? first : b;
    }

    /** Updates the task with the body's SRNO from the body's fields; closing (C) sets COMPLETED_DATE. */
    private static JsonObject update(Store s, JsonObject b) {
        JsonObject t = Store.find(s.tasks, "SRNO", J.s(b, "SRNO"));
        if (t == null) return null;
        for (String k : b.keySet()) {
            if (k.equals("SRNO") || b.get(k).isJsonNull()) continue;
            // tasksrc and taskspt answer PROJECT as a name; only ids replace the stored ones.
            if ((k.equals("PROJECT") || k.equals("TASKTYPE")) && !J.isIds(J.s(b, k))) continue;
            t.add(k, b.get(k));
        }
        if (J.s(t, "EXPECTED_DATE") != null && !J.s(t, "EXPECTED_DATE").isEmpty())
            t.addProperty("EXPECTED_DATE", J.dotnet(J.s(t, "EXPECTED_DATE")));
        if (J.is(t, "TASKSTATUS", "C")) t.addProperty("COMPLETED_DATE", J.now());
        return t;
    }

    private static JsonArray named(Store s, List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject t : rows) {
            JsonObject c = t.deepCopy();
            c.addProperty("PROJECT", s.projectName(J.s(c, "PROJECT")));
            a.add(c);
        }
        return a;
    }
}
