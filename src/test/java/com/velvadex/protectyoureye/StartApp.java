/*
 * Runs the app once on Robolectric instead of asserting anything. It starts the filter service the
 * application asked for, opens the home screen, waits for the weather, prints it and saves the
 * screen as PNG images. write draws every given view into one bitmap in order, so the overlay is
 * painted over the activity.
 */
package com.velvadex.protectyoureye;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvadex.protectyoureye.service.ScreenFilterService;
import com.velvadex.protectyoureye.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone would, with Robolectric as the host, and writes what the screen shows
 * to target/home.png (and target/dialog.png when a dialog shows). Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric has created RootApp, which asked for the filter service: run it.
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService returns the intent queued when the application started; create,
        // then startCommand with flags 0 and start id 1, runs the service's lifecycle in order.
        Robolectric.buildService(ScreenFilterService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView city = activity.findViewById(R.id.city_tv);
        // Up to 100 rounds of 100 ms, about 10 seconds in all: each round gives the lookup real
        // time, then runs what has been posted to the main looper, and the loop ends once the city
        // text is set.
        for (int i = 0; i < 100 && city.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("weather: " + city.getText() + " " + ((TextView) activity.findViewById(R.id.weather_tv)).getText()
                + " " + ((TextView) activity.findViewById(R.id.temperature_day_tv)).getText());

        // The screen shows the activity with the filter's overlay window on top.
        write("target/home.png", activity.getWindow().getDecorView(), TestApp.overlay());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            write("target/dialog.png", dialog.getWindow().getDecorView());
        }
    }

    private static void write(String file, View... views) throws Exception {
        // The bitmap takes the first view's size; later views draw from its top-left corner and
        // are clipped to it.
        Bitmap bitmap = Bitmap.createBitmap(views[0].getWidth(), views[0].getHeight(), Bitmap.Config.ARGB_8888);
        for (View view : views) {
            view.draw(new Canvas(bitmap));
        }
        // The target directory must exist, as it does under a Maven build, or FileOutputStream
        // throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
