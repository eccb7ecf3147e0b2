/*
 * Decodes a bitmap from the app's assets and closes the stream even when decoding throws.
 */
package com.tencent.mtt.spcialcall.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class NinePatchUtils {

    /**
     * 从assets读取图片，编译过的.9图保留其chunk
     */
    public static Bitmap readFromAsset(Context context, String path) throws IOException {
        InputStream is = context.getAssets().open(path);
        try {
            // Returns null if the asset cannot be decoded as an image.
            return BitmapFactory.decodeStream(is);
        } finally {
            is.close();
        }
    }
}
