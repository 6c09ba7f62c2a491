/*
 * Turns bitmaps into compressed byte arrays. compressBitmap can shrink an image to fit within 150
 * pixels and encodes it as JPEG at quality 50. When the bitmap is null or encoding throws, it
 * falls back to resourceToBytes, which decodes a resource and squeezes it with compressToSize
 * toward 32 bytes.
 */
package com.zenvotia.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenvotia.common.base.BaseApplication;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    private static byte[] resourceToBytes(int resId) {
        Bitmap resBitmap = BitmapFactory.decodeResource(
                BaseApplication.getInstance().getResources(), resId);
        if (null == resBitmap) {
            // A resource that cannot be decoded yields an empty array rather than null.
            return new byte[0];
        }
        return compressToSize(resBitmap, 32);
    }

    /**
     * 将图片转换成指定大小（单位为字节）
     *
     * @param bmp    图片
     * @param maxLen 指定大小（单位为字节）
     */
    public static byte[] compressToSize(Bitmap bmp, int maxLen) {
        ByteArrayOutputStream baos = null;
        int quality = 100;
        try {
            baos = new ByteArrayOutputStream();
            // The PNG pass sets the starting size; if it already fits within maxLen, the PNG bytes
            // are returned unchanged.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            // PNG ignores quality, so the passes use JPEG. Quality steps through 100, 90, and so on
            // down to 20. The loop ends after the pass at 20 even if the output is still above maxLen.
            while (baos.toByteArray().length > maxLen && quality != 10) {
                baos.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                quality -= 10;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将图片压缩为JPEG
     *
     * @param bmp         原始图片
     * @param doSample    是否缩放到150像素以内
     * @param resId       结果失败时的默认图片资源id
     * @return 图片Bytes
     */
    public static byte[] compressBitmap(Bitmap bmp, boolean doSample, int resId) {
        if (null == bmp) {
            return resourceToBytes(resId);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            if (doSample) {
                final int nSize = 150;
                int width = bmp.getWidth();
                int height = bmp.getHeight();
                // The longer side becomes 150 and the other keeps the ratio under integer
                // division: 600x300 gives 150x75, 300x600 gives 75x150, and a square takes the
                // else branches, giving 150x150.
                int scaledWidth = width > height ? nSize : (nSize * width / height);
                int scaledHeight = width > height ? (nSize * height / width) : nSize;
                bmp = Bitmap.createScaledBitmap(bmp, scaledWidth, scaledHeight, true);
            }
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            // Recycles whatever bmp holds now: the scaled copy when doSample is set, otherwise the
            // caller's bitmap, which cannot be drawn afterwards.
            bmp.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return resourceToBytes(resId);
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
