// Stand-in for the app's REST server, for tests and the start: the dispatcher, method + path patterns with {params}.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Router {
    /** Base path of API.java's client. */
    public static final String API = "/api/api/";
    /** Base path of chat/API.java's and AdminTabAPI.java's clients. */
    public static final String CHAT = "/erpapineww/api/";
    /** Base path of api/ImproveApi.java's client (its own paths start with api/). */
    public static final String IMPROVE = "/erpapineww/";

    /** Answers a request: a JsonElement to send, or null for 404. */
    public interface Handler {
        JsonElement handle(Req q) throws Exception;
    }

    /** One request: the method, the {params} of the matched pattern and the JSON body (null when empty). */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final JsonElement body;

        Req(String method, String path, Map<String, String> params, JsonElement body) {
            this.method = method;
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String p(String name) {
            return params.get(name);
        }

        public int pi(String name) {
            return Integer.parseInt(params.get(name).trim());
        }

        /** The body as an object ({} when there is none). */
        public JsonObject obj() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String[] parts, Handler handler) {
            this.method = method;
            this.parts = parts;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /** A route of API.java, served under /api/api/ and, as chat/API.java repeats it, under /erpapineww/api/. */
    public void app(String method, String pattern, Handler h) {
        add(method, API + pattern, h);
        add(method, CHAT + pattern, h);
    }

    /** A route only chat/API.java or AdminTabAPI.java call, under /erpapineww/api/. */
    public void chat(String method, String pattern, Handler h) {
        add(method, CHAT + pattern, h);
    }

    /** A route of ImproveApi.java, under /erpapineww/ (the pattern starts with api/). */
    public void improve(String method, String pattern, Handler h) {
        add(method, IMPROVE + pattern, h);
    }

    public void add(String method, String fullPattern, Handler h) {
        routes.add(new Route(method, fullPattern.split("/", -1), h));
    }

    /** The handler and params for a method and decoded path segments, or null when no route matches. */
    Object[] match(String method, String[] segs) {
        for (Route r : routes) {
            if (!r.method.equals(method) || r.parts.length != segs.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean ok = true;
            for (int k = 0; k < segs.length && ok; k++) {
                String part = r.parts[k];
                if (part.startsWith("{") && part.endsWith("}")) params.put(part.substring(1, part.length() - 1), segs[k]);
                else ok = part.equals(segs[k]);
            }
            if (ok) return new Object[]{r.handler, params};
        }
        return null;
    }
}
