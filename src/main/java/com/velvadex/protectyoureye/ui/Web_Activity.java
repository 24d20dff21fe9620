/*
 * Shows a web page in a ProgressWebView, taking the url and title from the launching Intent, and
 * lets the page's file inputs pick a local file. Older WebViews call the openFileChooser
 * overloads, which keep a single-Uri callback and open an image picker. Newer ones call
 * onShowFileChooser, which keeps a Uri-array callback and opens the page's own chooser intent.
 * onActivityResult routes by request code, gives a file Uri only when a real file exists, and
 * otherwise answers null, clearing the callback.
 */
package com.velvadex.protectyoureye.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvadex.protectyoureye.R;
import com.velvadex.protectyoureye.base.BaseActivity;
import com.velvadex.protectyoureye.util.ImageUtil;
import com.velvadex.protectyoureye.view.ProgressWebView;

import java.io.File;

public class Web_Activity extends BaseActivity {

    private ProgressWebView my_web;
    public static final String URL = "url";
    public static final String TITLE_NAME = "titlename";
    /**
     * One pending callback per chooser route, set when a chooser opens and cleared once it is
     * answered; non-null means the page is still waiting.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> uploadMessage;
    /**
     * Request codes that tell onActivityResult which callback to answer.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    private final static int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_web);

        initView();

        String url = getIntent().getStringExtra(URL);
        String title_name = getIntent().getStringExtra(TITLE_NAME);
        setTitltName(title_name);
        onBack();


        my_web.setWebChromeClient(new MyWebChromeClient());
        // 加载网页
        my_web.loadUrl(url);

    }


    private void initView() {
        my_web = this.findViewById(R.id.my_web);
    }


    public class MyWebChromeClient extends WebChromeClient {

        /**
         * These are not overrides; all three forms share one implementation and ignore the type
         * and capture arguments.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @TargetApi(21)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            uploadMessage = filePathCallback;
            // The intent follows the accept types and options the page gave in fileChooserParams.
            Intent intent = fileChooserParams.createIntent();
            try {
                startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
            } catch (ActivityNotFoundException e) {
                uploadMessage = null;
                return false;
            }
            return true;
        }

        private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            // This route offers only images, whatever the page asked for.
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                    // Only an existing local file is passed on; an empty path or a missing file
                    // falls through to the null answer below.
                    String absolutePath = ImageUtil.getImagePathFromUri(Web_Activity.this, intent.getData());
                    if (!TextUtils.isEmpty(absolutePath) && new File(absolutePath).exists()) {

                        Uri imageUri = Uri.fromFile(new File(absolutePath));
                        mUploadMessage.onReceiveValue(imageUri);
                        mUploadMessage = null;

                        return;
                    }
                }
                // A cancel or an unusable file still gets an answer, and clearing the field keeps
                // the callback from being answered twice.
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;

            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
                if (null == uploadMessage)
                    return;
                if (resultCode == Activity.RESULT_OK && intent != null && intent.getData() != null) {
                    String absolutePath = ImageUtil.getImagePathFromUri(Web_Activity.this, intent.getData());
                    if (!TextUtils.isEmpty(absolutePath) && new File(absolutePath).exists()) {
                        Uri imageUri = Uri.fromFile(new File(absolutePath));
                        // The newer route expects an array, here holding the single picked file.
                        uploadMessage.onReceiveValue(new Uri[]{imageUri});
                        uploadMessage = null;
                        return;
                    }
                }
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A path that cannot be resolved still answers null, so the page can choose again.
            if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5 && uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
        }
    }


    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Applies only while the page has history; otherwise the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && my_web.canGoBack()) {
            my_web.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
