// Stand-in for the app's REST server, for tests and the start: small JSON, number and date helpers the routes share.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class J {
    private static final DateTimeFormatter DOTNET = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private J() {
    }

    /** The value of key as text (a number keeps its literal text), or null when absent. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    /** True when the value of key, as text, equals value. */
    public static boolean is(JsonObject o, String key, String value) {
        return value != null && value.trim().equals(s(o, key) == null ? null : s(o, key).trim());
    }

    public static int i(JsonObject o, String key, int def) {
        String v = s(o, key);
        try {
            return v == null ? def : (int) Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double d(JsonObject o, String key, double def) {
        String v = s(o, key);
        try {
            return v == null ? def : Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static JsonArray arr(Collection<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        for (JsonElement e : rows) a.add(e);
        return a;
    }

    /** Builds an object from key, value pairs (String, Number, Boolean or JsonElement values). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            String key = (String) kv[k];
            Object v = kv[k + 1];
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else if (v != null) o.addProperty(key, v.toString());
        }
        return o;
    }

    /** The items of a comma list, trimmed, empty items dropped ("5,7," gives 5 and 7). */
    public static List<String> ids(String commaList) {
        List<String> out = new ArrayList<>();
        if (commaList == null) return out;
        for (String x : commaList.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** True for an id or a comma list of ids ("4,9,12"), i.e. not a display name. */
    public static boolean isIds(String v) {
        return v != null && v.matches("[0-9, ]*");
    }

    /** Hours or percents as the app shows them: at most two decimals, "0" for none, "8" for 8.0. */
    public static String fmt(double v) {
        return BigDecimal.valueOf(round(v)).stripTrailingZeros().toPlainString();
    }

    public static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The date part of "yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-ddTHH:mm:ss". */
    public static LocalDate day(String s) {
        return LocalDate.parse(s.trim().substring(0, 10));
    }

    /** A date or date-time as .NET writes it: "yyyy-MM-ddTHH:mm:ss". */
    public static String dotnet(String s) {
        if (s == null) return null;
        String t = s.trim().replace(' ', 'T');
        if (t.length() == 10) return t + "T00:00:00";
        if (t.length() == 16) return t + ":00";
        return t;
    }

    public static String now() {
        return LocalDateTime.now().format(DOTNET);
    }

    /** yyyyMMdd as an int, the key the int date paths compare against. */
    public static int key(LocalDate d) {
        return d.getYear() * 10000 + d.getMonthValue() * 100 + d.getDayOfMonth();
    }

    /** Lower bound of an int date path value: yyyyMM (a month) or yyyyMMdd. */
    public static int lo(int n) {
        return n < 1000000 ? n * 100 + 1 : n;
    }

    /** Upper bound of an int date path value: yyyyMM (a month) or yyyyMMdd. */
    public static int hi(int n) {
        return n < 1000000 ? n * 100 + 31 : n;
    }

    /** "H:MM" (time taken) as hours. */
    public static double hm(String s) {
        if (s == null || !s.contains(":")) return 0;
        String[] p = s.trim().split(":", 2);
        return Integer.parseInt(p[0].trim()) + Integer.parseInt(p[1].trim()) / 60.0;
    }

    /** TOTALWORK's H.MM (2.30 = 2 hours 30 minutes) as hours. */
    public static double hdotmm(double v) {
        int h = (int) Math.floor(v);
        long m = Math.round((v - h) * 100);
        return h + m / 60.0;
    }
}
