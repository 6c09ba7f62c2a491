package com.health.safeguard.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;

/**
 * Host stand-in for the device's camera app: takes the ACTION_IMAGE_CAPTURE request an activity started,
 * writes a small JPEG to its EXTRA_OUTPUT uri (through the content resolver, as the camera app does) and
 * answers RESULT_OK with no data.
 */
public final class Camera {
    private Camera() {
    }

    public static Uri takePicture(Activity starter) throws Exception {
        ShadowActivity shadow = Shadows.shadowOf(starter);
        ShadowActivity.IntentForResult[] request = {null};
        AppHost.waitFor("the camera to be asked", () -> {
            for (ShadowActivity.IntentForResult next; (next = shadow.getNextStartedActivityForResult()) != null; ) {
                request[0] = MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction()) ? next : request[0];
            }
            return request[0] != null;
        });
        Uri output = request[0].intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A device's external storage has its DCIM/ folder; the host's fresh one does not.
        new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM).mkdirs();
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (OutputStream out = starter.getContentResolver().openOutputStream(output)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadow.receiveResult(request[0].intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        return output;
    }
}
