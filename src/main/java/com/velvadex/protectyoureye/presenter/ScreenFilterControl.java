package com.velvadex.protectyoureye.presenter;

import android.content.Context;

/**
 * Contract for the overlay; progress and colorFlag each have a save and a get, so they can be
 * restored after a restart.
 */
interface ScreenFilterControl {

    /**
     * updateScreenFilter
     * @param progress 亮度的进度
     */
    void updateScreenFilter(int progress);

    /**
     * open a new screen filter view
     */
    void openScreenFilter();


    /**
     * close a current screen filter view
     */
    void closeScreenFilter();


    /**
     * 保存 filter 的 colorFlag
     * @param colorFlag colorFlag
     * @param context  if needed
     */
    void saveScreenFilterColorFlag(int colorFlag,Context context);


    /**
     * 获取保存的　colorFlag
     * @param context   if needed
     */
    int getSavedScreenFilterColorFlag(Context context);



    /**
     * 保存屏幕 filter 的 progress
     * @param progress  亮度的 progress
     * @param context  if needed
     */
    void saveScreenFilterProgress(int progress,Context context);

    /**
     * 获取保存的 progress
     * @param context  if needed
     */
    int getSavedScreenFilterProgress(Context context);


    /**
     * 获取当前颜色的 index
     */
    int getScreenFilterColorFlag();


    /**
     * 获取当前的 RGB 颜色
     */
    int getScreenFilterRGBColor();


    /**
     * 设置 掩饰层的 RGB 颜色
     * @param colorFlag 颜色的值
     */
    void setScreenFilterRGBColor(int colorFlag);

}
