/*
 * A Glide bitmap transformation that redraws an image with rounded corners of a fixed radius,
 * given in dp and converted to pixels.
 */
package com.health.safeguard.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransform extends BitmapTransformation {

    private float radius;  //圆角半径

    public RoundedCornersTransform(Context context,int radius){
        super(context);
        // Uses the system display density; e.g. 8 at density 3.0 gives 24 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }


    private Bitmap roundCorners(BitmapPool pool, Bitmap source){
        if(source==null) return null;
        // Reuses a pooled bitmap of the source's size when one is free and otherwise allocates
        // one, so the result always matches the source's width and height.
        Bitmap bitmap = pool.get(source.getWidth(),source.getHeight(), Bitmap.Config.ARGB_8888);
       if(bitmap==null){
           bitmap = Bitmap.createBitmap(source.getWidth(),source.getHeight(), Bitmap.Config.ARGB_8888);
       }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The CLAMP shader paints the source's pixels inside the rounded rectangle, and
        // anti-aliasing smooths the curved edges.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f,0f,source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF,radius,radius,paint);

        return bitmap;
    }


    @Override
    protected Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(bitmapPool, toTransform);

    }

    @Override
    public String getId() {
        // Glide uses this id as a cache key; appending the rounded radius keeps different radii
        // apart, e.g. 24.0 px appends 24.
        return this.getClass().getName() + Math.round(radius) ;
    }
}
