// Replacement for the sunrise-sunset web API (api.sunrise-sunset.org), which this machine does not
// reach: a small HTTP server for GET /json?lat=..&lng=..[&date=yyyy-MM-dd] that answers
// {"results":{"sunrise":..,"sunset":..},"status":"OK"} in UTC ISO 8601, computed for that place
// and date (today in UTC when none is given) with commons-suncalc. The app reaches it when the
// system property "sunrise.api" holds the base URL that start() returns.
package sunrisesunset;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.shredzone.commons.suncalc.SunTimes;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

public final class SunriseSunsetServer {
    private final HttpServer server;

    private SunriseSunsetServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free port of this machine and returns it; baseUrl() names it. */
    public static SunriseSunsetServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/json", SunriseSunsetServer::answer);
        server.start();
        return new SunriseSunsetServer(server);
    }

    public String baseUrl() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        int code = 200;
        String body;
        try {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(parts[0], parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
            double latitude = Double.parseDouble(query.get("lat"));
            double longitude = Double.parseDouble(query.get("lng"));
            LocalDate date = query.containsKey("date")
                    ? LocalDate.parse(query.get("date")) : LocalDate.now(ZoneOffset.UTC);
            SunTimes times = SunTimes.compute()
                    .on(date.atStartOfDay(ZoneOffset.UTC))
                    .at(latitude, longitude)
                    .execute();
            body = "{\"results\":{\"sunrise\":\"" + iso(times.getRise()) + "\",\"sunset\":\""
                    + iso(times.getSet()) + "\"},\"status\":\"OK\"}";
        } catch (RuntimeException e) {
            code = 400;
            body = "{\"results\":\"\",\"status\":\"INVALID_REQUEST\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Polar day or night has no rise or set: the API then gives the epoch's first second. */
    private static String iso(ZonedDateTime time) {
        ZonedDateTime utc = time == null ? ZonedDateTime.of(1970, 1, 1, 0, 0, 1, 0, ZoneOffset.UTC)
                : time.withZoneSameInstant(ZoneOffset.UTC);
        return utc.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"));
    }
}
