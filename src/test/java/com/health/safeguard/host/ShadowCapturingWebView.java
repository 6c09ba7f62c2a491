package com.health.safeguard.host;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.view.View;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host stand-in for the part of Android's WebView engine that Robolectric lacks: the engine takes the frame
 * its parent lays out (Robolectric's leaves the view 0x0) and draws the page it shows into a Picture
 * (capturePicture; Robolectric's answers null). Here the Picture records what the view itself draws, at its
 * size. The rest is Robolectric's own WebView shadow.
 */
@Implements(WebView.class)
public class ShadowCapturingWebView extends ShadowWebView {
    @RealObject
    private WebView webView;

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        return reflector(ViewFrame.class, webView).setFrame(left, top, right, bottom);
    }

    @Implementation
    protected Picture capturePicture() {
        Picture picture = new Picture();
        Canvas canvas = picture.beginRecording(Math.max(1, webView.getWidth()), Math.max(1, webView.getHeight()));
        webView.draw(canvas);
        picture.endRecording();
        return picture;
    }

    @ForType(View.class)
    interface ViewFrame {
        @Direct
        boolean setFrame(int left, int top, int right, int bottom);
    }
}
