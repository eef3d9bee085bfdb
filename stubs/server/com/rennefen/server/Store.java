// Replacement for the app's REST server (https://spaces.example/Api/...), for tests: in-memory state
// and the endpoint logic. Start: java -cp target/test-classes com.rennefen.server.ReplacementServer 8123
package com.rennefen.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.*;

/** State loaded from data.txt (beside this class on the class path) and the answers to each endpoint. */
final class Store {
    static final String[] DAY_NAMES = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    static final double RADIUS_KM = 25;

    static final class User { String id, email, password, fname, lname, card, zip; }

    static final class Slot { int weekday = -1; LocalDate date; String from, to; }

    static final class Listing {
        String id, owner, title, price, lat, lng, city, address, deposit, policy, accType = "", accName = "", phone, desc;
        List<String> cats, amens, classes, features;
        int photos;
        boolean dated;
        final List<Slot> slots = new ArrayList<>();
        boolean free() { return "0".equals(price); }
    }

    private final String origin;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Listing> listings = new LinkedHashMap<>();
    private final Map<String, String> categories = new LinkedHashMap<>(), amenities = new LinkedHashMap<>(),
            pages = new LinkedHashMap<>();
    private final Set<String> favorites = new LinkedHashSet<>(); // "userid:listingid"
    private final List<Map<String, String>> bookings = new ArrayList<>();

