package com.health.safeguard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.zenvotia.common.utils.DensityUtils;
import com.zenvotia.common.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * App-side device helpers: size conversion, dialing, and the long picture handed from the web page
 * to PicActivity through a file in the external DCIM folder.
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    /**
     * dp转为px. Uses the application's display metrics, so context only names the caller.
     */
    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(dp);
    }

    /**
     * 拨打电话, needs CALL_PHONE to be granted.
     */
    public static void dialPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * Writes bitmap as DCIM/&lt;name&gt;.png, replacing an earlier file of that name. Errors are
     * logged and the file is then missing or stale.
     */
    public static void saveBitmapToDcim(Bitmap bitmap, String name) {
        File file = dcimFile(name);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            LogUtils.error(TAG, "saveBitmapToDcim " + name + " 失败: " + e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Reads DCIM/&lt;name&gt;.png; null when it is missing or cannot be decoded.
     */
    public static Bitmap loadDcimBitmap(String name) {
        File file = dcimFile(name);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static File dcimFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name + ".png");
    }
}
