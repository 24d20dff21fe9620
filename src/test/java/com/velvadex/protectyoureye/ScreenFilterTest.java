/*
 * Robolectric tests of the overlay that the filter service adds to the window manager, and of the
 * presenter that tints it and saves its settings. Each test resets the presenter and starts the
 * service through TestApp. It then reads the overlay's layout params, or renders the overlay to
 * one pixel to see what it draws.
 */
package com.velvadex.protectyoureye;

import android.app.Application;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.triggertrap.seekarc.SeekArc;
import com.velvadex.protectyoureye.presenter.ScreenFilterPresenter;
import com.velvadex.protectyoureye.service.ScreenFilterService;
import com.velvadex.protectyoureye.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenFilterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void overlayCoversTheScreenWhileTheServiceRuns() throws Exception {
        ServiceController<ScreenFilterService> service = TestApp.startFilterService();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) TestApp.overlay().getLayoutParams();
        assertEquals(470, params.height); // Robolectric's screen
        assertEquals(-24, params.y); // its status bar

        // Destroying the service must remove the overlay, leaving the shadow window manager with
        // no views.
        service.destroy();
        assertTrue(TestApp.windowManager().getViews().isEmpty());
    }

    @Test
    public void colourAndStrengthChangeWhatTheOverlayDrawsAndAreSaved() throws Exception {
        TestApp.startFilterService();
        ScreenFilterPresenter presenter = ScreenFilterPresenter.getInstance();
        View overlay = TestApp.overlay();
        // With no colour chosen the flag is 0, whose RGB_COLORS entry is rgb(0, 0, 0), equal to
        // Color.BLACK.
        assertEquals(Color.BLACK, presenter.getScreenFilterRGBColor());

        presenter.setScreenFilterRGBColor(1);
        presenter.updateScreenFilter(100);
        assertEquals(1, presenter.getScreenFilterColorFlag());
        int rgb = presenter.getScreenFilterRGBColor();
        int strong = TestApp.drawnColor(overlay);
        // Only red and green are compared, with a delta of 1 for rounding when a translucent pixel
        // is drawn and read back.
        assertEquals(Color.red(rgb), Color.red(strong), 1);
        assertEquals(Color.green(rgb), Color.green(strong), 1);
        presenter.updateScreenFilter(30);
        int weak = Color.alpha(TestApp.drawnColor(overlay));
        // By ScreenFilterView's scaling, 30 gives 60 and 100 gives 200; the test only asks for an
        // alpha strictly between 0 and the strong one.
        assertTrue(weak > 0 && weak < Color.alpha(strong));
        presenter.updateScreenFilter(0);
        assertEquals(0, Color.alpha(TestApp.drawnColor(overlay)));

        // updateScreenFilter only redraws: the saved values are still the defaults, progress 50
        // and flag 0.
        assertEquals(50, presenter.getSavedScreenFilterProgress(app));
        assertEquals(0, presenter.getSavedScreenFilterColorFlag(app));
        presenter.saveScreenFilterProgress(30, app);
        presenter.saveScreenFilterColorFlag(2, app);
        assertEquals(30, presenter.getSavedScreenFilterProgress(app));
        assertEquals(2, presenter.getSavedScreenFilterColorFlag(app));
    }

    @Test
    public void homeScreenRestoresTheSavedFilterOnResume() throws Exception {
        TestApp.startFilterService();
        ScreenFilterPresenter presenter = ScreenFilterPresenter.getInstance();
        presenter.saveScreenFilterProgress(40, app);
        presenter.saveScreenFilterColorFlag(2, app);

        // The values are saved before the activity is built, so that its resume finds them.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(40, ((SeekArc) home.findViewById(R.id.seekArc)).getProgress());
        assertEquals("102", ((TextView) home.findViewById(R.id.seekArcProgress)).getText().toString());
        assertEquals(2, presenter.getScreenFilterColorFlag());
        // Saved strength 40 gives alpha 40 × 200 / 100 = 80 on the overlay, within 1.
        assertEquals(80, Color.alpha(TestApp.drawnColor(TestApp.overlay())), 1);
    }
}
