// Stand-in for ip-api's JSON service, which this machine cannot reach, served by StandInServer on
// 127.0.0.1. GET /json answers for the caller's own address and GET /json/{ip} for the asked one,
// looked up in the small table below; an address outside the table, or no address, gets ip-api's
// failure form.
package com.syrovio.networkchecker.standins;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

public final class IpApi implements HttpHandler {
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$");

    /** prefix, bits, city, regionName, country, zip, timezone, lat, lon, as, org */
    private static final String[][] TABLE = {
            {"127.0.0.0", "8", "Kyiv", "Kyiv City", "Ukraine", "01001", "Europe/Kyiv", "50.4501", "30.5234", "AS64500 Loopback Networks", "Loopback Networks"},
            {"8.8.8.0", "24", "Mountain View", "California", "United States", "94043", "America/Los_Angeles", "37.4223", "-122.0850", "AS15169 Google LLC", "Google Public DNS"},
            {"1.1.1.0", "24", "Sydney", "New South Wales", "Australia", "2000", "Australia/Sydney", "-33.8688", "151.2093", "AS13335 Cloudflare, Inc.", "APNIC and Cloudflare DNS Resolver project"},
            {"193.0.0.0", "21", "Amsterdam", "North Holland", "Netherlands", "1012", "Europe/Amsterdam", "52.3740", "4.8897", "AS3333 Reseaux IP Europeens", "RIPE Network Coordination Centre"},
    };

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String body;
        if ("/json".equals(path) || "/json/".equals(path)) {
            body = lookUp(exchange.getRemoteAddress().getAddress().getHostAddress()).toString();
        } else if (path.startsWith("/json/")) {
            body = lookUp(path.substring("/json/".length())).toString();
        } else {
            status = 404;
            body = "not found";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static JsonObject lookUp(String ip) {
        JsonObject json = new JsonObject();
        long address = parse(ip);
        if (address < 0) {
            json.addProperty("status", "fail");
            json.addProperty("message", "invalid query");
            json.addProperty("query", ip);
            return json;
        }
        for (String[] row : TABLE) {
            int bits = Integer.parseInt(row[1]);
            long mask = (0xffffffffL << (32 - bits)) & 0xffffffffL;
            if ((address & mask) == parse(row[0])) {
                // A success here carries fewer fields than ip-api's default answer, which also
                // includes countryCode, region and isp.
                json.addProperty("status", "success");
                json.addProperty("country", row[4]);
                json.addProperty("regionName", row[3]);
                json.addProperty("city", row[2]);
                json.addProperty("zip", row[5]);
                json.addProperty("lat", Double.parseDouble(row[7]));
                json.addProperty("lon", Double.parseDouble(row[8]));
                json.addProperty("timezone", row[6]);
                json.addProperty("org", row[10]);
                json.addProperty("as", row[9]);
                json.addProperty("query", ip);
                return json;
            }
        }
        // Any valid address outside the four table rows gets "reserved range", even a public one
        // that the real ip-api would locate.
        json.addProperty("status", "fail");
        json.addProperty("message", "reserved range");
        json.addProperty("query", ip);
        return json;
    }

    /** The address as an unsigned 32-bit number, or -1 when it is no IPv4 address. */
    private static long parse(String ip) {
        java.util.regex.Matcher m = IPV4.matcher(ip);
        // Only dotted IPv4 passes; a host name or an IPv6 address gets "invalid query" here, while
        // ip-api looks both up.
        if (!m.matches()) {
            return -1;
        }
        long value = 0;
        for (int i = 1; i <= 4; i++) {
            int part = Integer.parseInt(m.group(i));
            if (part > 255) {
                return -1;
            }
            value = (value << 8) | part;
        }
        return value;
    }
}
