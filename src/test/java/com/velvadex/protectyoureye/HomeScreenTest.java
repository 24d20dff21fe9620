/*
 * Robolectric tests of the home screen. Every test first runs the filter service through
 * TestApp.startFilterService, so the overlay and a fresh presenter exist. It then drives
 * HomeActivity through setup and checks three things: the overlay permission dialog, the arc that
 * sets brightness and filter strength, and the double back press that closes the screen. Shadow
 * state, such as the overlay permission and the write-settings app op, is set before the events
 * that read it.
 */
package com.velvadex.protectyoureye;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Color;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;
import com.velvadex.protectyoureye.presenter.ScreenFilterPresenter;
import com.velvadex.protectyoureye.ui.Fragment_A;
import com.velvadex.protectyoureye.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void homeShowsTheArcAndAsksForTheOverlayPermission() throws Exception {
        TestApp.startFilterService();
        // Set before setup, since the dialog is expected to be showing as soon as the activity has
        // started.
        ShadowSettings.setCanDrawOverlays(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.homeTabContent) instanceof Fragment_A);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The AlertDialog is the support library's, so its title sits in appcompat's alertTitle
        // view, not the framework's.
        assertEquals("提示", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("检测到悬浮窗权限未开启，为了您有更好的体验，请前往开启",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void noDialogWhenDrawingOverAppsIsAllowed() throws Exception {
        TestApp.startFilterService();
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // With the permission granted, no dialog of any kind is expected during setup.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void draggingTheArcSetsBrightnessAndFilter() throws Exception {
        TestApp.startFilterService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SeekArc arc = home.findViewById(R.id.seekArc);
        // x and y are the arc's centre, so (2x, y) is the middle of its right edge and (x, 2y) the
        // middle of its bottom edge.
        float x = arc.getWidth() / 2f, y = arc.getHeight() / 2f;

        // from the right of the centre (25) round to below it (50)
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2 * x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 2 * y, 0));
        assertEquals(50, arc.getProgress());
        assertEquals("127", ((TextView) home.findViewById(R.id.seekArcProgress)).getText().toString());
        // The window's own brightness is expected to follow the drag before any release: 50 of 100
        // shows as 0.5.
        assertEquals(0.5f, home.getWindow().getAttributes().screenBrightness, 0.001f);
        // This matches ScreenFilterView's scaling, 50 × 200 / 100 = 100; the delta of 1 allows for
        // rounding in the drawn pixel.
        assertEquals(100, Color.alpha(TestApp.drawnColor(TestApp.overlay())), 1);

        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 2 * y, 0));
        // The saved progress and the system brightness are checked only after ACTION_UP, because
        // the test expects the release to store them.
        assertEquals(50, ScreenFilterPresenter.getInstance().getSavedScreenFilterProgress(app));
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));

        // without the write-settings permission a release saves the filter and writes no brightness
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2 * x, y, 0));
        arc.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2 * x, y, 0));
        // The press at the right edge sets 25 and saves it, while screen_brightness keeps the 128
        // written by the first release.
        assertEquals(25, ScreenFilterPresenter.getInstance().getSavedScreenFilterProgress(app));
        assertEquals(128, Settings.System.getInt(app.getContentResolver(), "screen_brightness"));
    }

    @Test
    public void secondBackWithinTwoSecondsCloses() throws Exception {
        TestApp.startFilterService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        home.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is just past the two-second window, so this press counts as a new first press
        // and shows a second toast.
        Thread.sleep(2100); // the app reads the wall clock
        home.dispatchKeyEvent(back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(home.isFinishing());

        // This press follows at once, inside the window, so the screen finishes.
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }
}
