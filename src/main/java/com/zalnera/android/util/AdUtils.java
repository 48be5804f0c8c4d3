/*
 * Names cached ad files and loads an ad image from a local path.
 */
package com.zalnera.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

public class AdUtils {

    /**
     * File name under which an ad material of this url is kept: the url's MD5 plus the
     * extension of its path, e.g. "3f2a...9c.jpg".
     */
    public static String getMtrFileCacheName(String url) {
        if (url == null) {
            return null;
        }
        String ext = "";
        String path = Uri.parse(url).getPath();
        if (path != null) {
            int slash = path.lastIndexOf('/');
            int dot = path.lastIndexOf('.');
            // The dot must come after the last slash and must not be the last character:
            // "/a/b.jpg" gives ".jpg", while "/a.b/c" and "/a/b." give none. The query is not part
            // of the path, so it never reaches the extension.
            if (dot > slash && dot < path.length() - 1) {
                ext = path.substring(dot);
            }
        }
        return MD5.MD5_32(url) + ext;
    }

    /** The image file decoded, or null when it is missing or not an image. */
    public static Bitmap getBitmapByLocalPath(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        try {
            // decodeFile gives null for a file that is not an image; a bitmap too large for memory
            // is caught here.
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            LogUtils.error("ad bitmap too large " + e);
            return null;
        }
    }
}
