/*
 * Stand-in for the JuHe weather query service, which can't be reached here: a small HTTP server on
 * 127.0.0.1 that answers ?cityname=X with X's weather from a JSON file of cities, in the service's
 * envelope (error_code, reason, result.data), and an unknown city with a non-zero error_code.
 *
 * Run: java stubs/weather/WeatherServer.java [port, 8081] [file, stubs/weather/weather.json]
 */

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class WeatherServer {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8081;
        String cities = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/weather/weather.json")), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String city = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("cityname=")) {
                    city = URLDecoder.decode(pair.substring(9), "UTF-8");
                }
            }
            String weather = cityWeather(cities, city);
            String body = weather != null
                    ? "{\"reason\":\"查询成功\",\"result\":{\"data\":" + weather + "},\"error_code\":0}"
                    : "{\"reason\":\"暂不支持该城市\",\"result\":null,\"error_code\":207301}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("weather stand-in on http://127.0.0.1:" + port + "/onebox/weather/query");
    }

    /** The object under the top-level key city, or null. */
    static String cityWeather(String json, String city) {
        int i = json.indexOf('{') + 1;
        while (true) {
            int key = json.indexOf('"', i);
            if (key < 0) {
                return null;
            }
            int keyEnd = skip(json, key);
            int value = json.indexOf('{', keyEnd);
            i = skip(json, value);
            if (json.substring(key + 1, keyEnd - 1).equals(city)) {
                return json.substring(value, i);
            }
        }
    }

    /** The index just past the string, object or array that starts at i. */
    static int skip(String s, int i) {
        int depth = 0;
        do {
            char c = s.charAt(i++);
            if (c == '"') {
                while (s.charAt(i) != '"') {
                    i += s.charAt(i) == '\\' ? 2 : 1;
                }
                i++;
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            }
        } while (depth > 0);
        return i;
    }
}
