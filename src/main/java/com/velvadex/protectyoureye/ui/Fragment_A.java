/*
 * Home screen fragment with an arc slider that dims the screen and a weather panel. Moving the arc
 * lowers the activity window's brightness and drives the ScreenFilterPresenter overlay; releasing
 * it saves the progress and, when allowed, writes the matching system brightness. onResume
 * restores the saved progress and colour. Weather is shown at once from a JSON cache and is
 * refetched by a background task once that cache is over three hours old.
 */
package com.velvadex.protectyoureye.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvadex.protectyoureye.R;
import com.velvadex.protectyoureye.base.BaseFragment;
import com.velvadex.protectyoureye.model.Weather;
import com.velvadex.protectyoureye.presenter.ScreenFilterPresenter;
import com.velvadex.protectyoureye.util.SharedPreUtil;
import com.velvadex.protectyoureye.util.WeatherUtil;
import com.triggertrap.seekarc.SeekArc;

public class Fragment_A extends BaseFragment {

    /**
     * Inflated once and then reused when the fragment's view is recreated.
     */
    private View mView;
    private ScreenFilterPresenter mPresenter;
    private Context mContext;

    private Window window;
    private WindowManager.LayoutParams wlp;

    // 天气相关控件
    private TextView city_tv, weather_tv, pollution_p25_tv, temperature_now_tv, wind_tv, temperature_day_tv;
    private ImageView weather_iv;

