/*
 * Owns the overlay's lifetime: onCreate builds the filter view and ScreenManager and hands them to
 * the ScreenFilterPresenter singleton, each start command adds the overlay window, and onDestroy
 * removes it. Binding is not supported.
 */
package com.velvadex.protectyoureye.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

import com.velvadex.protectyoureye.manager.ScreenManager;
import com.velvadex.protectyoureye.presenter.ScreenFilterPresenter;
import com.velvadex.protectyoureye.view.ScreenFilterView;

/**
 * 说明:　屏幕护眼 filter service
 */

public class ScreenFilterService extends Service {

    private ScreenFilterPresenter mPresenter;


    @Override
    public void onCreate() {
        super.onCreate();

        ScreenFilterView mView = new ScreenFilterView(this);
        // Screen filter manager
        WindowManager mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        ScreenManager sm = new ScreenManager(this, mWindowManager);

        // init presenter , and get it
        ScreenFilterPresenter.instance(mView, mWindowManager, sm);
        mPresenter = ScreenFilterPresenter.getInstance();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        mPresenter.openScreenFilter();

        // After its process is killed the system does not recreate the service; RootApp starts it
        // again at the next launch.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {

        mPresenter.closeScreenFilter();
        super.onDestroy();
    }
}