    Store(String origin) throws IOException {
        this.origin = origin;
        LocalDate today = LocalDate.now();
        InputStream in = Store.class.getResourceAsStream("data.txt");
        if (in == null) throw new IOException("com/rennefen/server/data.txt is not on the class path");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] parts = line.split("\\|");
                Map<String, String> f = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    int eq = parts[i].indexOf('=');
                    f.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim().replace("\\n", "\n"));
                }
                switch (parts[0]) {
                    case "user":
                        putUser(f.get("id"), f.get("email"), f.get("password"), f.get("fname"), f.get("lname"), f.get("card"), f.get("zip"));
                        break;
                    case "category": categories.put(f.get("id"), f.get("name")); break;
                    case "amenity": amenities.put(f.get("id"), f.get("name")); break;
                    case "page": pages.put(f.get("name"), f.get("text")); break;
                    case "favorite": favorites.add(f.get("user") + ":" + f.get("listing")); break;
                    case "booking": bookings.add(f); break;
                    case "listing": listings.put(f.get("id"), listing(f, today)); break;
                    default: throw new IOException("Unknown record in data.txt: " + line);
                }
            }
        }
    }

    private static Listing listing(Map<String, String> f, LocalDate today) {
        Listing l = new Listing();
        l.id = f.get("id"); l.owner = f.get("owner"); l.title = f.get("title"); l.price = f.get("price");
        l.lat = f.get("lat"); l.lng = f.get("lng"); l.city = f.get("city"); l.address = f.get("address");
        l.deposit = f.get("deposit"); l.policy = f.get("policy"); l.phone = f.get("phone"); l.desc = f.get("desc");
        l.cats = ids(f.get("cat")); l.amens = ids(f.get("amen"));
        l.classes = ids(f.get("classes")); l.features = ids(f.get("features"));
        l.photos = Integer.parseInt(f.get("photos"));
        String acc = f.get("acc");
        if (acc != null && acc.contains(":")) { l.accType = acc.split(":")[0]; l.accName = acc.split(":")[1]; }
        l.dated = f.containsKey("dates");
        for (String group : f.get(l.dated ? "dates" : "week").split(";")) {
            String[] a = group.trim().split("\\s+"), hours = a[1].split("-");
            for (String d : a[0].split(",")) {
                Slot s = new Slot();
                s.from = hours[0]; s.to = hours[1];
                if (l.dated) s.date = today.plusDays(Integer.parseInt(d.replace("+", "").trim()));
                else s.weekday = Integer.parseInt(d.trim());
                l.slots.add(s);
            }
        }
        l.slots.sort(Comparator.comparing((Slot s) -> s.date == null ? today : s.date).thenComparingInt(s -> s.weekday));
        return l;
    }

    /** Splits ",3,7" or "a,b" into its non-empty trimmed items. */
    static List<String> ids(String s) {
        List<String> out = new ArrayList<>();
        if (s != null) for (String x : s.split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    private User putUser(String id, String email, String password, String fname, String lname, String card, String zip) {
        User u = new User();
        u.id = id; u.email = email; u.password = password; u.fname = fname; u.lname = lname;
        u.card = card == null || card.isEmpty() ? "0" : card; u.zip = zip == null || zip.isEmpty() ? "0" : zip;
        users.put(id, u);
        return u;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private User register(String email, String password, String fname, String lname) {
        int max = 0;
        for (String id : users.keySet()) max = Math.max(max, Integer.parseInt(id));
        return putUser(String.valueOf(max + 1), email, password, fname, lname, "0", "0");
    }

    // ---- answers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> r = m("status", "1", "message", message);
        if (data != null) r.put("data", data);
        return r;
    }

    static Map<String, Object> fail(String message) { return m("status", "0", "message", message); }

    private String img(String name) { return origin + "/images/" + name + ".png"; }

    private List<Object> userData(User u) {
        return Collections.<Object>singletonList(m("id", u.id, "email", u.email, "firstname", u.fname, "lastname", u.lname,
                "user_image", img("user" + u.id), "cardnumber", u.card, "postal_code", u.zip));
    }

    private int fav(String userId, Listing l) { return favorites.contains(userId + ":" + l.id) ? 1 : 0; }

    private Map<String, Object> row(Listing l, String userId) {
        return m("id", l.id, "product_title", l.title, "pimage", img("listing" + l.id + "_1"), "price", l.price,
                "isCalendar", l.dated ? "1" : "0", "free_listing", String.valueOf(l.free()), "latitude", l.lat,
                "longitude", l.lng, "address", l.address, "favorites", fav(userId, l));
    }

    private Map<String, Object> rows(Collection<Listing> ls, String userId, String emptyMessage) {
        if (ls.isEmpty()) return fail(emptyMessage);
        List<Object> out = new ArrayList<>();
        for (Listing l : ls) out.add(row(l, userId));
        return ok(out.size() + " listing(s) found", out);
    }

    private static String g(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    /** Answers one endpoint; null for an unknown endpoint. */
    synchronized Map<String, Object> handle(String endpoint, Map<String, String> p) {
        String uid = g(p, "userid");
        User u;
        List<Listing> found = new ArrayList<>();
        switch (endpoint) {
            case "get_login":
                u = byEmail(g(p, "email"));
                if (u == null || u.password.isEmpty() || !u.password.equals(p.get("password")))
                    return fail("Invalid email or password");
                return ok("Login successful", userData(u));
            case "registration":
                if (g(p, "email").isEmpty() || g(p, "password").isEmpty() || g(p, "fname").isEmpty() || g(p, "lname").isEmpty())
                    return fail("Please fill in all fields");
                if (byEmail(g(p, "email")) != null) return fail("This email is already registered");
                return ok("Registration successful", userData(register(g(p, "email"), p.get("password"), g(p, "fname"), g(p, "lname"))));
            case "forgot_password":
                u = byEmail(g(p, "email"));
                if (u == null) return fail("No account found for this email");
                return ok("A password reset mail has been sent to " + u.email, null);
            case "get_login_social":
                u = byEmail(g(p, "email"));
                if (u != null) return ok("Login successful", userData(u));
                if (g(p, "email").isEmpty() || g(p, "fname").isEmpty() || g(p, "lname").isEmpty())
                    return fail("User not registered");
                return ok("Registration successful", userData(register(g(p, "email"), "", g(p, "fname"), g(p, "lname"))));
            case "update_user_by_id":
                u = users.get(uid);
                if (u == null) return fail("User not found");
                User other = byEmail(g(p, "email"));
                if (other != null && other != u) return fail("This email is already registered");
                if (!g(p, "email").isEmpty()) u.email = g(p, "email");
                u.card = g(p, "cardnumber"); u.fname = g(p, "fname"); u.lname = g(p, "lname"); u.zip = g(p, "postal_code");
                if (!g(p, "password").isEmpty()) u.password = p.get("password");
                return ok("Profile updated successfully", userData(u));
            case "get_pages":
                String page = pages.get(g(p, "name"));
                return page == null ? fail("Page not found") : ok("Page found", page);
            case "get_category":
            case "get_amenities":
                List<Object> items = new ArrayList<>();
                boolean cat = endpoint.equals("get_category");
                for (Map.Entry<String, String> e : (cat ? categories : amenities).entrySet())
                    items.add(m("id", e.getKey(), "list_value", e.getValue(), "image", img((cat ? "category" : "amenity") + e.getKey())));
                return items.isEmpty() ? fail("Nothing found") : ok("Found", items);
            case "get_listing":
                String city = g(p, "city").toLowerCase(Locale.ROOT);
                for (Listing l : listings.values())
                    if (l.address.toLowerCase(Locale.ROOT).contains(city) || l.city.toLowerCase(Locale.ROOT).contains(city)) found.add(l);
                return rows(found, uid, "No spaces found in this city");
            case "get_listing_map":
                double lat, lng;
                try { lat = Double.parseDouble(g(p, "lat")); lng = Double.parseDouble(g(p, "long")); }
                catch (NumberFormatException e) { return fail("Invalid location"); }
                for (Listing l : listings.values())
                    if (km(lat, lng, Double.parseDouble(l.lat), Double.parseDouble(l.lng)) <= RADIUS_KM) found.add(l);
                return rows(found, uid, "No spaces found near this location");
            case "filter":
                return filter(p, uid);
            case "get_favorites_by_id":
                for (Listing l : listings.values()) if (fav(uid, l) == 1) found.add(l);
                return rows(found, uid, "No favorites yet");
            case "get_booking_listing_by_id":
                Set<String> booked = new LinkedHashSet<>();
                for (Map<String, String> b : bookings) if (b.get("user").equals(uid)) booked.add(b.get("listing"));
                for (String id : booked) found.add(listings.get(id));
                return rows(found, uid, "No bookings yet");
            case "get_my_listing":
                for (Listing l : listings.values()) if (l.owner.equals(uid)) found.add(l);
                return rows(found, uid, "You have no listings yet");
            case "add_to_favorites":
            case "remove_to_favorites":
                if (!listings.containsKey(g(p, "listingid"))) return fail("Listing not found");
                if (!users.containsKey(uid)) return fail("User not found");
                if (endpoint.startsWith("add")) {
                    favorites.add(uid + ":" + g(p, "listingid"));
                    return ok("Added to favorites", null);
                }
                favorites.remove(uid + ":" + g(p, "listingid"));
                return ok("Removed from favorites", null);
            case "book_listing":
                if (!listings.containsKey(g(p, "listingid"))) return fail("Listing not found");
                if (!users.containsKey(uid)) return fail("User not found");
                String days = g(p, "days"), dates = g(p, "dates");
                if ((days.isEmpty() || days.equals("0")) && (dates.isEmpty() || dates.equals("0")))
                    return fail("Please select at least one day or date");
                Map<String, String> b = new LinkedHashMap<>();
                b.put("user", uid); b.put("listing", g(p, "listingid")); b.put("price", g(p, "price"));
                b.put("total_amount", g(p, "total_amount")); b.put("days", days); b.put("dates", dates);
                bookings.add(b);
                return ok("Listing booked successfully", null);
            case "get_listing_by_id":
                Listing l = listings.get(g(p, "id"));
                return l == null ? fail("Listing not found") : ok("Listing found", detail(l, uid));
            default:
                return null;
        }
    }

    private Map<String, Object> filter(Map<String, String> p, String uid) {
        List<String> amen = ids(p.get("amenities")), cat = ids(p.get("category")), days = ids(p.get("days"));
        LocalDate start, end;
        try { start = dmy(g(p, "startdate")); end = dmy(g(p, "enddate")); }
        catch (RuntimeException e) { return fail("Invalid date"); }
        if (start == null) start = end;
        if (end == null) end = start;
        if (start != null && end.isBefore(start)) { LocalDate t = start; start = end; end = t; }
        List<Listing> found = new ArrayList<>();
        for (Listing l : listings.values()) {
            if (!l.amens.containsAll(amen)) continue;
            if (!cat.isEmpty() && Collections.disjoint(l.cats, cat)) continue;
            if (g(p, "isFree").equals("1") && !l.free()) continue;
            if (g(p, "type").equals("day") && !days.isEmpty()) {
                Set<String> have = new HashSet<>();
                for (Slot s : l.slots) if (!l.dated) have.add(String.valueOf(s.weekday));
                if (!have.containsAll(days)) continue;
            }
            if (g(p, "type").equals("date") && start != null && !availableBetween(l, start, end)) continue;
            found.add(l);
        }
        return rows(found, uid, "No spaces match your filter");
    }

    private static boolean availableBetween(Listing l, LocalDate start, LocalDate end) {
        for (Slot s : l.slots) {
            if (l.dated && !s.date.isBefore(start) && !s.date.isAfter(end)) return true;
            if (!l.dated)
                for (LocalDate d = start; !d.isAfter(end) && d.isBefore(start.plusDays(7)); d = d.plusDays(1))
                    if (d.getDayOfWeek().getValue() - 1 == s.weekday) return true;
        }
        return false;
    }

    /** Parses "7-1-2027" (day-month-year, padding optional); null for an empty value. */
    private static LocalDate dmy(String s) {
        if (s.isEmpty()) return null;
        String[] a = s.split("-");
        return LocalDate.of(Integer.parseInt(a[2].trim()), Integer.parseInt(a[1].trim()), Integer.parseInt(a[0].trim()));
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private Map<String, Object> detail(Listing l, String uid) {
        List<Object> days = new ArrayList<>(), dates = new ArrayList<>(), photos = new ArrayList<>();
        DateTimeFormatter mdy = DateTimeFormatter.ofPattern("MM-dd-yyyy");
        for (Slot s : l.slots) {
            String[] from = twelveHour(s.from), to = twelveHour(s.to);
            (l.dated ? dates : days).add(m("available_from", from[0], "from_period", from[1], "available_to", to[0],
                    "to_period", to[1], "day_name", l.dated ? s.date.format(mdy) : DAY_NAMES[s.weekday]));
        }
        for (int i = 1; i <= l.photos; i++) photos.add(m("product_image", img("listing" + l.id + "_" + i)));
        return m("id", l.id, "product_title", l.title, "favorites", fav(uid, l), "image", img("listing" + l.id + "_1"),
                "price", l.price, "latitude", l.lat, "longitude", l.lng, "description", l.desc, "address", l.address,
                "cancellation_policy", l.policy, "security_deposit", l.deposit, "share_url", origin + "/listing/" + l.id,
                "accommodates_type", l.accType, "accommodates_name", l.accName, "free_listing", String.valueOf(l.free()),
                "phone", l.phone, "category", named(l.cats, categories, "category"), "amenities", named(l.amens, amenities, "amenity"),
                "classes", named(l.classes, null, "class"), "features", named(l.features, null, "feature"),
                "photos", photos, "days", days, "dates", dates);
    }

    /** {name, image} rows; with a lookup table the items are ids, otherwise they are the names. */
    private List<Object> named(List<String> items, Map<String, String> table, String kind) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            String name = table == null ? item : table.get(item);
            if (name != null) out.add(m("name", name, "image", img(kind + (table == null ? "_" + (i + 1) : item))));
        }
        return out;
    }

    /** "17:00" -> {"5:00", "PM"}. */
    static String[] twelveHour(String hhmm) {
        String[] a = hhmm.split(":");
        int h = Integer.parseInt(a[0]);
        return new String[]{(h % 12 == 0 ? 12 : h % 12) + ":" + a[1], h < 12 ? "AM" : "PM"};
    }
}