    // 圆环控件
    private SeekArc circleSeekBar;
    private TextView tv_seekProgress;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_a, null);

        }
        // 缓存的rootView需要判断是否已经被加过parent ，如果有 parent 需要从parent 删除要不然会发生这个 rootview 已经有了 parent 的错误
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }

        // just for init
        mPresenter = ScreenFilterPresenter.getInstance();


        return mView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView looks up the views and registers the arc's listener; mContext, window and wlp are
        // read later inside its callbacks, after this method has set them.
        initView();
        mContext = getContext();
        // Runs after mContext is set, because getWeather reads shared preferences through it.
        getWeather();

        window = getActivity().getWindow();
        wlp = window.getAttributes();
    }


    private void initView() {
        initSeekArc();
        initWeatherView();
    }


    /**
     * 初始化圆环
     */
    void initSeekArc() {
        circleSeekBar = mView.findViewById(R.id.seekArc);
        tv_seekProgress = mView.findViewById(R.id.seekArcProgress);

        circleSeekBar.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener()
        {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // Runs once when the user lets go, so preferences and system settings are written
                // once per gesture, not once per step.
                int progress = seekArc.getProgress();

                // 保存 filter 的 progress
                if (mPresenter != null) {
                    mPresenter.saveScreenFilterProgress(progress, mContext);
                }

                // 滚动完保存亮度
                int brightness= 255 - (int)(progress * 2.55f);

                // brightness maps progress inversely onto 255, e.g. progress 20 gives 255 - 51 =
                // 204; the URI lets observers of that setting be notified after the write.
                Uri mUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
                ContentResolver contentResolver=mContext.getContentResolver();
                // Writing system settings needs the write-settings permission, and the value stays
                // after the app closes; without the permission the value is not saved.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(mContext)) {
                    Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
                    contentResolver.notifyChange(mUri, null);
                }

            }

            // The label shows progress times 2.55, truncated (20 shows 51). Window brightness is
            // (100 - progress)/100, raised to 0.05 once that difference drops under 5: progress 30
            // gives 0.7 and progress 97 gives 0.05.
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {

                // update text
                tv_seekProgress.setText(String.valueOf((int)(progress*2.55f)));
                // 滚动时亮度改变
                wlp.screenBrightness = (100 - progress) < 5 ? 0.05f : ((100 - progress) / 100.0f);
                // The changed attributes take effect only once they are passed back to the window.
                window.setAttributes(wlp);

                // Null until ScreenFilterService has created the presenter; until then the arc
                // changes only the window brightness.
                if (mPresenter != null) {
                    mPresenter.updateScreenFilter(progress);
                }
            }
        });
    }


    void initWeatherView() {
        city_tv = mView.findViewById(R.id.city_tv);
        weather_tv = mView.findViewById(R.id.weather_tv);
        pollution_p25_tv = mView.findViewById(R.id.pollution_p25_tv);
        temperature_now_tv = mView.findViewById(R.id.temperature_now_tv);
        wind_tv = mView.findViewById(R.id.wind_tv);
        temperature_day_tv = mView.findViewById(R.id.temperature_day_tv);
        weather_iv = mView.findViewById(R.id.weather_iv);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the arc and overlay pick up the saved state each time the
        // fragment comes back to the foreground.
        initScreenFilter();

    }


    /**
     * 获取 filter 保存的 color 和 progress
     */
    private void initScreenFilter() {

        // Without a presenter, the arc keeps its current position and nothing is restored.
        if (mPresenter != null) {

            int colorFlag = mPresenter.getSavedScreenFilterColorFlag(mContext);
            int progress = mPresenter.getSavedScreenFilterProgress(mContext);

            // 滚动条动起来
            circleSeekBar.setProgress(progress);
            mPresenter.setScreenFilterRGBColor(colorFlag);

            mPresenter.updateScreenFilter(progress);

        }
    }


    /**
     * 获取当前天气
     */
    private void getWeather() {
        Gson mGson = new Gson();
        // Parses the cache written by saveWeatherToSharedPreference; refreshWeatherView skips a
        // null result.
        Weather weather = mGson.fromJson(SharedPreUtil.getString(mContext, "weather", ""), Weather.class);

        // 立刻刷新
        refreshWeatherView(weather);

        // 3 个小时刷新一次
        long refreshTime = SharedPreUtil.getLong(mContext, "refreshTime_weather", 0L);
        // With no saved time the default of 0 makes the difference huge, so the first run always
        // fetches.
        if (System.currentTimeMillis() - refreshTime > 10800000L) { // 3 个小时
            new WeatherTask().execute();
        }

    }


    /**
     * 刷新天气
     */
    void refreshWeatherView(Weather weather) {
        // Only the whole object is null-checked; every nested part read below must be present in
        // the parsed data.
        if (weather != null) {
            city_tv.setText(weather.realtime.city_name);
            weather_iv.setImageDrawable(WeatherUtil.getDrawableImage(mContext, weather.realtime.weather.img));
            weather_tv.setText(weather.realtime.weather.info);
            pollution_p25_tv.setText("pm2.5  " + weather.pm25.pm25.pm25);
            temperature_now_tv.setText(weather.realtime.weather.temperature + "°");
            // The day's range comes from the first forecast entry: element 2 of night, then
            // element 2 of day.
            temperature_day_tv.setText(weather.weather[0].info.night[2] + "～" + weather.weather[0].info.day[2] + "℃");
            wind_tv.setText(weather.realtime.wind.direct + ":" + weather.realtime.wind.power);
        }

    }


    /**
     * Stores the JSON and the fetch time together, and only for a non-null result, so a failed
     * fetch keeps the old time and the next getWeather tries again.
     */
    void saveWeatherToSharedPreference(Weather weather) {
        if (weather != null) {
            Gson gson = new Gson();
            SharedPreUtil.setString(mContext, "weather", gson.toJson(weather));
            SharedPreUtil.setLong(mContext, "refreshTime_weather", System.currentTimeMillis());

        }
    }


    /**
     * doInBackground runs off the main thread and onPostExecute runs on it, so the views are
     * touched only in onPostExecute.
     */
    class WeatherTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            //! get from network
            return WeatherUtil.getWeather();
        }

        @Override
        protected void onPostExecute(Object o) {
            Weather weather = (Weather) o;
            //! update
            refreshWeatherView(weather);
            //! 保存到　sharedpreference
            saveWeatherToSharedPreference(weather);

        }

    }

}
