// Stand-in for the app's REST server, for tests and the start: direct messages and the chat groups.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(Router r, Store s) {
        r.app("POST", "messages", q -> {
            JsonObject m = q.obj().deepCopy();
            m.addProperty("SRNO", Store.nextId(s.messages, "SRNO"));
            m.addProperty("MSGTIME", J.dotnet(J.s(m, "MSGTIME") == null ? J.now() : J.s(m, "MSGTIME")));
            s.messages.add(m);
            return m;
        });
        r.app("DELETE", "messages/{id}", q -> {
            JsonObject m = Store.find(s.messages, "SRNO", q.p("id"));
            if (m != null) s.messages.remove(m);
            return m != null ? m : new JsonObject();
        });
        // The conversation of the two users, both directions, oldest first.
        r.app("GET", "messagescustom/{fromid}/{toid}", q -> {
            String a = q.p("fromid"), b = q.p("toid");
            List<JsonObject> c = Store.where(s.messages, m -> J.is(m, "MSGFROM", a) && J.is(m, "MSGTO", b)
                    || J.is(m, "MSGFROM", b) && J.is(m, "MSGTO", a));
            c.sort(Comparator.comparing((JsonObject m) -> String.valueOf(J.s(m, "MSGTIME"))).thenComparing(m -> J.i(m, "SRNO", 0)));
            return J.arr(c);
        });
        // The messages user id received on dt (the dashboards' MESSAGESTODAY counts the same).
        r.app("GET", "messagesbyidanddate/{id}/{dt}", q -> {
            LocalDate d = J.day(q.p("dt"));
            return J.arr(Store.where(s.messages, m -> J.is(m, "MSGTO", q.p("id"))
                    && J.s(m, "MSGTIME") != null && J.day(J.s(m, "MSGTIME")).equals(d)));
        });
        // The value is a company code (the Java parameter is named cc) or else a user id: that company's
        // messages, or those the user received.
        r.app("GET", "messagesnew/{id}", q -> {
            String v = q.p("id");
            boolean company = Store.find(s.companies, "CMPCODE", v) != null;
            return J.arr(Store.where(s.messages, m -> company ? J.is(m, "CMPCODE", v) : J.is(m, "MSGTO", v)));
        });
        r.chat("POST", "messagesgroupnotify", q -> {
            JsonObject m = q.obj().deepCopy();
            m.addProperty("SRNO", Store.nextId(s.groupNotifications, "SRNO"));
            m.addProperty("MSGTIME", J.dotnet(J.s(m, "MSGTIME") == null ? J.now() : J.s(m, "MSGTIME")));
            s.groupNotifications.add(m);
            return m;
        });

        // Groups where empid is a member or the admin.
        r.chat("GET", "mygroups/{empid}", q -> J.arr(groupsOf(s, q.p("empid"))));
        r.chat("GET", "groupmembers/{gid}/{cc}", q -> J.arr(members(s, q.p("gid"), q.p("cc"))));
        // Also ImproveApi's POST api/groups (the same URL): the Groups answer carries the envelope keys too.
        r.chat("POST", "groups", q -> {
            JsonObject b = q.obj();
            // Without a compid (the chat home sends none) the group belongs to its admin's company.
            int compid = J.i(b, "compid", s.companyId(J.s(s.user(J.s(b, "adminid")), "CMPCODE")));
            JsonObject g = J.obj("gpid", Store.nextId(s.groups, "gpid"), "Groupname", J.s(b, "Groupname"),
                    "compid", compid, "adminid", J.i(b, "adminid", 0));
            JsonArray members = new JsonArray();
            if (J.s(b, "adminid") != null) members.add(J.i(b, "adminid", 0));
            g.add("members", members);
            s.groups.add(g);
            JsonObject answer = g.deepCopy();
            answer.addProperty("status", "S");
            answer.addProperty("id", J.i(g, "gpid", 0));
            answer.addProperty("message", "Group created");
            return answer;
        });
        // [ids] -> the group's member ids after the change. Also ImproveApi's POST api/addmembers/{gid} (the same URL),
        // whose JSON object body carries the ids under "members" and gets the envelope answer.
        r.chat("POST", "addmembers/{gid}", q -> {
            JsonObject g = Store.find(s.groups, "gpid", q.p("gid"));
            boolean envelope = q.body != null && q.body.isJsonObject();
            JsonArray ids = envelope ? q.obj().getAsJsonArray("members") : q.body == null ? new JsonArray() : q.body.getAsJsonArray();
            if (g == null) return envelope ? ReminderRoutes.envelope("F", 0, "Group not found", new JsonArray()) : new JsonArray();
            JsonArray m = g.getAsJsonArray("members");
            if (ids != null) for (JsonElement e : ids) if (!m.contains(e)) m.add(e.getAsInt());
            return envelope ? ReminderRoutes.envelope("S", J.i(g, "gpid", 0), "Members added", m) : m;
        });
        r.chat("POST", "removemembers/{gid}", q -> {
            JsonObject g = Store.find(s.groups, "gpid", q.p("gid"));
            if (g == null) return new JsonArray();
            JsonArray m = g.getAsJsonArray("members");
            if (q.body != null) for (JsonElement e : q.body.getAsJsonArray()) m.remove(new JsonPrimitive(e.getAsInt()));
            return m;
        });
    }

    static List<JsonObject> groupsOf(Store s, String empid) {
        return Store.where(s.groups, g -> J.is(g, "adminid", empid) || memberIds(g).contains(empid));
    }

    static List<String> memberIds(JsonObject g) {
        List<String> out = new ArrayList<>();
        if (g.has("members")) for (JsonElement e : g.getAsJsonArray("members")) out.add(e.getAsString());
        return out;
    }

    /** The users of group gid (of company cc). */
    static List<JsonObject> members(Store s, String gid, String cc) {
        JsonObject g = Store.find(s.groups, "gpid", gid);
        List<String> ids = g == null ? new ArrayList<>() : memberIds(g);
        return Store.where(s.users, u -> J.is(u, "CMPCODE", cc) && ids.contains(J.s(u, "ID")));
    }
}
