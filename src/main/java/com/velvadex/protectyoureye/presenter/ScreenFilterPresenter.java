/*
 * Controls one overlay view that tints the screen, through a process-wide singleton holding the
 * view, the WindowManager, and window parameters built once from ScreenManager measurements.
 * ScreenFilterService creates it through instance() and then adds or removes the view. Fragment_A
 * reaches it through getInstance() to push progress and colour to the view, and to save or restore
 * them in shared preferences under the keys colorFlag and progress.
 */
package com.velvadex.protectyoureye.presenter;

import android.content.Context;
import android.graphics.PixelFormat;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.velvadex.protectyoureye.manager.ScreenManager;
import com.velvadex.protectyoureye.util.SharedPreUtil;
import com.velvadex.protectyoureye.view.ScreenFilterView;

/**
 * 说明:　掩饰层 presenter
 */

public class ScreenFilterPresenter implements ScreenFilterControl {

    private ScreenFilterView mView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mWindowLayoutParms;
    /**
     * Null until instance() runs, so callers of getInstance() must handle null; Fragment_A checks
     * it before each use.
     */
    private static ScreenFilterPresenter presenter = null;


    /**
     * bulid a new object
     *
     * @param view 掩饰层
     * @param windowManager 屏幕窗口管理类
     * @param screenManager 屏幕辅助类
     */
    private ScreenFilterPresenter(@NonNull ScreenFilterView view, @NonNull WindowManager windowManager, @NonNull ScreenManager screenManager) {
        mView = view;
        mWindowManager = windowManager;
        mWindowLayoutParms = createFilterLayoutParams(screenManager);
    }

    /**
     * make a new filter view
     * @param view 掩饰层
     * @param windowManager 屏幕窗口管理类
     * @param screenManager 屏幕辅助类
     */
    public static void instance(@NonNull ScreenFilterView view, @NonNull WindowManager windowManager, @NonNull ScreenManager screenManager) {
        // Only the first call builds the presenter; later calls are ignored even when they pass a
        // different view or WindowManager, so the first view stays in use.
        if (presenter == null) {
            presenter = new ScreenFilterPresenter(view, windowManager, screenManager);
        }
    }

    public static ScreenFilterPresenter getInstance() {
        return presenter;
    }


    public void updateScreenFilter(int progress) {
        mView.setProgress(progress);
    }


    public void openScreenFilter() {

        // Adding requires the view to be detached, so calls must alternate with closeScreenFilter,
        // which requires it attached.
        mWindowManager.addView(mView, mWindowLayoutParms);
    }

    @Override
    public void closeScreenFilter() {
        mWindowManager.removeView(mView);

    }

    @Override
    public void saveScreenFilterColorFlag(int colorFlag,Context context) {
        SharedPreUtil.setInt(context,"colorFlag",colorFlag);
    }

    @Override
    public int getSavedScreenFilterColorFlag(Context context) {

        // Gives colour index 0 when nothing was saved; the saved progress defaults to 50.
        return SharedPreUtil.getInt(context,"colorFlag",0);

    }

    @Override
    public void saveScreenFilterProgress(int progress, Context context) {
        SharedPreUtil.setInt(context,"progress",progress);
    }

    @Override
    public int getSavedScreenFilterProgress(Context context) {
        return SharedPreUtil.getInt(context,"progress",50);
    }


    @Override
    public int getScreenFilterColorFlag() {
        return mView.getRgbColorFlag();
    }

    @Override
    public int getScreenFilterRGBColor() {
        return mView.getRgbColor();
    }

    @Override
    public void setScreenFilterRGBColor(int colorFlag) {
        mView.choseRgbColor(colorFlag);
    }

    /**
     * 创建一个掩饰层显示的layout_params
     *
     * @param mScreenManager 屏幕辅助类
     */
    private WindowManager.LayoutParams createFilterLayoutParams(ScreenManager mScreenManager) {
        // Width fills the screen, height is the measured screen height, and y is minus the status
        // bar height, so with START|TOP gravity a 72 px bar puts the top edge at -72.
        // NOT_TOUCHABLE and NOT_FOCUSABLE pass touches and keys to the apps beneath, and
        // TRANSLUCENT lets the view's colour blend over them.
        WindowManager.LayoutParams wlp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, mScreenManager.getScreenHeight(),
                0, -mScreenManager.getStatusBarHeightPx(),
                WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        wlp.gravity = Gravity.START | Gravity.TOP;
        // Leaves the button backlight to the user preference.
        wlp.buttonBrightness=WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        return wlp;
    }
}
