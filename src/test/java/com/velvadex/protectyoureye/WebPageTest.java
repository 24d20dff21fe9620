/*
 * Tests Web_Activity opened with URL and TITLE_NAME extras. It checks the title text, the page
 * load, the progress bar, the back key walking the web history before finishing, the title's back
 * button and both file chooser paths. pick answers the activity the page started for a result, as
 * a picker app would. Each chooser call is expected to get exactly one answer: a Uri array on the
 * newer API and a single Uri on the older one.
 */
package com.velvadex.protectyoureye;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvadex.protectyoureye.ui.Web_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private static final String URL = "https://example.com/help.html";

    /**
     * Chooser parameters for a single image in open mode; createIntent builds a GET_CONTENT intent
     * for images.
     */
    private static final WebChromeClient.FileChooserParams IMAGES = new WebChromeClient.FileChooserParams() {
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[]{"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    };

    private static Web_Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web_Activity.class)
                .putExtra(Web_Activity.URL, URL).putExtra(Web_Activity.TITLE_NAME, "帮助");
        return Robolectric.buildActivity(Web_Activity.class, intent).setup().get();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(R.id.my_web));
    }

    private static void pressBack(Activity page) {
        // Both halves of the press are sent, so handling on key down or on key up sees it.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Answers the picker that the page opened. */
    private static void pick(Activity page, int resultCode, Uri picked) {
        ShadowActivity activity = shadowOf(page);
        Intent picker = activity.getNextStartedActivityForResult().intent;
        // A null Uri gives null data, as a cancelled picker returns.
        activity.receiveResult(picker, resultCode, picked == null ? null : new Intent().setData(picked));
    }

    @Test
    public void showsTheTitleAndThePageAndGoesBack() {
        Web_Activity page = open();
        assertEquals("帮助", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertEquals(URL, web(page).getLastLoadedUrl());
        // the progress bar shows while the page loads, though the page has its own chrome client
        WebView view = page.findViewById(R.id.my_web);
        // The test calls the client's onPageStarted itself; child 0 is where ProgressWebView's
        // constructor puts its bar.
        web(page).getWebViewClient().onPageStarted(view, URL, null);
        assertEquals(View.VISIBLE, view.getChildAt(0).getVisibility());

        // With history to go back to, back is expected to call goBack once and keep the screen
        // open; without it, back finishes the screen.
        web(page).setCanGoBack(true);
        pressBack(page);
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        web(page).setCanGoBack(false);
        pressBack(page);
        assertTrue(page.isFinishing());

        // A second page, since the first is already finishing.
        Web_Activity other = open();
        other.findViewById(R.id.title_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void fileChooserAnswersWithThePickedFileOrNull() throws Exception {
        // A real temporary file, so its file: Uri names something that exists.
        Uri image = Uri.fromFile(File.createTempFile("picked", ".png"));
        Web_Activity page = open();
        WebChromeClient chrome = web(page).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();

        // Returning true tells the WebView that the chooser took the callback.
        assertTrue(chrome.onShowFileChooser(null, answers::add, IMAGES));
        pick(page, Activity.RESULT_OK, image);
        assertArrayEquals(new Uri[]{image}, answers.get(0));

        chrome.onShowFileChooser(null, answers::add, IMAGES);
        pick(page, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(1));

        // an item whose path cannot be looked up answers null too
        Uri item = Uri.parse("content://gallery/images/2");
        // The cursor fails at moveToFirst, as a provider without the data column might; only the
        // methods a lookup of that column reaches are given.
        shadowOf(page.getContentResolver()).setCursor(item, new BaseCursor() {
            public boolean moveToFirst() { throw new IllegalArgumentException("no _data column"); }
            public void close() { }
        });
        chrome.onShowFileChooser(null, answers::add, IMAGES);
        pick(page, Activity.RESULT_OK, item);
        // Three calls give three answers: the failing lookup still answers, with null.
        assertEquals(3, answers.size());
        assertNull(answers.get(2));
    }

    @Test
    public void olderChooserResolvesAGalleryItemToItsFile() throws Exception {
        File image = File.createTempFile("picked", ".png");
        Uri item = Uri.parse("content://gallery/images/1");
        Web_Activity page = open();
        Web_Activity.MyWebChromeClient chrome = (Web_Activity.MyWebChromeClient) web(page).getWebChromeClient();
        List<Uri> answers = new ArrayList<>();

        // The same gallery item is served first with an existing file's path and then with a path
        // that has no file; the lambda captures each path in turn.
        for (String path : new String[]{image.getPath(), image.getPath() + ".gone"}) {
            shadowOf(page.getContentResolver()).setCursor(item, new BaseCursor() {
                public boolean moveToFirst() { return true; }
                public String getString(int column) { return path; }
                public void close() { }
            });
            // The older one-argument openFileChooser, which answers a single Uri.
            chrome.openFileChooser(answers::add);
            pick(page, Activity.RESULT_OK, item);
        }
        // An existing path answers its file: Uri, and a missing file answers null.
        assertEquals(Uri.fromFile(image), answers.get(0));
        assertNull(answers.get(1));
    }
}
