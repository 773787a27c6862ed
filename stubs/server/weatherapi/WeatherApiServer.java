// Stand-in for the app's own weather API backend, which can't be had: a small working server on
// this machine's loopback, computing its answers from weather-data.json.
package weatherapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own weather API backend, which can't be had. Serves /weather, /search,
 * /resorts, /route and /popular_routes in the shapes the app's entities read, computing the weather
 * from the climate figures in weather-data.json (seasonal mean + daily cycle + a pseudo-random
 * term seeded by place and date), in the device's local time.
 */
public class WeatherApiServer {

    static class Place {
        int id;
        Map<String, String> name, region;
        String country;
        double lat, lon;
        double[] temp, wet;
        List<String> rest = new ArrayList<>();
    }

    static class Data {
        List<Place> places;
        Map<String, Map<String, String>> countries, conditions;
        Map<String, List<String>> signs;
        int[][] routes;
    }

    static final Gson GSON = new Gson();
    static final String[] DIRS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    static final String[] REST_TYPES = {"beach", "river", "mountain", "history"};
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm");
    static final DateTimeFormatter DTS = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static Data data;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Weather API stand-in listening on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        String path = System.getProperty("weatherapi.data", "stubs/server/weather-data.json");
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, Data.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", WeatherApiServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        Object body;
        try {
            Map<String, String> q = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int i = pair.indexOf('=');
                    if (i > 0) q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
                }
            }
            String lang = "uk".equals(q.get("lang")) ? "uk" : "en";
            switch (exchange.getRequestURI().getPath()) {
                case "/weather": body = weather(q, lang); break;
                case "/search": body = search(q.getOrDefault("query", ""), lang); break;
                case "/resorts": body = resorts(q.get("type"), lang); break;
                case "/route": body = route(q, lang); break;
                case "/popular_routes": body = popularRoutes(lang); break;
                default: body = map("code", 404, "message", "Unknown request");
            }
        } catch (RuntimeException e) {
            // Every reply carries "response" with a "code": the presenters read it unchecked.
            body = map("code", 500, "message", String.valueOf(e));
        }
        byte[] bytes = GSON.toJson(map("response", body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- endpoints

    static Object weather(Map<String, String> q, String lang) {
        List<Object> locations = new ArrayList<>();
        if (q.get("lat") != null && q.get("lon") != null) {
            locations.add(forecast(nearest(Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon"))), lang));
        } else {
            for (String id : q.getOrDefault("ids", "").split(",")) {
                for (Place p : data.places) {
                    if (String.valueOf(p.id).equals(id.trim())) locations.add(forecast(p, lang));
                }
            }
        }
        List<String> signs = data.signs.get(lang);
        String prediction = "true".equals(q.get("prediction"))
                ? signs.get(LocalDate.now().getDayOfYear() % signs.size()) : null;
        return map("code", 200, "prediction", prediction, "locations", locations);
    }

    static Object search(String query, String lang) {
        String s = query.trim().toLowerCase();
        List<Object> found = new ArrayList<>();
        for (Place p : data.places) {
            if (p.name.values().stream().anyMatch(n -> n.toLowerCase().contains(s))) found.add(location(p, lang));
        }
        return map("code", 200, "locations", found);
    }

    static Object resorts(String type, String lang) {
        List<Object> resorts = new ArrayList<>();
        LocalDateTime now = LocalDateTime.now();
        for (Place p : data.places) {
            if (p.rest.isEmpty() || type != null && !p.rest.contains(type)) continue;
            Map<String, Object> restTypes = new LinkedHashMap<>();
            for (String t : REST_TYPES) restTypes.put(t, p.rest.contains(t));
            List<Object> month = new ArrayList<>();
            for (int i = 0; i < 30; i++) {
                LocalDate d = now.toLocalDate().plusDays(i);
                month.add(resortDay(entry(p, d.atTime(15, 0), lang), d.toString()));
            }
            Map<String, Object> current = entry(p, now, lang);
            resorts.add(map("resort", map("name", p.name.get(lang), "rest_types", restTypes),
                    "weather", map("current", resortDay(current, (String) current.get("dt")), "month", month)));
        }
        return map("code", 200, "resorts", resorts);
    }

    static Object route(Map<String, String> q, String lang) {
        Place from = byName(q.get("from")), to = byName(q.get("to"));
        if (from == null || to == null || from == to) return map("code", 406, "message", "Route cannot be built");
        String speed = q.getOrDefault("speed", "90");
        double metresPerSecond = Double.parseDouble(speed) / 3.6;
        String date = q.get("date");
        LocalDateTime start = date == null || date.isEmpty() ? LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES)
                : date.length() == 10 ? LocalDate.parse(date).atTime(LocalDateTime.now().toLocalTime().truncatedTo(ChronoUnit.MINUTES))
                : LocalDateTime.parse(date);
        // Stops: both ends, and the known places within 75 km of points every 20 km along the line.
        List<Place> stops = new ArrayList<>();
        stops.add(from);
        int samples = (int) (distance(from, to) / 20000);
        for (int i = 1; i < samples; i++) {
            double f = (double) i / samples;
            double lat = from.lat + (to.lat - from.lat) * f, lon = from.lon + (to.lon - from.lon) * f;
            Place p = nearest(lat, lon);
            if (distance(p.lat, p.lon, lat, lon) < 75000 && p != to && !stops.contains(p)) stops.add(p);
        }
        stops.add(to);
        List<Object> locations = new ArrayList<>();
        long total = 0;
        for (int i = 0; i < stops.size(); i++) {
            long previous = i == 0 ? 0 : Math.round(distance(stops.get(i - 1), stops.get(i)));
            long next = i == stops.size() - 1 ? 0 : Math.round(distance(stops.get(i), stops.get(i + 1)));
            total += previous;
            LocalDateTime arrival = start.plusSeconds(Math.round(total / metresPerSecond));
            locations.add(map("location", location(stops.get(i), lang), "distance_from_previous", previous,
                    "distance_to_next", next, "time_from_start", arrival.format(DTS),
                    "weather", entry(stops.get(i), arrival, lang)));
        }
        return map("code", 200, "distance", total, "duration", Math.round(total / metresPerSecond),
                "speed", speed,
                "date", date != null && date.length() == 10 ? date : start.format(DT), "locations", locations);
    }

    static Object popularRoutes(String lang) {
        List<Object> routes = new ArrayList<>();
        for (int[] r : data.routes) {
            Place from = byId(r[0]), to = byId(r[1]);
            routes.add(map("route_from", location(from, lang), "route_to", location(to, lang),
                    "distance", Math.round(distance(from, to))));
        }
        return map("code", 200, "routes", routes);
    }

    // ---- places

    static Map<String, Object> location(Place p, String lang) {
        return map("id", p.id, "name", p.name.get(lang), "region_name", p.region.get(lang),
                "country_name", data.countries.get(p.country).get(lang));
    }

    static Place byId(int id) {
        for (Place p : data.places) if (p.id == id) return p;
        return null;
    }

    /** "Name,Region,Country" (region and country optional): the place with that name in any language. */
    static Place byName(String fullName) {
        if (fullName == null) return null;
        String name = fullName.split(",")[0].trim();
        for (Place p : data.places) {
            if (p.name.values().stream().anyMatch(name::equalsIgnoreCase)) return p;
        }
        return null;
    }

    static Place nearest(double lat, double lon) {
        Place best = data.places.get(0);
        for (Place p : data.places) {
            if (distance(p.lat, p.lon, lat, lon) < distance(best.lat, best.lon, lat, lon)) best = p;
        }
        return best;
    }

    static double distance(Place a, Place b) {
        return distance(a.lat, a.lon, b.lat, b.lon);
    }

    /** Haversine distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---- weather

    static Object forecast(Place p, String lang) {
        LocalDateTime now = LocalDateTime.now();
        LocalDate today = now.toLocalDate();
        List<Object> day = new ArrayList<>(), week = new ArrayList<>(), month = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            day.add(entry(p, i == 0 ? now : now.truncatedTo(ChronoUnit.HOURS).plusHours(i), lang));
        }
        for (int i = 0; i < 7; i++) {
            // night, morning, day, evening
            for (int hour = 3; hour < 24; hour += 6) week.add(entry(p, today.plusDays(i).atTime(hour, 0), lang));
        }
        for (int i = 0; i < 30; i++) {
            Map<String, Object> e = entry(p, today.plusDays(i).atTime(15, 0), lang);
            month.add(map("dt", today.plusDays(i).toString(), "temp", e.get("temp"), "icon", e.get("icon")));
        }
        return map("location", location(p, lang),
                "weather", map("current", entry(p, now, lang), "day", day, "week", week, "month", month));
    }

    /** The resort shape of an entry: icons as "w14" (ResortCurrentWeather.getIcon adds the '_'). */
    static Object resortDay(Map<String, Object> e, String dt) {
        return map("dt", dt, "temp", e.get("temp"), "icon", ((String) e.get("icon")).replace("_", ""));
    }

    /** The weather of place p at local time t (a WeatherEntity; the temperatures max/min are the day's). */
    static Map<String, Object> entry(Place p, LocalDateTime t, String lang) {
        LocalDate d = t.toLocalDate();
        long day = d.toEpochDay();
        double dayWet = climate(p.wet, d) + 25 * noise(p.id, day, 2);
        double mean = climate(p.temp, d) + 3 * noise(p.id, day, 1);
        double amplitude = Math.max(1, 7 - dayWet / 15);
        double temp = mean + amplitude * Math.cos(2 * Math.PI * (t.getHour() + t.getMinute() / 60.0 - 15) / 24);
        double wet = dayWet + 10 * noise(p.id, day * 8 + t.getHour() / 3, 3);
        // Thunder needs wet and warm air.
        double storm = wet + (temp - 10) * 2;
        // Sunrise and sunset from the latitude and the day of the year, in the local clock time.
        double declination = Math.toRadians(23.44) * Math.sin(2 * Math.PI * (284 + d.getDayOfYear()) / 365);
        double halfDay = Math.toDegrees(Math.acos(-Math.tan(Math.toRadians(p.lat)) * Math.tan(declination))) / 15;
        double noon = 12 + ZoneId.systemDefault().getRules().getOffset(t).getTotalSeconds() / 3600.0 - p.lon / 15;
        int rise = (int) Math.round((noon - halfDay) * 60), set = (int) Math.round((noon + halfDay) * 60);
        int minute = t.getHour() * 60 + t.getMinute();
        int condition = condition(wet, storm, temp, minute >= rise && minute < set, t.getHour());
        double moonAge = (day - LocalDate.of(2000, 1, 6).toEpochDay()) % 29.530588;
        return map("dt", t.format(DT),
                "temp", map("current", round(temp), "max", round(mean + amplitude), "min", round(mean - amplitude)),
                "icon", "w_" + condition,
                "description", data.conditions.get(String.valueOf(condition)).get(lang),
                "animation_id", condition,
                "precipitation", percent((wet - 40) * 1.7),
                "precipitation_avg", percent((dayWet - 40) * 1.7),
                "humidity_avg", percent(40 + dayWet / 2 + 5 * noise(p.id, day, 4)),
                "pressure_avg", Math.round(760 - (dayWet - 50) / 4 + 4 * noise(p.id, day, 5)),
                "storm_chance", percent((storm - 70) * 2.8),
                "mp_index", (int) Math.round(moonAge / 29.530588 * 8) % 8,
                "wind", map("direction", DIRS[(int) ((noise(p.id, day, 6) + 1) * 4) % 8],
                        "speed", Math.round(2 + 3 * (noise(p.id, day, 7) + 1) + dayWet / 25)),
                "sun", map("rise", String.format("%02d:%02d", rise / 60, rise % 60),
                        "set", String.format("%02d:%02d", set / 60, set % 60)));
    }

    /** The condition number (= icon and animation index) for a wetness 0..100, storm index, temperature and time. */
    static int condition(double wet, double storm, double temp, boolean daylight, int hour) {
        if (wet < 30) return daylight ? 14 : 16;
        if (wet < 45) return daylight ? 15 : 16;
        if (wet < 60) return wet > 55 && hour < 9 ? 13 : 2;
        int strength = storm >= 88 ? 2 : wet < 75 ? 0 : 1;
        int[] kinds = temp > 2 ? new int[] {3, 6, 10} : temp > -1 ? new int[] {4, 4, 11} : new int[] {5, 7, 1};
        return kinds[strength];
    }

    /** A monthly figure for the date: the twelve values sit at mid-month, linearly interpolated. */
    static double climate(double[] monthly, LocalDate d) {
        double m = d.getMonthValue() - 1 + (d.getDayOfMonth() - 15.5) / d.lengthOfMonth();
        int i = (int) Math.floor(m);
        double f = m - i;
        return monthly[(i + 12) % 12] * (1 - f) + monthly[(i + 13) % 12] * f;
    }

    /** A pseudo-random number in [-1, 1), fixed by the place, the day (or hour slot) and the purpose. */
    static double noise(int id, long slot, int salt) {
        long h = id * 0x9E3779B97F4A7C15L + slot * 0xC2B2AE3D27D4EB4FL + salt * 0x165667B19E3779F9L;
        h = (h ^ (h >>> 30)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return ((h ^ (h >>> 31)) >>> 11) / (double) (1L << 52) - 1;
    }

    static String round(double value) {
        return String.valueOf(Math.round(value));
    }

    static int percent(double value) {
        return (int) Math.max(0, Math.min(100, Math.round(value)));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
}
