/*
 * Measures the display through the context and WindowManager the caller hands in: the full height
 * comes from the real metrics, and the status bar height from the platform's dimension resource,
 * both in pixels.
 */
package com.velvadex.protectyoureye.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 说明:　屏幕辅助类, the sizes the filter's layout params need
 */
public class ScreenManager {

    private Context mContext;
    private WindowManager mWindowManager;

    public ScreenManager(Context context, WindowManager windowManager) {
        mContext = context;
        mWindowManager = windowManager;
    }

    /**
     * the display's full height in pixels, status and navigation bars included
     */
    public int getScreenHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    public int getStatusBarHeightPx() {
        int id = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, so the height falls back
        // to 0 instead of a lookup that would throw.
        return id > 0 ? mContext.getResources().getDimensionPixelSize(id) : 0;
    }
}
