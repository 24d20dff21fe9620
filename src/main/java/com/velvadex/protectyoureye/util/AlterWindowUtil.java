/*
 * Answers whether the app may draw over other apps.
 */
package com.velvadex.protectyoureye.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 说明:　悬浮窗权限
 */
public class AlterWindowUtil {

    /**
     * Whether the app may draw over other apps; below API 23 the manifest's permission grants it at
     * install.
     */
    public static boolean isFloatWindowOpAllowed(Context context) {
        // The version test comes first, so canDrawOverlays, which exists only from API 23, is
        // never called on older systems.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
