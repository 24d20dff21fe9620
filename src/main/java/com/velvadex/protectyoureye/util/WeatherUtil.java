/*
 * Fetches the weather of one fixed city over HTTP and maps weather codes to drawables. getWeather
 * reads the weather.url property or the default address, parses the JSON envelope with Gson and
 * returns only its data part; getDrawableImage falls back to one picture for unknown codes.
 */
package com.velvadex.protectyoureye.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velvadex.protectyoureye.R;
import com.velvadex.protectyoureye.model.ResultForJuHe;
import com.velvadex.protectyoureye.model.Weather;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 说明:　天气工具
 */
public class WeatherUtil {

    /**
     * JuHe's weather query; the system property weather.url points it elsewhere. It takes no key
     * here.
     */
    private static final String WEATHER_URL = "http://op.juhe.cn/onebox/weather/query";
    private static final String CITY = "北京";

    /**
     * @return the service's weather, or null when it answers an error or can't be reached
     */
    public static Weather getWeather() {
        try {
            URL url = new URL(System.getProperty("weather.url", WEATHER_URL) + "?cityname=" + URLEncoder.encode(CITY, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Each timeout is 5 seconds and the call blocks, so run it off the main thread, where
            // Android throws on network access.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
                ResultForJuHe<Weather> result = new Gson().fromJson(reader, new TypeToken<ResultForJuHe<Weather>>() {
                }.getType());
                // Any non-zero error_code gives null before result.result is read; an empty body
                // makes fromJson return null, and the resulting NullPointerException ends in the
                // catch, which also gives null.
                return result.error_code == 0 ? result.result.data : null;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * @param img the weather code of realtime.weather.img
     */
    public static Drawable getDrawableImage(Context context, String img) {
        // Code 0 finds weather_0; an unmatched code, including null (which becomes weather_null),
        // gets id 0 and so weather_unknown.
        int id = context.getResources().getIdentifier("weather_" + img, "drawable", context.getPackageName());
        return ContextCompat.getDrawable(context, id != 0 ? id : R.drawable.weather_unknown);
    }
}
