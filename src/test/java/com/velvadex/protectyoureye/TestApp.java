/*
 * Helpers the tests share: start the filter service with a fresh presenter, reach Robolectric's
 * shadow window manager, take the first view added to it as the overlay, and render a view to
 * learn the colour it draws.
 */
package com.velvadex.protectyoureye;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velvadex.protectyoureye.presenter.ScreenFilterPresenter;
import com.velvadex.protectyoureye.service.ScreenFilterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start, for the tests.
 */
class TestApp {

    /**
     * Runs the service that RootApp started, with a new presenter: the singleton outlives a test.
     */
    static ServiceController<ScreenFilterService> startFilterService() throws Exception {
        Field presenter = ScreenFilterPresenter.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        // The field is static, so both the receiver and the new value are null, which leaves it
        // empty before the service starts.
        presenter.set(null, null);
        return Robolectric.buildService(ScreenFilterService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
    }

    static ShadowWindowManagerImpl windowManager() {
        return Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
    }

    static View overlay() {
        // Throws IndexOutOfBoundsException when nothing has been added, as when the service has
        // not been started.
        return windowManager().getViews().get(0);
    }

    /**
     * The colour that a view draws, under GraphicsMode NATIVE.
     */
    static int drawnColor(View view) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // A 1×1 canvas keeps only the view's top-left pixel, which is enough for a view painted in
        // one colour.
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(0, 0);
    }
}
