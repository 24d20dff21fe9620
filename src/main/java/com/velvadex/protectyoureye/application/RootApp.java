/*
 * Starts ScreenFilterService when the application process is created and stops it from
 * onTerminate, using the same Intent for both.
 */
package com.velvadex.protectyoureye.application;

import android.app.Application;
import android.content.Intent;

import com.velvadex.protectyoureye.service.ScreenFilterService;

public class RootApp extends Application{

    /**
     * Kept so that onTerminate stops the service with the Intent that started it.
     */
    Intent mService;

    @Override
    public void onCreate() {
        super.onCreate();

        // start filter service
        mService = new Intent(this, ScreenFilterService.class);
        startService(mService);

    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        stopService(mService);
        super.onTerminate();
    }
}
