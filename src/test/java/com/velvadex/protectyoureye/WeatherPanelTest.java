/*
 * Tests the home screen's weather panel against a local HTTP server. Before each test the server
 * starts on a free port, the weather.url property points WeatherUtil at it, AsyncTask work runs
 * inline and the filter service starts. Each test then seeds the saved weather and its refresh
 * time, opens the home screen and checks how many requests came, what is shown and what stays
 * saved.
 */
package com.velvadex.protectyoureye;

import android.app.Application;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.velvadex.protectyoureye.ui.HomeActivity;
import com.velvadex.protectyoureye.util.SharedPreUtil;
import com.velvadex.protectyoureye.util.WeatherUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherPanelTest {

    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts the server's hits, which arrive on the server's own thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * The body every request receives; the first test never sets it, so that test must make no
     * request.
     */
    private String answer;
    private HttpServer server;

    /** The stand-in's sample weather of a city. */
    private static String sample(String city) throws Exception {
        // The file holds one JSON object keyed by city; the chosen city's value is returned
        // re-serialised as JSON text.
        String cities = new String(Files.readAllBytes(Paths.get("stubs/weather/weather.json")), StandardCharsets.UTF_8);
        return JsonParser.parseString(cities).getAsJsonObject().get(city).toString();
    }

    @Before
    public void startService() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // The length given is the UTF-8 byte count, not the character count, which matters for
            // the Chinese text.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The base ends in a slash, so the ?cityname= query that WeatherUtil appends lands on the
        // root context.
        System.setProperty("weather.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Runs AsyncTask work on the calling thread, so anything queued during setup has finished
        // before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestApp.startFilterService();
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    private HomeActivity openHome(String savedCity, long savedAgo) throws Exception {
        SharedPreUtil.setString(app, "weather", sample(savedCity));
        // The refresh time is backdated by savedAgo; the tests use one hour for fresh weather and
        // four hours for stale.
        SharedPreUtil.setLong(app, "refreshTime_weather", System.currentTimeMillis() - savedAgo);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void freshSavedWeatherShowsAtOnceWithoutAsking() throws Exception {
        HomeActivity home = openHome("北京", HOUR);
        assertEquals(0, requests.get());
        assertEquals("北京", text(home, R.id.city_tv));
        assertEquals("晴", text(home, R.id.weather_tv));
        assertEquals("pm2.5  35", text(home, R.id.pollution_p25_tv));
        assertEquals("-2°", text(home, R.id.temperature_now_tv));
        assertEquals("-6～4℃", text(home, R.id.temperature_day_tv));
        assertEquals("北风:3级", text(home, R.id.wind_tv));
        ImageView picture = home.findViewById(R.id.weather_iv);
        assertEquals(R.drawable.weather_0, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // a code with no picture of its own gets the fallback
        assertEquals(R.drawable.weather_unknown, shadowOf(WeatherUtil.getDrawableImage(app, "53")).getCreatedFromResId());
    }

    @Test
    public void staleWeatherIsRefreshedAndSaved() throws Exception {
        // A success envelope around the 北京 sample: WeatherUtil returns its result.data part when
        // error_code is 0.
        answer = "{\"reason\":\"查询成功\",\"result\":{\"data\":" + sample("北京") + "},\"error_code\":0}";
        HomeActivity home = openHome("上海", 4 * HOUR);
        assertEquals(1, requests.get());
        assertEquals("北京", text(home, R.id.city_tv));
        assertTrue(SharedPreUtil.getString(app, "weather", "").contains("\"city_name\":\"北京\""));
        // The refresh time was rewritten by the request, so it is now less than an hour old.
        assertTrue(System.currentTimeMillis() - SharedPreUtil.getLong(app, "refreshTime_weather", 0) < HOUR);
    }

    @Test
    public void errorAnswerKeepsTheViewAndSavesNothing() throws Exception {
        answer = "{\"reason\":\"暂不支持该城市\",\"result\":null,\"error_code\":207301}";
        HomeActivity home = openHome("上海", 4 * HOUR);
        assertEquals(1, requests.get());
        assertEquals("上海", text(home, R.id.city_tv));
        assertEquals(sample("上海"), SharedPreUtil.getString(app, "weather", ""));
        // The non-zero error_code makes WeatherUtil return null, and the refresh time stays four
        // hours back, so more than three.
        assertTrue(System.currentTimeMillis() - SharedPreUtil.getLong(app, "refreshTime_weather", 0) > 3 * HOUR);
    }
}
