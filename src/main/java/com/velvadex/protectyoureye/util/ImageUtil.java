/*
 * Turns a picked item's Uri into a file path: file: Uris are read directly and content: Uris go to
 * the content resolver, while every other scheme gives null.
 */
package com.velvadex.protectyoureye.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 说明:　图片工具
 */
public class ImageUtil {

    /**
     * The file path behind a picked item: a file: Uri's path, a content: Uri's MediaStore data
     * column; null where there is none.
     */
    public static String getImagePathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // Only DATA is asked for, so it is column 0 below; an exception from the query or the
            // cursor reaches the caller after the finally has closed the cursor.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }
}
