/*
 * Fills the whole view with one of three fixed colours at an alpha scaled from a 0 to 100
 * strength; the setters store a value and invalidate, and onDraw paints from both.
 */
package com.velvadex.protectyoureye.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/**
 * 说明:　掩饰层, covers the screen with the filter colour
 */
public class ScreenFilterView extends View {

    /**
     * The filter colours, chosen by index; index 0 is what a first start gets.
     */
    private static final int[] RGB_COLORS = {Color.rgb(0, 0, 0), Color.rgb(255, 160, 0), Color.rgb(126, 74, 30)};

    /**
     * The strongest filter keeps the screen readable.
     */
    private static final int MAX_ALPHA = 200;

    private int mColorFlag = 0;
    private int mAlpha = 0;

    public ScreenFilterView(Context context) {
        super(context);
    }

    /**
     * @param progress 0 is clear, 100 the strongest filter
     */
    public void setProgress(int progress) {
        // Integer scaling: 50 gives alpha 100, 40 gives 80 and 100 gives 200.
        mAlpha = progress * MAX_ALPHA / 100;
        invalidate();
    }

    public void choseRgbColor(int colorFlag) {
        mColorFlag = colorFlag;
        invalidate();
    }

    public int getRgbColorFlag() {
        return mColorFlag;
    }

    /**
     * The flag indexes RGB_COLORS, so only 0, 1 and 2 draw; any other value throws
     * ArrayIndexOutOfBoundsException at the next draw.
     */
    public int getRgbColor() {
        return RGB_COLORS[mColorFlag];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getRgbColor();
        // drawARGB covers the whole canvas; flag 1 at progress 50 paints ARGB(100, 255, 160, 0).
        canvas.drawARGB(mAlpha, Color.red(color), Color.green(color), Color.blue(color));
    }
}
