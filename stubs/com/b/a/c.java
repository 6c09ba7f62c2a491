package com.b.a;

// Stand-in for an unidentified page-capture library, kept under its shrunk name com.b.a.c, not
// served by Maven Central: only the members this app calls.

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.WebView;

/**
 * Captures the whole page of a WebView, not only the part on screen:
 * {@code c.a(webView).a()}. Drawing beyond the screen needs WebView.enableSlowWholeDocumentDraw()
 * before the WebView is created.
 */
public class c {

    private final WebView webView;

    private c(WebView webView) {
        this.webView = webView;
    }

    public static c a(WebView webView) {
        return new c(webView);
    }

    /**
     * A bitmap as wide as the WebView and as tall as its content at the current zoom (at least the
     * view's own height), on a white background.
     */
    public Bitmap a() {
        int width = Math.max(1, webView.getWidth());
        int contentHeight = Math.round(webView.getContentHeight() * webView.getScale());
        int height = Math.max(1, Math.max(webView.getHeight(), contentHeight));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        webView.draw(canvas);
        return bitmap;
    }
}
