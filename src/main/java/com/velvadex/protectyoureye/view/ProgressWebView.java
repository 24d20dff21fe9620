/*
 * Adds an indeterminate horizontal progress bar as the WebView's first child, and its own
 * WebViewClient toggles that bar: visible when a page starts, gone when it finishes.
 */
package com.velvadex.protectyoureye.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * 说明:　a WebView with a thin progress bar along its top while a page loads
 */
public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Indeterminate, since only the start and the finish of a page are tracked and no
        // percentage is fed in.
        mProgressBar.setIndeterminate(true);
        mProgressBar.setVisibility(GONE);
        // WebView's LayoutParams take width, height, x and y, so the bar spans the full width, 8
        // pixels tall, pinned at the top-left.
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 8, 0, 0));

        // The bar follows the page's loading here, not in a WebChromeClient, which the screen
        // replaces with its own; links open in this view, so back can walk its history.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(GONE);
            }
        });
    }
}
